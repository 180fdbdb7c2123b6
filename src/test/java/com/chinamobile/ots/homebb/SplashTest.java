/*
 * Drives SplashActivity through its two start paths. On a first start the guide pager has three
 * pages, the agree button stays disabled until the consent box is ticked, and agreeing starts
 * WelcomeActivity and finishes the splash. When the preference is_write_frist_dailog_msg is
 * already true, the splash goes straight to WelcomeActivity with no interaction.
 */
package com.chinamobile.ots.homebb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;

import com.chinamobile.ots.homebb.ui.SplashActivity;
import com.chinamobile.ots.homebb.ui.WelcomeActivity;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.otshomebb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's guide pages with the consent box, and the second start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void firstStartShowsTheGuideAndConsentOpensWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_activity);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation. Idling the looper lets the page
        // settle before its consent views are looked up.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();

        CheckBox consent = (CheckBox) splash.findViewById(R.id.cb_pro);
        Button agree = (Button) splash.findViewById(R.id.bt_agree);
        assertFalse(agree.isEnabled());
        consent.performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();

        // getNextStartedActivity removes the recorded intent as it returns it, so each test reads
        // it once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsGoStraightToWelcome() {
        // WelcomeActivity writes this once the profile form is confirmed.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "is_write_frist_dailog_msg", true);
        // setup runs create, start and resume, so the redirect must already have happened by the
        // time it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
