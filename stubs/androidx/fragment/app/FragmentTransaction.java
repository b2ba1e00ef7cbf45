// Stand-in for androidx.fragment.app.FragmentTransaction: replace, the enter animation, commit.
package androidx.fragment.app;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private int mContainerId;
    private Fragment mFragment;
    private String mTag;
    private int mEnterAnim;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mContainerId = containerViewId;
        mFragment = fragment;
        mTag = tag;
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        return this;
    }

    public int commit() {
        // Runs synchronously, where androidx runs a commit later on the main thread; the exit
        // animation is dropped.
        mManager.replace(mContainerId, mFragment, mTag, mEnterAnim);
        return 0;
    }
}
