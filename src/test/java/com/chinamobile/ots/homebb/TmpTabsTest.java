package com.chinamobile.ots.homebb;

import android.view.View;
import android.view.ViewGroup;
import com.chinamobile.ots.homebb.ui.TabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpTabsTest {
    static void dump(View v, String ind) {
        int[] loc = new int[2]; v.getLocationOnScreen(loc);
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " " + loc[0] + "," + loc[1] + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup && ind.length() < 4) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void t() {
        TabActivity a = Robolectric.buildActivity(TabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        dump(a.findViewById(android.R.id.tabhost), "");
        android.widget.TabWidget tw = (android.widget.TabWidget) a.findViewById(android.R.id.tabs);
        System.out.println("TW children " + tw.getChildCount() + " tabcount " + tw.getTabCount());
        for (int i = 0; i < tw.getTabCount(); i++) { View c = tw.getChildTabViewAt(i); System.out.println("tab " + i + " parent " + c.getParent().getClass().getSimpleName() + " " + ((android.widget.TextView) c.findViewById(com.chinamobile.otshomebb.R.id.title)).getText()); }
    }
}
