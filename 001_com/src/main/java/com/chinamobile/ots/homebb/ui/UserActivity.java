/*
 * Collects a broadband test profile (contact phone, subscribed bandwidth, carrier, province, city
 * and test address) and stores it in preferences. onCreate binds the views, then initData restores
 * saved values and builds the option lists from string-array resources. Choosing a province runs
 * notifyDataForChangebelongCityInfoSpinner, which swaps both the city list and the cityArray
 * resource that the city picker reads. Each picker is a single-choice AlertDialog held in
 * mAlertDialog, and each picker method dismisses the previous dialog first. Saving checks the
 * fields in a fixed order and writes them; saveLocationIndex then stores list positions, uploads
 * the location, finishes the activity and registers a license with the SDK.
 */
package com.chinamobile.ots.homebb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.util.LocationHelper;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.MiscUtils;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 *  @Description:保存用户信息
 */
public class UserActivity extends Activity implements View.OnClickListener
{
    /**
     * Buttons that open the province, city and bandwidth pickers; whether the province and city
     * buttons are visible also decides if those fields are checked on save.
     */
    private Button my_sp_province, my_sp_city, my_sp_net_type;

    private Button dialog_sp_ADSL;

    private Button my_bt_save;

    private ImageButton my_btn_back;

    /**
     * Carrier options loaded from R.array.SelectADSL in initData; saveLocationIndex looks up the
     * saved carrier's position in this list.
     */
    private ArrayList<String> ADSLList;

    /**
     * Bandwidth options from R.array.SelectNetType; initData uses membership in this list to tell
     * a preset bandwidth from a typed one.
     */
    private ArrayList<String> netTypeData;

    private boolean isADSLShow = false;

    private boolean isNetTypeShow;

    private ArrayAdapter<String> provinceAdapter;

    /**
     * Province names from R.array.pakistanBelongInfo, filled once in initData.
     */
    private ArrayList<String> provinceData;

    /**
     * Cities of the chosen province; notifyDataForChangebelongCityInfoSpinner clears and refills
     * this same list object each time a province is picked.
     */
    private ArrayList<String> cityData;

    /**
     * Bandwidth field plus the carrier contact phone and test address fields; the bandwidth field
     * is only editable while a custom value is being typed.
     */
    private EditText my_et_net_type, dialog_edt_ADSLphone, dialog_edt_address;

    private ArrayAdapter<String> cityAdapter;

    /**
     * The one picker dialog shared by the province, carrier, bandwidth and city pickers; each
     * replaces it after dismissing the old one.
     */
    private AlertDialog mAlertDialog;

    /**
     * Positions written to preferences by saveLocationIndex; each is -1 when the saved text is not
     * in its list, as ArrayList.indexOf returns -1 for a miss.
     */
    private int province_indexOf, city_indexOf, netType_indexOf, ADSL_indexOf;

    private TextView my_et_phone;

    /**
     * Carrier text; locked for preset carriers and editable for a typed carrier.
     */
    EditText dialog_edt_ADSL;

    /**
     * Province and city shown to the user; clicks on them open the same pickers as the buttons,
     * and their text is what gets saved.
     */
    TextView dialog_edt_province,

    dialog_edt_city;

    /**
     * Values read from the form in the save branch of onClick; initData also fills ADSLString,
     * ADSLUserPhone and UserTestAddress from preferences.
     */
    private String phone, netType, ADSLString, UserTestAddress, ADSLUserPhone, ADSLUserString;

    Context mContext;

    /**
     * Saved values read by initData to restore the form.
     */
    private String myPhone, myPrivince, myCity, myNetType;

    /**
     * Resource ID of the array the city picker shows; starts as R.array.district_Select and
     * changes only when a province branch in notifyDataForChangebelongCityInfoSpinner matches.
     */
    int cityArray = R.array.district_Select;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_layout);
        mContext = this;
        // Views must be bound before initData, which writes saved values into them.
        initView();

        // The lists are created only here and must exist before initData, which appends to them
        // and reads them.
        ADSLList = new ArrayList<String>();
        netTypeData = new ArrayList<String>();
        provinceData = new ArrayList<String>();
        cityData = new ArrayList<String>();
        initData();
        my_bt_save.setOnClickListener(this);
        my_btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Buttons and the province and city text views share this handler, so two IDs can lead to
        // the same picker.
        switch (v.getId())
        {
        case R.id.dialog_sp_ADSL:
            selectADSL();
            break;

        case R.id.my_btn_back:
            finish();
            break;
        case R.id.my_sp_net_type:
            selectNetType();
            break;

        case R.id.dialog_edt_province:
            initializationProvince();
            break;
        case R.id.my_sp_province:
            initializationProvince();
            break;
        case R.id.my_sp_city:
            selectCity();
            break;
        case R.id.dialog_edt_city:
            selectCity();
            break;

        // 保存按钮
        case R.id.my_bt_save:
            // Every field is read fresh on each save press.
            phone = my_et_phone.getText().toString().trim();
            netType = my_et_net_type.getText().toString().trim();
            String province = dialog_edt_province.getText().toString().trim();
            String city = dialog_edt_city.getText().toString().trim();
            ADSLString = dialog_edt_ADSL.getText().toString().trim();
            ADSLUserPhone = dialog_edt_ADSLphone.getText().toString().trim();
            UserTestAddress = dialog_edt_address.getText().toString().trim();
            ADSLUserString = ADSLString;
            // 验证电话号码
            if (!TextUtils.isEmpty(ADSLUserPhone) && !isMobileNo(ADSLUserPhone))
            {
                // The contact phone is optional: empty passes, while any text must match
                // isMobileNo. The checks form one if/else chain, so only the first failing check
                // shows a toast and nothing is stored.
                Toast.makeText(getApplicationContext(), "开通宽带手机号码格式不正确！", Toast.LENGTH_LONG).show();
            }

            else
                if (TextUtils.isEmpty(netType) || netType.equals("请选择"))
                {
                    // "请选择" is the picker placeholder and counts as no choice, the same as empty
                    // text.
                    Toast.makeText(getApplicationContext(), "请输入签约宽带！", Toast.LENGTH_LONG).show();
                }
                // 验证运营商
                else if (TextUtils.isEmpty(ADSLString) || ADSLString.equals("请选择"))
                {
                    Toast.makeText(getApplicationContext(), "请输入宽带运营商！", Toast.LENGTH_LONG).show();
                }
                // 验证省份
                else if (my_sp_province.getVisibility() == View.VISIBLE && dialog_edt_province.getText().toString().equals("请选择"))
                {
                    // Province and city are only checked while their picker buttons are visible.
                    Toast.makeText(getApplicationContext(), "请输入省份！", Toast.LENGTH_LONG).show();
                }
                // 验证城市
                else if (my_sp_city.getVisibility() == View.VISIBLE && dialog_edt_city.getText().toString().equals("请选择"))
                {
                    Toast.makeText(getApplicationContext(), "请输入城市！", Toast.LENGTH_LONG).show();
                }

                // 验证测试地点
                else if (TextUtils.isEmpty(UserTestAddress))
                {
                    Toast.makeText(getApplicationContext(), "请输入测试地点！", Toast.LENGTH_LONG).show();
                }

                else
                {
                    PrefsUtil.putString(mContext, "phone", phone);
                    // Bandwidth is stored with an "M" suffix: "100" becomes "100M", while "100M"
                    // or any text already containing M is stored unchanged.
                    PrefsUtil.putString(mContext, "ADSLStyle", netType.contains("M") ? netType : netType + "M");
                    PrefsUtil.putString(mContext, "province", province);
                    PrefsUtil.putString(mContext, "city", city);
                    PrefsUtil.putString(mContext, "ADSLUser", ADSLUserString);
                    PrefsUtil.putString(mContext, "ADSLUserPhone", ADSLUserPhone);
                    PrefsUtil.putString(mContext, "UserTestAddress", UserTestAddress);
                    LogUtils.debug("wgw_saveUser", city + ":" + netType + ":" + ADSLUserString);
                    // Must come after the puts above, because saveLocationIndex reads these keys
                    // back from preferences.
                    saveLocationIndex();
                    // Shown with the application context; by this point saveLocationIndex has
                    // already called finish().
                    Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_LONG).show();
                }
            break;
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     * @return void
     */
    private void initView()
    {
        // The phone view is a TextView and disabled right after, so the phone shown only ever
        // comes from preferences.
        my_et_phone = (TextView) findViewById(R.id.my_et_phone);
        my_sp_province = (Button) findViewById(R.id.my_sp_province);
        my_sp_city = (Button) findViewById(R.id.my_sp_city);
        my_sp_net_type = (Button) findViewById(R.id.my_sp_net_type);
        my_et_net_type = (EditText) findViewById(R.id.my_et_net_type);
        my_bt_save = (Button) findViewById(R.id.my_bt_save);
        my_btn_back = (ImageButton) findViewById(R.id.my_btn_back);
        my_et_phone.setEnabled(false);
        my_sp_province.setOnClickListener(this);
        my_sp_city.setOnClickListener(this);
        dialog_edt_ADSLphone = (EditText) findViewById(R.id.dialog_edt_ADSLphone);
        dialog_edt_ADSL = (EditText) findViewById(R.id.dialog_edt_ADSL);
        dialog_sp_ADSL = (Button) findViewById(R.id.dialog_sp_ADSL);
        dialog_edt_address = (EditText) findViewById(R.id.dialog_edt_address);
        dialog_edt_province = (TextView) findViewById(R.id.dialog_edt_province);
        dialog_edt_city = (TextView) findViewById(R.id.dialog_edt_city);
        dialog_sp_ADSL.setOnClickListener(this);
        my_sp_net_type.setOnClickListener(this);
        // Carrier and bandwidth start locked; the pickers unlock them only for the "其他" entry, and
        // initData unlocks them for saved custom values.
        dialog_edt_ADSL.setEnabled(false);
        my_et_net_type.setEnabled(false);
        dialog_edt_province.setOnClickListener(this);
        dialog_edt_city.setOnClickListener(this);
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return void
     */
    private void initData()
    {
        // Every key defaults to an empty string, so a first run shows blank fields.
        myPhone = PrefsUtil.getString(UserActivity.this, "phone", "");
        myPrivince = PrefsUtil.getString(UserActivity.this, "province", "");
        myCity = PrefsUtil.getString(UserActivity.this, "city", "");
        myNetType = PrefsUtil.getString(UserActivity.this, "ADSLStyle", "");
        ADSLString = PrefsUtil.getString(UserActivity.this, "ADSLUser", "");
        ADSLUserPhone = PrefsUtil.getString(UserActivity.this, "ADSLUserPhone", "");
        UserTestAddress = PrefsUtil.getString(UserActivity.this, "UserTestAddress", "");

        // Option lists are filled before the index checks below, which depend on them.
        ADSLList.addAll(Arrays.asList(getResources().getStringArray(R.array.SelectADSL)));
        netTypeData.addAll(Arrays.asList(getResources().getStringArray(R.array.SelectNetType)));
        // getDistrict returns an empty list if the resource lookup throws.
        provinceData.addAll(getDistrict(mContext, R.array.pakistanBelongInfo));
        my_et_phone.setText(myPhone);
        dialog_edt_ADSLphone.setText(ADSLUserPhone);
        dialog_edt_address.setText(UserTestAddress);

        if (netTypeData != null)
        {
            // Preset versus custom bandwidth: a saved "300M" that is not among the options gives
            // -1, so the field shows "300" and is editable; a saved value equal to an option is
            // shown as is and locked.
            int indexOf = netTypeData.indexOf(myNetType);
            LogUtils.debug("wgw_initData—netTypeData", indexOf + "----" + myNetType);
            if ((indexOf < 0) || (indexOf >= netTypeData.size()))
            {
                my_et_net_type.setText(myNetType.replace("M", ""));
                my_et_net_type.setEnabled(true);
            }
            else
            {
                my_et_net_type.setEnabled(false);
                my_et_net_type.setText(myNetType);
            }
        }

        if (ADSLList != null)
        {
            // Same preset-or-custom rule for the carrier, but its text is shown unchanged either
            // way.
            int indexOf = ADSLList.indexOf(ADSLString);
            LogUtils.debug("wgw_initData", indexOf + "----" + ADSLString);
            dialog_edt_ADSL.setText(ADSLString);
            if ((indexOf < 0) || (indexOf >= ADSLList.size()))
            {
                dialog_edt_ADSL.setEnabled(true);
            }
            else
            {
                dialog_edt_ADSL.setEnabled(false);
            }
        }

        if (provinceData != null)
        {
            // A saved province that is missing or not in the list falls back to the first entry;
            // both branches call the notify method so cityData and cityArray match the province
            // shown.
            int indexOf = provinceData.indexOf(myPrivince);
            LogUtils.debug("wgw_initData", indexOf + "----" + myPrivince + "---" + provinceData.size());
            if ((indexOf < 0) || (indexOf >= provinceData.size()))
            {
                dialog_edt_province.setText(provinceData.get(0));
                notifyDataForChangebelongCityInfoSpinner(mContext, provinceData.get(0));
            }
            else
            {
                dialog_edt_province.setText(myPrivince);
                notifyDataForChangebelongCityInfoSpinner(mContext, myPrivince);
            }
        }
        LogUtils.debug("wgw_initializationCity", myCity + "---");
        if (cityData != null)
        {
            // cityData was just refilled by the province step above; a saved city not in this
            // province's list falls back to its first city.
            int indexOf = cityData.indexOf(myCity);
            if ((indexOf < 0) || (indexOf >= cityData.size()))
            {
                dialog_edt_city.setText(cityData.get(0));
            }
            else
            {
                dialog_edt_city.setText(myCity);
            }

        }

    }

    /**
     * 选择省份
     */
    private void initializationProvince()
    {
        // Closes any picker still open so only one dialog is live.
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
        // The checked item is always 0, not the value currently shown.
        mAlertDialog = new AlertDialog.Builder(mContext).setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
                .setSingleChoiceItems(R.array.pakistanBelongInfo, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The same array is re-read to map the tapped index to its text; passing
                        // that text on resets the city to the new province's first city.
                        dialog_edt_province.setText(getResources().getStringArray(R.array.pakistanBelongInfo)[which]);
                        // 更新数据
                        notifyDataForChangebelongCityInfoSpinner(mContext, getResources().getStringArray(R.array.pakistanBelongInfo)[which]);
                        dialog.dismiss();
                    }

                })
                .create();
        mAlertDialog.show();
    }

    /**
     * 选择运营商
     * @return void
     */
    private void selectADSL()
    {
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(mContext).setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
                .setSingleChoiceItems(R.array.SelectADSL, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The dialog is dismissed before the field is updated.
                        dialog.dismiss();
                        String adsl = getResources().getStringArray(R.array.SelectADSL)[which];
                        // An entry containing "其他" clears the carrier field, unlocks it, focuses
                        // it and toggles the keyboard for typing; any other entry is copied in and
                        // the field locked.
                        if (adsl.contains("其他"))
                        {
                            dialog_edt_ADSL.setEnabled(true);
                            dialog_edt_ADSL.setText("");
                            dialog_edt_ADSL.setFocusable(true);
                            dialog_edt_ADSL.setFocusableInTouchMode(true);
                            dialog_edt_ADSL.requestFocus();
                            MiscUtils.toggleKeyboard(dialog_edt_ADSL);
                        }
                        else
                        {
                            dialog_edt_ADSL.setText(adsl);
                            dialog_edt_ADSL.setEnabled(false);

                        }
                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * 选择宽带类型
     * @return void
     */
    private void selectNetType()
    {
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
        mAlertDialog = new AlertDialog.Builder(mContext).setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
                .setSingleChoiceItems(R.array.SelectNetType, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        String netType = getResources().getStringArray(R.array.SelectNetType)[which];
                        // Same rule as the carrier picker; a typed bandwidth gets its "M" suffix
                        // only when saved.
                        if (netType.contains("其他"))
                        {
                            my_et_net_type.setEnabled(true);
                            my_et_net_type.setText("");
                            my_et_net_type.setFocusable(true);
                            my_et_net_type.setFocusableInTouchMode(true);
                            my_et_net_type.requestFocus();
                            MiscUtils.toggleKeyboard(my_et_net_type);
                        }
                        else
                        {
                            my_et_net_type.setText(netType);
                            my_et_net_type.setEnabled(false);
                        }

                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * @Title: selectCity
     * @Description: 选择城市
     * @return void
     */
    private void selectCity()
    {
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
        }
        // Shows whichever array the last province pick stored in cityArray, or
        // R.array.district_Select before any pick.
        mAlertDialog = new AlertDialog.Builder(mContext).setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
                .setSingleChoiceItems(cityArray, 0, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Text comes from the same array the dialog lists, so the index lines up.
                        dialog_edt_city.setText(getResources().getStringArray(cityArray)[which]);
                        dialog.dismiss();
                    }
                })
                .create();
        mAlertDialog.show();
    }

    /**
     * @Title: saveLocationIndex
     * @Description: 保存位置信息
     * @return void
     */
    private void saveLocationIndex()
    {
        // Reads back what onClick just stored; the bandwidth value here already carries its "M"
        // suffix.
        String pri = PrefsUtil.getString(mContext, "province", "");
        String cit = PrefsUtil.getString(mContext, "city", "");
        String nT = PrefsUtil.getString(mContext, "ADSLStyle", "");
        String ad = PrefsUtil.getString(mContext, "ADSLUser", "");
        if (provinceData != null)
        {
            // A value not found in its list is stored as -1.
            province_indexOf = provinceData.indexOf(pri);
            PrefsUtil.putInt(mContext, "province_indexOf", province_indexOf);
        }
        if (cityData != null)
        {
            city_indexOf = cityData.indexOf(cit);
            PrefsUtil.putInt(mContext, "city_indexOf", city_indexOf);
        }
        if (netTypeData != null)
        {
            netType_indexOf = netTypeData.indexOf(nT + "M");
            PrefsUtil.putInt(mContext, "netType_indexOf", netType_indexOf);
        }
        if (ADSLList != null)
        {
            ADSL_indexOf = ADSLList.indexOf(ad);
            PrefsUtil.putInt(mContext, "ADSL_indexOf", ADSL_indexOf);
        }
        // Order: positions saved, location uploaded, activity finished, then changeMode; finish()
        // does not return from this method, so changeMode still runs.
        LocationHelper.uploadLocation(mContext);
        finish();
        changeMode();
    }

    /**
     * Reads a string-array resource as a list. Arrays.asList gives a fixed-size list, so callers
     * copy it with addAll before clearing or growing their own lists. Any exception gives an empty
     * list instead.
     */
    private List<String> getDistrict(Context context, int ids)
    {
        List<String> result = null;
        try
        {
            result = Arrays.asList(context.getResources().getStringArray(ids));
        }
        catch (Exception e)
        {
            return new ArrayList<String>();
        }
        return result;
    }

    /**
     * Maps a province name to its district array by comparing it with each province string
     * resource in turn; the first equal one wins. A match sets both the district list and
     * cityArray, so the list shown in the form and the city picker stay in step.
     */
    final void notifyDataForChangebelongCityInfoSpinner(Context context, String provinceInfo)
    {
        List<String> districts = new ArrayList<String>();
        LogUtils.debug("wgw_provinceInfo", "notifyDataForChangebelongCityInfoSpinner:" + provinceInfo);
        // The placeholder province yields one entry from R.string.the_city and leaves cityArray as
        // it was.
        if (context.getString(R.string.province).equals(provinceInfo))
        {
            districts.add(context.getString(R.string.the_city));
        }
        // 北京
        else if (provinceInfo.equals(this.getProvince(context, R.string.qt_beijing)))
        {
            districts = this.getDistrict(context, R.array.district_Beijing);
            cityArray = R.array.district_Beijing;
        }
        // 广东
        else if (provinceInfo.equals(this.getProvince(context, R.string.qt_guangdong)))
        {
            districts = this.getDistrict(context, R.array.district_Guangdong);
            cityArray = R.array.district_Guangdong;
        }
        else if (provinceInfo.equals(this.getProvince(context, R.string.qt_jiangxi)))
        {
            districts = this.getDistrict(context, R.array.district_Jiangxi);
            cityArray = R.array.district_Jiangxi;
        }
        // 河南
        else if (provinceInfo.equals(this.getProvince(context, R.string.qt_henan)))
        {
            districts = this.getDistrict(context, R.array.district_Henan);
            cityArray = R.array.district_Henan;
        }

        // 福建
        else if (provinceInfo.equals(this.getProvince(context, R.string.fujian)))
        {
            districts = this.getDistrict(context, R.array.district_Fujian);
            cityArray = R.array.district_Fujian;
        }

        // 四川
        else if (provinceInfo.equals(this.getProvince(context, R.string.sichuan)))
        {
            districts = this.getDistrict(context, R.array.district_Sichuan);
            cityArray = R.array.district_Sichuan;
        }

        // 安徽
        else if (provinceInfo.equals(this.getProvince(context, R.string.anhui)))
        {
            districts = this.getDistrict(context, R.array.district_Anhui);
            cityArray = R.array.district_Anhui;
        }

        // 天津
        else if (provinceInfo.equals(this.getProvince(context, R.string.tianjin)))
        {
            districts = this.getDistrict(context, R.array.district_Tianjin);
            cityArray = R.array.district_Tianjin;
        }

        // 河北
        else if (provinceInfo.equals(this.getProvince(context, R.string.hebei)))
        {
            districts = this.getDistrict(context, R.array.district_Hebei);
            cityArray = R.array.district_Hebei;
        }

        // 山西
        else if (provinceInfo.equals(this.getProvince(context, R.string.shanxi)))
        {
            districts = this.getDistrict(context, R.array.district_Shanxi);
            cityArray = R.array.district_Shanxi;
        }

        // 内蒙古
        else if (provinceInfo.equals(this.getProvince(context, R.string.neimenggu)))
        {
            districts = this.getDistrict(context, R.array.district_Neimeng);
            cityArray = R.array.district_Neimeng;
        }

        // 辽宁
        else if (provinceInfo.equals(this.getProvince(context, R.string.liaoning)))
        {
            districts = this.getDistrict(context, R.array.district_Liaoning);
            cityArray = R.array.district_Liaoning;
        }

        // 吉林
        else if (provinceInfo.equals(this.getProvince(context, R.string.jilin)))
        {
            districts = this.getDistrict(context, R.array.district_Jilin);
            cityArray = R.array.district_Jilin;
        }

        // 黑龙江
        else if (provinceInfo.equals(this.getProvince(context, R.string.heilongjiang)))
        {
            districts = this.getDistrict(context, R.array.district_Heilongjiang);
            cityArray = R.array.district_Heilongjiang;
        }

        // 上海
        else if (provinceInfo.equals(this.getProvince(context, R.string.shanghai)))
        {
            districts = this.getDistrict(context, R.array.district_Shanghai);
            cityArray = R.array.district_Shanghai;
        }

        // 江苏
        else if (provinceInfo.equals(this.getProvince(context, R.string.jiangsu)))
        {
            districts = this.getDistrict(context, R.array.district_Jiangsu);
            cityArray = R.array.district_Jiangsu;
        }

        // 浙江
        else if (provinceInfo.equals(this.getProvince(context, R.string.zhejiang)))
        {
            districts = this.getDistrict(context, R.array.district_Zhejiang);
            cityArray = R.array.district_Zhejiang;
        }

        // 山东
        else if (provinceInfo.equals(this.getProvince(context, R.string.shandong)))
        {
            districts = this.getDistrict(context, R.array.district_Shandong);
            cityArray = R.array.district_Shandong;
        }

        // 湖北
        else if (provinceInfo.equals(this.getProvince(context, R.string.hubei)))
        {
            districts = this.getDistrict(context, R.array.district_Hubei);
            cityArray = R.array.district_Hubei;
        }

        // 湖南
        else if (provinceInfo.equals(this.getProvince(context, R.string.hunan)))
        {
            districts = this.getDistrict(context, R.array.district_Hunan);
            cityArray = R.array.district_Hunan;
        }

        // 海南
        else if (provinceInfo.equals(this.getProvince(context, R.string.hainan)))
        {
            districts = this.getDistrict(context, R.array.district_Hainan);
            cityArray = R.array.district_Hainan;
        }

        // 广西
        else if (provinceInfo.equals(this.getProvince(context, R.string.guangxi)))
        {
            districts = this.getDistrict(context, R.array.district_Guangxi);
            cityArray = R.array.district_Guangxi;
        }

        // 重庆
        else if (provinceInfo.equals(this.getProvince(context, R.string.chongqing)))
        {
            districts = this.getDistrict(context, R.array.district_Chongqing);
            cityArray = R.array.district_Chongqing;
        }

        // 贵州
        else if (provinceInfo.equals(this.getProvince(context, R.string.guizhou)))
        {
            districts = this.getDistrict(context, R.array.district_Guizhou);
            cityArray = R.array.district_Guizhou;
        }

        // 云南
        else if (provinceInfo.equals(this.getProvince(context, R.string.yunnan)))
        {
            districts = this.getDistrict(context, R.array.district_Yunnan);
            cityArray = R.array.district_Yunnan;
        }

        // 陕西
        else if (provinceInfo.equals(this.getProvince(context, R.string.shan3xi)))
        {
            districts = this.getDistrict(context, R.array.district_Shanxi_Province);
            cityArray = R.array.district_Shanxi_Province;
        }

        // 甘肃
        else if (provinceInfo.equals(this.getProvince(context, R.string.gansu)))
        {
            districts = this.getDistrict(context, R.array.district_Gansu);
            cityArray = R.array.district_Gansu;
        }

        // 青海
        else if (provinceInfo.equals(this.getProvince(context, R.string.qinghai)))
        {
            districts = this.getDistrict(context, R.array.district_Qinghai);
            cityArray = R.array.district_Qinghai;
        }

        // 宁夏
        else if (provinceInfo.equals(this.getProvince(context, R.string.ningxia)))
        {
            districts = this.getDistrict(context, R.array.district_Ningxia);
            cityArray = R.array.district_Ningxia;
        }

        // 新疆
        else if (provinceInfo.equals(this.getProvince(context, R.string.xinjiang)))
        {
            districts = this.getDistrict(context, R.array.district_Xinjiang);
            cityArray = R.array.district_Xinjiang;
        }

        // 西藏
        else if (provinceInfo.equals(this.getProvince(context, R.string.xizang)))
        {
            districts = this.getDistrict(context, R.array.district_Xizang);
            cityArray = R.array.district_Xizang;
        }

        else if (provinceInfo.equals(this.getProvince(context, R.string.qita)))
        {
            districts = this.getDistrict(context, R.array.district_QiTa);
            cityArray = R.array.district_QiTa;
        }

        else if (provinceInfo.equals(this.getProvince(context, R.string.select_get)))
        {
            districts = this.getDistrict(context, R.array.district_Select);
            cityArray = R.array.district_Select;
        }

        // cityData is refilled in place rather than replaced, since initData and saveLocationIndex
        // read this same object. The city text is then reset to the first entry, so changing
        // province drops the earlier city.
        cityData.clear();
        cityData.addAll(districts);
        dialog_edt_city.setText(cityData.get(0));
    }

    /**
     * Returns the string resource for the ID, or an empty string after printing the stack trace if
     * the lookup throws.
     */
    private String getProvince(Context context, int ids)
    {
        String result = "";
        try
        {
            result = context.getResources().getString(ids);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 验证手机格式
     */
    private boolean isMobileNo(String mobiles)
    {
        // 第1位为数字1，后面是10位0～9的数字
        String telRegex = "^[1][0-9]{10}$";
        // Requires exactly 11 digits with 1 first: "12345678901" matches, while "1234567890" (10
        // digits) and "+12345678901" fail. The pattern is compiled on every call.
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    /**
     * 切换业务模式
     */

    private void changeMode()
    {
        // Builds the registration from fixed department and organisation values plus the saved
        // city, province and phone; the literal defaults apply only when a key is missing from
        // preferences.
        OTSRegister ctpInfo = new OTSRegister();
        ctpInfo.setDepartment("宽带分组");
        ctpInfo.setSubDepartment("测试");
        ctpInfo.setCity(PrefsUtil.getString(mContext, "city", "北京"));
        ctpInfo.setProvince(PrefsUtil.getString(mContext, "province", "北京"));
        ctpInfo.setProjectCode("100");
        ctpInfo.setOrgCode("100");
        ctpInfo.setOrgName("wgw");
        ctpInfo.setPhoneNum(PrefsUtil.getString(mContext, "phone", "10086"));
        // The listener only logs success or failure, so the user sees no result of the
        // registration.
        OTSSdk.registerLicense(ctpInfo, true, new LicenseListener()
        {

            @Override
            public void onSuccess(String message)
            {
                LogUtils.debug("wgw_registerCTP_onSuccess", message + "--");
            }

            @Override
            public void onFailure(String message)
            {
                LogUtils.debug("wgw_registerCTP_onFailure", message + "--");
            }
        });
    }
}
