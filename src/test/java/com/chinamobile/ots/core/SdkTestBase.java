/*
 * Sets up and tears down OTSSdk for SDK tests. Before each test it takes the process-wide
 * PlatformServer, records how many requests it already holds, marks external storage as mounted,
 * applies LocalSettings.loopback, clears DeviceState's metrics and initializes OTSSdk. It then
 * waits up to 20 s for the listener to report "init true", and OTSSdk.close runs after each test.
 * The helpers poll the file system or the server's request log with 10 s deadlines and return null
 * on timeout, so callers must assert on what they get.
 */
package com.chinamobile.ots.core;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.chinamobile.ots.collect.DeviceState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.LocalSettings;
import standin.platform.PlatformServer;

/** Starts the SDK as the app does, against the platform stand-in on 127.0.0.1, and closes it after. */
public abstract class SdkTestBase {

    /**
     * Each test gets a new instance, so this queue starts empty. add throws IllegalStateException
     * if more than 8 states arrive before being read.
     */
    final BlockingQueue<String> states = new ArrayBlockingQueue<String>(8);
    PlatformServer server;
    /** Requests the stand-in had before this test's start. */
    private int earlier;

    @Before
    public void start() throws Exception {
        server = PlatformServer.shared();
        // request() skips this many entries, so requests earlier tests sent to the shared server
        // are ignored.
        earlier = server.received().size();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalSettings.loopback();
        // DeviceState is a singleton, so metrics from an earlier test are cleared.
        DeviceState.getInstance().setMetrics(null);
        // The listener is set before initialize so the init callback cannot be missed.
        OTSSdk.setSdkStateListener(new OTSSdk.SdkStateListener() {
            @Override
            public void onInit(boolean afterInit) {
                states.add("init " + afterInit);
            }

            @Override
            public void onClose(boolean afterClose) {
                states.add("close " + afterClose);
            }
        });
        OTSSdk.initialize(RuntimeEnvironment.getApplication(), new RegisterInfo());
        // poll returns null after 20 s, so a failed start fails here rather than in the test body.
        assertEquals("init true", states.poll(20, TimeUnit.SECONDS));
    }

    @After
    public void stop() throws Exception {
        OTSSdk.close();
    }

    static <T> T poll(BlockingQueue<T> q) throws InterruptedException {
        return q.poll(10, TimeUnit.SECONDS);
    }

    static File awaitFile(File dir, String suffix, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            File[] files = dir.listFiles();
            // listFiles returns null for a missing directory, which is treated as empty so the
            // loop keeps waiting.
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().endsWith(suffix)
                        && new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first request to that path since this test's start, waited for; null when none came. */
    PlatformServer.Request request(String path) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            List<PlatformServer.Request> all = server.received();
            for (PlatformServer.Request r : all.subList(earlier, all.size())) {
                // A prefix match, so a path with a query string after it still counts.
                if (r.path.startsWith(path)) {
                    return r;
                }
            }
        }
        return null;
    }

}
