/*
 * Bridges an Android camera to native code. Native constructs the object, which builds an EGL
 * context, a SurfaceTextureHelper and a camera capturer, then pushes each captured frame as I420
 * planes to native with the handle registered through setnativeVideoProcess. That handle is shared
 * state: frames and camera errors reach native only while it is non-zero, and stop() zeroes it
 * before disposing the capturer. Native drives the rest through setVideoConfig, start,
 * switchCamera, stop and finally destroy.
 */
package com.rz.paas.capture;

import android.content.Context;
import android.os.SystemClock;

import com.rz.paas.annotation.CalledByNative;
import com.rz.paas.internal.PermissionsProcess;
import com.rz.paas.log.RZLog;
import com.rz.paas.utils.Constant;

import java.nio.ByteBuffer;

public class VideoSource {
    private static final String TAG = "VideoSource";
    private static final String VIDEO_CAPTURER_THREAD_NAME = "VideoCapturerThread";

    private final Context mAppContext;
    private VideoCapturer mVideoCapturer;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    /**
     * Volatile so that a value written by setnativeVideoProcess or stop() is seen by the frame and
     * error callbacks, which read it on whatever thread the capturer delivers them.
     */
    private volatile long nativeVideoProcess = 0;

    /**
     * Set by stop() after dispose so the capturer is disposed only once; start() and
     * changeCaptureFormat() clear it again.
     */
    private boolean mVideoCapturerStopped;
    /**
     * Static: the EGL base of the newest VideoSource, returned by getRootEglBase(). Each instance
     * keeps its own in eglBase and releases that one in destroy().
     */
    private static EglBase mEglBase;
    private final EglBase eglBase;
    /**
     * Defaults used by start() until setVideoConfig supplies a different config with all three
     * values non-zero.
     */
    private int width = 640;
    private int height = 360;
    private int fps = 15;
    /**
     * Hold the current frame's buffers between the steps of onFrameCaptured; each one is released
     * before that call returns.
     */
    JavaI420Buffer i420Buffer;
    VideoFrame.I420Buffer srcBuffer;

    @CalledByNative
    private VideoSource(Context context, boolean is_front_camera) {
        mAppContext = context;

        // The shared static and this instance's field point at the same new EGL base, whose
        // context the texture helper is built on.
        mEglBase = eglBase = EglBase.create();
        EglBase.Context eglContext = eglBase.getEglBaseContext();
        mSurfaceTextureHelper = SurfaceTextureHelper.create(
                VIDEO_CAPTURER_THREAD_NAME, eglContext);
        mVideoCapturer = CameraFactory.createVideoCapture(mAppContext, is_front_camera, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String s) {
                RZLog.e("VideoSource mVideoCapturer.onCameraError" + s);
                // Reads the handle once, like the frame path, and reports every camera error to
                // native as ERR_VDM_CAPTURE_FAILED; the other camera events are ignored.
                long process = nativeVideoProcess;
                if (process != 0) {
                    nativeOnCameraError(process, Constant.ERR_VDM_CAPTURE_FAILED);
                }
            }

            @Override
            public void onCameraDisconnected() {

            }

            @Override
            public void onCameraFreezed(String s) {

            }

            @Override
            public void onCameraOpening(String s) {

            }

            @Override
            public void onFirstFrameAvailable() {

            }

            @Override
            public void onCameraClosed() {

            }
        });
        mVideoCapturer.initialize(mSurfaceTextureHelper, mAppContext, new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean b) {

            }

            @Override
            public void onCapturerStopped() {

            }

            @Override
            public void onFrameCaptured(VideoFrame videoFrame) {
                // Frames arriving before native attaches, or after stop() clears the handle, are
                // dropped without converting them to I420.
                // The handle is read once, so stop() clearing it meanwhile cannot hand native a zero.
                long process = nativeVideoProcess;
                if (process != 0) {
                    srcBuffer = videoFrame.getBuffer().toI420();
                    // Unrotated frames go to native straight from the converted buffer with
                    // disableLock false. The timestamp on both paths is
                    // SystemClock.elapsedRealtime() in milliseconds at send time, not the frame's
                    // own timestamp.
                    if(videoFrame.getRotation() == 0){
                        nativeSendFrameCapturedData(process, srcBuffer.getDataY(), srcBuffer.getDataU(), srcBuffer.getDataV(), srcBuffer.getStrideY(),srcBuffer.getStrideU(),srcBuffer.getStrideV(),srcBuffer.getWidth(),srcBuffer.getHeight(),false,SystemClock.elapsedRealtime());
                        srcBuffer.release();
                    } else {
                        // The new buffer takes the rotated dimensions, so a 640x360 frame with
                        // rotation 90 becomes 360x640. The source is released once copied, and
                        // disableLock is true only for rotation 270.
                        i420Buffer = JavaI420Buffer.allocate(videoFrame.getRotatedWidth(), videoFrame.getRotatedHeight());
                        YuvHelper.I420Rotate(srcBuffer.getDataY(), srcBuffer.getStrideY(), srcBuffer.getDataU(),srcBuffer.getStrideU(),
                                srcBuffer.getDataV(),srcBuffer.getStrideV(),i420Buffer.getDataY(), i420Buffer.getStrideY(), i420Buffer.getDataU(),
                                i420Buffer.getStrideU(), i420Buffer.getDataV(), i420Buffer.getStrideV(),srcBuffer.getWidth(), srcBuffer.getHeight(),
                                videoFrame.getRotation());
                        srcBuffer.release();
                        nativeSendFrameCapturedData(process, i420Buffer.getDataY(), i420Buffer.getDataU(), i420Buffer.getDataV(), i420Buffer.getStrideY(),i420Buffer.getStrideU(),i420Buffer.getStrideV(),i420Buffer.getWidth(),i420Buffer.getHeight(),videoFrame.getRotation() == 270, SystemClock.elapsedRealtime());
                        i420Buffer.release();
                    }
                }
            }
        });
    }

    @CalledByNative
    public void setnativeVideoProcess(long nativeProcess) {
        nativeVideoProcess = nativeProcess;
    }

    @CalledByNative
    private void setVideoConfig(int width, int height, int fps) {
        // A zero in any field rejects the whole config. An identical config does nothing, so the
        // capturer hears only real changes, such as 640x360@15 becoming 1280x720@15.
        if (width == 0 || height == 0 || fps == 0) {
            return;
        }
        if (this.width != width || this.height != height || this.fps != fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            changeCaptureFormat();
        }
    }

    @CalledByNative
    private int start() {
        // Without camera permission this returns the error code before touching the capturer.
        // Otherwise capture starts with the current size and rate, and 0 is returned.
        if (!PermissionsProcess.checkCameraPermission(mAppContext)) {
            return Constant.ERR_VDM_CAMERA_NO_PERMISSION;
        }
        mVideoCapturerStopped = false;
        mVideoCapturer.startCapture(width, height, fps);
        return 0;
    }

    private void changeCaptureFormat() {
        mVideoCapturerStopped = false;
        mVideoCapturer.changeCaptureFormat(width, height, fps);
    }

    @CalledByNative
    private void switchCamera() {
        // Only camera capturers can switch, and the null handler means the outcome is not reported
        // back.
        if (mVideoCapturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) mVideoCapturer).switchCamera(null);
        }
    }

    @CalledByNative
    private void stop() {
        // Returning on a zero handle makes a repeated stop, or one before native attached, do
        // nothing. Clearing the handle before dispose drops frames that are still arriving.
        if (nativeVideoProcess == 0) return;
        nativeVideoProcess = 0;
        if (mVideoCapturer != null && !mVideoCapturerStopped) {
            mVideoCapturer.dispose();
            mVideoCapturerStopped = true;
        }
    }

    public static EglBase getRootEglBase() {
        return mEglBase;
    }

    /**
     * Releases the texture helper and this instance's EGL base. It does not stop the capturer, so
     * stop() is expected to run first.
     */
    @CalledByNative
    public void destroy() {
        mSurfaceTextureHelper.dispose();
        eglBase.release();
        // Clears the static only when no newer VideoSource has replaced it, so getRootEglBase
        // never returns this released base.
        if (mEglBase == eglBase) {
            mEglBase = null;
        }
    }

    private native void nativeSendFrameCapturedData(long nativeProcess, ByteBuffer dataY, ByteBuffer dataU, ByteBuffer dataV, int strideY, int strideU,
                                                    int strideV, int width, int height, boolean disableLock, long timestamp);

    private native void nativeOnCameraError(long nativeProcess, int code);
}
