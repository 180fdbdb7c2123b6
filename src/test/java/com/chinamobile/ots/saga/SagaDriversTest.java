/*
 * Runs the SDK's three manual main() drivers against the local PlatformServer and checks their
 * effects from the server side. A zip is placed in the server's cases folder first. The server
 * address and user.dir are then set as system properties for the drivers and restored in a finally
 * block. Afterwards the test polls the server's request log for the IP search and licence routes
 * and waits for the zip to appear under the temporary run directory.
 */
package com.chinamobile.ots.saga;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.saga.ipsearch.entity.TestIPSearch;
import com.chinamobile.ots.saga.license.test.TestLicense;
import com.chinamobile.ots.saga.synccases.test.TestSynccases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The manual main() drivers, pointed at the stand-in with -Dots.server.host/-Dots.server.port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaDriversTest {

    /**
     * Polls for up to 10 s (200 rounds of 50 ms), rescanning the whole request log each round,
     * since requests can still arrive after main returns.
     */
    private static boolean received(PlatformServer server, String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (PlatformServer.Request r : server.received()) {
                if (r.path.equals(path)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void driversTalkToTheStandIn() throws Exception {
        PlatformServer server = PlatformServer.shared();
        // folder empties sdk/cases first, so OSQ.driver.zip is the only case there to sync.
        File cases = SagaStandIn.folder(server, "cases");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(new File(cases, "OSQ.driver.zip").toPath()))) {
            // One empty case.json entry is enough to make a valid archive.
            out.putNextEntry(new ZipEntry("case.json"));
            out.closeEntry();
        }
        String userDir = System.getProperty("user.dir");
        File run = Files.createTempDirectory("drivers").toFile();
        System.setProperty("ots.server.host", SagaStandIn.HOST);
        System.setProperty("ots.server.port", SagaStandIn.PORT);
        // The synced file is expected under run, so the drivers' relative paths resolve into the
        // temporary directory. The old value saved above is put back in the finally block.
        System.setProperty("user.dir", run.getPath());
        try {
            TestIPSearch.main(new String[0]);
            TestSynccases.main(new String[0]);
            TestLicense.main(new String[0]);
        } finally {
            System.setProperty("user.dir", userDir);
            System.clearProperty("ots.server.host");
            System.clearProperty("ots.server.port");
        }
        assertTrue(received(server, SdkRoutes.IP_SEARCH));
        assertTrue(received(server, SdkRoutes.LICENSE_APPLY));
        assertTrue(received(server, SdkRoutes.LICENSE_GROUP));
        // The sync driver places the case under testsynccases in the run directory. It is polled
        // because the download can finish after main returns.
        File synced = new File(run, "testsynccases/OSQ.driver.zip");
        for (int i = 0; i < 200 && !synced.isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue(synced.isFile());
    }
}
