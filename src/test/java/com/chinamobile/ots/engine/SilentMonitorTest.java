/*
 * Starts and at once stops a SlientMonitor, then expects exactly one upload: type 09002, a
 * .monitor.csv file in the system-monitor report folder, and the case temp folder with a trailing
 * slash as the zip target.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.auto.executor.sysmonitor.SlientMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The silent monitor, stopped, hands its monitor report on for upload (the monitor plug-in is another program). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SilentMonitorTest {

    @Test
    public void stoppedMonitorUploadsItsReport() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        SlientMonitor monitor = new SlientMonitor(host.context);
        monitor.startSlientMonitor("ZH");
        monitor.stopSlientMonitor();
        // Polls up to 100 times at 50 ms, about 5 seconds, and stops at the first upload, because
        // it can arrive after stopSlientMonitor returns.
        for (int i = 0; i < 100 && host.uploads.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, host.uploads.size());
        String[] upload = host.uploads.get(0);
        assertEquals("09002", upload[1]);
        // Only the fixed prefix and the suffix are compared; the part between them is not fixed by
        // this test.
        assertTrue(upload[2], upload[2].startsWith(AppPaths.resolvePath(AppPaths.systemMonitorTaskReportDir) + "/00000000_09002.000_0-"));
        assertTrue(upload[2], upload[2].endsWith(".monitor.csv"));
        assertEquals(AppPaths.resolvePath(AppPaths.caseTempDir) + "/", upload[3]);
    }
}
