// Stand-in for androidx.lifecycle.LifecycleOwner under the name the app calls.
package androidx.lifecycle;

public interface i_2 {
    e_2 getLifecycle();
}
