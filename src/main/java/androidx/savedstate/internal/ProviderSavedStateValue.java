/*
 * Wraps a saved-state provider so it can act as a saved-state value. Saving always asks the
 * provider for a fresh bundle, and restoring records that a restore took place.
 */
package androidx.savedstate.internal;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry$SavedStateProvider;
import androidx.savedstate.SavedStateRegistry$SavedStateRestorer;
import androidx.savedstate.SavedStateValue;

public final class ProviderSavedStateValue implements SavedStateValue {
    public boolean isRestored;
    public Bundle savedState;
    public SavedStateRegistry$SavedStateProvider value;

    public final Object getValue() {
        return this.value;
    }

    public final void restoreState(Bundle bundle) {
        this.isRestored = true;
        if (this.value instanceof SavedStateRegistry$SavedStateRestorer) {
            ((SavedStateRegistry$SavedStateRestorer) this.value).restoreState(bundle);
        } else {
            // A provider that cannot restore itself leaves the bundle here, kept alongside the
            // restored flag set above.
            this.savedState = bundle;
        }
    }

    public final Bundle saveState() {
        return this.value.saveState();
    }
}
