// Stand-in for androidx.lifecycle.ProcessLifecycleOwner under the name the app calls: one per application, ON_START when its first
// activity starts, ON_STOP when its last stops. Observers are driven through their generated adapter, <observer class>_LifecycleAdapter.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class q_2 implements i_2, Application.ActivityLifecycleCallbacks {
    private static final Map<Application, q_2> sInstances = new WeakHashMap<>();
    private final List<d_2> mAdapters = new ArrayList<>();
    private int mStarted;
    private final e_2 mLifecycle = new e_2() {
        @Override
        public void a(h_2 observer) {
            try {
                Class<?> adapter = Class.forName(observer.getClass().getName() + "_LifecycleAdapter", true,
                        observer.getClass().getClassLoader());
                Constructor<?> constructor = adapter.getDeclaredConstructor(observer.getClass());
                constructor.setAccessible(true);
                mAdapters.add((d_2) constructor.newInstance(observer));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No generated adapter for " + observer.getClass(), e);
            }
        }
    };

    public static synchronized q_2 h() {
        Application application = ActivityThread.currentApplication();
        q_2 owner = sInstances.get(application);
        if (owner == null) {
            owner = new q_2();
            application.registerActivityLifecycleCallbacks(owner);
            sInstances.put(application, owner);
        }
        return owner;
    }

    @Override
    public e_2 getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            dispatch(e_2.b_2.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            dispatch(e_2.b_2.ON_STOP);
        }
    }

    private void dispatch(e_2.b_2 event) {
        for (d_2 adapter : new ArrayList<>(mAdapters)) {
            m_2 logger = new m_2();
            adapter.callMethods(this, event, false, logger);
            adapter.callMethods(this, event, true, logger);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
