/*
 * HomeFragment's native part: the base URLs of the prayer-time server (msia) and of the status
 * server (statusLed). Both come from the environment variable WSM_SERVER and default to the
 * stand-in server on this machine's loopback.
 */
#include <jni.h>
#include <stdlib.h>

static jstring server_url(JNIEnv *env) {
    const char *url = getenv("WSM_SERVER");
    return (*env)->NewStringUTF(env, url != NULL && *url != '\0' ? url : "http://127.0.0.1:8089/");
}

JNIEXPORT jstring JNICALL
Java_com_oblatra_waktusolatmalaysia_fragment_HomeFragment_msia(JNIEnv *env, jobject thiz) {
    return server_url(env);
}

JNIEXPORT jstring JNICALL
Java_com_oblatra_waktusolatmalaysia_fragment_HomeFragment_statusLed(JNIEnv *env, jobject thiz) {
    return server_url(env);
}
