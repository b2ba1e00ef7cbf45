// Stand-in for androidx.fragment.app.Fragment: a fragment that FragmentActivity's FragmentManager attaches, creates and moves through the host's lifecycle.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mHost;
    String mTag;
    int mContainerId;
    View mView;
    /** 0 detached, 1 created, 2 started, 3 resumed. */
    int mState;
    private Bundle mArguments;

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Always null here; Fragment also has a layout-id constructor whose layout this method
     * inflates, which this stub lacks.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost.getResources();
    }

    public final boolean isAdded() {
        return mHost != null;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    /**
     * A detached fragment gives NullPointerException here, where Fragment throws
     * IllegalStateException.
     */
    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return mHost != null && mHost.shouldShowRequestPermissionRationale(permission);
    }
}
