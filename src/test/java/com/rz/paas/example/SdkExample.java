/*
 * Runs the SDK end to end under Robolectric and prints each result instead of asserting. It covers
 * camera preview with a camera switch, channel creation and refusal, speakerphone, log file and
 * error text, and engine teardown. It then writes to the file log and has the statistics log
 * upload to a local mock server.
 */
package com.rz.paas.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.provider.Settings;

import com.rz.paas.IRtcChannelEventHandler;
import com.rz.paas.RtcEngineContext;
import com.rz.paas.internal.RZRtcEngineImpl;
import com.rz.paas.log.DBLogConfig;
import com.rz.paas.log.FileLogImpl;
import com.rz.paas.log.RZLog;
import com.rz.paas.log.StatisticsLog;
import com.rz.paas.video.VideoEncoderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Uses the SDK as an app would and prints what comes back: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Registers a shadow camera with the given id, facing and mounting orientation.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void run() throws Exception {
        // The host's part: a device with an id, a front and a back camera, CAMERA granted, a log server.
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 0);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // A local HTTP server receives the statistics upload and answers with the responses queued
        // on it.
        MockWebServer logServer = new MockWebServer();
        logServer.start();
        File logDir = Files.createTempDirectory("rz-paas-example").toFile();

        RtcEngineContext context = new RtcEngineContext();
        context.context = app;
        RZRtcEngineImpl engine = new RZRtcEngineImpl(context);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration();
        configuration.width = 320;
        configuration.height = 240;
        configuration.fps = 15;
        System.out.println("setVideoEncoderConfiguration: " + engine.setVideoEncoderConfiguration(configuration));
        System.out.println("startPreview: " + engine.startPreview());
        // The pauses let capture run before the camera is switched and the preview stopped.
        Thread.sleep(500);
        System.out.println("switchCamera: " + engine.switchCamera());
        Thread.sleep(500);
        System.out.println("stopPreview: " + engine.stopPreview());

        System.out.println("createChannel(\"room1\"): " + engine.createChannel(1, "room1", new IRtcChannelEventHandler()));
        try {
            // An empty channel id throws NullPointerException, caught here so the run continues.
            engine.createChannel(1, "", new IRtcChannelEventHandler());
        } catch (NullPointerException e) {
            System.out.println("createChannel(\"\") refused: " + e.getMessage());
        }
        System.out.println("setEnableSpeakerphone(true): " + engine.setEnableSpeakerphone(true)
                + ", isSpeakerphoneEnabled: " + engine.isSpeakerphoneEnabled());
        // Prints -2, the code for an empty path.
        System.out.println("setLogFile(\"\"): " + engine.setLogFile(""));
        // -1502 is the code startPreview returns when CAMERA is not granted.
        System.out.println("getErrorDescription(-1502): " + engine.getErrorDescription(-1502));
        engine.destroyAll();
        // After destroyAll, createChannel returns null, so this prints null.
        System.out.println("after destroyAll, createChannel(\"room1\"): " + engine.createChannel(1, "room1", new IRtcChannelEventHandler()));

        // The file name sdk makes the log file sdk.txt inside logDir.
        FileLogImpl.getInstance().init(new DBLogConfig.Builder().setFilePath(logDir.getPath()).setFileName("sdk").build());
        RZLog.e("SdkExample", "hello from the app");
        // The line written by RZLog sits in the buffer file until this flush moves it into
        // sdk.txt.
        FileLogImpl.getInstance().flushAsyncNative();
        System.out.println("sdk.txt: " + new String(Files.readAllBytes(new File(logDir, "sdk.txt").toPath()), "UTF-8").trim());

        // One default 200 answer for the upload that updateLogNow starts.
        logServer.enqueue(new MockResponse());
        StatisticsLog statisticsLog = StatisticsLog.getInstance();
        statisticsLog.init(app, new DBLogConfig.Builder().setFilePath(logDir.getPath()).setShouldUpload(true)
                .setLogServerUrl(logServer.url("/log").toString()).build());
        statisticsLog.writeLog("joined room1");
        statisticsLog.writeLog("left room1");
        statisticsLog.updateLogNow();
        // takeRequest waits up to 5 seconds and returns null on timeout, which makes this line
        // throw. The body holds one line per writeLog call.
        System.out.println("log server received:\n" + logServer.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().trim());
        statisticsLog.release();
        logServer.shutdown();
    }
}
