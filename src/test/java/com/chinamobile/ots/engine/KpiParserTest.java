/*
 * Checks which parser class createResultParser returns for a case type code, and how VideoInfo and
 * DNSInfo update getTotalProgress as KPI strings arrive. parseKPI takes the KPI text and a kind:
 * these tests use 0 for a progress KPI, 1 for a section KPI and 2 for the final one. Each test
 * gets a new manager built on the Robolectric application.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.kpiparser.DNSInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.ExecutingResultParser;
import com.chinamobile.ots.engine.auto.executor.kpiparser.HttpInfo;
import com.chinamobile.ots.engine.auto.executor.kpiparser.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The KPI parser AutoEngineManager hands the app for a case type, and the progress it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KpiParserTest {

    private final AutoEngineManager manager = new AutoEngineManager(RuntimeEnvironment.getApplication());

    @Test
    public void videoProgressKpiGivesTheTotalProgressUntilTheFinalKpi() {
        ExecutingResultParser parser = manager.createResultParser("02011");
        assertTrue(parser instanceof VideoInfo);
        // A new parser reports an empty string, not "0", before any KPI arrives.
        assertEquals("", parser.getTotalProgress());
        // The last $-separated field, "40%", becomes the progress "40" without its percent sign.
        parser.parseKPI("3000(ms)$1$500(ms)$http://127.0.0.1/v.mp4$40%", 0);
        assertEquals("40", parser.getTotalProgress());
        // a section KPI leaves the progress as it was, the final one completes it
        parser.parseKPI("500$http://127.0.0.1/v.mp4$1$500$3000", 1);
        assertEquals("40", parser.getTotalProgress());
        parser.parseKPI("500(ms)$http://127.0.0.1/v.mp4$1$500(ms)$3000(ms)", 2);
        assertEquals("100", parser.getTotalProgress());
    }

    @Test
    public void dnsProgressWithoutPercentKeepsTheProgressEmpty() {
        ExecutingResultParser parser = manager.createResultParser("04003");
        assertTrue(parser instanceof DNSInfo);
        // This progress KPI has no percent field, so progress stays empty.
        parser.parseKPI("localhost$1$127.0.0.1$2(ms)", 0);
        assertEquals("", parser.getTotalProgress());
        // A null KPI is accepted without an exception and leaves progress as it was.
        parser.parseKPI(null, 0);
        assertEquals("", parser.getTotalProgress());
    }

    @Test
    public void typesSharingAParserAndTypesWithoutOne() {
        // Two type codes share the HttpInfo class. The code 03005 and an unknown code both give
        // null, so callers must check for null before parsing.
        assertTrue(manager.createResultParser("03010") instanceof HttpInfo);
        assertTrue(manager.createResultParser("03011") instanceof HttpInfo);
        assertNull(manager.createResultParser("03005"));
        assertNull(manager.createResultParser("99999"));
    }
}
