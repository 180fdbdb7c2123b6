/*
 * Checks that OTSLog passes lines to an added OTSFileLogger only while IOTSLoggerConf.DEBUG is
 * true. The lines go to a daily file named from DateFormater.format5. Debug is off when the logger
 * is added and switched on later, then the logger is removed. Of the four calls, only the two made
 * while both conditions hold are expected in the file.
 */
package com.chinamobile.ots.util.jlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.util.jcommon.DateFormater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** OTSLog hands lines to the SDK's file logger only while debugging is on and the logger is added. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTSLogFileTest {

    /**
     * The folder is fixed across runs, so today's file is deleted first, which keeps the line
     * count exact.
     */
    private final File dir = new File("target/found-log");
    private final OTSFileLogger logger = new OTSFileLogger(dir.getPath());

    @After
    public void reset() {
        OTSLog.removeOTSLogger(logger);
        IOTSLoggerConf.DEBUG = false;
    }

    @Test
    public void linesReachTheDailyFileOnlyWhileDebugAndAdded() throws Exception {
        File file = new File(dir, "ots_" + DateFormater.format5(System.currentTimeMillis()) + ".log");
        file.delete();
        OTSLog.addOTSLogger(logger);
        OTSLog.e("Tag", "dropped, debug off");
        IOTSLoggerConf.DEBUG = true;
        OTSLog.e("Tag", "first");
        OTSLog.d("Tag", "second");
        OTSLog.removeOTSLogger(logger);
        OTSLog.e("Tag", "dropped, logger removed");

        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // Exactly two lines are expected: "first" and "second".
        assertEquals(2, lines.size());
        // Each line is a format11-style stamp followed by the level letter, the tag and the
        // message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} E/Tag: first"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" D/Tag: second"));
    }
}
