/*
 * Tests StatisticsLog against a MockWebServer. Lines from writeLog are collected into .copy files
 * in the log directory and posted to the server, and the copies vanish once the server accepts
 * them. The singleton is re-initialised before each test with upload on and a fresh directory. The
 * tests also check that a refused upload keeps its copy for the next round and that nothing is
 * written after release. They also check that manual uploads and a day rollover add no scheduled
 * collections.
 */
package com.rz.paas.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsLogTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * A singleton shared by all tests; initLog re-inits it with this test's directory and server
     * URL.
     */
    private final StatisticsLog log = StatisticsLog.getInstance();
    private File dir;
    private DBLogConfig config;

    @Before
    public void initLog() {
        dir = new File(folder.getRoot(), "stats");
        config = new DBLogConfig.Builder().setFilePath(dir.getPath())
                .setShouldUpload(true).setLogServerUrl(server.url("/log").toString()).build();
        log.init(RuntimeEnvironment.getApplication(), config);
    }

    private String[] copies() {
        String[] copies = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File parent, String name) {
                return name.endsWith(".copy");
            }
        });
        return copies == null ? new String[0] : copies;
    }

    private void waitForNoCopies() throws InterruptedException {
        for (int i = 0; i < 100 && copies().length > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, copies().length);
    }

    private String uploaded() throws InterruptedException {
        // takeRequest returns null after 5 seconds without a request, and the resulting
        // NullPointerException fails the test.
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    }

    @Test
    public void linesAreUploadedAndNothingIsWrittenAfterRelease() throws Exception {
        // Two answers: one for updateLogNow and one for the upload that release makes.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        log.writeLog("first");
        log.writeLog("second");
        log.updateLogNow();
        String[] lines = uploaded().split("\n");
        // Each writeLog call becomes one JSON line carrying logType 1, os android and the text as
        // content.
        assertEquals(2, lines.length);
        JSONObject first = new JSONObject(lines[0]);
        assertEquals(1, first.getInt("logType"));
        assertEquals("android", first.getString("os"));
        assertEquals("first", first.getString("content"));
        assertEquals("second", new JSONObject(lines[1]).getString("content"));
        waitForNoCopies();

        log.writeLog("last");
        log.release();
        assertTrue(uploaded().contains("\"last\""));
        // A line written after release must not appear in any file under the folder.
        log.writeLog("late");
        Thread.sleep(200);
        for (File file : Files.walk(folder.getRoot().toPath()).map(p -> p.toFile()).toArray(File[]::new)) {
            assertFalse(file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("late"));
        }
    }

    @Test
    public void aRefusedUploadIsSentAgainNextRound() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three 500 answers make the same body arrive three times before the upload gives up;
            // the two 200s then serve the next round.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        log.writeLog("kept");
        log.updateLogNow();
        for (int i = 0; i < 3; i++) {
            assertTrue(uploaded().contains("kept"));
        }
        Thread.sleep(200);
        assertEquals(1, copies().length);

        log.writeLog("next");
        log.updateLogNow();
        // The kept copy and the new one are posted separately and in no fixed order, so both
        // bodies are joined.
        String bodies = uploaded() + uploaded();
        assertTrue(bodies.contains("kept") && bodies.contains("next"));
        waitForNoCopies();
        log.release();
    }

    @Test
    public void uploadsNowAndDayRolloversKeepOneCollectionAnInterval() throws Exception {
        log.updateLogNow();
        log.updateLogNow();
        // An old date name and mCurrentDay 0 make the next writeLog see a new day.
        config.fileName = "2020_01_01";
        Field currentDay = DBLogConfig.class.getDeclaredField("mCurrentDay");
        currentDay.setAccessible(true);
        currentDay.setLong(config, 0);
        log.writeLog("after midnight");
        Thread.sleep(300);
        ShadowLog.clear();

        ShadowSystemClock.advanceBy(Duration.ofMillis(config.uploadInterval));
        Thread.sleep(300);
        // Exactly one StatisticsLog entry after one interval shows the schedule ran once despite
        // the two manual uploads and the rollover.
        assertEquals(1, ShadowLog.getLogsForTag("StatisticsLog").size());
        log.release();
    }
}
