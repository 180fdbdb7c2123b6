/*
 * Checks two rules of the speed test's rate figures. First, TestManager's current speed turns the
 * bytes added since the previous poll into megabits. Second, a finished run's average skips the
 * warm-up samples while its maximum keeps them. The second test drives the real activity against a
 * loopback server whose throughput is lowered partway through the run. It then compares the
 * figures on screen with speeds read back from the run's detail CSV report.
 */
package com.chinamobile.ots.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedRateRuleTest {

    @Test
    public void speedIsMegabitsMovedSinceTheLastPoll() {
        // TestManager is a shared singleton, so each check resets it before adding bytes.
        TestManager m = TestManager.getInstance();
        m.reset();
        // 1310720 bytes is 1.25 × 1048576; times 8 bits that is 10 megabits.
        m.addBytes(1310720);
        assertEquals(10.0, m.getCurrentSpeed(), 1e-9);
        // A second poll with no new bytes reads 0, so each poll consumes the count it reports.
        assertEquals(0.0, m.getCurrentSpeed(), 1e-9);
        m.reset();
        // 262144 bytes is 0.25 × 1048576, which gives 0.25 × 8 = 2 megabits.
        m.addBytes(262144);
        assertEquals(2.0, m.getCurrentSpeed(), 1e-9);
    }

    @Test
    public void averageLeavesOutTheWarmUpSamplesWhileThePeakCountsThem() throws Exception {
        SpeedTestServer server = SpeedFixture.loopback();
        // With a 4-second run the test expects four detail rows, and the first two are warm-up
        // samples.
        Constants.Settings2.timeoutSec = 4;
        Constants.Settings2.warmupSamples = 2;
        // 4 << 20 is 4 MiB per second, so the warm-up samples are fast.
        server.bytesPerSecond = 4 << 20;
        ActivityController<SpeedTestActivity> c = SpeedFixture.openSpeedTest();
        c.get().findViewById(R.id.start).performClick();
        // the two warm-up samples are fast, the two after them slow
        long end = System.currentTimeMillis() + 20_000;
        // Polls every 20 ms, for up to 20 s, until two detail rows exist. It idles the main looper
        // so the activity's posted work keeps running.
        while (detailSpeeds().size() < 2 && System.currentTimeMillis() < end) {
            SpeedFixture.sleep(20);
            SpeedFixture.idle();
        }
        // 16 << 10 is 16 KiB per second, which slows the samples after the warm-up.
        server.bytesPerSecond = 16 << 10;
        SpeedFixture.waitForEnd(c.get());

        List<Double> speeds = detailSpeeds();
        assertEquals(4, speeds.size());
        // Proves the fast and slow split really happened before the averages are judged. The list
        // is the failure message.
        assertTrue(speeds.toString(), speeds.get(0) + speeds.get(1) > 2 * (speeds.get(2) + speeds.get(3)));
        // The average uses only samples 2 and 3, while the maximum is taken over all four. The 0.1
        // tolerance absorbs the rounding of the text shown on screen.
        double avg = (speeds.get(2) + speeds.get(3)) / 2;
        double max = Math.max(Math.max(speeds.get(0), speeds.get(1)), Math.max(speeds.get(2), speeds.get(3)));
        assertEquals(avg, Double.parseDouble(SpeedTestRunTest.text(c.get(), R.id.avg_tv)), 0.1);
        assertEquals(max, Double.parseDouble(SpeedTestRunTest.text(c.get(), R.id.max_tv)), 0.1);
        SpeedFixture.close(c);
    }

    /** One detail row a sample: its second column is the speed / 8, in MB. */
    private static List<Double> detailSpeeds() throws IOException {
        List<Double> speeds = new ArrayList<Double>();
        String[] names = SpeedFixture.reportDir().list();
        // list() gives null when the report folder does not exist, and that case is read as no
        // files.
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith(".detail.csv")) {
                // The detail report is read as GB2312 text.
                List<String> lines = Files.readAllLines(new File(SpeedFixture.reportDir(), name).toPath(),
                        Charset.forName("GB2312"));
                // the file may still be empty while the test writes it
                for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
                    // The second column holds megabytes with an "MB" suffix. Stripping the suffix
                    // and multiplying by 8 gives megabits, e.g. "1.25MB" becomes 10.0.
                    speeds.add(Double.parseDouble(line.split(",")[1].replace("MB", "")) * 8);
                }
            }
        }
        return speeds;
    }
}
