package androidx.fragment.app;

/** Joins a FragmentActivity to the manager of its fragments. */
public class FragmentActivity$HostCallbacks {
    public final FragmentActivity activity;
    public final FragmentManagerImpl fragmentManager;

    public FragmentActivity$HostCallbacks(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = new FragmentManagerImpl(this);
    }
}
