// Stand-in for androidx.lifecycle.Lifecycle under the name the app calls: a(observer) adds an observer; b_2 are its events.
package androidx.lifecycle;

public abstract class e_2 {
    public enum b_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
    }

    public abstract void a(h_2 observer);
}
