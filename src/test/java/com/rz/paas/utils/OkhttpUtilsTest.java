/*
 * Checks, against a MockWebServer filled with queued responses, how the SDK's HTTP helpers behave
 * on the wire. The static requestGet, reached by reflection, must stop after three attempts, give
 * an empty body when it gives up, and give a connect-timeout code when nothing listens. The shared
 * OkhttpUtils singleton must reuse one connection across synchronous JSON posts, and must report
 * asynchronous results and HTTP failures through ResultCallback.
 */
package com.rz.paas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    /**
     * RZHttpClientImpl.requestGet, called as the native layer calls it.
     */
    private static HttpResp requestGet(String url) throws Exception {
        // Opened with setAccessible and invoked with a null receiver, so requestGet must stay
        // static with one String parameter; whatever it throws arrives wrapped in
        // InvocationTargetException.
        Method method = Class.forName("com.rz.paas.internal.RZHttpClientImpl").getDeclaredMethod("requestGet", String.class);
        method.setAccessible(true);
        return (HttpResp) method.invoke(null, url);
    }

    @Test
    public void requestGetRetriesThreeTimesInAll() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("config"));
        // Two server errors then a success: the third attempt gets the body, so three requests
        // reach the server.
        HttpResp answered = requestGet(server.url("/config").toString());
        assertEquals(0, answered.errorCode);
        assertEquals("config", answered.body);
        assertEquals(3, server.getRequestCount());

        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        // This response would answer a fourth attempt; the count reaching only 6, three per call,
        // shows there is none.
        server.enqueue(new MockResponse().setBody("too late"));
        HttpResp failed = requestGet(server.url("/config").toString());
        assertEquals("", failed.body);
        assertEquals(6, server.getRequestCount());
    }

    @Test
    public void synchronousJsonPostsLeaveTheConnectionForTheNext() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("ok"));
        OkhttpUtils.getInstance().postSynJson(server.url("/stats").toString(), "{}");
        OkhttpUtils.getInstance().postSynJson(server.url("/stats").toString(), "{}");
        // Sequence numbers count requests on one connection, so 0 then 1 means the second post
        // reused the first one's connection.
        assertEquals(0, server.takeRequest().getSequenceNumber());
        assertEquals(1, server.takeRequest().getSequenceNumber());
    }

    @Test
    public void refusedConnectionGivesConnectTimeout() throws Exception {
        String url = server.url("/config").toString();
        // Once the server is shut down its port refuses connections, and requestGet reports that
        // as CONNECT_TIMEOUT rather than as a separate code.
        server.shutdown();
        assertEquals(Constant.CONNECT_TIMEOUT, requestGet(url).errorCode);
    }

    @Test
    public void asyncGetSendsUserAgentAndReportsTheResult() throws Exception {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        OkhttpUtils.ResultCallback<String> callback = new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
            }

            @Override
            public void onFail(Exception e) {
                results.add(e);
            }
        };
        server.enqueue(new MockResponse().setBody("ok"));
        OkhttpUtils.getInstance().get(server.url("/ping").toString(), callback);
        // The callback may run on another thread, so results pass through a blocking queue and the
        // test waits at most five seconds for each.
        assertEquals("ok", results.poll(5, TimeUnit.SECONDS));
        assertEquals("AndroidSdkVersion/1.8.3;AndroidGitCommitId/a3ff8", server.takeRequest().getHeader("User-Agent"));

        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(404));
        }
        OkhttpUtils.getInstance().get(server.url("/missing").toString(), callback);
        Object failure = results.poll(5, TimeUnit.SECONDS);
        // An HTTP error reaches onFail as a RuntimeException whose message is the status code.
        assertTrue(failure instanceof RuntimeException);
        assertEquals("404", ((RuntimeException) failure).getMessage());
    }
}
