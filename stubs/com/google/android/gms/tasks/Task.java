// Stand-in for Play services' Task: a finished result or failure, handed to its listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T mResult;
    private final Exception mError;

    public Task(T result, Exception error) {
        mResult = result;
        mError = error;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        if (mError == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
        }
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (mError != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(mError));
        }
        return this;
    }
}
