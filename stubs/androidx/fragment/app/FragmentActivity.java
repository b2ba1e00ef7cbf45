// Stand-in for androidx.fragment.app.FragmentActivity: hosts fragments and activity results.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final SparseArray<ActivityResultCallback<ActivityResult>> mResultCallbacks = new SparseArray<>();

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public ActivityResultLauncher<Intent> registerForActivityResult(ActivityResultContracts.StartActivityForResult contract,
                                                                 ActivityResultCallback<ActivityResult> callback) {
        // Request codes count up from 0x10000 and live only in this activity object, unlike the
        // androidx registry, which keys callbacks by name so results still arrive after the
        // activity is recreated.
        int requestCode = 0x10000 + mResultCallbacks.size();
        mResultCallbacks.put(requestCode, callback);
        return new ActivityResultLauncher<>(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback<ActivityResult> callback = mResultCallbacks.get(requestCode);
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
