/*
 * Tests licence handling in two ways. The first test initialises LicenseManager with a stub
 * callback against the local server and sends a registration and a group query. It waits for both
 * refusals through the listener's queue and then inspects the JSON body the server recorded for
 * the apply route. The second test feeds replies straight into LicenseApplyMsgHandler and records
 * what it passes to the callback installed on LicenseProxy. LicenseManager is closed after each
 * test.
 */
package com.chinamobile.ots.saga.license.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ots.saga.SagaStandIn;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.callback.LicenseProxy;
import com.chinamobile.ots.saga.license.listener.LicenseApplyMsgHandler;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.license.callback.ILicenseCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.platform.PlatformServer;
import standin.platform.SdkRoutes;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Licence registration and licence-group query, which the licence stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SagaLicenseTest {

    /**
     * Holds listener results in arrival order, prefixed with success or failure, so the assertions
     * only check the prefix.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    private final LicenseListener listener = new LicenseListener() {
        @Override
        public void onFailure(String errormsg) {
            answers.add("failure " + errormsg);
        }

        @Override
        public void onSuccess(String message) {
            answers.add("success " + message);
        }
    };

    @After
    public void tearDown() {
        LicenseManager.getInstance().close();
    }

    @Test
    public void registerAndGroupQueryAreRefused() throws Exception {
        PlatformServer server = SagaStandIn.start();
        // init runs first, so the stub supplies the device identity the request carries, such as
        // the IMEI in unikey.
        LicenseManager.getInstance().init(new StubLicenseCallback());
        OTSRegister register = new OTSRegister();
        register.setProjectCode("1128");
        register.setOrgName("org");
        register.setProvince("p");
        register.setCity("c");

        LicenseManager.getInstance().applyLicense(register, listener);
        // await returns the first queued answer, so the apply result is checked before the group
        // query is sent.
        assertTrue(SagaStandIn.await(answers).startsWith("failure"));
        LicenseManager.getInstance().queryLicenseGroup(listener);
        assertTrue(SagaStandIn.await(answers).startsWith("failure"));

        // If several apply requests were logged, the last one is used. If none was, sent stays
        // null and the getString calls below throw.
        JSONObject sent = null;
        for (PlatformServer.Request r : server.received()) {
            if (r.path.equals(SdkRoutes.LICENSE_APPLY)) {
                sent = new JSONObject(r.bodyText());
            }
        }
        // the country apply type sends the city as district and the province as department
        assertEquals("c", sent.getString("dist"));
        assertEquals("p", sent.getString("atrb"));
        assertEquals("1128", sent.getString("code"));
        // unikey is the prefix phone_imei_ followed by the IMEI, here read from a second
        // StubLicenseCallback instance.
        assertEquals("phone_imei_" + new StubLicenseCallback().getImei(), sent.getString("unikey"));
    }

    @Test
    public void applyReplyWithDetailHandsOnUidOrgAndLicencePath() {
        final StringBuilder got = new StringBuilder();
        LicenseProxy.getInstance().setCallback(new RecordingCallback(got));
        LicenseApplyMsgHandler handler = new LicenseApplyMsgHandler();
        handler.setLicenseListener(listener);

        // A 200 reply whose detail holds uid, orgid and licpath passes each value to the callback,
        // in the order uid, org, lic, and reports success to the listener.
        handler.onSuccess(200, "{\"detail\":{\"uid\":\"u1\",\"orgid\":\"o1\",\"licpath\":\"l1\"}}");
        assertEquals("uid=u1 org=o1 lic=l1 ", got.toString());
        assertTrue(answers.poll().startsWith("success"));

        got.setLength(0);
        // The status-only reply reaches no obtain method. The earlier success was already polled,
        // so a size of 1 means exactly one of these two replies queued an answer.
        handler.onSuccess(200, "{\"status\":500}");
        assertEquals("", got.toString());
        handler.onSuccess(200, "");
        assertEquals(1, answers.size());
    }

    /**
     * Records obtainUid, obtainOrgId and obtainLicpath calls as name=value pairs, each followed by
     * a space. Every getter returns an empty string.
     */
    private static final class RecordingCallback implements ILicenseCallback {
        private final StringBuilder got;

        RecordingCallback(StringBuilder got) {
            this.got = got;
        }

        public String getAppid() { return ""; }
        public String getCliendID() { return ""; }
        public String getUid() { return ""; }
        public String getProbeId() { return ""; }
        public String getProbever() { return ""; }
        public String getProberev() { return ""; }
        public String getImei() { return ""; }
        public String getLicenseId() { return ""; }
        public String getAuthcookie() { return ""; }
        public void obtainUid(String uid) { got.append("uid=").append(uid).append(' '); }
        public void obtainLicpath(String licpath) { got.append("lic=").append(licpath).append(' '); }
        public void obtainOrgId(String orgId) { got.append("org=").append(orgId).append(' '); }
    }
}
