// Stand-in for androidx's FragmentManager: keeps the added fragments of one FragmentActivity and moves them to the host's state.
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private int mHostState;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    /** Finds an added fragment by its tag. */
    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void replace(int containerId, Fragment fragment, String tag, int enterAnim) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old.mContainerId == containerId) {
                moveTo(old, 0);
                mAdded.remove(old);
            }
        }
        fragment.mTag = tag;
        fragment.mContainerId = containerId;
        mAdded.add(fragment);
        moveTo(fragment, Math.max(mHostState, 1));
        if (enterAnim != 0 && fragment.mView != null) {
            fragment.mView.startAnimation(AnimationUtils.loadAnimation(mHost, enterAnim));
        }
    }

    void dispatch(int state) {
        mHostState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveTo(fragment, state);
        }
        if (state == 0) {
            mAdded.clear();
        }
    }

    private void moveTo(Fragment f, int state) {
        ViewGroup container = mHost.findViewById(f.mContainerId);
        while (f.mState < state) {
            if (f.mState == 0) {
                f.mHost = mHost;
                f.onAttach(mHost);
                // Always null, so fragments get no saved state back, unlike FragmentManager after
                // recreation.
                f.onCreate(null);
                f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
                if (f.mView != null) {
                    // A container id not found in the layout gives NullPointerException here;
                    // FragmentManager throws IllegalArgumentException naming the id.
                    container.addView(f.mView);
                }
            } else if (f.mState == 1) {
                f.onStart();
            } else {
                f.onResume();
            }
            f.mState++;
        }
        while (f.mState > state) {
            if (f.mState == 3) {
                f.onPause();
            } else if (f.mState == 2) {
                f.onStop();
            } else {
                if (f.mView != null) {
                    container.removeView(f.mView);
                }
                f.onDestroyView();
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
            }
            f.mState--;
        }
    }
}
