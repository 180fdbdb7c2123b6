/*
 * Checks DnsCaseCreator's output two ways. The zip from createCaseJsonFile is parsed by
 * CaseFileParser into a CaseItem whose parameter file names the address. The in-memory
 * CaseJsonBean from createCaseJson is run by AutoEngineManager with the test host as observer.
 * dnsCase fixes the inputs both tests rely on, and the second test traces each one into the
 * summary.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.engine.auto.casefilecreator.DnsCaseCreator;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;
import com.chinamobile.ots.engine.auto.executor.CaseFileParser;
import com.chinamobile.ots.engine.auto.model.CaseItem;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.util.common.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The case file creators write what the parser reads, and an in-memory case reaches the DNS plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaseFileCreatorTest {

    private static DnsCaseCreator dnsCase() {
        DnsCaseCreator dns = new DnsCaseCreator();
        // Traced through the assertions below: "2" becomes "Repeat times,2", "4" becomes
        // "Interval(ms),4000", "5" becomes "Timeout(ms),5000" and "53" becomes "Port,53", so
        // interval and timeout are given in seconds and reported in milliseconds.
        dns.setParamJsonStr(new String[]{"localhost"}, "2", "4", "5", "53");
        return dns;
    }

    @Test
    public void zipFromTheCreatorParsesToItsParameterFile() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        String zip = dnsCase().createCaseJsonFile();

        // The parser is built with a null CaseExecutorConf here.
        CaseItem item = new CaseFileParser(host.context, null).parseCaseFile(new File(zip));

        assertEquals("DNS", item.getTaskitemname());
        // The test never sets this number; it comes from the creator itself.
        assertEquals("04003.00000000", item.getBaseStandardNum());
        // The parameter path points at the file unpacked from the zip, and the address sits under
        // taskitempara.addr.
        JSONObject params = new JSONObject(FileUtils.ReadFile(item.getCaseParamPath(), ""));
        assertEquals("localhost", params.getJSONObject("taskitempara").getString("addr"));
    }

    @Test
    public void inMemoryCaseRunsTheDnsPlugInWithItsInlineParameters() throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        CaseJsonBean bean = dnsCase().createCaseJson();

        AutoEngineManager manager = new AutoEngineManager(host.context);
        manager.setLanguage("en");
        // Observing through the host is what lets await and finishedCases below see the run.
        manager.registerObserver(host);
        manager.startTestEngine(EngineFixture.list(bean), false);
        // Blocks until the host signals casesDone.
        host.await(host.casesDone);

        // Entry 1 of each finished case is its summary file's path.
        String summary = EngineFixture.gb2312(host.finishedCases.get(0)[1]);
        assertTrue(summary, summary.contains(",localhost,"));
        assertTrue(summary, summary.contains("Repeat times,2"));
        assertTrue(summary, summary.contains("Port,53"));
        assertTrue(summary, summary.contains("Interval(ms),4000"));
        assertTrue(summary, summary.contains("Timeout(ms),5000"));
    }
}
