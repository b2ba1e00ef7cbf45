// Stand-in for androidx.lifecycle.MethodCallsLogger under the name the app calls: a(name, type) approves each method once per call type.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class m_2 {
    private final Map<String, Integer> mCalledMethods = new HashMap<>();

    public boolean a(String name, int type) {
        int mask = mCalledMethods.getOrDefault(name, 0);
        mCalledMethods.put(name, mask | type);
        return (mask & type) == 0;
    }
}
