/*
 * Click handler for the two tabs in WlanSignalActivity. The clicked tab gets white text on the
 * title-blue background, the other tab gets the reverse, and the content container is replaced
 * with a new fragment for the clicked tab. A click on a view with any other id does nothing.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.chinamobile.otshomebb.R;

class TabClickListener implements View.OnClickListener
{

    final WlanSignalActivity activity;

    TabClickListener(WlanSignalActivity wifiAty)
    {
        activity = wifiAty;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v)
    {
        int fuckid = v.getId();

        // Each click, even on the tab that is already selected, builds a fresh fragment and
        // replaces whatever the container currently holds.
        if (fuckid == R.id.friquent_message)
        {
            activity.messageButton.setTextColor(activity.appContext.getResources().getColor(R.color.white4bg));
            activity.messageButton.setBackgroundColor(activity.appContext.getResources().getColor(
                R.color.blue_window_title));
            activity.joinButton.setTextColor(activity.appContext.getResources().getColor(R.color.blue_window_title));
            activity.joinButton.setBackgroundColor(activity.appContext.getResources().getColor(R.color.white4bg));
            // activity.activity must be a FragmentActivity or the cast throws ClassCastException;
            // commit schedules the replacement on the main thread rather than running it at once.
            FragmentTransaction fm = ((FragmentActivity) activity.activity).getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.signallayout_contentfragment, new WlanSignalFragment());
            fm.commit();
        }
        else if (fuckid == R.id.joininquality)
        {
            activity.joinButton.setTextColor(activity.appContext.getResources().getColor(R.color.white4bg));
            activity.joinButton.setBackgroundColor(activity.appContext.getResources()
                .getColor(R.color.blue_window_title));
            activity.messageButton.setTextColor(activity.appContext.getResources().getColor(R.color.blue_window_title));
            activity.messageButton.setBackgroundColor(activity.appContext.getResources().getColor(R.color.white4bg));
            FragmentTransaction fm = ((FragmentActivity) activity.activity).getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.signallayout_contentfragment, new WifiSignalFragment());
            fm.commit();
        }
    }
}
