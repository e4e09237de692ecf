/* Stand-in for the native speed core libgearcore.so (not rebuilt: the real one hooks the game's clock):
 * plain state that the native methods of com.mitevex.core.GearProvider read and change. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_mitevex_core_GearProvider_##name

static jint state, game_type, request_count;
static jfloat factor = 1.0f;
static jobject *requests;

FN(jint, nativeInit)(JNIEnv *env, jclass cls, jobject ctx, jstring libdir, jstring engname, jstring cfgjson) {
    if (ctx == NULL || libdir == NULL || (*env)->GetStringUTFLength(env, libdir) == 0) return 0;
    const char *name = engname == NULL ? NULL : (*env)->GetStringUTFChars(env, engname, NULL);
    game_type = name != NULL && strcmp(name, "lua") == 0 ? 4 : 0;
    if (name != NULL) (*env)->ReleaseStringUTFChars(env, engname, name);
    return 1;
}

FN(jint, nativeGameType)(JNIEnv *env, jclass cls) { return game_type; }
FN(void, nativeStart)(JNIEnv *env, jclass cls) { state = 1; }
FN(void, nativeStop)(JNIEnv *env, jclass cls) { state = 0; }
FN(jint, nativeState)(JNIEnv *env, jclass cls) { return state; }
FN(void, nativeSpeed)(JNIEnv *env, jclass cls, jfloat f) { factor = f; }
FN(jfloat, nativeCurrentSpeed)(JNIEnv *env, jclass cls) { return factor; }

FN(jobject, nativeRequest)(JNIEnv *env, jclass cls, jobject req, jstring json) {
    requests = realloc(requests, sizeof(jobject) * (request_count + 1));
    requests[request_count++] = (*env)->NewGlobalRef(env, req);
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, integer, valueOf, request_count);
}

FN(void, nativeRequestClear)(JNIEnv *env, jclass cls) {
    while (request_count > 0) (*env)->DeleteGlobalRef(env, requests[--request_count]);
}
