package com.chinamobile.ots.homebb;

import android.app.Activity;
import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.chinamobile.otshomebb.R;

@RunWith(RobolectricTestRunner.class)
public class TmpLayoutsTest {
    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] ls = {R.layout.activity_splash, R.layout.fragment_1, R.layout.fragment_2, R.layout.fragment_3, R.layout.start, R.layout.welcome_dialog_layout, R.layout.spinner_item, R.layout.tab_indicator, R.layout.more_layout, R.layout.user_activity_layout, R.layout.toolslist_layout, R.layout.dialog_normal_layout, R.layout.toast_layout, R.layout.task_fragment_layout, R.layout.task_fagment_item, R.layout.report_fragment_layout, R.layout.report_fagment_item, R.layout.about_layout, R.layout.about_update_layout, R.layout.license_apply_dialog_submit_layout, R.layout.app_main_tab_fragment_layout};
        for (int l : ls) { LayoutInflater.from(a).inflate(l, null); }
        System.out.println("arrays " + a.getResources().getStringArray(R.array.pakistanBelongInfo).length + " " + a.getString(R.string.register_title, "x") + " " + a.getResources().getStringArray(R.array.district_Guangdong)[0]);
        a.getResources().getDrawable(R.drawable.ic_launcher); a.getResources().getAnimation(R.anim.rotate);
    }
}
