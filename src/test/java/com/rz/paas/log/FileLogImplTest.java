/*
 * Checks that RZLog lines reach the file set up by FileLogImpl.init. An oversized line arrives at
 * once, a short one only after flushAsyncNative.
 */
package com.rz.paas.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileLogImplTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void detachFileLog() {
        // FileLogImpl is a singleton, so clearing its config stops RZLog from writing into this
        // test's deleted folder in later tests.
        FileLogImpl.getInstance().config = null;
    }

    private String logText() throws Exception {
        File log = new File(folder.getRoot(), "sdk.txt");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void rzLogLinesLandInTheFile() throws Exception {
        FileLogImpl fileLog = FileLogImpl.getInstance();
        fileLog.init(new DBLogConfig.Builder().setFilePath(folder.getRoot().getPath()).setFileName("sdk").build());

        // A 41 KiB line exceeds the buffer size set by init, so printFile moves the buffer into
        // sdk.txt straight away.
        char[] big = new char[41 * 1024];
        Arrays.fill(big, 'x');
        RZLog.e("big", new String(big));
        assertTrue(logText().contains("E/big: xxx"));

        RZLog.e("VideoSource", "camera opened");
        // A short line stays in the buffer file until the explicit flush.
        assertFalse(logText().contains("camera opened"));
        fileLog.flushAsyncNative();
        assertTrue(logText().contains("E/VideoSource: camera opened"));
    }
}
