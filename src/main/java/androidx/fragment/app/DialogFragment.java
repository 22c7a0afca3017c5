/*
 * A dialog-showing fragment that its manager attaches through mHost, creates and, unless
 * mShowsDialog is turned off, gives a Dialog; dismissInternal closes that dialog and detaches the
 * fragment from the manager.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/** A fragment that shows a dialog, attached to its activity through mHost. */
public class DialogFragment {
    /**
     * Null until a manager adds the fragment, so requireActivity and the default onCreateDialog
     * only work after that add.
     */
    public FragmentActivity$HostCallbacks mHost;
    public Bundle mArguments;
    public String mTag;
    public Dialog mDialog;
    public boolean mShowsDialog = true;
    public boolean mDismissed;
    public boolean mShownByMe;

    public void setArguments(Bundle args) {
        this.mArguments = args;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost.activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Calls requireActivity, so this throws IllegalStateException on a fragment that no manager
     * has attached.
     */
    public Dialog onCreateDialog() {
        return new Dialog(requireActivity());
    }

    public void onCancel(DialogInterface dialog) {
    }

    /** Dismisses the dialog and removes the fragment from its manager, once. */
    public void dismissInternal(boolean allowStateLoss) {
        if (mDismissed) {
            return;
        }
        // Set before dismissing, so a second call returns at once instead of dismissing and
        // removing again.
        mDismissed = true;
        mShownByMe = false;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // A fragment never added has no host, and then only the dialog is dismissed.
        if (mHost != null) {
            mHost.fragmentManager.removeFragment(this);
        }
    }
}
