/*
 * Holds one global flag, true by default, marking tracing as available.
 */
package androidx.lifecycle.viewmodel.internal;

public abstract class ViewModelTracer {
    public static boolean isTracerAvailable = true;
}
