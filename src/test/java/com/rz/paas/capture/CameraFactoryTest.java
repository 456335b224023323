/*
 * Robolectric tests of CameraFactory. Shadow cameras are registered, a capturer is created and
 * started, and the camera name it reports through the events handler shows which camera it chose.
 * Only onCameraOpening records anything; the other callbacks are empty.
 */
package com.rz.paas.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names passed to onCameraOpening, in order; openedCamera takes the last one.
     */
    private final List<String> opened = new ArrayList<>();
    private final CameraVideoCapturer.CameraEventsHandler handler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {
        }

        @Override
        public void onCameraDisconnected() {
        }

        @Override
        public void onCameraFreezed(String s) {
        }

        @Override
        public void onCameraOpening(String cameraName) {
            opened.add(cameraName);
        }

        @Override
        public void onFirstFrameAvailable() {
        }

        @Override
        public void onCameraClosed() {
        }
    };

    /**
     * Starts the capturer, which names the camera it opens, and stops it again.
     */
    private String openedCamera(VideoCapturer capturer) {
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("test", null);
        capturer.initialize(helper, app, new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
            }
        });
        // The test relies on onCameraOpening having been reported by the time startCapture and
        // dispose return.
        capturer.startCapture(320, 240, 15);
        capturer.dispose();
        helper.dispose();
        // Throws IndexOutOfBoundsException if no camera was opened, which fails the test.
        return opened.remove(opened.size() - 1);
    }

    @Test
    public void fallsBackToTheOtherFacing() throws Exception {
        // With no shadow cameras registered, createVideoCapture returns null.
        assertNull(CameraFactory.createVideoCapture(app, true, handler));

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // With camera 0 facing back and camera 1 facing front, true gives camera "1" and false
        // gives camera "0"; the names are the ids as strings.
        assertEquals("1", openedCamera(CameraFactory.createVideoCapture(app, true, handler)));
        assertEquals("0", openedCamera(CameraFactory.createVideoCapture(app, false, handler)));

        // The Camera2 path is checked on its own: camera "7" is registered with the CameraManager
        // as back-facing, and createCamera2Capturer opens it.
        CameraCharacteristics backCharacteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(backCharacteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("7", backCharacteristics);
        assertEquals("7", openedCamera(CameraFactory.createCamera2Capturer(app, handler)));
    }
}
