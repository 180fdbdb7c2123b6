/*
 * Runs WelcomeActivity end to end against the local PlatformServer, started before each test, with
 * the SDK session closed after each one. startForm waits for the profile form, and fill completes
 * it through its text fields and list pickers. The first test confirms the form, checks the stored
 * preferences, and waits for the activity to finish into TabActivity with a bundled case unpacked.
 * The second test breaks one field at a time and checks the toast and that the phone was not
 * saved.
 */
package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chinamobile.ots.homebb.ui.TabActivity;
import com.chinamobile.ots.homebb.ui.WelcomeActivity;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.otshomebb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The welcome screen waits for the SDK, asks for the profile on the first run, registers the
 * licence (the stand-in refuses), falls back to the bundled cases and opens the tabs. Then the
 * form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * Set up before every test rather than once per class, so that each test's SDK session, which
     * close tears down, starts afresh.
     */
    @Before
    public void platform() throws Exception {
        StandIns.up();
    }

    @After
    public void close() {
        StandIns.closeSdk();
    }

    /** Starts the welcome screen and returns the profile form once the SDK's onInit opened it. */
    static Dialog startForm(WelcomeActivity[] holder) throws InterruptedException {
        // The single-element array hands the activity back to the caller, while the method itself
        // returns the form.
        holder[0] = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return startFormOf(holder[0]);
    }

    static Dialog startFormOf(WelcomeActivity welcome) throws InterruptedException {
        // The form is recognised as the latest dialog that is showing and contains btn_sure;
        // earlier dialogs without that button don't match. Up to 30 s is allowed for the SDK to
        // initialise.
        StandIns.await("the profile form", 30000, new StandIns.Check() {
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.btn_sure) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    static void pick(Dialog form, int button, int item) {
        // Each picker field opens an AlertDialog list and the item is chosen by index, so the
        // indexes follow the order of the list contents.
        form.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(item);
    }

    static void text(Dialog form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /** Fills every field validly: phone, bandwidth 100M, ISP 移动, 广东/广州, address. */
    static void fill(Dialog form) {
        text(form, R.id.et_phone, "13800000000");
        // Item 4 of the network type picker is the one the confirm dialog later reports as 签约带宽:
        // 100M.
        pick(form, R.id.sp_net_type, 4);
        pick(form, R.id.dialog_sp_ADSL, 0);
        // Province index 19 is the one the test reads back as 广东, and city index 0 then reads back
        // as 广州.
        pick(form, R.id.dialog_edt_province, 19);
        pick(form, R.id.dialog_edt_city, 0);
        text(form, R.id.dialog_edt_address, "客厅");
    }

    @Test
    public void firstRunFormRegistersFallsBackToBundledCasesAndOpensTabs() throws Exception {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        Dialog form = startForm(welcome);
        fill(form);
        assertEquals("广东", ((TextView) form.findViewById(R.id.dialog_edt_province)).getText().toString());
        assertEquals("广州", ((TextView) form.findViewById(R.id.dialog_edt_city)).getText().toString());
        form.findViewById(R.id.btn_sure).performClick();

        // Confirming the form opens a second dialog that summarises the entries. The preference
        // checks below show that its positive button is what stores them.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.message)).getText().toString().contains("签约带宽: 100M"));
        confirm.findViewById(R.id.positiveButton).performClick();

        Context app = RuntimeEnvironment.getApplication();
        assertEquals("13800000000", PrefsUtil.getString2(app, "phone", ""));
        assertEquals("广州", PrefsUtil.getString2(app, "city", ""));
        // SplashTest's second case relies on this flag to skip the guide.
        assertTrue(PrefsUtil.getBoolean2(app, "is_write_frist_dailog_msg", false));

        final WelcomeActivity activity = welcome[0];
        // The server refuses the licence registration, so the activity falls back to the bundled
        // cases before starting the tabs. Finishing is the sign that it has moved on.
        StandIns.await("the tabs", 30000, new StandIns.Check() {
            public boolean done() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        File bundled = new File(AppPaths.getTaskCaseOneSelectionDir(), "OSQ.V1.0-04003.00000001.zip");
        assertTrue("bundled case not unpacked: " + bundled, bundled.isFile());
    }

    @Test
    public void formRefusesAnEmptyPhoneAndAnUnchosenProvince() throws Exception {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        Dialog form = startForm(welcome);
        fill(form);
        // Only the phone is cleared, so the empty-phone check is the one that fires.
        text(form, R.id.et_phone, "");
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());

        text(form, R.id.et_phone, "13800000000");
        // Picker item 0 counts as no province chosen, which gives the 请输入省份！ toast.
        pick(form, R.id.dialog_edt_province, 0);
        form.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入省份！", ShadowToast.getTextOfLatestToast());
        // A refused form stays open and the phone preference is still empty.
        assertTrue(form.isShowing());
        assertEquals("", PrefsUtil.getString2(RuntimeEnvironment.getApplication(), "phone", ""));
    }
}
