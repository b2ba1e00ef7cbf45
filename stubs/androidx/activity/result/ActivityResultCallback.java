// Stand-in for androidx.activity.result.ActivityResultCallback: the activity's result is handed on to it.
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
