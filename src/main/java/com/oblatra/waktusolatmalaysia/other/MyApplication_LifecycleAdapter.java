package com.oblatra.waktusolatmalaysia.other;

import androidx.lifecycle.d_2;
import androidx.lifecycle.e_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.m_2;

public class MyApplication_LifecycleAdapter implements d_2 {
    final MyApplication mReceiver;

    MyApplication_LifecycleAdapter(MyApplication myApplication) {
        this.mReceiver = myApplication;
    }

    public void callMethods(i_2 source, e_2.b_2 event, boolean onAny, m_2 logger) {
        boolean hasLogger = logger != null;
        // Calls made for any-event observers are ignored.
        if (onAny) {
            return;
        }
        // ON_START is the only event forwarded, matching the annotation on onMoveToForeground.
        if (event == e_2.b_2.ON_START && (!hasLogger || logger.a("onMoveToForeground", 1))) {
            this.mReceiver.onMoveToForeground();
        }
    }
}
