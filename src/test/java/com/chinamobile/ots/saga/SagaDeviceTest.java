package com.chinamobile.ots.saga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.saga.devicestandby.entity.DevicestandbyEntity;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.saga.updatedevice.UpdateDeviceManager;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/** IP look-up, device info update, standby query, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaDeviceTest {

    /**
     * Shared by every listener in a test. A failure puts a String where a test may cast to
     * IpSearchResponse, so a failed call surfaces as a ClassCastException or a failed assertion
     * rather than a hang.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    private final IPSearchListener ipListener = new IPSearchListener() {
        public void onFailure(String msg) { answers.add("failure " + msg); }
        public void onSuccess(IpSearchResponse response) { answers.add(response); }
    };

    @Test
    public void ipLookUpAnswersTheCallersAddress() throws Exception {
        SagaStandIn.start();
        IPSearchManager.search("local", ipListener);
        IpSearchResponse response = (IpSearchResponse) SagaStandIn.await(answers);
        assertEquals("127.0.0.1", response.local.ip);
        assertEquals("loopback", response.local.detail);

        // An explicit address comes back as the answer's ip.
        IPSearchManager.search("10.1.2.3", ipListener);
        assertEquals("10.1.2.3", ((IpSearchResponse) SagaStandIn.await(answers)).local.ip);
    }

    @Test
    public void deviceInfoIsStoredUnderItsProbeId() throws Exception {
        PlatformServer server = SagaStandIn.start();
        File devices = SagaStandIn.folder(server, "devices");
        String body = new JSONObject().put("probeid", "1006").put("uid", "u1").put("model", "X1").toString();
        UpdateDeviceManager.updateDevice(body, new IUpdateDeviceListener() {
            public void onSuccess(int statusCode, String content) { answers.add(statusCode + " " + content); }
            public void onFailure(String error) { answers.add("failure " + error); }
        });
        assertTrue(((String) SagaStandIn.await(answers)).startsWith("200 "));
        // The body is stored byte for byte in a file named after its probeid field, here
        // 1006.json.
        assertEquals(body, new String(Files.readAllBytes(new File(devices, "1006.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void standbyQueryFailingAtInitIsRetriedAFewTimesOnly() throws Exception {
        final AtomicInteger queries = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts every hit and answers 500
        // with no body, which is what the -1 length means.
        HttpServer failing = HttpServer.create(new InetSocketAddress(SagaStandIn.HOST, 0), 0);
        failing.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                queries.incrementAndGet();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        failing.start();
        ServerConfig.StandbyUrls.setServer(SagaStandIn.HOST, String.valueOf(failing.getAddress().getPort()));
        DevicestandbyManager.getInstance().init(RuntimeEnvironment.getApplication());
        // init queries in the background on its own; the 3-second pause gives the retries time to
        // run, and 4 requests in total are expected within it.
        Thread.sleep(3000);
        failing.stop(0);
        assertEquals(4, queries.get());
    }

    /**
     * Runs one standby query and blocks on the shared queue for its answer; a returned failure
     * string then fails the JSON parse in the caller.
     */
    private String standby(String mfr, String model) throws InterruptedException {
        new DevicestandbyEntity().queryDevicestandby(mfr, model, new IDevicestandbyListener() {
            public void onSuccess(int stateCode, String result) { answers.add(result); }
            public void onFailure(String error) { answers.add("failure " + error); }
        });
        return (String) SagaStandIn.await(answers);
    }

    @Test
    public void standbyQueryAnswersListedModelsOnly() throws Exception {
        PlatformServer server = SagaStandIn.start();
        File sdk = new File(server.dataDir, "sdk");
        sdk.mkdirs();
        // Each line holds manufacturer, model and voice mode separated by commas; only Acme X1 is
        // listed here.
        Files.write(new File(sdk, "standby.txt").toPath(), "Acme,X1,DSB\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("DSB", new JSONArray(standby("Acme", "X1")).getJSONObject(0).getString("voicemode"));
        // An unlisted model gives an empty JSON array, not a failure.
        assertEquals(0, new JSONArray(standby("Acme", "X2")).length());
    }
}
