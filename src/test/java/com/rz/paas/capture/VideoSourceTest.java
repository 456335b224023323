/*
 * Exercises VideoSource through reflection, building it with its (Context, boolean) constructor
 * and invoking methods by name. Each test gets a fresh source with one back camera mounted at 90
 * degrees and CAMERA granted. The source is stopped and destroyed afterwards. The tests read the
 * srcBuffer and i420Buffer fields to see whether frames were processed.
 */
package com.rz.paas.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Drives VideoSource as the native engine does: its constructor and most methods are private.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSourceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoSource source;

    @Before
    public void createSource() throws Exception {
        // Loads the native libraries, VideoSource's among them.
        Class.forName("com.rz.paas.internal.RZRtcEngineImpl");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // An orientation of 90 turns the default 640x360 capture into an upright 360x640 frame, as
        // the first test checks.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Constructor<VideoSource> constructor = VideoSource.class.getDeclaredConstructor(Context.class, boolean.class);
        constructor.setAccessible(true);
        source = constructor.newInstance(app, true);
    }

    @After
    public void destroySource() throws Exception {
        call("stop");
        source.destroy();
    }

    /**
     * Invokes the first declared method with this name and argument count. Method.invoke unboxes
     * the boxed arguments, and a missing method throws NoSuchMethodException.
     */
    private Object call(String name, Object... args) throws Exception {
        for (Method method : VideoSource.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(source, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private int width() throws Exception {
        Field width = VideoSource.class.getDeclaredField("width");
        width.setAccessible(true);
        return width.getInt(source);
    }

    private void waitForRotatedFrame() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, then returns even if no frame arrived.
        for (int i = 0; i < 100 && source.i420Buffer == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void framesReachNativeUprightOnlyWithAProcessHandle() throws Exception {
        assertEquals(0, call("start"));
        Thread.sleep(300);
        // Without a native process handle frames are not kept, so srcBuffer stays null after 300
        // ms.
        assertNull(source.srcBuffer);

        source.setnativeVideoProcess(1);
        waitForRotatedFrame();
        assertEquals(360, source.i420Buffer.getWidth());
        assertEquals(640, source.i420Buffer.getHeight());

        // After stop, 100 ms let frames in flight finish. The buffers are then cleared, and after
        // 300 more ms none has been refilled.
        call("stop");
        Thread.sleep(100);
        source.srcBuffer = null;
        source.i420Buffer = null;
        Thread.sleep(300);
        assertNull(source.srcBuffer);
    }

    @Test
    public void aZeroInTheConfigKeepsTheFormat() throws Exception {
        // A width of 0 leaves width at its earlier 640, while a full 1280x720 config replaces it.
        call("setVideoConfig", 0, 720, 30);
        assertEquals(640, width());
        call("setVideoConfig", 1280, 720, 30);
        assertEquals(1280, width());
    }
}
