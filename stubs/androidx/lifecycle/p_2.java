// Stand-in for androidx.lifecycle.OnLifecycleEvent under the name the app calls.
package androidx.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface p_2 {
    e_2.b_2 value();
}
