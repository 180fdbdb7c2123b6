/*
 * Exercises the licence application dialog and the two asynchronous look-ups behind it, against
 * the local PlatformServer that StandIns.up starts once for the class. The nested Result callback
 * records whether AsyncVisitDepartment or AsyncSendCode ended in success or fail. Its await runs
 * the Robolectric main looper until either callback has run, so that work posted to the main
 * thread can complete. The dialog test instead polls the first department spinner until the
 * server's answer has filled it.
 */
package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import com.chinamobile.ots.homebb.liscense.AsyncSendCode;
import com.chinamobile.ots.homebb.liscense.AsyncVisitDepartment;
import com.chinamobile.ots.homebb.liscense.DepartCallBack;
import com.chinamobile.ots.homebb.liscense.DepartmentResponse;
import com.chinamobile.ots.homebb.ui.dialog.LicenseApplyDialog;
import com.chinamobile.otshomebb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The licence application dialog opens and loads its first-level departments; its look-ups
 * against the platform stand-in: the sub-department list arrives, the code check is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseApplyTest {

    /**
     * Runs once before both tests, so they reach the same server, with external storage reported
     * as mounted.
     */
    @BeforeClass
    public static void platform() throws Exception {
        StandIns.up();
    }

    /**
     * Captures one callback. outcome stays null until success or fail runs, and await polls on
     * that; response is set only by success.
     */
    static class Result implements DepartCallBack {
        String outcome;
        DepartmentResponse response;

        @Override
        public void success(DepartmentResponse dr) {
            outcome = "success";
            response = dr;
        }

        @Override
        public void fail() {
            outcome = "fail";
        }

        void await() throws InterruptedException {
            // Gives up silently after 10 s and leaves outcome null, so a hang shows up as an
            // assertEquals failure rather than a timeout error. The 20 ms sleep lets background
            // threads make progress between looper passes.
            long end = System.currentTimeMillis() + 10000;
            while (outcome == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void subDepartmentsAreListedAndTheCodeCheckIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Result departments = new Result();
        // Department 101 is queried, and the server's first sub-department is expected to be named
        // 本机部门.
        new AsyncVisitDepartment(activity, "101", departments).execute();
        departments.await();
        assertEquals("success", departments.outcome);
        assertEquals("本机部门", departments.response.getDetail().get(0).getName());

        Result code = new Result();
        // The server refuses this check, so fail runs and no response is recorded.
        new AsyncSendCode(activity, code).execute("101", "10101", "P001");
        code.await();
        assertEquals("fail", code.outcome);
        assertNull(code.response);
    }

    @Test
    public void theDialogOpensWithTheFirstLevelDepartments() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new LicenseApplyDialog(activity).openLicenseApplyDialog();
        Spinner departments = (Spinner) dialog.findViewById(R.id.sp_department1);
        long end = System.currentTimeMillis() + 10000;
        // The dialog loads its departments asynchronously after it opens, so this polls for up to
        // 10 s until the first spinner item equals 本机部门.
        while (!"本机部门".equals(departments.getItemAtPosition(0)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("本机部门", departments.getItemAtPosition(0));
        // Exactly one first-level department is expected from the server.
        assertEquals(1, departments.getCount());
    }
}
