/*
 * Stand-in for the SDK's native engine (librz-paas-sdk.so). It does no audio, video or network
 * work: it keeps one engine with its speakerphone setting and encoder format, accepts the other
 * settings, hands out channel handles, words the error codes of com.rz.paas.utils.Constant, and
 * does the engine's part for the camera: it creates, configures, starts, switches and stops
 * com.rz.paas.capture.VideoSource.
 */
#include <jni.h>
#include <stdarg.h>
#include <stddef.h>
#include <string.h>

#define ERR_NOT_INITIALIZED (-4)
#define ERR_VDM_CAPTURE_FAILED (-1504)

static jlong live_engine;  /* handle of the live engine, 0 when there is none */
static jlong last_handle;  /* the last handle given to an engine or a channel */
static jobject app_context;
static jobject video_source;
static jint encoder_width, encoder_height, encoder_fps;
static jboolean speakerphone;

#define CHECK_ENGINE(handle) if ((handle) == 0 || (handle) != live_engine) return ERR_NOT_INITIALIZED

#define JNI(name) JNICALL Java_com_rz_paas_internal_RZRtcEngineJniApi_##name

/* Calls a void method of the running VideoSource, or its int start(). */
static jint call_video_source(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, video_source);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    jint result = 0;
    va_list args;
    va_start(args, sig);
    if (method == NULL) {
        result = ERR_VDM_CAPTURE_FAILED;
    } else if (sig[strlen(sig) - 1] == 'I') {
        result = (*env)->CallIntMethodV(env, video_source, method, args);
    } else {
        (*env)->CallVoidMethodV(env, video_source, method, args);
    }
    va_end(args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        result = ERR_VDM_CAPTURE_FAILED;
    }
    return result;
}

static void stop_video_source(JNIEnv *env) {
    if (video_source == NULL) {
        return;
    }
    call_video_source(env, "stop", "()V");
    call_video_source(env, "destroy", "()V");
    (*env)->DeleteGlobalRef(env, video_source);
    video_source = NULL;
}

JNIEXPORT jlong JNI(nativeInit)(JNIEnv *env, jclass clazz, jobject rtc_engine_context) {
    jclass cls = (*env)->GetObjectClass(env, rtc_engine_context);
    jfieldID field = (*env)->GetFieldID(env, cls, "context", "Landroid/content/Context;");
    jobject context = (*env)->GetObjectField(env, rtc_engine_context, field);
    stop_video_source(env);
    if (app_context != NULL) {
        (*env)->DeleteGlobalRef(env, app_context);
    }
    app_context = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
    encoder_width = encoder_height = encoder_fps = 0;
    speakerphone = JNI_FALSE;
    live_engine = ++last_handle;
    return live_engine;
}

JNIEXPORT void JNI(nativeDestroy)(JNIEnv *env, jclass clazz) {
    stop_video_source(env);
    live_engine = 0;
}

JNIEXPORT jlong JNI(nativeCreateChannel)(JNIEnv *env, jclass clazz, jlong handle, jint profile,
        jstring channel_id, jobject channel, jobject event_handler) {
    CHECK_ENGINE(handle);
    return ++last_handle;
}

/* Engine calls that this stand-in only accepts. */
#define ACCEPT(name, ...) \
    JNIEXPORT jint JNI(name)(JNIEnv *env, jclass clazz, jlong handle, ##__VA_ARGS__) { \
        CHECK_ENGINE(handle); \
        return 0; \
    }

ACCEPT(nativeStartLastmileProbeTest, jobject config)
ACCEPT(nativeStopLastmileProbeTest)
ACCEPT(nativeEnableLocalVideo, jboolean enabled)
ACCEPT(nativeSetupLocalVideo, jobject canvas)
ACCEPT(nativeMuteLocalVideoStream, jboolean muted)
ACCEPT(nativeEnableDualStreamMode, jboolean enabled)
ACCEPT(nativeSetLocalRenderMode, jint render_mode, jint mirror_mode)
ACCEPT(nativeEnableLocalAudio, jboolean enabled)
ACCEPT(nativeSetAudioProfile, jint profile, jint scenario)
ACCEPT(nativeMuteLocalAudioStream, jboolean muted)
ACCEPT(nativeSetLocalVideoSource, jobject source, jint camera_index)
ACCEPT(nativeSetLocalAudioSource, jobject source, jobject configuration)
ACCEPT(nativeSetLocalVideoSink, jobject sink)
ACCEPT(nativeEnableAudioVolumeIndication, jint interval, jint smooth, jboolean report_vad)
ACCEPT(nativeSetDefaultAudioRouteToSpeakerphone, jboolean to_speaker)
ACCEPT(nativeSetLogFile, jstring file_path)
ACCEPT(nativeSetLogFilter, jint filter)
ACCEPT(nativeSetLogFileSize, jint size_in_kbytes)

JNIEXPORT jint JNI(nativeStartPreview)(JNIEnv *env, jclass clazz, jlong handle) {
    CHECK_ENGINE(handle);
    if (video_source != NULL) {
        return 0;
    }
    jclass cls = (*env)->FindClass(env, "com/rz/paas/capture/VideoSource");
    jmethodID constructor = cls == NULL ? NULL
            : (*env)->GetMethodID(env, cls, "<init>", "(Landroid/content/Context;Z)V");
    jobject source = constructor == NULL ? NULL
            : (*env)->NewObject(env, cls, constructor, app_context, JNI_TRUE);
    if ((*env)->ExceptionCheck(env) || source == NULL) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return ERR_VDM_CAPTURE_FAILED;
    }
    video_source = (*env)->NewGlobalRef(env, source);
    call_video_source(env, "setnativeVideoProcess", "(J)V", live_engine);
    call_video_source(env, "setVideoConfig", "(III)V", encoder_width, encoder_height, encoder_fps);
    jint result = call_video_source(env, "start", "()I");
    if (result != 0) {
        stop_video_source(env);
    }
    return result;
}

JNIEXPORT jint JNI(nativeStopPreview)(JNIEnv *env, jclass clazz, jlong handle) {
    CHECK_ENGINE(handle);
    stop_video_source(env);
    return 0;
}

JNIEXPORT jint JNI(nativeSetVideoEncoderConfiguration)(JNIEnv *env, jclass clazz, jlong handle, jobject configuration) {
    CHECK_ENGINE(handle);
    jclass cls = (*env)->GetObjectClass(env, configuration);
    encoder_width = (*env)->GetIntField(env, configuration, (*env)->GetFieldID(env, cls, "width", "I"));
    encoder_height = (*env)->GetIntField(env, configuration, (*env)->GetFieldID(env, cls, "height", "I"));
    encoder_fps = (*env)->GetIntField(env, configuration, (*env)->GetFieldID(env, cls, "fps", "I"));
    if (video_source != NULL) {
        return call_video_source(env, "setVideoConfig", "(III)V", encoder_width, encoder_height, encoder_fps);
    }
    return 0;
}

JNIEXPORT jint JNI(nativeSwitchCamera)(JNIEnv *env, jclass clazz, jlong handle) {
    CHECK_ENGINE(handle);
    if (video_source != NULL) {
        return call_video_source(env, "switchCamera", "()V");
    }
    return 0;
}

JNIEXPORT jint JNI(nativeSetEnableSpeakerphone)(JNIEnv *env, jclass clazz, jlong handle, jboolean enabled) {
    CHECK_ENGINE(handle);
    speakerphone = enabled;
    return 0;
}

JNIEXPORT jboolean JNI(nativeIsSpeakerphoneEnabled)(JNIEnv *env, jclass clazz, jlong handle) {
    return handle != 0 && handle == live_engine && speakerphone;
}

static const struct {
    int code;
    const char *text;
} descriptions[] = {
    {0, "no error"},
    {-2, "invalid argument"},
    {ERR_NOT_INITIALIZED, "engine not initialized"},
    {-1502, "no permission to use the camera"},
    {ERR_VDM_CAPTURE_FAILED, "video capture failed"},
    {-1011, "unknown audio recording error"},
    {-1012, "no permission to record audio"},
    {-1014, "audio recording could not be initialized"},
    {-1051, "unknown audio playback error"},
    {-1053, "audio playback could not be started"},
    {-1805, "hardware video encoder failed"},
    {-1855, "hardware video decoder failed"},
    {101, "DNS resolution failed"},
    {102, "connection failed or timed out"},
    {103, "SSL verification failed"},
    {201, "sending failed"},
    {301, "receive timed out"},
};

JNIEXPORT jstring JNI(nativeGetErrorDescription)(JNIEnv *env, jclass clazz, jlong handle, jint error) {
    for (size_t i = 0; i < sizeof(descriptions) / sizeof(descriptions[0]); i++) {
        if (descriptions[i].code == error) {
            return (*env)->NewStringUTF(env, descriptions[i].text);
        }
    }
    return (*env)->NewStringUTF(env, "unknown error");
}

JNIEXPORT jstring JNI(nativeGetVersion)(JNIEnv *env, jclass clazz) {
    jclass cls = (*env)->FindClass(env, "com/rz/paas/internal/BuildInfo");
    jmethodID method = (*env)->GetStaticMethodID(env, cls, "getClientVersion", "()Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, method);
}

JNIEXPORT jint JNI(nativeEnableBitratePrediction)(JNIEnv *env, jclass clazz, jlong handle, jboolean enable_prediction,
        jboolean enable_auto_adjust) {
    CHECK_ENGINE(handle);
    return 0;
}
