package com.chinamobile.ots.util.jhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jhttp.manager.OTSSyncHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The HTTP client the protocol clients use, against the platform stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JHttpClientTest {

    /**
     * The base URL, holding the port the server was given and the /found-http prefix that the
     * routes share.
     */
    private static String base;
    private static PlatformServer server;

    @BeforeClass
    public static void routes() throws Exception {
        server = new PlatformServer(new File("target/platform-found"));
        // listen(0) asks for a free port, and the first entry of the returned array is used.
        base = "http://127.0.0.1:" + server.listen(0)[0] + "/found-http";
        // The reply puts method, header value and body text between single spaces, so a missing
        // header reads as null and an empty body leaves a trailing space.
        server.route("/found-http/echo", (req, s) -> PlatformServer.Response.text(
                req.method + " " + req.exchange.getRequestHeaders().getFirst("X-Probe") + " " + req.bodyText()));
        server.route("/found-http/file", (req, s) -> PlatformServer.Response.bytes("zipdata".getBytes(StandardCharsets.UTF_8)));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void syncGetReturnsBodyAndKeepsStatus() {
        OTSSyncHttpClient client = OTSHttpClientManager.getSyncHttpClient();
        // A GET with no X-Probe header and no body, hence "GET null ".
        assertEquals("GET null ", client.get(base + "/echo"));
        assertEquals(200, client.getResponseCode());
        client.get(base + "/none");
        assertEquals(404, client.getResponseCode());
    }

    @Test
    public void syncDownloadSavesFileAndAnswersStatus() throws Exception {
        File f = new File(server.dataDir, "found/dl/case.zip");
        // Deletes any file left from an earlier run, so the content check sees this download.
        f.delete();
        // download returns the status as a String, not an int.
        assertEquals("200", OTSHttpClientManager.getSyncHttpClient().download(base + "/file", f.getPath()));
        assertEquals("zipdata", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void asyncPostReportsSuccessErrorStatusAndNoAnswer() throws Exception {
        Map<String, String> headers = Collections.singletonMap("X-Probe", "p1");
        assertEquals("ok 200 POST p1 {\"a\":1}", call(base + "/echo", headers));
        assertEquals("fail 404", call(base + "/none", headers).substring(0, 8));
        // Nothing listens on port 1 of loopback, so the call fails without any status and reaches
        // the Throwable callback.
        assertTrue(call("http://127.0.0.1:1/x", headers).startsWith("error "));
    }

    @Test
    public void asyncDeleteHeadersGoWithThatRequestOnly() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Headers passed with one request must not stick to the client; the next delete, made
        // without them, sends no X-Probe.
        OTSHttpClientManager.getAsyncHttpClient().delete(base + "/echo", Collections.singletonMap("X-Probe", "p2"), null, into(got));
        assertEquals("ok 200 DELETE p2 ", next(got));
        OTSHttpClientManager.getAsyncHttpClient().delete(base + "/echo", into(got));
        assertEquals("ok 200 DELETE null ", next(got));
    }

    private static String call(String url, Map<String, String> headers) throws InterruptedException {
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();
        OTSHttpClientManager.getAsyncHttpClient().post(url, headers, "{\"a\":1}", into(got));
        return next(got);
    }

    /**
     * Maps each callback to a tagged string: success gives status and body, an error status gives
     * the status only, and a thrown error gives its toString.
     */
    private static StringHttpResponseHandler into(final BlockingQueue<String> got) {
        return new StringHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map h, String content) {
                got.add("ok " + statusCode + " " + content);
            }

            @Override
            public void onFailure(int statusCode, Map h, String content) {
                got.add("fail " + statusCode);
            }

            @Override
            public void onFailure(Throwable error) {
                got.add("error " + error);
            }
        };
    }

    private static String next(BlockingQueue<String> got) throws InterruptedException {
        // Waits up to 10 seconds; null means no callback fired, and the assertion fails with "no
        // answer".
        String s = got.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer", s != null);
        return s;
    }
}
