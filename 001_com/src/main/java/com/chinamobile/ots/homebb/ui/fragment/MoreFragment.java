/*
 * Builds the "more" page. On view creation it stores the host activity as the context, binds the
 * rows and shows the app version. Every registered click then goes through one onClick switch.
 * Rows either start another activity, run an update check, or expand and collapse a panel whose
 * arrow image follows its state. Both panels start hidden each time the view is created.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.ots.homebb.ui.RadarWlanChannelActivity;
import com.chinamobile.ots.homebb.ui.ToolsListActivity;
import com.chinamobile.ots.homebb.ui.UserActivity;
import com.chinamobile.ots.homebb.ui.about.AboutActivity;
import com.chinamobile.ots.homebb.util.UpdateChecker;
import com.chinamobile.ots.speedtest.ui.SpeedTestActivity;
import com.chinamobile.otshomebb.R;

/*
 * 更多
 * */

public class MoreFragment extends Fragment implements View.OnClickListener {
    private TextView about_version;
    private ImageButton about_btn_back;
    private Button about_checkUpdate;
    private ImageView image_award_state;
    private ImageView image_user_agreement;
    private LinearLayout tv_award_state;
    private LinearLayout tv_user_agreement;
    private LinearLayout more_ll_my;
    private LinearLayout more_ll_integral;
    private LinearLayout more_ll_agreement;
    private LinearLayout more_ll_tools;
    private LinearLayout more_ll_about;
    private boolean is_award_state_show = false;
    private boolean is_user_agreement_show = true;

    private Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with no parent, so the layout_* attributes of the layout's root are
        // not resolved against the container. The fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.more_layout, null);
        // initValue must run before initView, because initView passes mContext to getVersionName.
        // On first creation, swapping the two calls would hand it null.
        initValue();
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void initView(View view) {
        about_version = (TextView) view.findViewById(R.id.about_version);
        about_checkUpdate = (Button) view.findViewById(R.id.about_checkUpdate);
        about_btn_back = (ImageButton) view.findViewById(R.id.about_btn_back);
        about_version.setText(UpdateChecker.getInstance().getVersionName(mContext));
        more_ll_my = (LinearLayout) view.findViewById(R.id.more_ll_my);
        more_ll_integral = (LinearLayout) view.findViewById(R.id.more_ll_integral);
        more_ll_agreement = (LinearLayout) view.findViewById(R.id.more_ll_agreement);
        more_ll_tools = (LinearLayout) view.findViewById(R.id.more_ll_tools);
        more_ll_about = (LinearLayout) view.findViewById(R.id.more_ll_about);
        image_award_state = (ImageView) view.findViewById(R.id.image_award_state);
        image_user_agreement = (ImageView) view.findViewById(R.id.image_user_agreement);
        tv_award_state = (LinearLayout) view.findViewById(R.id.tv_award_state);
        tv_user_agreement = (LinearLayout) view.findViewById(R.id.tv_user_agreement);
        // Both panels are forced hidden here regardless of the layout, so the first tap on their
        // row always expands them.
        tv_award_state.setVisibility(View.GONE);
        tv_user_agreement.setVisibility(View.GONE);
        about_checkUpdate.setOnClickListener(this);
        about_btn_back.setOnClickListener(this);
        // The back button is hidden, and onClick has no case for its id, so a click on it would
        // fall through the switch.
        about_btn_back.setVisibility(View.GONE);
        more_ll_my.setOnClickListener(this);
        more_ll_integral.setOnClickListener(this);
        more_ll_agreement.setOnClickListener(this);
        more_ll_tools.setOnClickListener(this);
        more_ll_about.setOnClickListener(this);

    }

    private void initValue() {
        // getActivity() returns the host here because onCreateView runs only while the fragment is
        // attached. That same activity then serves as the context for the intents and the update
        // check.
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, and only the navigating branches give it a target class.
        // The update and toggle branches leave it untouched.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.about_checkUpdate:
                // initWith binds the context to the shared UpdateChecker instance, and checkUpdate
                // is then called on its result with the host activity.
                UpdateChecker.getInstance().initWith(mContext).checkUpdate(getActivity(), true);
                break;
            case R.id.more_ll_my:
                intent.setClass(mContext, UserActivity.class);
                startActivity(intent);
                break;
            case R.id.more_ll_integral:
                // Visibility is read from the panel itself rather than from a flag. The first tap
                // finds GONE (set in initView), so it shows the panel with the about_turn_down
                // arrow. A second tap hides it and restores about_turn_up.
                if (tv_award_state.getVisibility() == View.VISIBLE) {
                    tv_award_state.setVisibility(View.GONE);
                    image_award_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_turn_up));
                } else {
                    image_award_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_turn_down));
                    tv_award_state.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.more_ll_agreement:
                // This is the same toggle for the agreement panel. Visibility and arrow are set in
                // the reverse order of the branch above, which makes no visible difference because
                // both changes land before the next draw.
                if (tv_user_agreement.getVisibility() == View.VISIBLE) {
                    tv_user_agreement.setVisibility(View.GONE);
                    image_user_agreement.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_turn_up));
                } else {
                    tv_user_agreement.setVisibility(View.VISIBLE);
                    image_user_agreement.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_turn_down));
                }
                break;
            case R.id.more_ll_tools:
                // getActivity() and mContext refer to the same host activity while attached, so
                // either works as the intent's context.
                intent.setClass(getActivity(), ToolsListActivity.class);
                startActivity(intent);
                break;
            case R.id.more_ll_about:
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Offers a two-button dialog: the positive button opens the WLAN channel screen and the
     * negative one opens the speed test. Each listener builds its own Intent when it fires.
     */
    private void showTools() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择");
        builder.setPositiveButton("WIFI信道", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RadarWlanChannelActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("网速测试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SpeedTestActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

}
