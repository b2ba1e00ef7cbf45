// Stand-in for androidx.lifecycle.LifecycleObserver under the name the app calls.
package androidx.lifecycle;

public interface h_2 {
}
