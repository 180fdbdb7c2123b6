/*
 * Stand-in for the vendor native library libOTSCapacitySDK.so (not in the tree).
 * JNI for com.chinamobile.ots.nativemethod.OTSCapacityNativeMethod, DNS part only:
 * startD resolves a name with getaddrinfo (the system resolver), runD hands out one
 * address per call and NULL at the end, stopD frees the results.
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define MAX_ADDRS 64

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char addrs[MAX_ADDRS][INET6_ADDRSTRLEN];
static int count, next;

/* int startD(String addrs, int port, int blockSize, String index): index is the name looked up */
JNIEXPORT jint JNICALL Java_com_chinamobile_ots_nativemethod_OTSCapacityNativeMethod_startD(
        JNIEnv *env, jobject self, jstring server, jint port, jint timeout, jstring name) {
    struct addrinfo hints, *res, *p;
    char service[16];
    const char *host;
    int rc, i;
    if (name == NULL) return -1;
    host = (*env)->GetStringUTFChars(env, name, NULL);
    if (host == NULL) return -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof service, "%d", (int) port);
    rc = getaddrinfo(host, service, &hints, &res);
    (*env)->ReleaseStringUTFChars(env, name, host);
    pthread_mutex_lock(&lock);
    count = next = 0;
    if (rc == 0) {
        for (p = res; p != NULL && count < MAX_ADDRS; p = p->ai_next) {
            const void *a = p->ai_family == AF_INET6
                    ? (const void *) &((struct sockaddr_in6 *) p->ai_addr)->sin6_addr
                    : (const void *) &((struct sockaddr_in *) p->ai_addr)->sin_addr;
            if (inet_ntop(p->ai_family, a, addrs[count], INET6_ADDRSTRLEN) == NULL) continue;
            for (i = 0; i < count && strcmp(addrs[i], addrs[count]) != 0; i++) ;
            if (i == count) count++;
        }
        freeaddrinfo(res);
    }
    pthread_mutex_unlock(&lock);
    return rc == 0 && count > 0 ? 0 : -1;
}

/* String runD(): next resolved address, null when all were handed out */
JNIEXPORT jstring JNICALL Java_com_chinamobile_ots_nativemethod_OTSCapacityNativeMethod_runD(
        JNIEnv *env, jobject self) {
    jstring s = NULL;
    pthread_mutex_lock(&lock);
    if (next < count) s = (*env)->NewStringUTF(env, addrs[next++]);
    pthread_mutex_unlock(&lock);
    return s;
}

/* void stopD() */
JNIEXPORT void JNICALL Java_com_chinamobile_ots_nativemethod_OTSCapacityNativeMethod_stopD(
        JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    count = next = 0;
    pthread_mutex_unlock(&lock);
}
