/*
 * Stand-in for the absent native library libnetbridge, which NetBridgeService loads. It provides the
 * JNI functions the service declares and does no routing: jni_run only blocks its worker until
 * jni_stop, as the real engine's loop would.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    pthread_mutex_t lock;
    pthread_cond_t stopped;
    int stop;
} bridge_t;

#define BRIDGE(handle) ((bridge_t *) (intptr_t) (handle))

JNIEXPORT jlong JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1init(JNIEnv *env, jobject self, jint sdk) {
    bridge_t *bridge = calloc(1, sizeof(bridge_t));
    pthread_mutex_init(&bridge->lock, NULL);
    pthread_cond_init(&bridge->stopped, NULL);
    return (jlong) (intptr_t) bridge;
}

JNIEXPORT void JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1start(JNIEnv *env, jobject self, jlong handle, jint loglevel) {
    pthread_mutex_lock(&BRIDGE(handle)->lock);
    BRIDGE(handle)->stop = 0;
    pthread_mutex_unlock(&BRIDGE(handle)->lock);
}

JNIEXPORT void JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1run(JNIEnv *env, jobject self, jlong handle, jint tun_fd,
                                                                   jboolean udp_gw, jint loglevel) {
    bridge_t *bridge = BRIDGE(handle);
    pthread_mutex_lock(&bridge->lock);
    while (!bridge->stop) {
        pthread_cond_wait(&bridge->stopped, &bridge->lock);
    }
    pthread_mutex_unlock(&bridge->lock);
}

JNIEXPORT void JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1stop(JNIEnv *env, jobject self, jlong handle) {
    bridge_t *bridge = BRIDGE(handle);
    pthread_mutex_lock(&bridge->lock);
    bridge->stop = 1;
    pthread_cond_broadcast(&bridge->stopped);
    pthread_mutex_unlock(&bridge->lock);
}

JNIEXPORT void JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1clear(JNIEnv *env, jobject self, jlong handle) {
    pthread_mutex_lock(&BRIDGE(handle)->lock);
    BRIDGE(handle)->stop = 0;
    pthread_mutex_unlock(&BRIDGE(handle)->lock);
}

JNIEXPORT void JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1done(JNIEnv *env, jobject self, jlong handle) {
    pthread_mutex_destroy(&BRIDGE(handle)->lock);
    pthread_cond_destroy(&BRIDGE(handle)->stopped);
    free(BRIDGE(handle));
}

JNIEXPORT jint JNICALL
Java_com_pelveren_open_android_netbridge_NetBridgeService_jni_1get_1mtu(JNIEnv *env, jobject self) {
    return 1500;
}
