package androidx.fragment.app;

/** Records one add of a fragment, which its manager runs when it is committed. */
public final class BackStackRecord {
    private final FragmentManagerImpl mManager;
    private DialogFragment mFragment;
    private String mTag;
    public boolean mReorderingAllowed;

    public BackStackRecord(FragmentManagerImpl manager) {
        this.mManager = manager;
    }

    public void doAddOp(int containerViewId, DialogFragment fragment, String tag) {
        this.mFragment = fragment;
        this.mTag = tag;
    }

    /** Hands the record to its manager, which runs it at once. */
    public void commitInternal(boolean allowStateLoss, boolean executeNow) {
        mManager.addFragment(mFragment, mTag, null);
    }
}
