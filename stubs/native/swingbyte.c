/*
 * Stand-in for the native library that Application.onCreate loads (the app's swing calculation),
 * which can't be had here. This file only answers the load; the JNI functions the Java code
 * reaches are in swingcalc_jni.c (SwingbyteCalcJNI) and shortmotion_jni.c
 * (SwingbyteShortMotionFinderJNI), both reading swings with motion.c.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
