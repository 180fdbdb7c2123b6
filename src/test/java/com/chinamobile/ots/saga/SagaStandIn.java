/*
 * Test helper for the SDK packages. start points every ServerConfig address group at the shared
 * PlatformServer on 127.0.0.1. folder gives a test an empty directory inside the server's data,
 * and await waits for a callback's answer while keeping the main looper running. The SDK addresses
 * are set only in start, so tests call it before using the SDK.
 */
package com.chinamobile.ots.saga;

import com.chinamobile.ots.config2.ServerConfig;

import org.robolectric.shadows.ShadowLooper;

import standin.platform.PlatformServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Points the SDK's platform addresses at the shared platform stand-in and waits for answers. */
public final class SagaStandIn {

    public static final String HOST = "127.0.0.1";
    /**
     * Every address group uses this port except search, which start points at 8008.
     */
    public static final String PORT = "8000";

    private SagaStandIn() {
    }

    public static PlatformServer start() throws IOException {
        PlatformServer server = PlatformServer.shared();
        ServerConfig.setServer(HOST, PORT);
        ServerConfig.LicenseUrls.setServer(HOST, PORT);
        ServerConfig.LoginUrls.setServer(HOST, PORT);
        ServerConfig.SearchUrls.setServer(HOST, "8008");
        ServerConfig.SyncUrls.setServer(HOST, PORT);
        ServerConfig.StatusUrls.setServer(HOST, PORT);
        ServerConfig.StandbyUrls.setServer(HOST, PORT);
        ServerConfig.DeviceInfoUrls.setServer(HOST, PORT);
        return server;
    }

    public static String url(String path) {
        return "http://" + HOST + ":" + PORT + path;
    }

    /** The stand-in's SDK folder, made empty under the given name. */
    public static File folder(PlatformServer server, String name) {
        File dir = new File(server.dataDir, "sdk/" + name);
        // Removes whatever an earlier test left before the folder is recreated.
        delete(dir);
        dir.mkdirs();
        return dir;
    }

    /**
     * Deletes children first, because File.delete cannot remove a non-empty directory. listFiles
     * returns null for a plain file or a missing path, which ends the recursion.
     */
    public static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** The next value a callback queued, running the main looper meanwhile; fails after 15 s. */
    public static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // 300 polls of 50 ms make the 15 s limit. The looper is idled between polls so that
        // callbacks posted to the main thread can run and queue their value.
        for (int i = 0; i < 300; i++) {
            T value = queue.poll(50, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no answer in 15 s");
    }
}
