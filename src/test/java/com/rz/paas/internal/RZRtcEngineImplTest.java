/*
 * Tests RZRtcEngineImpl with a fresh engine per test, built from an RtcEngineContext holding the
 * Robolectric application and torn down with destroyAll. The tests cover channel creation and
 * teardown, the argument checks that answer before any native call, and the CAMERA permission gate
 * on preview.
 */
package com.rz.paas.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.capture.VideoSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class RZRtcEngineImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IRtcChannelEventHandler handler = new IRtcChannelEventHandler();
    private RZRtcEngineImpl engine;

    @Before
    public void createEngine() {
        RtcEngineContext context = new RtcEngineContext();
        context.context = app;
        engine = new RZRtcEngineImpl(context);
    }

    @After
    public void destroyEngine() {
        // engineLife already calls destroyAll, so a second call here must be tolerated.
        engine.destroyAll();
    }

    @Test
    public void engineLife() {
        assertEquals(0, engine.setEnableSpeakerphone(true));
        assertTrue(engine.isSpeakerphoneEnabled());

        RtcChannelImpl channel = (RtcChannelImpl) engine.createChannel(1, "room1", handler);
        assertEquals("room1", channel.channelId);
        // A non-zero handle shows nativeCreateChannel produced a native channel.
        assertNotEquals(0, channel.mNativeInstance);

        engine.destroyAll();
        // After destroyAll, createChannel returns null instead of throwing.
        assertNull(engine.createChannel(1, "room1", handler));
    }

    @Test
    public void argumentsAreCheckedBeforeNative() {
        assertThrows(NullPointerException.class, () -> engine.createChannel(1, null, handler));
        assertThrows(NullPointerException.class, () -> engine.createChannel(1, "", handler));
        assertThrows(NullPointerException.class, () -> engine.createChannel(1, "room1", null));
        assertEquals(-2, engine.startLastmileProbeTest(null));
        assertEquals(-2, engine.setupLocalVideo(null));
        assertEquals(-2, engine.setVideoEncoderConfiguration(null));
        assertEquals(-2, engine.setLocalVideoSink(null));
        // Each call from here on has one out-of-range argument: mirror mode -1, audio profile -1,
        // smooth -1; each returns -2.
        assertEquals(-2, engine.setLocalRenderMode(0, -1));
        assertEquals(-2, engine.setAudioProfile(-1, 0));
        assertEquals(-2, engine.enableAudioVolumeIndication(0, -1, false));
        // An empty log path is refused with -2, while a plain name such as sdk.log is accepted.
        assertEquals(-2, engine.setLogFile(""));
        assertEquals(0, engine.setLogFile("sdk.log"));
    }

    @Test
    public void previewNeedsCameraPermission() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // A front camera exists, but without CAMERA granted startPreview returns -1502.
        assertEquals(-1502, engine.startPreview());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(0, engine.startPreview());
        // startPreview creates VideoSource's static root EGL base and stopPreview releases it, so
        // it is null again afterwards.
        assertNotNull(VideoSource.getRootEglBase());
        assertEquals(0, engine.stopPreview());
        assertNull(VideoSource.getRootEglBase());
    }
}
