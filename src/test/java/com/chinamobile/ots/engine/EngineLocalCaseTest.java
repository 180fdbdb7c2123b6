package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.engine.auto.casefilecreator.DnsCaseCreator;
import com.chinamobile.ots.engine.auto.casefilecreator.PingCaseCreator;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Local case zips run through AutoEngineManager, the DNS plug-in resolving localhost into the CSV reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineLocalCaseTest {

    @Test
    public void dnsCaseWritesReportsAndFinalKpiAfterAnAbsentPlugInFails() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        PingCaseCreator ping = new PingCaseCreator();
        ping.setPingParamJsonStrWithAddr(1, "127.0.0.1");
        String pingZip = ping.createCaseJsonFile();
        DnsCaseCreator dns = new DnsCaseCreator();
        dns.setParamJsonStr(new String[]{"localhost", "127.0.0.1"}, "1", "1", "5", "80");
        String dnsZip = dns.createCaseJsonFile();

        // registerObserver must come before startTestEngine, or the finish callbacks that release
        // the latch would have nowhere to go.
        AutoEngineManager manager = new AutoEngineManager(host.context);
        manager.setLanguage("en");
        manager.registerObserver(host);
        // The list order sets the order of callbacks: finishedCases index 0 is the ping case and
        // index 1 the DNS case, and uploads follow the same order.
        manager.startTestEngine("", EngineFixture.list(pingZip, dnsZip), false);
        // Blocks until onCaseFinish counts down, for at most 40 seconds.
        host.await(host.casesDone);

        assertEquals(2, host.finishedCases.size());
        // the ping plug-in is another program, absent here: its case leaves no report
        assertFalse(new File(host.finishedCases.get(0)[1]).exists());

        String[] dnsReports = host.finishedCases.get(1);
        // The DNS case passes its detail report first and its summary second.
        String detail = EngineFixture.gb2312(dnsReports[0]);
        String summary = EngineFixture.gb2312(dnsReports[1]);
        assertTrue(detail, detail.contains("Time,Address,IP"));
        assertTrue(detail, detail.contains(",localhost,127.0.0.1,"));
        assertTrue(summary, summary.contains("Time,Network,Address,Delay(ms),DNS server,IP,Success rate,GPS"));
        assertTrue(summary, summary.contains(",localhost,"));
        assertTrue(summary, summary.contains(",\"127.0.0.1\",100%,"));
        assertTrue(summary, summary.contains("Repeat times,1"));

        assertEquals(1, host.finalKpis.size());
        assertTrue(host.finalKpis.get(0), host.finalKpis.get(0).contains("$100(%)$"));
        // final KPI: addresses $ total delay $ success rate $ average delay over the two look-ups
        String[] kpi = host.finalKpis.get(0).split("\\$");
        // The expected values are rebuilt from the delays in the report, so the check does not
        // depend on real timing. For example, delays of 3 and 2 ms give "5(ms)" as the total and 5
        // / 2 = 2 under long division, so "2(ms)" as the average.
        long total = delayOf(summary, "localhost") + delayOf(summary, "127.0.0.1");
        assertEquals("2", kpi[0]);
        assertEquals(total + "(ms)", kpi[1]);
        assertEquals(total / 2 + "(ms)", kpi[3]);
        // both cases are handed on for upload, the DNS one with its report folder
        assertEquals(2, host.uploads.size());
        assertEquals("DNS", host.uploads.get(1)[1]);
        // Upload cell 2 is the folder that holds the summary, not the summary file itself.
        assertEquals(new File(dnsReports[1]).getParent(), host.uploads.get(1)[2]);
    }

    /** The Delay(ms) column of the summary row for one address. */
    private static long delayOf(String summary, String address) {
        // Splitting on an optional carriage return handles both CRLF and LF line ends.
        for (String line : summary.split("\r?\n")) {
            String[] cells = line.split(",");
            // Cell 2 is the Address column and cell 3 the Delay, following the header Time,
            // Network, Address, Delay(ms). Requiring more than three cells skips short lines such
            // as "Repeat times,1"; the first row whose address matches wins.
            if (cells.length > 3 && cells[2].equals(address)) {
                return Long.parseLong(cells[3]);
            }
        }
        // Reached only when no row names the address, so a missing row fails the test instead of
        // counting as a delay of 0.
        throw new AssertionError("no summary row for " + address);
    }
}
