package com.chinamobile.ots.homebb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.chinamobile.ots.homebb.ui.TabActivity;
import com.chinamobile.ots.homebb.ui.ToolsListActivity;
import com.chinamobile.ots.homebb.ui.UserActivity;
import com.chinamobile.ots.homebb.ui.WelcomeActivity;
import com.chinamobile.ots.homebb.ui.about.AboutActivity;
import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, with Robolectric as the host and the platform stand-in up on
 * 127.0.0.1: resolves the launcher activity from the manifest (MAIN/LAUNCHER), starts it with the
 * manifest's Application, prints the texts the screen shows and writes target/screens/launcher.png.
 * With -Dapp.walk=true it goes on as a new user: accepts the guide, fills the profile form (first
 * with the phone left empty), reaches the tabs, runs the first case set, opens the records, the
 * more tab and its update check (the update stand-in offers 1.1.0 unless -Dplatform.softupdate
 * names another version file), my info, about and the tools list, printing and saving each screen. Run: mvn test -Dtest=AppRun [-Dapp.walk=true] (or AppRun.main on the test class path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /**
     * Runs the class outside Maven. The exit code is 0 only if every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRun.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void show(String name, View root) throws Exception {
        // Pending main-looper work is run first, so the printed texts and the PNG show the settled
        // screen.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name + ":");
        for (String text : Screens.texts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("  -> " + Screens.png(root, name).getPath());
    }

    @Test
    public void startLauncher() throws Exception {
        StandIns.up();
        // setPackage limits the query to this app's own activities; the first match is taken as
        // the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the launcher intent explicit, so the built activity receives the same
        // intent a launcher would send.
        Activity splash = Robolectric.buildActivity(cls, launcher.setClassName(launcher.getPackage(), name)).setup().get();
        show("launcher", Screens.root(splash));
        // Boolean.getBoolean reads the system property; without app.walk=true only the launcher
        // screen is shown.
        if (!Boolean.getBoolean("app.walk")) {
            return;
        }
        // An already-set platform.softupdate is left alone. Only then is a temporary version file
        // written, and it is deleted on exit.
        if (System.getProperty("platform.softupdate") == null) {
            // The version file the update stand-in answers from: a newer version than the app's.
            File version = File.createTempFile("softupdate", ".txt");
            version.deleteOnExit();
            Files.write(version.toPath(), ("{\"version\":\"1.1.0\",\"uri\":\"http://127.0.0.1:8000/otshomebb-1.1.0.apk\","
                    + "\"build\":\"110\"}\n新增测试记录详情").getBytes(StandardCharsets.UTF_8));
            System.setProperty("platform.softupdate", version.getPath());
        }

        // the guide's last page, consent, agree
        ((ViewPager) splash.findViewById(R.id.vp_activity)).setCurrentItem(2, false);
        show("guide-3", Screens.root(splash));
        splash.findViewById(R.id.cb_pro).performClick();
        splash.findViewById(R.id.bt_agree).performClick();

        // welcome, the profile form, the licence (refused), the bundled cases, the tabs
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        show("welcome", Screens.root(welcome));
        // The phone is cleared and submitted once so the refusal toast gets printed, then filled
        // for the real submit.
        Dialog form = WelcomeTest.startFormOf(welcome);
        WelcomeTest.fill(form);
        ((EditText) form.findViewById(R.id.et_phone)).setText("");
        form.findViewById(R.id.btn_sure).performClick();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        show("profile-form", Screens.root(form));
        form.findViewById(R.id.btn_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        show("profile-confirm", Screens.root(confirm));
        confirm.findViewById(R.id.positiveButton).performClick();
        // The tabs are reached once the welcome screen finishes; up to 60 s are allowed.
        StandIns.await("the tabs", 60000, new StandIns.Check() {
            public boolean done() {
                return welcome.isFinishing();
            }
        });

        // run the first case set, then the records tab
        final TabActivity tabs = Robolectric.buildActivity(TabActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        show("tasks", Screens.root(tabs));
        tabs.findViewById(R.id.taskOne_btnRun).performClick();
        // Waits up to 10 s for tabs.isFinish to turn false.
        StandIns.await("the run", 10000, new StandIns.Check() {
            public boolean done() {
                return !tabs.isFinish;
            }
        });
        show("tasks-running", Screens.root(tabs));
        // Waits up to 90 s for the records list to appear.
        StandIns.await("the records tab", 90000, new StandIns.Check() {
            public boolean done() {
                return tabs.findViewById(R.id.report_listView) != null;
            }
        });
        show("records", Screens.root(tabs));

        // more tab and its update check
        tabs.changeTab(2);
        show("more", Screens.root(tabs));
        tabs.findViewById(R.id.about_checkUpdate).performClick();
        // awaitDialog returns null on timeout; the walk then goes on without the update screen.
        Dialog update = AppScreensTest.awaitDialog(15000);
        if (update != null) {
            show("update-check", Screens.root(update));
            update.dismiss();
        }

        // my info, about, tools
        show("my-info", Screens.root(Robolectric.buildActivity(UserActivity.class).setup().get()));
        show("about", Screens.root(Robolectric.buildActivity(AboutActivity.class).setup().get()));
        show("tools", Screens.root(Robolectric.buildActivity(ToolsListActivity.class).setup().get()));
    }
}
