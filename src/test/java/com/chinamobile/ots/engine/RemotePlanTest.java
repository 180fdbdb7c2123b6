/*
 * Builds a remote plan zip with Task.conf and one DNS case, runs it through AutoEngineManager
 * using the shared engine fixture, and checks the one finished case's summary and the status posts
 * the local platform server receives. The second test puts a plan zip without Task.conf in front
 * and expects the valid plan to run as before. Each run starts the server on a free port, points
 * the status URLs at it, and stops it afterwards.
 */
package com.chinamobile.ots.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.chinamobile.ots.config.AppPaths;
import com.chinamobile.ots.config2.ServerConfig;
import com.chinamobile.ots.engine.auto.casefilecreator.DnsCaseCreator;
import com.chinamobile.ots.engine.auto.control.AutoEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A remote plan zip (Task.conf and case/*.zip) runs through TaskExecutor and reports its status to the platform. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemotePlanTest {

    @Test
    public void planRunsItsDnsCaseAndPostsStartAndEndStatus() throws Exception {
        run(false);
    }

    @Test
    public void aPlanWithoutTaskConfDoesNotStopTheNextPlan() throws Exception {
        run(true);
    }

    private void run(boolean brokenPlanFirst) throws Exception {
        EngineFixture.Host host = EngineFixture.start();
        PlatformServer server = new PlatformServer(new File(AppPaths.resolvePath(AppPaths.tempDir), "platform"));
        // listen(0) binds a free port, and the first port returned becomes the status server's
        // port.
        ServerConfig.StatusUrls.setServer("127.0.0.1", String.valueOf(server.listen(0)[0]));
        try {
            runPlan(host, server, brokenPlanFirst);
        } finally {
            server.stop();
        }
    }

    private void runPlan(EngineFixture.Host host, PlatformServer server, boolean brokenPlanFirst) throws Exception {

        DnsCaseCreator dns = new DnsCaseCreator();
        // A DNS case against localhost; the other arguments are the creator's parameters as given.
        dns.setParamJsonStr(new String[]{"localhost"}, "1", "1", "5", "80");
        File caseZip = new File(dns.createCaseJsonFile());
        File plan = new File(AppPaths.resolvePath(AppPaths.taskDir), "plan42.zip");
        // try-with-resources closes the last entry and finishes the zip before the engine reads
        // it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(plan))) {
            out.putNextEntry(new ZipEntry("Task.conf"));
            out.write(EngineFixture.TASK_CONF.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("case/" + caseZip.getName()));
            out.write(Files.readAllBytes(caseZip.toPath()));
        }

        // A sticky battery broadcast with level 11 of scale 20, which the status posts must report
        // as 11*100/20 = 55%.
        host.context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 11).putExtra("scale", 20));
        AutoEngineManager manager = new AutoEngineManager(host.context);
        manager.setLanguage("en");
        manager.registerObserver(host);
        ArrayList<String> plans = EngineFixture.list(plan.getAbsolutePath());
        if (brokenPlanFirst) {
            File broken = new File(AppPaths.resolvePath(AppPaths.taskDir), "plan41.zip");
            // The broken plan has only an empty readme entry and no Task.conf.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(broken))) {
                out.putNextEntry(new ZipEntry("readme.txt"));
            }
            plans.add(0, broken.getAbsolutePath());
        }
        manager.startTestEngine("", plans, false, false, true);
        host.await(host.tasksDone);

        // Exactly one case finishes in both variants, so the broken plan adds no case of its own.
        assertEquals(1, host.finishedCases.size());
        String summaryPath = host.finishedCases.get(0)[1];
        assertTrue(summaryPath, summaryPath.contains("/RemoteTest_Report/11111111/"));
        assertTrue(EngineFixture.gb2312(summaryPath).contains(",localhost,"));
        // The broken-plan variant stops after the report checks.
        if (brokenPlanFirst) {
            return;
        }
        // status 101 when the task starts and 103 when it ends, each posted on its own timer thread
        for (int i = 0; i < 100 && statusPosts(server) < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, statusPosts(server));
        for (PlatformServer.Request r : server.received()) {
            if (r.path.equals("/ots/remote/status")) {
                // Both status posts, start and end, must carry the battery share.
                assertTrue(new String(r.body, StandardCharsets.UTF_8).contains("\"device_battery\":\"55%\""));
            }
        }
    }

    /**
     * Counts only POST requests to the status route.
     */
    private static int statusPosts(PlatformServer server) {
        int n = 0;
        for (PlatformServer.Request r : server.received()) {
            if (r.path.equals("/ots/remote/status") && r.method.equals("POST")) {
                n++;
            }
        }
        return n;
    }
}
