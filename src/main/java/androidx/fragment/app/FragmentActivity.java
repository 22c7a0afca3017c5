package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.savedstate.internal.ProviderSavedStateValue;

/**
 * An activity that takes its fragments through its own lifecycle: they are brought back on create,
 * their dialogs show once it has started and go away, without a cancel, when it is destroyed.
 */
public class FragmentActivity extends Activity {
    private static final String FRAGMENTS_KEY = "android:support:fragments";

    public final FragmentController mFragments =
            new FragmentController(new FragmentActivity$HostCallbacks(this));
    private final ProviderSavedStateValue mFragmentsState = new ProviderSavedStateValue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentsState.value = mFragments.mHost.fragmentManager;
        if (savedInstanceState != null) {
            mFragmentsState.restoreState(savedInstanceState.getBundle(FRAGMENTS_KEY));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.mHost.fragmentManager.dispatchStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_KEY, mFragmentsState.saveState());
    }

    @Override
    protected void onDestroy() {
        mFragments.mHost.fragmentManager.dispatchDestroy();
        super.onDestroy();
    }
}
