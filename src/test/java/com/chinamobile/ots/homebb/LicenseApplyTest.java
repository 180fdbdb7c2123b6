package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.chinamobile.ots.homebb.liscense.AsyncSendCode;
import com.chinamobile.ots.homebb.liscense.AsyncVisitDepartment;
import com.chinamobile.ots.homebb.liscense.DepartCallBack;
import com.chinamobile.ots.homebb.liscense.DepartmentResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J15: the licence application's look-ups against the platform stand-in, started directly (no
 * screen opens LicenseApplyDialog): the sub-department list arrives, the code check is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseApplyTest {

    @BeforeClass
    public static void platform() throws Exception {
        StandIns.up();
    }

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
        new AsyncVisitDepartment(activity, "101", departments).execute();
        departments.await();
        assertEquals("success", departments.outcome);
        assertEquals("本机部门", departments.response.getDetail().get(0).getName());

        Result code = new Result();
        new AsyncSendCode(activity, code).execute("101", "10101", "P001");
        code.await();
        assertEquals("fail", code.outcome);
        assertNull(code.response);
    }
}
