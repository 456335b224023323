/*
 * Stand-in for the SDK's native capture library (libdb_capture_utils_lib.so): it takes the camera
 * frames and errors that com.rz.paas.capture.VideoSource hands to the engine. It counts the frames
 * and prints a line to stderr for the first frame of each size and for each camera error.
 */
#include <jni.h>
#include <stdio.h>

static long frames;
static jint last_width, last_height;

JNIEXPORT void JNICALL Java_com_rz_paas_capture_VideoSource_nativeSendFrameCapturedData(JNIEnv *env, jobject thiz,
        jlong native_process, jobject data_y, jobject data_u, jobject data_v, jint stride_y, jint stride_u,
        jint stride_v, jint width, jint height, jboolean disable_lock, jlong timestamp) {
    frames++;
    if (width != last_width || height != last_height) {
        last_width = width;
        last_height = height;
        fprintf(stderr, "capture: frame %ld is %dx%d\n", frames, (int) width, (int) height);
        fflush(stderr);
    }
}

JNIEXPORT void JNICALL Java_com_rz_paas_capture_VideoSource_nativeOnCameraError(JNIEnv *env, jobject thiz,
        jlong native_process, jint code) {
    fprintf(stderr, "capture: camera error %d\n", (int) code);
    fflush(stderr);
}
