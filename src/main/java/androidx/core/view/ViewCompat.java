package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {}

    /** Marks the view as an accessibility pane, with an empty title. */
    public static void setAccessibilityPaneTitle(View view) {
        view.setAccessibilityPaneTitle("");
    }
}
