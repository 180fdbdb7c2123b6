package com.chinamobile.ots.homebb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import standin.platform.PlatformServer;

/**
 * Starts the app as a user would, with Robolectric as the host: resolves the launcher activity
 * from the manifest (MAIN/LAUNCHER), starts it with the manifest's Application, prints the texts
 * the screen shows and writes a PNG of it to target/screens/launcher.png. The platform stand-in is
 * started first on 127.0.0.1. Run: mvn test -Dtest=AppRun (or AppRun.main on the test class path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppRun.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void startLauncher() throws Exception {
        PlatformServer.shared();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(launcher.getPackage(), name)).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("visible texts:");
        for (String text : Screens.texts(Screens.root(activity))) {
            System.out.println("  " + text);
        }
        File png = Screens.png(Screens.root(activity), "launcher");
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
