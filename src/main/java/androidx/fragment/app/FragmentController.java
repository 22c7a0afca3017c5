/*
 * Holds the host callbacks through which the activity reaches its fragment manager.
 */
package androidx.fragment.app;

public class FragmentController {
    public final FragmentActivity$HostCallbacks mHost;

    public FragmentController(FragmentActivity$HostCallbacks host) {
        this.mHost = host;
    }
}
