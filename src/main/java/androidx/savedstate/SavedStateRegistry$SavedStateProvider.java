package androidx.savedstate;

import android.os.Bundle;

/** Gives the bundle that holds its state when the owner is saved. */
public interface SavedStateRegistry$SavedStateProvider {
    Bundle saveState();
}
