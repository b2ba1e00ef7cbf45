// Stand-in for androidx.fragment.app.FragmentActivity under the name the app calls: hosts fragments and activity results.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.a_2;
import androidx.activity.result.b_2;

public class d_2 extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<a_2> mResultCallbacks = new SparseArray<>();

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public b_2 registerForActivityResult(c.c_2 contract, a_2 callback) {
        int requestCode = 0x10000 + mResultCallbacks.size();
        mResultCallbacks.put(requestCode, callback);
        return new b_2(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        a_2 callback = mResultCallbacks.get(requestCode);
        if (callback != null) {
            callback.onActivityResult(new ActivityResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatch(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatch(3);
    }

    @Override
    protected void onPause() {
        mFragments.dispatch(2);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mFragments.dispatch(1);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatch(0);
        super.onDestroy();
    }
}
