// Stand-in for androidx.lifecycle.GeneratedAdapter under the name the app calls: the class generated beside an observer that calls its annotated methods.
package androidx.lifecycle;

public interface d_2 {
    void callMethods(i_2 source, e_2.b_2 event, boolean onAny, m_2 logger);
}
