package androidx.savedstate;

import android.os.Bundle;

/** A value that is written to and read back from a saved-state bundle. */
public interface SavedStateValue {
    Object getValue();

    void restoreState(Bundle bundle);

    Bundle saveState();
}
