// Stand-in for androidx.activity.result.ActivityResult: the result code and data an activity returned.
package androidx.activity.result;

import android.content.Intent;

public final class ActivityResult {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }
}
