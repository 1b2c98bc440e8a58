/*
 * Stand-in for the game's native engine, libcliff_jumper, which is not in the repository.
 * It implements every native method that the Java layer declares: each nativeClassInit returns
 * true, and every other method writes one line, its name and its arguments, to the file named by
 * the environment variable ENGINE_LOG, or to stdout when that is unset. No game logic.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void engine_log(const char *format, ...)
{
    const char *path = getenv("ENGINE_LOG");
    FILE *out = path != NULL ? fopen(path, "a") : stdout;
    va_list args;

    if (out == NULL)
        return;
    va_start(args, format);
    vfprintf(out, format, args);
    va_end(args);
    fputc('\n', out);
    if (out == stdout)
        fflush(out);
    else
        fclose(out);
}

static const char *object_arg(jobject object)
{
    return object != NULL ? "object" : "null";
}

#define CLASS_INIT(cls) \
    JNIEXPORT jboolean JNICALL Java_jp_brivibex_##cls##_nativeClassInit(JNIEnv *env, jclass c) \
    { \
        return JNI_TRUE; \
    }

/* A method taking only the native pointer. */
#define PTR_METHOD(cls, name) \
    JNIEXPORT void JNICALL Java_jp_brivibex_##cls##_##name(JNIEnv *env, jobject self, jint ptr) \
    { \
        engine_log(#name " %d", ptr); \
    }

CLASS_INIT(app_FullScreenWebViewManager)
CLASS_INIT(app_WebViewManager)
CLASS_INIT(kde_KdeRewardManager)
CLASS_INIT(msf_1lib_audio_SimpleSoundPlayerN)
CLASS_INIT(msf_1lib_device_MotionSensor)
CLASS_INIT(msf_1lib_device_TouchListenerN)
CLASS_INIT(msf_1lib_device_VibratorAndroid)
CLASS_INIT(msf_1lib_draw_ttgl_TTGLFontContext)
CLASS_INIT(msf_1lib_frame_ActivityInterface)
CLASS_INIT(msf_1lib_io_AssetFileManagerN)
CLASS_INIT(msf_1lib_io_ByteBufferInputStream)

JNIEXPORT void JNICALL Java_jp_brivibex_AppLib_initializeAssetManager(JNIEnv *env, jclass c,
        jobject assetManager)
{
    engine_log("initializeAssetManager %s", object_arg(assetManager));
}

PTR_METHOD(app_FullScreenWebViewManager, closedFullScreenWebView)

JNIEXPORT void JNICALL Java_jp_brivibex_app_WebViewManager_setListener(JNIEnv *env, jobject self)
{
    engine_log("setListener");
}

PTR_METHOD(kde_KdeRewardManager, endedInitializeSuccess)
PTR_METHOD(kde_KdeRewardManager, endedInitializeFailed)

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_frame_ActivityInterface_onConstruct(JNIEnv *env,
        jobject self)
{
    engine_log("onConstruct");
}

PTR_METHOD(msf_1lib_frame_ActivityInterface, onDestruct)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onCreateActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onDestroyActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onPauseActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onRestartActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onResumeActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onStartActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onStopActivity)
PTR_METHOD(msf_1lib_frame_ActivityInterface, onDrawFrameActivity)

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_frame_ActivityInterface_onSurfaceCreatedActivity(
        JNIEnv *env, jobject self, jint ptr, jobject activity, jint width, jint height)
{
    engine_log("onSurfaceCreatedActivity %d %s %d %d", ptr, object_arg(activity), width, height);
}

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_frame_ActivityInterface_onWindowFocusChangedActivity(
        JNIEnv *env, jobject self, jint ptr, jboolean hasFocus)
{
    engine_log("onWindowFocusChangedActivity %d %s", ptr, hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_frame_ActivityInterface_dispatchKeyEventActivity(
        JNIEnv *env, jobject self, jint ptr, jint keyCode, jint action)
{
    engine_log("dispatchKeyEventActivity %d %d %d", ptr, keyCode, action);
}

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_device_MotionSensor_updatesToAccelerometer(
        JNIEnv *env, jobject self, jint ptr, jfloat x, jfloat y, jfloat z)
{
    engine_log("updatesToAccelerometer %d %g %g %g", ptr, x, y, z);
}

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_device_MotionSensor_updatesToGyro(
        JNIEnv *env, jobject self, jint ptr, jfloat x, jfloat y, jfloat z)
{
    engine_log("updatesToGyro %d %g %g %g", ptr, x, y, z);
}

PTR_METHOD(msf_1lib_device_TouchListenerN, onConstruct)

JNIEXPORT void JNICALL Java_jp_brivibex_msf_1lib_device_TouchListenerN_onTouchEvent(JNIEnv *env,
        jobject self, jint ptr, jint identifier, jint action, jint x, jint y)
{
    engine_log("onTouchEvent %d %d %d %d %d", ptr, identifier, action, x, y);
}
