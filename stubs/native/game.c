/* Stand-in for the native game library libcocos2dcpp.so: implements PlatformSDK's native
 * callbacks (Java -> Cocos2d-x) by printing each call with its arguments. */
#include <jni.h>
#include <stdio.h>

#define CALLBACK(name) JNIEXPORT void JNICALL Java_com_zalvidor_shentu_PlatformSDK_##name

static void putString(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    printf(" %s", c ? c : "(null)");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void endCall(void) {
    printf("\n");
    fflush(stdout);
}

static void login(const char *name, JNIEnv *env, jboolean isSuccess, jstring userID, jstring token,
                  jstring timeStamp, jstring nickName, jstring extrasParams) {
    printf("[native] %s %s", name, isSuccess ? "true" : "false");
    putString(env, userID);
    putString(env, token);
    putString(env, timeStamp);
    putString(env, nickName);
    putString(env, extrasParams);
    endCall();
}

CALLBACK(onLogout)(JNIEnv *env, jclass cls) {
    printf("[native] onLogout");
    endCall();
}

CALLBACK(onExit)(JNIEnv *env, jclass cls) {
    printf("[native] onExit");
    endCall();
}

CALLBACK(onPayResult)(JNIEnv *env, jclass cls, jint type, jstring orderIDs) {
    printf("[native] onPayResult %d", type);
    putString(env, orderIDs);
    endCall();
}

CALLBACK(onBancleHeartBeat)(JNIEnv *env, jclass cls, jint paramNum, jint paramLen, jbyteArray vec) {
    jsize n = vec ? (*env)->GetArrayLength(env, vec) : 0;
    jbyte *b = vec ? (*env)->GetByteArrayElements(env, vec, NULL) : NULL;
    printf("[native] onBancleHeartBeat %d %d ", paramNum, paramLen);
    for (jsize i = 0; i < n; i++) printf("%02x", (unsigned char) b[i]);
    if (b) (*env)->ReleaseByteArrayElements(env, vec, b, JNI_ABORT);
    endCall();
}

CALLBACK(onQuickLogin)(JNIEnv *env, jclass cls, jboolean isSuccess, jstring userID, jstring token,
                       jstring timeStamp, jstring nickName, jstring extrasParams) {
    login("onQuickLogin", env, isSuccess, userID, token, timeStamp, nickName, extrasParams);
}

CALLBACK(onQuickSwitchAccount)(JNIEnv *env, jclass cls, jboolean isSuccess, jstring userID, jstring token,
                               jstring timeStamp, jstring nickName, jstring extrasParams) {
    login("onQuickSwitchAccount", env, isSuccess, userID, token, timeStamp, nickName, extrasParams);
}
