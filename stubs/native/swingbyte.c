/*
 * Stand-in for the app's native swing-calculation library (libswingbyte-android), which can't be
 * had here. Application.onCreate loads it by name. This file only answers the load; the JNI
 * functions the Java code reaches are in swingcalc_jni.c (SwingbyteCalcJNI) and shortmotion_jni.c
 * (SwingbyteShortMotionFinderJNI), both reading swings with motion.c.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
