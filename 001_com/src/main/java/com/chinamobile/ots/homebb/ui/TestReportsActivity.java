/*
 * Opens an activity with no content view; onCreate only delegates to the base Activity.
 */
package com.chinamobile.ots.homebb.ui;

import android.app.Activity;
import android.os.Bundle;

public class TestReportsActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
