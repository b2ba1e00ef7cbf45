// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, an AAR): one per application, ON_START when its first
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

public class ProcessLifecycleOwner implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
    private static final Map<Application, ProcessLifecycleOwner> sInstances = new WeakHashMap<>();
    private final List<GeneratedAdapter> mAdapters = new ArrayList<>();
    private int mStarted;
    private final Lifecycle mLifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            try {
                // Only observers with a generated adapter work; androidx also takes
                // DefaultLifecycleObserver and LifecycleEventObserver and falls back to
                // reflection.
                Class<?> adapter = Class.forName(observer.getClass().getName() + "_LifecycleAdapter", true,
                        observer.getClass().getClassLoader());
                Constructor<?> constructor = adapter.getDeclaredConstructor(observer.getClass());
                constructor.setAccessible(true);
                mAdapters.add((GeneratedAdapter) constructor.newInstance(observer));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No generated adapter for " + observer.getClass(), e);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }

        @Override
        public State getCurrentState() {
            return mStarted > 0 ? State.STARTED : State.CREATED;
        }
    };

    public static synchronized ProcessLifecycleOwner get() {
        Application application = ActivityThread.currentApplication();
        ProcessLifecycleOwner owner = sInstances.get(application);
        if (owner == null) {
            owner = new ProcessLifecycleOwner();
            application.registerActivityLifecycleCallbacks(owner);
            sInstances.put(application, owner);
        }
        return owner;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            dispatch(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // ON_STOP fires as soon as the count reaches zero; ProcessLifecycleOwner waits a short
        // delay so a rotation does not stop it, and also sends ON_CREATE, ON_RESUME and ON_PAUSE.
        if (--mStarted == 0) {
            dispatch(Lifecycle.Event.ON_STOP);
        }
    }

    private void dispatch(Lifecycle.Event event) {
        for (GeneratedAdapter adapter : new ArrayList<>(mAdapters)) {
            MethodCallsLogger logger = new MethodCallsLogger();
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
