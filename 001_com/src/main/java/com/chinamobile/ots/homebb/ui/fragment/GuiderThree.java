/*
 * Shows the last guide page, where a checkbox gates a button. The button is enabled and clickable
 * only while the box is checked. Pressing it opens WelcomeActivity and closes the hosting
 * activity.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chinamobile.ots.homebb.ui.WelcomeActivity;
import com.chinamobile.otshomebb.R;

public class GuiderThree extends Fragment {
    private CheckBox cb_pro;
    Button bt_agree;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_3, container, false);
        cb_pro = (CheckBox) view.findViewById(R.id.cb_pro);
        bt_agree = (Button) view.findViewById(R.id.bt_agree);


        // Clickable and enabled are always set together, so while unchecked the button neither
        // reacts nor looks active. Its state before the first toggle comes from the layout.
        cb_pro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bt_agree.setClickable(true);
                    bt_agree.setEnabled(true);
                } else {
                    bt_agree.setClickable(false);
                    bt_agree.setEnabled(false);
                }
            }
        });

        bt_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                // Finishing the host removes the guide from the back stack, so pressing Back in
                // WelcomeActivity does not return here.
                getActivity().finish();
            }
        });
        return view;
    }
}
