/*
 * Pins CaseFileParser's rules without running a plug-in. parse builds a minimal CaseJsonBean for a
 * given taskitemname and returns the CaseObject of the first thread parseCaseJsonObject makes, or
 * null when it makes none. The tests then read the plug-in file and class that a name selects and
 * the report paths of a case. Each test gets a context from EngineFixture.start and a fresh
 * CaseExecutorConf.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.executor.CaseExecutorThread;
import com.chinamobile.ots.engine.auto.executor.CaseFileParser;
import com.chinamobile.ots.engine.auto.model.CaseItem;
import com.chinamobile.ots.engine.auto.model.CaseJsonBean;
import com.chinamobile.ots.engine.auto.model.CaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The case parser's rules: case.json keys, the plug-in each item name runs, and the report paths of a case. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaseFileParserTest {

    private static CaseObject parse(CaseFileParser parser, String itemName) {
        CaseJsonBean bean = new CaseJsonBean();
        // "02011.7" and the child name "c" reappear in the report path checked by the last test.
        bean.setCaseJson("{\"baseStandardNum\":\"02011.7\",\"childFileName\":\"c\",\"taskitemname\":\"" + itemName + "\"}");
        // An empty parameter object is enough for the parser to build the case.
        bean.setCaseParamJson("{}");
        List<CaseExecutorThread> threads = parser.parseCaseJsonObject(bean, 0, 1, "zh", "");
        return threads.isEmpty() ? null : threads.get(0).getCaseObject();
    }

    @Test
    public void caseJsonKeysMatchIgnoringCaseAndAWrongTypeLeavesDefaults() {
        CaseFileParser parser = new CaseFileParser(EngineFixture.start().context, new CaseExecutorConf());
        // The keys are written in other cases than the parser's field names and still match.
        CaseItem item = parser.parseCaseJson("{\"TaskItemName\":\"DNS\",\"BASESTANDARDNUM\":\"04003.1\",\"configFlag\":true}");
        assertEquals("DNS", item.getTaskitemname());
        assertEquals("04003.1", item.getBaseStandardNum());
        assertTrue(item.isConfigflag());
        // no zip was unpacked, so there is no parameter file to point at
        assertEquals("", item.getCaseParamPath());

        // a number where a string belongs ends the parse: not even the name read before it is kept
        CaseItem broken = parser.parseCaseJson("{\"taskitemname\":\"DNS\",\"casenumber\":7}");
        assertNull(broken.getTaskitemname());
    }

    @Test
    public void itemNamesPickTheirPlugInAndUnknownNamesNone() {
        CaseFileParser parser = new CaseFileParser(EngineFixture.start().context, new CaseExecutorConf());
        // "Dns", "VIDEO" and "dns" all select plug-ins, so item names match regardless of case.
        CaseObject dns = parse(parser, "Dns");
        assertEquals("OTS_DnsPlug.jar", dns.getCaseCapacityFileName());
        assertEquals("com.evrerel.ots.plugin.OTSDnsPlug", dns.getCaseCapacityClassName());
        // VIDEO's capacity file name has no .jar suffix.
        assertEquals("OTS_VIDEO_CAPACITY", parse(parser, "VIDEO").getCaseCapacityFileName());
        // An unknown name still yields a case, but with an empty class name rather than null.
        assertEquals("", parse(parser, "telnet").getCaseCapacityClassName());
    }

    @Test
    public void anAutomaticPlanSharesTheAutoReportFolderButKeepsItsIdInTheFileName() {
        CaseFileParser parser = new CaseFileParser(EngineFixture.start().context, new CaseExecutorConf());
        // Both ids go into the summary file name, for example 42_02011.7_3-123.summary.csv.
        parser.setPlanID("42");
        parser.setExecuteID("3");
        CaseObject c = parse(parser, "dns");
        // The folder is 11111111 followed by the child name c.
        assertTrue(c.getCaseAbstractReportFilePathAbsolute(), c.getCaseAbstractReportFilePathAbsolute().contains("/11111111/c/"));
        assertTrue(c.getCaseAbstractReportFilePathAbsolute(), c.getCaseAbstractReportFilePathAbsolute().matches(".*/42_02011\\.7_3-\\d+\\.summary\\.csv"));
        assertTrue(c.getCaseDetailReportFilePathAbsolute().endsWith(".detail.csv"));
        // No 00000000 segment may appear anywhere in the path.
        assertFalse(c.getCaseAbstractReportFilePathAbsolute().contains("00000000"));
    }
}
