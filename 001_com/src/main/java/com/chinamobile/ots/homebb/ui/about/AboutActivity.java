/*
 * About screen that shows the version name reported by UpdateChecker and lets the user start an
 * update check or leave. The activity registers itself on ActivityStack in onCreate and removes
 * itself in onDestroy, so it sits on the stack for its whole lifetime. The check button runs
 * UpdateChecker against this activity; the back button finishes it.
 */
package com.chinamobile.ots.homebb.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.homebb.util.UpdateChecker;
import com.chinamobile.otshomebb.R;

/**
 * About screen (opened from the more tab): app name, version and a manual update check.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        // UpdateChecker shows its "latest version" dialog on the top activity of the stack.
        ActivityStack.getInstance().pushActivity(this);

        ((TextView) findViewById(R.id.about_version)).setText(
                "版本 " + UpdateChecker.getInstance().getVersionName(this));
        LinearLayout versionInfoLayout = (LinearLayout) findViewById(R.id.versionInfoLayout);
        LayoutInflater.from(this).inflate(R.layout.about_update_layout, versionInfoLayout, true);
        findViewById(R.id.about_checkUpdate).setOnClickListener(this);
        findViewById(R.id.about_btn_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack stops holding this instance once it is
        // being torn down.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_checkUpdate:
                // initWith is chained before each check, so the checker is bound to this activity
                // on every click.
                UpdateChecker.getInstance().initWith(this).checkUpdate(this, true);
                break;
            case R.id.about_btn_back:
                finish();
                break;
        }
    }
}
