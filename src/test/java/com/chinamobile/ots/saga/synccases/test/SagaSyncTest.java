package com.chinamobile.ots.saga.synccases.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.saga.SagaStandIn;
import com.chinamobile.ots.saga.synccases.SyncCaseManager;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The case list, one zip of the chosen cases, unzipped where the listener is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaSyncTest {

    /**
     * Writes a zip holding one entry named entry, with text encoded as UTF-8. FileOutputStream
     * replaces any file already at that path.
     */
    static void writeZip(File zip, String entry, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
    }

    @Test
    public void syncsTaskAndGuardCasesIntoTheGivenFolder() throws Exception {
        PlatformServer server = SagaStandIn.start();
        File cases = SagaStandIn.folder(server, "cases");
        new File(cases, "parent").mkdirs();
        writeZip(new File(cases, "parent/OSQ.sync-guard.zip"), "case.json", "{\"guard\":1}");
        writeZip(new File(cases, "OSQ.sync-task.zip"), "case.json", "{\"task\":1}");
        File target = Files.createTempDirectory("sync").toFile();

        final BlockingQueue<ArrayList[]> done = new LinkedBlockingQueue<>();
        // StaticSyncCaseCallback, from this package, supplies the request inputs, and results
        // arrive only through the listener.
        SyncCaseManager.getInstance().init(new StaticSyncCaseCallback()).synccases(target.getPath(),
                new SynccasesResultListener() {
                    public void onRequestSuccess(int statusCode, String result) {
                    }

                    public void onRequestFailure(String error) {
                        // Adds an empty array so await returns at once and the length assertion
                        // below reports the failure.
                        done.add(new ArrayList[0]);
                    }

                    public void onDownloadStart(int count) {
                    }

                    public void onDownloadFinish(int total, ArrayList success, ArrayList fail) {
                        done.add(new ArrayList[] {success, fail});
                    }

                    public void onDownloadError(String fileName) {
                        done.add(new ArrayList[0]);
                    }
                });
        // Blocks until either the finish lists or an error marker arrives.
        ArrayList[] lists = SagaStandIn.await(done);

        // "parent" cases are task cases, "self" cases guard cases, as the list reply orders them
        assertEquals(2, lists.length);
        assertArrayEquals(new Object[] {new File(target, "OSQ.sync-guard.zip").getPath()}, lists[0].toArray());
        assertArrayEquals(new Object[] {new File(target, "OSQ.sync-task.zip").getPath()}, lists[1].toArray());
        for (ArrayList list : lists) {
            assertTrue(new File((String) list.get(0)).isFile());
        }
        // only the cases remain in the folder: the downloaded zip and its unpacked copy are gone
        assertEquals(2, target.list().length);
    }
}
