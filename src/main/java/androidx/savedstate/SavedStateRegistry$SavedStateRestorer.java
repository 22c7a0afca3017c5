package androidx.savedstate;

import android.os.Bundle;

/** Takes back the bundle that its provider gave, when the owner is recreated. */
public interface SavedStateRegistry$SavedStateRestorer {
    void restoreState(Bundle bundle);
}
