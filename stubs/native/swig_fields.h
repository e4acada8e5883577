/*
 * What both JNI front ends (swingcalc_jni.c, shortmotion_jni.c) share, in the SWIG manner: a
 * struct's address travels as a jlong next to its Java owner, and each field of a struct that Java
 * reaches has a setter or getter function of its own. fn is the function's full JNI name.
 */
#ifndef SWIG_FIELDS_H
#define SWIG_FIELDS_H

#include <jni.h>
#include <stdint.h>

#define PTR(type, p) ((type *) (intptr_t) (p))
#define ADDR(p) ((jlong) (intptr_t) (p))

/* fn sets the field (a jtype from Java) of the struct type at p */
#define FIELD_SET(fn, type, jtype, field) \
    JNIEXPORT void JNICALL fn(JNIEnv *env, jclass cls, jlong p, jobject o, jtype v) { \
        PTR(type, p)->field = v; \
    }

/* fn reads the field of the struct type at p as a jtype */
#define FIELD_GET(fn, type, jtype, field) \
    JNIEXPORT jtype JNICALL fn(JNIEnv *env, jclass cls, jlong p, jobject o) { \
        return PTR(type, p)->field; \
    }

#endif
