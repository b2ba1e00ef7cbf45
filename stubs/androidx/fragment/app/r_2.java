// Stand-in for androidx.fragment.app.FragmentTransaction under the name the app calls: n replaces, o sets animations, g commits.
package androidx.fragment.app;

public class r_2 {
    private final FragmentManager mManager;
    private int mContainerId;
    private Fragment mFragment;
    private String mTag;
    private int mEnterAnim;

    r_2(FragmentManager manager) {
        mManager = manager;
    }

    public r_2 n(int containerViewId, Fragment fragment, String tag) {
        mContainerId = containerViewId;
        mFragment = fragment;
        mTag = tag;
        return this;
    }

    public r_2 o(int enter, int exit) {
        mEnterAnim = enter;
        return this;
    }

    public int g() {
        mManager.replace(mContainerId, mFragment, mTag, mEnterAnim);
        return 0;
    }
}
