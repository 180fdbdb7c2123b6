/*
 * Fragment for the first guide page. It only inflates fragment_1 without attaching it, because the
 * fragment's container adds the returned view.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.otshomebb.R;

/**
 * First guide page.
 */
public class GuiderOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_1, container, false);
    }
}
