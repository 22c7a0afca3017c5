/*
 * Holds a single value for a saved-state entry. Saving writes it into a bundle under a fixed key,
 * and restoring reads it back through a helper.
 */
package androidx.lifecycle.internal;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateValue;

import kotlin.Pair;

public final class SimpleSavedStateValue implements SavedStateValue {
    public Object value;

    public final Object getValue() {
        return this.value;
    }

    public final void restoreState(Bundle bundle) {
        this.value = SavedStateHandleImpl_androidKt.unwrapSavedStateValue(bundle);
    }

    public final Bundle saveState() {
        return BundleKt.bundleOf(new Pair("androidx.lifecycle.savedstate.value", this.value));
    }
}
