/*
 * Keeps the fragments added to one host in add order and creates each one's dialog as it is added.
 * Start shows those dialogs and destroy dismisses them. Saving writes one bundle per fragment, and
 * restoring rebuilds each fragment by reflection and adds it again with that bundle as its saved
 * state.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry$SavedStateProvider;
import androidx.savedstate.SavedStateRegistry$SavedStateRestorer;

import java.util.ArrayList;

/**
 * Keeps the added fragments and takes each through attach, onCreate and, while it shows a dialog,
 * onCreateDialog. Its saved state holds each fragment's class, tag and arguments.
 */
public class FragmentManagerImpl
        implements SavedStateRegistry$SavedStateProvider, SavedStateRegistry$SavedStateRestorer {
    private final FragmentActivity$HostCallbacks mHost;
    /**
     * Kept in add order, which start, destroy and saveState all follow; the same fragment added
     * twice appears twice.
     */
    private final ArrayList<DialogFragment> mAdded = new ArrayList<>();

    FragmentManagerImpl(FragmentActivity$HostCallbacks host) {
        this.mHost = host;
    }

    void addFragment(DialogFragment fragment, String tag, Bundle savedInstanceState) {
        fragment.mTag = tag;
        // The host is set before onCreate so that onCreate and onCreateDialog can already reach
        // the activity.
        fragment.mHost = mHost;
        mAdded.add(fragment);
        fragment.onCreate(savedInstanceState);
        if (fragment.mShowsDialog) {
            Dialog dialog = fragment.onCreateDialog();
            // onCreateDialog may turn the dialog off, and then what it returns is not used.
            if (fragment.mShowsDialog) {
                // Only the fragment's onCancel is routed from the dialog; a plain dismiss does not
                // reach it.
                dialog.setOnCancelListener(fragment::onCancel);
                fragment.mDialog = dialog;
            }
        }
    }

    void removeFragment(DialogFragment fragment) {
        mAdded.remove(fragment);
    }

    void dispatchStart() {
        for (DialogFragment fragment : mAdded) {
            if (fragment.mDialog != null) {
                fragment.mDialog.show();
            }
        }
    }

    /**
     * Uses dismiss rather than cancel, so the cancel listener set in addFragment does not fire and
     * no fragment sees onCancel when its host is destroyed.
     */
    void dispatchDestroy() {
        for (DialogFragment fragment : mAdded) {
            if (fragment.mDialog != null) {
                fragment.mDialog.dismiss();
            }
        }
    }

    @Override
    public Bundle saveState() {
        ArrayList<Bundle> fragments = new ArrayList<>();
        for (DialogFragment fragment : mAdded) {
            Bundle state = new Bundle();
            // The class name is what restoreState instantiates, so the fragment class needs a
            // no-argument constructor that reflection can call.
            state.putString("class", fragment.getClass().getName());
            state.putString("tag", fragment.mTag);
            // A fragment with no arguments stores null here and gets null back from setArguments
            // on restore.
            state.putBundle("arguments", fragment.mArguments);
            fragments.add(state);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fragments", fragments);
        return bundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        for (Bundle state : bundle.getParcelableArrayList("fragments", Bundle.class)) {
            DialogFragment fragment;
            try {
                fragment = (DialogFragment) Class.forName(state.getString("class"))
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't bring back " + state.getString("class"), e);
            }
            fragment.setArguments(state.getBundle("arguments"));
            // The saved entry itself is passed as savedInstanceState, so onCreate sees the class,
            // tag and arguments keys.
            addFragment(fragment, state.getString("tag"), state);
        }
    }
}
