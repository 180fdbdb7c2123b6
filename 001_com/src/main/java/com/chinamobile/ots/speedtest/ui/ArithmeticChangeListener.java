/*
 * Turns the arithmetic radio choice plus Constants.Settings2.periodChoice into an algorithm number
 * and a warmupSamples count. Radio 1 gives algorithm 1 with 5 samples for period 1, or algorithm 3
 * with 10 for period 2. Radio 2 gives algorithm 2 with 10, or algorithm 4 with 20.
 */
package com.chinamobile.ots.speedtest.ui;

import android.widget.RadioGroup;

import com.chinamobile.ots.speedtest.Constants;

/**
 * description： 四中算法模型设置
 */
class ArithmeticChangeListener implements RadioGroup.OnCheckedChangeListener {

	final SettingActivity activity;

	ArithmeticChangeListener(SettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// whenever a new check is made in the arithmetic list
		if (checkedId == activity.arithmetic1Radio.getId()
				&& activity.arithmetic1Radio.isChecked()) // 算法1
		{
			// Any periodChoice other than 1 or 2 leaves both settings unchanged.
			if (Constants.Settings2.periodChoice == 1)
			{
				Constants.Settings2.algorithm = 1;
				Constants.Settings2.warmupSamples = 5;
			} else if (Constants.Settings2.periodChoice == 2)
			{
				Constants.Settings2.algorithm = 3;
				Constants.Settings2.warmupSamples = 10;
			}
		} else if (checkedId == activity.arithmetic2Radio.getId()
				&& activity.arithmetic2Radio.isChecked()) // 算法2
		{
			if (Constants.Settings2.periodChoice == 1)
			{
				Constants.Settings2.algorithm = 2;
				Constants.Settings2.warmupSamples = 10;
			} else if (Constants.Settings2.periodChoice == 2)
			{
				Constants.Settings2.algorithm = 4;
				Constants.Settings2.warmupSamples = 20;
			}
		}
	}
}
