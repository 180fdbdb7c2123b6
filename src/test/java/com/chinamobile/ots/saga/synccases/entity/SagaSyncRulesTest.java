/*
 * Checks how SynccasesEntity reads a case-list reply and how it unpacks a downloaded case zip,
 * with no server involved. The first test passes JSON strings to parseSyncResponse and inspects
 * the list of groups it returns. The second builds small zips with the zip helper and passes each
 * one, with two lists of case ids, to getFileListFromDownloadCasePath.
 */
package com.chinamobile.ots.saga.synccases.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The case-list reply and the unzip rules case sync rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaSyncRulesTest {

    @Test
    public void caseListReply() {
        // The parent group is expected first in the returned list and the self group second.
        // "short" lacks the comma-separated fields that the other lines carry.
        List groups = SynccasesEntity.parseSyncResponse("{\"status\":200,\"message\":\"SUCCESS\",\"detail\":{"
                + "\"parent\":{\"testcases\":[\"p1,n,t\",\"short\"]},\"self\":{\"testcases\":[\"s1,n,t\",\"s2,n,t\"]}}}");
        // a bad parent line drops the rest of the parent list only
        assertEquals(1, ((List) groups.get(0)).size());
        assertEquals("p1", ((SyncCaseBean) ((List) groups.get(0)).get(0)).getCaseId());
        assertEquals(2, ((List) groups.get(1)).size());
        // the older "msg" key is read too; any other status or text is no list at all
        assertEquals(2, SynccasesEntity.parseSyncResponse(
                "{\"status\":200,\"msg\":\"SUCCESS\",\"detail\":{\"self\":{\"testcases\":[]}}}").size());
        assertNull(SynccasesEntity.parseSyncResponse("{\"status\":403,\"message\":\"refused\"}"));
    }

    /**
     * Writes each named entry, holding one byte, into temp_1_cases.zip inside dir. An entry name
     * may contain path parts such as "../", and the second test relies on that.
     */
    private static File zip(File dir, String... entries) throws Exception {
        File zip = new File(dir, "temp_1_cases.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(1);
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipSortsCasesByIdAndRefusesEntriesOutsideTheFolder() throws Exception {
        File dir = Files.createTempDirectory("cases").toFile();
        File zip = zip(dir, "A1.zip", "B2.zip", "other.zip");
        // Each id list fills the returned list at the same position. B2 and A1 are both in the
        // second id list, yet only B2 is expected there. other.zip matches neither list and
        // appears in no result, and the source zip is expected to be deleted afterwards.
        ArrayList lists = SynccasesEntity.getFileListFromDownloadCasePath(null, zip.getPath(),
                new ArrayList(Arrays.asList("A1")), new ArrayList(Arrays.asList("B2", "A1")));
        assertEquals(Arrays.asList(new File(dir, "A1.zip").getPath()), lists.get(0));
        assertEquals(Arrays.asList(new File(dir, "B2.zip").getPath()), lists.get(1));
        assertFalse(zip.exists());

        // This entry points into the parent folder. The test expects it to produce no list entry
        // and no file written beside the zip's folder.
        File evil = zip(Files.createTempDirectory("cases").toFile(), "../escaped.zip");
        lists = SynccasesEntity.getFileListFromDownloadCasePath(null, evil.getPath(),
                new ArrayList(Arrays.asList("escaped")), new ArrayList());
        assertTrue(((List) lists.get(0)).isEmpty());
        assertFalse(new File(evil.getParentFile(), "escaped.zip").exists());
    }
}
