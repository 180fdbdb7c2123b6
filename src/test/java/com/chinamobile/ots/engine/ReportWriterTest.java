/*
 * Writes small CSV reports under the fixture's report folder with CapacityReportCreator and reads
 * them back as GB2312. A line ending in a title tag becomes a header row that gains the network
 * columns, each content tag ends one data row that gains matching network values, and untagged
 * text passes through unchanged. The last test checks that EngineReportManager.addShowListNetMsg
 * repeats a result line only on its first call.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.engine.report.CapacityReportCreator;
import com.chinamobile.ots.engine.report.EngineReportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The report writer's rules: plug-in lines tagged as title or content get the network columns, others are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportWriterTest {

    /**
     * Only this fragment of the appended header is matched, directly after the plug-in's own
     * header cells.
     */
    private static final String NETWORK_TITLE = ",GPS位置,GPS速度,";

    @Test
    public void summaryTitleAndEachContentPieceGetTheNetworkColumns() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        String path = AppPaths.resolvePath(AppPaths.testCaseReportDir) + "/r/a.summary.csv";
        CapacityReportCreator creator = new CapacityReportCreator(host.context, "");
        creator.createSummaryReport(path);
        // The second string holds two tagged pieces, "1,2|summaryContent" and
        // "3,4|SUMMARYCONTENT", so one string yields two rows and the tag matches regardless of
        // case. The CRLF inside the title piece is dropped.
        creator.addSummaryReportInfo(Arrays.asList("T1,T2\r\n|summaryTitle", "1,2|summaryContent3,4|SUMMARYCONTENT", "\r\nend,1\r\n"));

        String[] lines = EngineFixture.gb2312(path).split("\r\n");
        assertTrue(lines[0], lines[0].startsWith("T1,T2" + NETWORK_TITLE));
        assertTrue(lines[1], lines[1].startsWith("1,2,") && !lines[1].contains("|"));
        assertTrue(lines[2], lines[2].startsWith("3,4,"));
        // "1,2" and "3,4" are both three characters long, so from index 3 on both rows hold the
        // same appended network cells.
        assertEquals(lines[1].substring(3), lines[2].substring(3));
        // The last string's leading CRLF leaves an empty line, and "end,1" is written as it came.
        assertEquals("", lines[3]);
        assertEquals("end,1", lines[4]);
    }

    @Test
    public void detailLinesAreJoinedIntoOneRowAndUntaggedLinesKept() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        String path = AppPaths.resolvePath(AppPaths.testCaseReportDir) + "/r/a.detail.csv";
        CapacityReportCreator creator = new CapacityReportCreator(host.context, "");
        creator.createDetailReport(path);
        creator.addDetaiReportInfo(Arrays.asList("Time,IP|detailTitle", "", "t1,\r\n127.0.0.1|detailContent", "note"), "DNS");

        String[] lines = EngineFixture.gb2312(path).split("\r\n|\n");
        assertTrue(lines[0], lines[0].startsWith("Time,IP" + NETWORK_TITLE));
        assertTrue(lines[1], lines[1].startsWith("t1,127.0.0.1,"));
        assertEquals("note", lines[2]);
        assertEquals(3, lines.length);
    }

    @Test
    public void resultLinesAreShownTwiceTheFirstTimeAndOnceAfterwards() {
        EngineFixture.Host host = EngineFixture.start();
        EngineReportManager manager = new EngineReportManager(host.context);
        // On the first call the "|result" line appears twice, the empty string is dropped and the
        // newline inside "a\nb" is removed. The second call on the same manager shows the result
        // line once, so the manager keeps state between calls.
        List<String> first = manager.addShowListNetMsg(Arrays.asList("done|result", "", "a\nb"), "zh", "DNS");
        assertEquals(Arrays.asList("done|result", "done|result", "ab"), first);
        assertEquals(Arrays.asList("done|result", "ab"), manager.addShowListNetMsg(Arrays.asList("done|result", "a\nb"), "zh", "DNS"));
    }
}
