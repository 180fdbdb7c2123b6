/*
 * Checks that CloudInfoObtainManager fetches the server list from the platform once and then
 * serves it from its cache, even after the platform address stops answering. An explicit update
 * against the dead port returns an empty string and clears the cached string. The test also checks
 * the basic device update, the device list and the video list against the local PlatformServer.
 */
package com.evrerel.monitorlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import standin.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigTest {

    /**
     * Binds a free port and closes the socket on return, so nothing listens there afterwards
     * unless something else takes it.
     */
    static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Counts the requests whose path equals the given one exactly.
     */
    static int requests(PlatformServer server, String path) {
        int n = 0;
        for (PlatformServer.Request r : server.received()) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void configComesFromThePlatformOnceThenFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServer server = new PlatformServer(new File(app.getFilesDir(), "platform"));
        int port = server.listen(0)[0];
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Marks mobile data as connected in the shadow TelephonyManager before any request is
        // made.
        shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
        CloudInfoObtainManager cloud = CloudInfoObtainManager.getInstance(app);
        // Points the manager at the local server's port.
        cloud.updateCTPServer("127.0.0.1", String.valueOf(port));

        String ctp = cloud.getCloudServerJsonStr(true);
        // getServerObjects parses the fetched JSON for the "ctp" list.
        List<CloudInfoObtainManager.ServerObject> servers = cloud.getServerObjects(ctp, "ctp");
        assertEquals(1, servers.size());
        assertEquals("127.0.0.1:8080", servers.get(0).value);      // the stand-in's own list
        assertTrue(cloud.updateBasic("Pixel 9"));
        assertTrue(cloud.getDeviceListJsonStr("Pixel 9").contains("\"deviceModel\":\"Pixel 9\""));
        assertTrue(cloud.getVideoJsonStr("zh").contains("videolist_zh"));

        cloud.updateCTPServer("127.0.0.1", String.valueOf(deadPort()));   // the platform is gone
        // Both the forced and the plain call return the first text, and the request count stays at
        // 1. So only the first fetch reached the server.
        assertEquals(ctp, cloud.getCloudServerJsonStr(true));
        assertEquals(ctp, cloud.getCloudServerJsonStr(false));
        assertEquals(1, requests(server, "/ctp/getServerInfo.do"));
        // A failed explicit update returns an empty string.
        assertEquals("", cloud.updateCloudServerJsonStr());
        assertEquals("", cloud.getCloudServerJsonStr(false));               // a failed update empties it
        // The manager is a singleton, so its resources are released and the server stopped for
        // later tests.
        cloud.releaseResource();
        server.stop();
    }
}
