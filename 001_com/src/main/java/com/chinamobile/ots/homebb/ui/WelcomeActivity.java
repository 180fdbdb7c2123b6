/*
 * Startup screen that loads native libraries, waits for the SDK engine to report readiness, then
 * either shows a first-run form or goes straight to license registration or query, case syncing
 * and the main tab screen. The chain runs: onCreate registers mOTSEngineListener, onInit(true)
 * posts message 0 to mHandler, init() shows the form dialog until the user has confirmed once, and
 * the confirm button saves preferences and calls checkNetState. checkNetState registers a license
 * on the first run (changeCode) or installs a license query listener (getRegisterMsg). Both routes
 * lead to syncCase, whose listener moves downloaded case zips into the TaskCaseOne and TaskCaseTwo
 * selection directories or unpacks bundled assets, then opens TabActivity. mainScreenStarted is
 * shared with a timeout thread, and cityArray is shared between province selection and the city
 * chooser.
 */
package com.chinamobile.ots.homebb.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.chinamobile.ots.core.OTSSdk;
import com.chinamobile.ots.homebb.AppPaths;
import com.chinamobile.ots.homebb.BaseApplication;
import com.chinamobile.ots.homebb.ui2.CustomDialog;
import com.chinamobile.ots.homebb.ui.base.BaseActivity;
import com.chinamobile.ots.homebb.util.FileUtils2;
import com.chinamobile.ots.homebb.util.FileUtil2;
import com.chinamobile.ots.homebb.util.KeyboardHelper;
import com.chinamobile.ots.homebb.util.LocationHelper;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.homebb.util.PrefsUtil;
import com.chinamobile.ots.homebb.util.ZipUtils;
import com.chinamobile.ots.homebb.widget.ProgressWheel;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.otshomebb.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the single onClick below handles taps from the dialog's
 * chooser buttons and text fields, which findViews registers with this activity.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
	TextView group_name_title;
	TextView group_num_title;
	private RelativeLayout titleLayout;
	private Spinner spCountry;
	private LocationClient mLocationClient;
	private Button spProvince;
	private Button spCity;
	private Button spNetType;
	 EditText et_net_type;
	/**
	 * Resource id of the city list for the current province;
	 * notifyDataForChangebelongCityInfoSpinner updates it and selectCity builds its choices from
	 * it, so opening the city chooser before picking a province shows district_Select.
	 */
	int cityArray = R.array.district_Select;
	private ProgressWheel progresswheel;
	private TextView splash_tv_showMessage;
	 EditText et_phone;
	private LinearLayout bottomLayout;
	private Button btnSure;
	/**
	 * The country, province and city lists, the net type list and ADSLList are created in
	 * setLocation; saveLocationIndex looks up the saved strings in them to store positions.
	 */
	private ArrayList<String> provinceData;
	private ArrayList<String> cityData;
	private ArrayList<String> countryData;
	/**
	 * Positions found by saveLocationIndex; each is -1 when the saved string is not in its list.
	 */
	private int city_indexOf;
	private int province_indexOf;
	private int country_indexOf;
	private ArrayList<String> ADSLList;
	private ArrayList<String> netTypeData;
	private ArrayAdapter<String> countryAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> netTypeAdapter;
	private Button dialog_sp_ADSL;
	/**
	 * The first-run form dialog built in setLocation; it is dismissed only from the confirmation
	 * dialog's positive button.
	 */
	Dialog mDialog;
	TextView dialog_edt_province;//省份
	TextView dialog_edt_city;//城市
	EditText dialog_edt_address;//测试地址
	TextView tv_groupName;
	TextView tv_groupNumber;
	private int netType_indexOf;
	EditText dialog_edt_ADSLphone;//宽带运营商手机号
	private int ADSL_indexOf;//运营商
	EditText dialog_edt_ADSL;//宽带运营商
	private CustomDialog netStateDailog;
	private boolean isNetTypeShow;

	//是否已跳转主页面,用于超时判断
	boolean mainScreenStarted = false;
	/**
	 * Bandwidth as shown for confirmation and saved under "ADSLStyle", always ending in an "M"
	 * after confirmInfo.
	 */
	String netTypeString ;//带宽
	String netType;//带宽
	String phone;
	String ADSLString ;//运营商
	String ADSLUserPhone ;//开通运营商手机号
	String ADSLUserString ;//运营商
	String cityString;
	String proviceString;
	String UserTestAddress;//测试地点
	static {
		System.loadLibrary("LibcurlTest");
		System.loadLibrary("OTSCapacitySDK");	
	}

	/**
	 * Binds views of the start layout, so it must run after setContentView; before that,
	 * findViewById returns null.
	 */
	private void initView() {
		tv_groupName = (TextView) findViewById(R.id.group_name);
		tv_groupNumber = (TextView) findViewById(R.id.group_number);
		group_name_title = (TextView) findViewById(R.id.group_name_title);
		group_num_title = (TextView) findViewById(R.id.group_num_title);
		splash_tv_showMessage = (TextView) findViewById(R.id.splash_tv_showMessage);
	}

	/**
	 * Looks up widgets in the inflated dialog layout rather than the activity's own layout, then
	 * routes the chooser taps to onClick.
	 */
	private void findViews(View layout) {
		titleLayout =  (RelativeLayout) layout.findViewById(R.id.title_layout);
		spCountry = (Spinner) layout.findViewById(R.id.sp_country);
		spProvince = (Button) layout.findViewById(R.id.sp_province);
		spCity = (Button) layout.findViewById(R.id.sp_city);
		spNetType = (Button) layout.findViewById(R.id.sp_net_type);
		bottomLayout = (LinearLayout) layout.findViewById(R.id.bottom_layout);
		btnSure = (Button) layout.findViewById(R.id.btn_sure);
		et_phone = (EditText)layout.findViewById(R.id.et_phone);
		et_net_type =  (EditText)layout.findViewById(R.id.et_net_type);
		dialog_edt_ADSLphone = (EditText)layout.findViewById(R.id.dialog_edt_ADSLphone);//安装宽带的联系人手机号
		dialog_edt_ADSL = (EditText)layout.findViewById(R.id.dialog_edt_ADSL);//运营商
		dialog_sp_ADSL = (Button)layout.findViewById(R.id.dialog_sp_ADSL);//运营商选择按钮
		dialog_edt_address = (EditText)layout.findViewById(R.id.dialog_edt_address);
		dialog_edt_province = (TextView)layout.findViewById(R.id.dialog_edt_province);
		dialog_edt_city = (TextView)layout.findViewById(R.id.dialog_edt_city);
		// The operator and bandwidth fields start disabled, so they can only be filled through the
		// chooser dialogs until the user picks the "其他" entry.
		dialog_edt_ADSL.setEnabled(false);
		et_net_type.setEnabled(false);
		dialog_sp_ADSL.setOnClickListener(this);
		spNetType.setOnClickListener(this);
		spProvince.setOnClickListener(this);
		spCity.setOnClickListener(this);
		dialog_edt_province.setOnClickListener(this);
		dialog_edt_city.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView and initAnimation, since both look up views in
		// the start layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		mContext = this;
		LocationHelper.getInstance().start();
		initView();
		((BaseApplication)getApplication()).initAnalytics();
		// This listener is the only shown way into init(): onInit(true) posts message 0 to
		// mHandler, and onInit(false) jumps to the bundled-case fallback.
		OTSSdk.setSdkStateListener(mOTSEngineListener);
		initAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the startup check when returning to the screen while the flag is set; the flag
		// starts false.
		if(ischeckNetStateDailogShow){
			checkNetState();
		}
	}

	/**
	 * The flag is written true only by the confirmation dialog's positive button, so every start
	 * shows the form until the user has confirmed once.
	 */
	final void init() {
		if (!PrefsUtil.getBoolean2(mContext, "is_write_frist_dailog_msg", false)) {
			setLocation();// 设置地理位置
		}else {
			checkNetState();
		}
	}

	/**
	 * Accepts exactly eleven digits starting with 1: "13800138000" matches, while "1380013800"
	 * (ten digits) and "+8613800138000" do not. The pattern is compiled on each call.
	 */
	final boolean isMobileNo(String mobiles) {
		Pattern p = Pattern.compile("^[1][0-9]{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 数据输入框
	 */
	private void setLocation() {
		// Inflated without a parent and handed to the Dialog below as its content view.
		final View layout = LayoutInflater.from(mContext).inflate(R.layout.welcome_dialog_layout, null);
		findViews(layout);
		// Runs before provinceData exists, but the spinner's selection listener that fills
		// provinceData runs only on a later selection callback, after the list is created on the
		// next line.
		initializationCountry();
		provinceData = new ArrayList<String>();
		cityData = new ArrayList<String>();
		netTypeData =  new ArrayList<String>();
		ADSLList  =  new ArrayList<String>();

		// Only appends to the lists, so netTypeData and ADSLList must be created first, as done
		// just above.
		initializationNetType();
		// The checks run in a fixed order and only the first failing one shows a toast: an empty
		// phone and an empty address together report only the phone.
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone = et_phone.getText().toString().trim();
				netType = et_net_type.getText().toString().trim();
				ADSLString = dialog_edt_ADSL.getText().toString().trim();
				ADSLUserPhone= dialog_edt_ADSLphone.getText().toString().trim();
				UserTestAddress=dialog_edt_address.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "手机号码不能为空！", Toast.LENGTH_LONG).show();
				} else if (!isMobileNo(phone)) {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确！", Toast.LENGTH_LONG).show();
					
				}
				else if(TextUtils.isEmpty(ADSLString)||dialog_edt_ADSL.getText().toString().equals("请选择")) {//运营商
					Toast.makeText(getApplicationContext(), "请输入宽带运营商！", Toast.LENGTH_LONG).show();
				}
				else if(TextUtils.isEmpty(netType)||netType.equals("请选择")){
					Toast.makeText(getApplicationContext(), "请输入签约带宽！", Toast.LENGTH_LONG).show();
				}
				else if (TextUtils.isEmpty(dialog_edt_province.getText().toString())||dialog_edt_province.getText().toString().equals("请选择")) {
					Toast.makeText(getApplicationContext(), "请输入省份！", Toast.LENGTH_LONG).show();
				}
				else if (TextUtils.isEmpty(dialog_edt_city.getText().toString())||dialog_edt_city.getText().toString().equals("请选择")) {
					Toast.makeText(getApplicationContext(), "请输入城市！", Toast.LENGTH_LONG).show();
				}
				else if(TextUtils.isEmpty(UserTestAddress)){
					Toast.makeText(getApplicationContext(), "请输入测试地点！", Toast.LENGTH_LONG).show();
				}
				else if(!TextUtils.isEmpty(ADSLUserPhone)&&!isMobileNo(ADSLUserPhone)){
		            Toast.makeText(getApplicationContext(), "开通宽带手机号码格式不正确！", Toast.LENGTH_LONG).show();
				}
				else {
					// Without a network nothing is saved and the form stays open for another try.
					if (NetworkUtil.isNetworkAvailable(mContext)){ 		//网络可用则确认信息
						confirmInfo();
					} else {
						Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Dialog width is 90% of the display width, truncated to int: a 1080 px wide display gives
		// 972 px.
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.CENTER);

		mDialog.setContentView(layout);
		Display d = getWindowManager().getDefaultDisplay();  
		WindowManager.LayoutParams p = window.getAttributes();  
		p.width= (int) (d.getWidth()*0.9);  
		window.setAttributes(p);
		// Cancel is disabled, so the key listener below is the only thing that reacts to the back
		// key.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false); 
		// The back key closes the whole activity, not just the form, because the user cannot
		// continue without the form.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					finish();
				}
				return false;
			}
		});

			mDialog.show();
	}
	
	/**
	 * 确定信息
	 */
	final void confirmInfo() {
		proviceString = dialog_edt_province.getText().toString();
		cityString= dialog_edt_city.getText().toString();
		netTypeString = netType;
		// Appends "M" only when it is missing anywhere in the text: "20" becomes "20M", and "20M"
		// stays as it is.
		if(netTypeString.contains("M")){
			netTypeString =netTypeString;
		}else{
			netTypeString = netTypeString+"M";
		}
		ADSLUserString = ADSLString;
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请确认你输入的信息");

		builder.setMessage("省份: " + proviceString+"\n"
						+"城市: " + cityString+"\n"
						+"手机号码："+phone+"\n"
						+"安装宽带手机号："+ADSLUserPhone+"\n"
						+"签约带宽: " + netTypeString+"\n"
						+"宽带运营商："+ADSLUserString+"\n"
						+"测试地点："+UserTestAddress);
		// Closes only the confirmation dialog; the form stays open with its values for editing.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// Writes every preference before saveLocationIndex, which reads them back, and sets the
		// first-run flag so init() skips the form on later starts.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				PrefsUtil.putString(mContext, "phone",phone);
				PrefsUtil.putString(mContext, "ADSLStyle", netTypeString);
				PrefsUtil.putString(mContext, "province", proviceString);
				PrefsUtil.putString(mContext, "city", cityString);
				PrefsUtil.putString(mContext, "ADSLUser",ADSLUserString);
				PrefsUtil.putString(mContext, "ADSLUserPhone", ADSLUserPhone);
				PrefsUtil.putString(mContext,"UserTestAddress",UserTestAddress);
				PrefsUtil.putBoolean(mContext, "is_write_frist_dailog_msg", true);
				dialog.dismiss();
				if (mDialog != null) {
					mDialog.dismiss();
				}
				saveLocationIndex();// 保存以前选择的增速 省市下标
				checkNetState();
				
			}
		});
		builder.create().show();
	}
	private boolean ischeckNetStateDailogShow = false;
	private boolean isADSLShow = false;
	/**
	 * "isfrist" defaults to true, and it is cleared before changeCode runs, so every later start
	 * takes the query path no matter how the registration turned out.
	 */
	final void checkNetState() {
		if (netStateDailog != null) {
			netStateDailog.dismiss();
		}
		
		if (PrefsUtil.getBoolean2(mContext, "isfrist",true)){
				PrefsUtil.putBoolean(mContext, "isfrist",false);
				changeCode();// 改变注册分组

		} else {
			// Background thread: it waits one second, then getRegisterMsg only installs a
			// listener, so the SDK delivers the license result later on its own schedule.
			new Thread(
					new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							getRegisterMsg();
							// 等待一分钟,仍未跳转则使用本地用例
							try {
								// Waits up to 60 seconds after the license query; if no path has
								// reached startMainActivity by then, mainScreenStarted is still false and
								// the bundled TaskCaseOne cases are unpacked instead. The check
								// runs on this background thread, not the UI thread.
								Thread.sleep(60 * 1000);
								if(!mainScreenStarted){
									
									LogUtils.debug("wgw_超时"+mainScreenStarted, "===================");
									errorAndUserLocalTask();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
				}
		}).start();
		}
	}

	/**
	 * 默认注册
	 */
	private void changeCode() {
		splash_tv_showMessage.setText("注册分组");
		OTSRegister ctpInfo = new OTSRegister();
		ctpInfo.setDepartment(PrefsUtil.getString2(mContext,"province", "北京"));
		ctpInfo.setSubDepartment("测试");
		ctpInfo.setCity(PrefsUtil.getString2(mContext,"city", "北京"));
		ctpInfo.setProvince(PrefsUtil.getString2(mContext,"province", "北京"));
		ctpInfo.setProjectCode("100");
		ctpInfo.setOrgCode("100");
		ctpInfo.setOrgName("wgw");
		ctpInfo.setPhoneNum(PrefsUtil.getString2(mContext, "phone", "10086"));
		
		LogUtils.debug("wgw_otsRegister", ctpInfo.toString() + "--"+PrefsUtil.getString2(mContext, "phone", "10086"));
		// Both outcomes upload the location. Success continues to syncCase, while failure unpacks
		// bundled cases and opens the main screen.
		OTSSdk.registerLicense(ctpInfo, true,
				new LicenseListener() {
					@Override
					public void onSuccess(String detail) {
						LogUtils.debug("wgw_LiscenseApplyListener", "onSuccess" + "--" + detail);
						LocationHelper.uploadLocation(mContext);// 上报地址
						syncCase();
					}
					@Override
					public void onFailure(String detail) {
						LogUtils.debug(
								"wgw_LiscenseApplyListener",
								"onFailure" + "--" + detail);
						LocationHelper.uploadLocation(mContext);// 上报地址
						errorAndUserLocalTask();
					}
				});
		// Runs right after registerLicense is called, without waiting for either callback.
		group_name_title.setText(getString(R.string.init));
		group_num_title.setVisibility(View.GONE);
		tv_groupName.setVisibility(View.GONE);
		tv_groupNumber.setVisibility(View.GONE);

	}

	/**
	 * 获取注册信息
	 */
	final void getRegisterMsg() {
		LogUtils.debug("wgw_SplashActivity", "getRegisterMsg===-");
		OTSSdk.setLicenseListener(new LicenseListener() {
			@Override
			public void onFailure(String detail) {
				LogUtils.debug("wgw_queryLicenseGroup", "onRegisterObtain===onFailure-" + detail);
				judgeUseVersionToUseLocalOrServer("");
			}

			@Override
			public void onSuccess(String detail) {
				LogUtils.debug("wgw_queryLicenseGroup", "onRegisterObtain===onSuccess-" + detail);
				String groupId = "";
				// A substring test: any payload containing "detail" is parsed as JSON and replaced
				// by its "detail" field. If parsing fails, the raw string is kept and stored.
				if(detail.contains("detail")){
					JSONObject obj;
					try {
						obj = new JSONObject(detail);
						detail = obj.getString("detail");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				PrefsUtil.putString(mContext, "registInfo", detail);
				String groupName = "";
				// Group id and name are read only when the payload mentions "orgname"; otherwise
				// groupName stays "" and no re-registration happens.
				if(!"".equals(detail) && detail.contains("orgname")){
					try {
						JSONObject obj = new JSONObject(detail);
						groupId = obj.getString("orgid");
						groupName = obj.getString("orgname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				/**
				 * 判断是否公众用户,注册到宽带分组中
				 */
				if (groupName != null && groupName.contains("public")) {
					OTSRegister ctpInfo = new OTSRegister();
					ctpInfo.setDepartment("宽带分组");
					ctpInfo.setSubDepartment("测试");
					ctpInfo.setCity(PrefsUtil.getString2(mContext, "city", "北京"));
					ctpInfo.setProvince(PrefsUtil.getString2(mContext, "province",
							"北京"));
					ctpInfo.setProjectCode("100");
					ctpInfo.setOrgCode("100");
					ctpInfo.setOrgName("wgw");
					ctpInfo.setPhoneNum(PrefsUtil.getString2(mContext, "phone", "10086"));
					OTSSdk.registerLicense(ctpInfo, true,
							new LicenseListener() {
								@Override
								public void onSuccess(String detail) {
									LogUtils.debug("wgw_registerCTP_onSuccess", detail + "--" );
								}
								@Override
								public void onFailure(String detail) {
									LogUtils.debug("wgw_registerCTP_onFailure", detail + "--" );
								}
							});
				}
				judgeUseVersionToUseLocalOrServer("");
			}
		});
	}

	/**
	 * 保存以前选择的增速 省市下标
	 */
	final void saveLocationIndex() {
		String CountryName = PrefsUtil.getString2(mContext, "country", "");
		String provinceString = PrefsUtil.getString2(mContext, "province", "");
		String cityString = PrefsUtil.getString2(mContext, "city", "");
		String netTypeName = PrefsUtil.getString2(mContext, "ADSLStyle", "");
		String ADSLStringName = PrefsUtil.getString2(mContext, "ADSLUser", "");
		if (countryData != null) {
			country_indexOf = countryData.indexOf(CountryName);
			PrefsUtil.putInt(mContext, "country_indexOf", country_indexOf);
		}
		if (provinceData != null) {
			province_indexOf = provinceData.indexOf(provinceString);
			PrefsUtil.putInt(mContext, "province_indexOf", province_indexOf);
		}
		if (cityData != null) {
			city_indexOf = cityData.indexOf(cityString);
			PrefsUtil.putInt(mContext, "city_indexOf", city_indexOf);
		}
		if(netTypeData!=null){
			netType_indexOf = netTypeData.indexOf(netTypeName);
			PrefsUtil.putInt(mContext, "netType_indexOf", netType_indexOf);
		}
		if(ADSLList!=null){
			ADSL_indexOf = ADSLList.indexOf(ADSLStringName);
			PrefsUtil.putInt(mContext, "ADSL_indexOf", ADSL_indexOf);
		}
	}
	/**
	 *国家下拉列表
	 */
	private void initializationCountry() {
		countryData = new ArrayList<String>();
		countryData.addAll(getDistrict(mContext, R.array.countryContain));
		countryAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_item, mContext.getResources().getStringArray(R.array.countryContain));
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCountry.setAdapter(countryAdapter);
		int index = PrefsUtil.getInt2(mContext, "country_indexOf", 0);
		spCountry.setSelection(index, false);
		spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View arg1, int selectItem, long arg3) {
				// Each country selection repopulates provinceData and resets the province field to
				// its first entry.
				String provbeliString = (String) parent.getItemAtPosition(selectItem);
				notifyDataForChangebelongProvince(mContext,provbeliString);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				System.out.println("--");
			}
		});
	}
	//带宽下拉列表
	private void initializationNetType(){
		 netTypeData.add("4M");
		 netTypeData.add("10M");
		 netTypeData.add("20M");
		 netTypeData.add("50M");
		 netTypeData.add("100M");
		 netTypeData.add("其他");
		//运营商列表
		 ADSLList.add("移动");
		 ADSLList.add("联通");
		 ADSLList.add("电信");
		 ADSLList.add("其他");
	}
	/**
	 * 改变城市下拉框信息(根据省市,设置城市的下拉框)
	 */
	final void notifyDataForChangebelongCityInfoSpinner(Context mContext,
			String provbeliString) {
		List<String> cityList = new ArrayList<String>();
		LogUtils.debug("wgw_provinceInfo","notifyDataForChangebelongCityInfoSpinner:" + provbeliString);
	// The generic province placeholder gets a single placeholder city and leaves cityArray
	// unchanged.
	if (mContext.getString(R.string.province).equals(provbeliString)) {
			cityList.add(mContext.getString(R.string.the_city));
		}
		// 北京
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_beijing))) {
			cityList = getDistrict(mContext, R.array.district_Beijing);
			cityArray = R.array.district_Beijing;
		}

		// 广东
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_guangdong))) {
			cityList = getDistrict(mContext, R.array.district_Guangdong);
			cityArray = R.array.district_Guangdong;
		}

		// 江西
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_jiangxi))) {
			cityList = getDistrict(mContext, R.array.district_Jiangxi);
			cityArray = R.array.district_Jiangxi;
		}

		// 河南
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_henan))) {
			cityList = getDistrict(mContext, R.array.district_Henan);
			cityArray = R.array.district_Henan;
		}
		// 福建
		else if (provbeliString.equals(getProvince(mContext,R.string.fujian))) {
			cityList = getDistrict(mContext, R.array.district_Fujian);
			cityArray = R.array.district_Fujian;
		}
		// 四川
		else if (provbeliString.equals(getProvince(mContext,R.string.sichuan))) {
			cityList = getDistrict(mContext, R.array.district_Sichuan);
			cityArray = R.array.district_Sichuan;
		}
		// 安徽
		else if (provbeliString.equals(getProvince(mContext,R.string.anhui))) {
			cityList = getDistrict(mContext, R.array.district_Anhui);
			cityArray = R.array.district_Anhui;
		}
		// 天津
		else if (provbeliString.equals(getProvince(mContext,R.string.tianjin))) {
			cityList = getDistrict(mContext, R.array.district_Tianjin);
			cityArray = R.array.district_Tianjin;
		}

		// 河北
		else if (provbeliString.equals(getProvince(mContext, R.string.hebei))) {
			cityList = getDistrict(mContext, R.array.district_Hebei);
			cityArray = R.array.district_Hebei;
		}
		// 山西
		else if (provbeliString.equals(getProvince(mContext, R.string.shanxi))) {
			cityList = getDistrict(mContext, R.array.district_Shanxi);
			cityArray = R.array.district_Shanxi;
		}
		// 内蒙古

		else if (provbeliString.equals(getProvince(mContext,R.string.neimenggu))) {
			cityList = getDistrict(mContext, R.array.district_Neimeng);
			cityArray = R.array.district_Neimeng;
		}
		// 辽宁
		else if (provbeliString.equals(getProvince(mContext,R.string.liaoning))) {
			cityList = getDistrict(mContext, R.array.district_Liaoning);
			cityArray = R.array.district_Liaoning;
		}
		// 吉林
		else if (provbeliString.equals(getProvince(mContext,R.string.jilin))) {
			cityList = getDistrict(mContext, R.array.district_Jilin);
			cityArray = R.array.district_Jilin;
		}
		//黑龙江
		else if (provbeliString.equals(getProvince(mContext,R.string.heilongjiang))) {
			cityList = getDistrict(mContext, R.array.district_Heilongjiang);
			cityArray = R.array.district_Heilongjiang;
		}
		// 上海
		else if (provbeliString.equals(getProvince(mContext,R.string.shanghai))) {
			cityList = getDistrict(mContext, R.array.district_Shanghai);
			cityArray = R.array.district_Shanghai;
		}
		// 江苏
		else if (provbeliString.equals(getProvince(mContext,R.string.jiangsu))) {
			cityList = getDistrict(mContext, R.array.district_Jiangsu);
			cityArray = R.array.district_Jiangsu;
		}
		// 浙江
		else if (provbeliString.equals(getProvince(mContext,R.string.zhejiang))) {
			cityList = getDistrict(mContext, R.array.district_Zhejiang);
			cityArray = R.array.district_Zhejiang;
		}
		// 山东
		else if (provbeliString.equals(getProvince(mContext,R.string.shandong))) {
			cityList = getDistrict(mContext, R.array.district_Shandong);
			cityArray = R.array.district_Shandong;
		}
		//湖北
		else if (provbeliString.equals(getProvince(mContext,R.string.hubei))) {
			cityList = getDistrict(mContext, R.array.district_Hubei);
			cityArray = R.array.district_Hubei;
		}
		// 湖南
		else if (provbeliString.equals(getProvince(mContext,R.string.hunan))) {
			cityList = getDistrict(mContext, R.array.district_Hunan);
			cityArray = R.array.district_Hunan;
		}
		// 海南
		else if (provbeliString.equals(getProvince(mContext,R.string.hainan))) {
			cityList = getDistrict(mContext, R.array.district_Hainan);
			cityArray = R.array.district_Hainan;
		}
		//广西
		else if (provbeliString.equals(getProvince(mContext,R.string.guangxi))) {
			cityList = getDistrict(mContext, R.array.district_Guangxi);
			cityArray = R.array.district_Guangxi;
		}
		// 重庆
		else if (provbeliString.equals(getProvince(mContext,R.string.chongqing))) {
			cityList = getDistrict(mContext, R.array.district_Chongqing);
			cityArray = R.array.district_Chongqing;
		}
		// 贵州
		else if (provbeliString.equals(getProvince(mContext,R.string.guizhou))) {
			cityList = getDistrict(mContext, R.array.district_Guizhou);
			cityArray = R.array.district_Guizhou;
		}
		// 云南
		else if (provbeliString.equals(getProvince(mContext,R.string.yunnan))) {
			cityList = getDistrict(mContext, R.array.district_Yunnan);
			cityArray = R.array.district_Yunnan;
		}
		// 陕西
		else if (provbeliString.equals(getProvince(mContext,R.string.shan3xi))) {
			cityList = getDistrict(mContext, R.array.district_Shanxi_Province);
			cityArray = R.array.district_Shanxi_Province;
		}
		// 甘肃
		else if (provbeliString.equals(getProvince(mContext,R.string.gansu))) {
			cityList = getDistrict(mContext, R.array.district_Gansu);
			cityArray = R.array.district_Gansu;
		}
		//青海
		else if (provbeliString.equals(getProvince(mContext,R.string.qinghai))) {
			cityList = getDistrict(mContext, R.array.district_Qinghai);
			cityArray = R.array.district_Qinghai;
		}
		//宁夏
		else if (provbeliString.equals(getProvince(mContext,R.string.ningxia))) {
			cityList = getDistrict(mContext, R.array.district_Ningxia);
			cityArray = R.array.district_Ningxia;
		}
		// 新疆
		else if (provbeliString.equals(getProvince(mContext,R.string.xinjiang))) {
			cityList = getDistrict(mContext, R.array.district_Xinjiang);
			cityArray = R.array.district_Xinjiang;
		}
		// 西藏
		else if (provbeliString.equals(getProvince(mContext,R.string.xizang))) {
			cityList = getDistrict(mContext, R.array.district_Xizang);
			cityArray = R.array.district_Xizang;
		}
		// 其他
		else if (provbeliString.equals(getProvince(mContext,R.string.qita))) {
			cityList = getDistrict(mContext, R.array.district_QiTa);
			cityArray = R.array.district_QiTa;
		}
		else if (provbeliString.equals(getProvince(mContext,R.string.select_get))) {
			cityList = getDistrict(mContext, R.array.district_Select);
			cityArray = R.array.district_Select;
		}
		// Refills the same list object in place, then shows its first entry as the default city.
		cityData.clear();
		cityData.addAll(cityList);
		dialog_edt_city.setText(cityData.get(0));
	}
	/**
	 * 改变出省份位置信息(国家与省市的联系)
	 */
	final void notifyDataForChangebelongProvince(Context mContext,
			String provbeliString) {
		List<String> cityList = new ArrayList<String>();
		if (mContext.getString(R.string.province).equals(provbeliString)) {
			cityList.add(mContext.getString(R.string.the_city));
		}
		// 中国
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_china))) {
			cityList.add("");
		}
		else if (provbeliString.equals(getProvince(mContext,R.string.qt_pakistan))) {
			cityList = getDistrict(mContext, R.array.pakistanBelongInfo);

		}
		provinceData.clear();
		provinceData.addAll(cityList);
		dialog_edt_province.setText(provinceData.get(0));
	}
	/*
	 * 获取中国省数组
	 */
	private List<String> getDistrict(Context mContext, int arrayID) {
		List<String> districtList;
		try {
			districtList = Arrays.asList(mContext.getResources().getStringArray(arrayID));
		} catch (Exception e) {
			 districtList = new ArrayList<String>();
			e.printStackTrace();
		}
		return districtList;
	}
	/*
	 * 获取国家资源文件名
	 */
	private String getProvince(Context mContext, int provinceID) {
		String contryID = "";
		try {
			contryID = mContext.getResources().getString(provinceID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contryID;
	}
	/**
	 * 手动删掉tempCase下所有文件,删掉复制到的Case下所有文件 再手动导入服务器最初下载的用例文件并解压缩
	 */
	private void errorAndUserLocalCase() {

		String tempPath = AppPaths.getTempDir();// 临时目录
		String caseSelectionPath = AppPaths.getCaseSelectionDir();// 缓存目录
		File caseSelectionDir = new File(caseSelectionPath);// 缓存目录
		Collection<File> files = caseSelectionDir.exists() ? FileUtils.listFiles(caseSelectionDir, new String[] { "zip" }, true) : new ArrayList<File>();// 返回缓存目录下的所有符合条件的文件名
		ArrayList<String> successList = new ArrayList<String>();
		for (File file : files) {
			successList.add(file.getAbsolutePath());// 成功用例文件路径
		}

		if (caseSelectionDir.exists()) {// 缓存目录存在
			File[] fm = caseSelectionDir.listFiles();
			// Treats the directory as empty only when it holds no entries at all; a directory with
			// only non-zip files is left as it is.
			if (fm == null || fm.length == 0) {
				FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
				FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
				try {
					copyTestDataFromAPK2Phone("service.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
			FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
			try {
				copyTestDataFromAPK2Phone("service.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		startMainActivity("", successList.size(), successList);
	}
	/**
	 * The same restore for the TaskCaseOne selection directory using TaskCaseOne.zip, without
	 * opening the main screen; the collected paths are not passed on.
	 */
	final void errorAndUserLocalOne() {
		String tempPath = AppPaths.getTempDir();// 临时目录
		String caseSelectionPath = AppPaths.getTaskCaseOneSelectionDir();// 缓存目录
		File caseSelectionDir = new File(caseSelectionPath);// 缓存目录
		Collection<File> files = caseSelectionDir.exists() ? FileUtils.listFiles(caseSelectionDir, new String[] { "zip" }, true) : new ArrayList<File>();// 返回缓存目录下的所有符合条件的文件名
		ArrayList<String> successList = new ArrayList<String>();
		for (File file : files) {
			successList.add(file.getAbsolutePath());// 成功用例文件路径
		}
		if (caseSelectionDir.exists()) {// 缓存目录存在
			File[] fm = caseSelectionDir.listFiles();
			if (fm == null || fm.length == 0) {
				FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
				FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
				try {
					copyTestDataFromAPK2Phone("TaskCaseOne.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
			FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
			try {
				copyTestDataFromAPK2Phone("TaskCaseOne.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The same restore for the TaskCaseTwo selection directory using TaskCaseTwo.zip.
	 */
	private void errorAndUserLocalTwo() {
		String tempPath = AppPaths.getTempDir();// 临时目录
		String caseSelectionPath = AppPaths.getTaskCaseTwoSelectionDir();// 缓存目录
		File caseSelectionDir = new File(caseSelectionPath);// 缓存目录
		Collection<File> files = caseSelectionDir.exists() ? FileUtils.listFiles(caseSelectionDir, new String[] { "zip" }, true) : new ArrayList<File>();// 返回缓存目录下的所有符合条件的文件名
		ArrayList<String> successList = new ArrayList<String>();
		for (File file : files) {
			successList.add(file.getAbsolutePath());// 成功用例文件路径
		}
		if (caseSelectionDir.exists()) {// 缓存目录存在
			File[] fm = caseSelectionDir.listFiles();
			if (fm == null || fm.length == 0) {
				FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
				FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
				try {
					copyTestDataFromAPK2Phone("TaskCaseTwo.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
			FileUtils2.clearDirectory(caseSelectionPath);// 删除缓存目录下的用例
			try {
				copyTestDataFromAPK2Phone("TaskCaseTwo.zip", tempPath + File.separator, caseSelectionPath);// 把本地用例文件的压缩包解压到缓存目录
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reached from SDK failure callbacks, the timeout thread and engine init failure. The
	 * TaskCaseTwo selection directory is always emptied, and TaskCaseOne is restored only when it
	 * is missing or holds no zip files at any depth.
	 */
	final void errorAndUserLocalTask() {
		String tempPath = AppPaths.getTempDir();// 临时目录
		String caseSelectionOnePath = AppPaths.getTaskCaseOneSelectionDir();// 缓存目录
		String caseSelectionTwoPath = AppPaths.getTaskCaseTwoSelectionDir();// 缓存目录
		File caseSelectionOneDir = new File(caseSelectionOnePath);// 缓存目录
		File caseSelectionTwoDir = new File(caseSelectionTwoPath);
		FileUtils2.clearDirectory(caseSelectionTwoPath);
		if (caseSelectionOneDir.exists()) {// 缓存目录存在
			Collection<File> files = FileUtils.listFiles(caseSelectionOneDir, new String[] { "zip" }, true);// 返回缓存目录下的所有符合条件的文件名
			// Counts zip files recursively, so a directory holding only non-zip files is cleared
			// and refilled, unlike the listFiles test in errorAndUserLocalOne.
			if(files !=null && files.size()<=0){//没有文件  拷贝本地文件
				FileUtils2.clearDirectory(tempPath);// 删除临时目录下所有用例文件
				FileUtils2.clearDirectory(caseSelectionOnePath);// 删除缓存目录下的用例
				try {
					copyTestDataFromAPK2Phone("TaskCaseOne.zip", tempPath + File.separator, caseSelectionOnePath);// 把本地用例文件的压缩包解压到缓存目录
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			try {
				copyTestDataFromAPK2Phone("TaskCaseOne.zip", tempPath + File.separator, caseSelectionOnePath);// 把本地用例文件的压缩包解压到缓存目录
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Every fallback path ends by opening the main screen, which also sets mainScreenStarted.
		startMainActivity();
	}
	/**
	 * Unlike the fallbacks, this unconditionally clears the TaskCaseOne case directory (not the
	 * selection directory) and unpacks the bundled zip into it.
	 */
	private void getCaseTaskOne() {
		String tempPath = AppPaths.getTempDir();// 临时目录
		FileUtils2.clearDirectory(AppPaths.getTaskCaseOneDir());
		try {
			copyTestDataFromAPK2Phone("TaskCaseOne.zip", tempPath + File.separator, AppPaths.getTaskCaseOneDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void getCaseTaskTwo() {
		String tempPath = AppPaths.getTempDir();// 临时目录
		FileUtils2.clearDirectory(AppPaths.getTaskCaseTwoDir());
		try {
			copyTestDataFromAPK2Phone("TaskCaseTwo.zip", tempPath + File.separator, AppPaths.getTaskCaseTwoDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把下载成功的用例移动到缓存目录后跳转
	 */
	private void synSuccess(ArrayList<String> successList) {
		File caseSelectionDir = new File(AppPaths.getCaseSelectionDir());
		if (AppPaths.caseSaveMode == 0) {
			if (AppPaths.caseCleanMode == 0) {
				try {
					FileUtils.deleteDirectory(caseSelectionDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			for (String path : successList) {
				try {
					File caseFile = new File(path);
					if (caseFile.exists()) {
						// The third argument creates the destination directory, which is needed
						// after the deletion above.
						FileUtils.moveFileToDirectory(caseFile, caseSelectionDir, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The count passed on is the number of paths received, including any that were skipped.
		startMainActivity("", successList.size(), successList);
	}

	/**
	 * 把下载成功的案例一用例移动到缓存目录
	 */
	final void synSuccessOne(ArrayList<String> successList) {
		File caseSelectionDir = new File(AppPaths.getTaskCaseOneSelectionDir());
		if (AppPaths.caseSaveMode == 0) {
			if (AppPaths.caseCleanMode == 0) {
				try {
					FileUtils.deleteDirectory(caseSelectionDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			for (String path : successList) {
				try {
					File caseFile = new File(path);
					if (caseFile.exists()) {
						FileUtils.moveFileToDirectory(caseFile, caseSelectionDir, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把下载成功的案例二用例移动到缓存目录
	 */
	final void synSuccessTwo(ArrayList<String> successList) {
		File caseSelectionDir = new File(AppPaths.getTaskCaseTwoSelectionDir());
		if (AppPaths.caseSaveMode == 0) {
			if (AppPaths.caseCleanMode == 0) {
				try {
					FileUtils.deleteDirectory(caseSelectionDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			for (String path : successList) {
				try {
					File caseFile = new File(path);
					if (caseFile.exists()) {
						FileUtils.moveFileToDirectory(caseFile, caseSelectionDir, true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把下载成功的案例一、案例二用例分别移动到缓存目录后跳转
	 */
	private void synSuccess(ArrayList<String> caseOneList, ArrayList<String> caseTwoList) {
		File caseOneDir = new File(AppPaths.getTaskCaseOneSelectionDir());
		File caseTwoDir = new File(AppPaths.getTaskCaseTwoSelectionDir());
		if (AppPaths.caseSaveMode == 0) {
			if (caseOneList != null && caseOneList.size() > 0) {
				if (AppPaths.caseCleanMode == 0) {
					try {
						FileUtils.deleteDirectory(caseOneDir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				for (String path : caseOneList) {
					try {
						File caseFile = new File(path);
						if (caseFile.exists()) {
							FileUtils.moveFileToDirectory(caseFile, caseOneDir, true);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (caseTwoList != null && caseTwoList.size() > 0) {
				if (AppPaths.caseCleanMode == 0) {
					try {
						FileUtils.deleteDirectory(caseTwoDir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				for (String path : caseTwoList) {
					try {
						File caseFile = new File(path);
						if (caseFile.exists()) {
							FileUtils.moveFileToDirectory(caseFile, caseTwoDir, true);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		startMainActivity();
	}

	/**
	 * 显示分组信息
	 */
	private void refreshGroupMessage(final String groupName, final String groupNumber) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				group_num_title.setVisibility(View.VISIBLE);
				tv_groupName.setVisibility(View.VISIBLE);
				tv_groupNumber.setVisibility(View.VISIBLE);
				group_name_title.setText(getString(R.string.group_name_title));
				tv_groupName.setText(groupName);
				tv_groupNumber.setText(groupNumber);
			}
		});
	}
	/**
	 * SynccasesResultListener
	 */
	SynccasesResultListener mSynccasesResultListener= new SynccasesResultListener() {

		@Override
		public void onDownloadError(String detail) {
			LogUtils.debug("wgw_syncCaseProgressListener_onDownloadError",detail + "" );
			errorAndUserLocalTask();
		}

		@Override
		public void onRequestSuccess(int status, String detail) {
			LogUtils.debug("wgw_syncCaseProgressListener_onRequestSuccess",status + "==" +detail);
		}

		@Override
		public void onRequestFailure(String detail) {
			LogUtils.debug("wgw_syncCaseProgressListener_onRequestFailure",detail + "" );
			errorAndUserLocalTask();
		}

		@Override
		public void onDownloadStart(int totalSize) {
			LogUtils.debug("wgw_syncCaseProgressListener_onDownloadStart",totalSize + "" );
		}

		@Override
		public void onDownloadFinish(int totalSize, ArrayList parentCaseList,
									 ArrayList otherFileList) {
			LogUtils.debug(
					"wgw_syncCaseProgressListener_onDownloadFinish",
					parentCaseList.size() + "---"
							+  otherFileList.size() + "");
			if(null != parentCaseList && parentCaseList.size()>0){
				for (int i = 0; i < parentCaseList.size(); i++) {
					LogUtils.debug(
							"wgw_syncCaseProgressListener_parent",
							((String) parentCaseList.get(i)) + "" );

				}

			}
			if(null != otherFileList &&  otherFileList.size()>0){
				for (int i = 0; i < otherFileList.size(); i++) {
					LogUtils.debug(
							"wgw_syncCaseProgressListener_self",
							((String) otherFileList.get(i)) + "" );
				}

			}
			// Parent cases go to TaskCaseOne, or the bundled TaskCaseOne.zip is restored when none
			// arrived; the other files always go to TaskCaseTwo.
			if (parentCaseList != null && parentCaseList.size() > 0) {
				synSuccessOne(parentCaseList);
			}else {//返回结果错误情况下  拷贝本地案例
				errorAndUserLocalOne();
			}
			synSuccessTwo(otherFileList);
			// Opens the main screen on every finish, whichever branch ran above.
			startMainActivity();
		}};

	
	/**
	 * OTSEngine
	 */
	private OTSSdk.SdkStateListener mOTSEngineListener = new OTSSdk.SdkStateListener() {
		@Override
		public void onClose(boolean detail) {
			LogUtils.debug("wgw_OTSEngineListener","onClose" + "---"+ detail);
		}

		@Override
		public void onInit(boolean detail) {
			LogUtils.debug("wgw_OTSEngineListener","onInit" + "---" + detail);
			if (detail == true) {
				mHandler.sendEmptyMessage(0);
			} else {
				errorAndUserLocalTask();
			}
		}
	};

	/**
	 * 自定义接受系统消息处理类
	 * 
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				init();
				break;
			case 1:
				InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean active = imm2.isActive(); // true 表示输入法可用
				LogUtils.debug("wgw_InputMethodManager", "====================="+active);
				break;
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * 复制
	 * 
	 * @param id
	 * @param topath
	 * @throws IOException
	 */
	private void copyTestDataFromAPK2Phone(String id, String topath, String parentDir, String otherParentDir) throws IOException {
		File parent = new File(otherParentDir);

		if (parent.exists()) {
			if (parent.isFile()) {
				return;
			} else {
				File[] fm = parent.listFiles();
				if (fm != null && fm.length != 0) {
					System.out.println("---");
					return;
				}
			}
		}
		String path;
		if (topath.endsWith(File.separator)) {
			path = topath + id;
		} else {
			path = topath + File.separator + id;
		}
		FileUtil2.copyAsset(mContext, id, path);
		// Always joins with a separator, so a topath of "/tmp/" gives "/tmp//x.zip" here and
		// "/tmp/x.zip" above; the file system resolves both to the same file.
		ZipUtils.unzip(topath + File.separator + id, parentDir);
	}
	/**
	 * 复制
	 * 
	 * @param id
	 * @param topath
	 * @throws IOException
	 */
	private void copyTestDataFromAPK2Phone(String id, String topath, String parentDir) throws IOException {
		String path;
		if (topath.endsWith(File.separator)) {
			path = topath + id;
		} else {
			path = topath + File.separator + id;
		}
		FileUtil2.copyAsset(mContext, id, path);
		ZipUtils.unzip(topath + File.separator + id, parentDir);
	}

	/**
	 * 同步用例
	 */
	final void syncCase() {
		// Each call creates a new single-thread executor whose only task installs
		// mSynccasesResultListener; results then arrive through that listener's callbacks.
		Executors.newSingleThreadExecutor().execute(new Runnable() {

			@Override
			public void run() {
				LogUtils.debug("wgw_syncCase", "singleThreadExecutor====");

				OTSSdk.setSynccasesListener(mSynccasesResultListener);
			}
		});
	}
	/**
	 * The one chooser dialog shared by the four select methods; each dismisses the previous one
	 * before building its own.
	 */
	private AlertDialog mAlertDialog;

	/**
	 * 跳转主页面
	 * @param successCasePaths 成功列表
	 */
	private void startMainActivity(String str,int totalSize,ArrayList<String> successCasePaths) {
		// Set before navigating so the timeout thread in checkNetState sees it and skips its
		// fallback.
		mainScreenStarted=true;
			Intent intent = new Intent(this, TabActivity.class);
			intent.putExtra("totalSize", totalSize);
			intent.putStringArrayListExtra("successCasePaths", successCasePaths);
			startActivity(intent);
			// Finishing removes this screen, so back from the tab screen does not return here.
			finish();
	}

	/**
	 * Same navigation without extras; also sets the flag the timeout thread reads.
	 */
	final void startMainActivity() {
		mainScreenStarted =true;
		Intent intent = new Intent(this, TabActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 同步用例
	 * @param ctpsuccessresult
	 */
	final void judgeUseVersionToUseLocalOrServer(String ctpsuccessresult) {
		//同步用例
		syncCase();
	}

	/**
	 * 旋转Imageview
	 */
	
	private  void initAnimation(){
		// Starts the rotating loading animation on the start layout's image.
		ImageView loading_image=(ImageView)findViewById(R.id.infoOperating);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		if (rotate != null && loading_image != null) {
			loading_image.startAnimation(rotate);
		}
		// 匀速旋转速率
		rotate.setInterpolator(new LinearInterpolator());
	}

	@Override
	public void onClick(View v) {
		// Both the province button and the province text field open the province chooser; the city
		// text field opens the city chooser.
		switch (v.getId()) {
			case R.id.dialog_sp_ADSL://宽带运营商
				selectADSL();
				break;
			case R.id.sp_net_type://签约带宽
				selectNetType();
				break;
			case R.id.sp_province://省份
				selectProvince();
				break;
			case R.id.dialog_edt_province://省份
				selectProvince();
				break;
			case R.id.dialog_edt_city://城市
				selectCity();
				break;
			case R.id.my_sp_city://城市
				selectCity();
				break;
		}
	}

	/**
	 * 选择运营商
	 */
	private void selectADSL() {
		// Preselects the first entry. Choosing an item containing "其他" clears the field and
		// enables it for typing with the keyboard open; any other choice keeps the field disabled.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = new AlertDialog.Builder(mContext)
				.setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
				.setSingleChoiceItems(R.array.SelectADSL, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								dialog_edt_ADSL.setText(getResources().getStringArray(R.array.SelectADSL)[which]);
								if(dialog_edt_ADSL.getText().toString().contains("其他")){
									dialog_edt_ADSL.setText("");
									dialog_edt_ADSL.setEnabled(true);
									dialog_edt_ADSL.setHint("请填写");
									dialog_edt_ADSL.setFocusable(true);
									dialog_edt_ADSL.requestFocus();
									KeyboardHelper.scheduleKeyboard(dialog_edt_ADSL, "open");//打开键盘
								}else{
									dialog_edt_ADSL.setEnabled(false);
								}
								dialog.dismiss();
							}
						}
				).create();
		mAlertDialog.show();
	}
	/**
	 * 选择签约带宽
	 */
	private void selectNetType() {//签约带宽
		// The same pattern for bandwidth; a typed value such as "30" later becomes "30M" in
		// confirmInfo.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = new AlertDialog.Builder(mContext)
				.setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
				.setSingleChoiceItems(R.array.SelectNetType, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								et_net_type.setText(getResources().getStringArray(R.array.SelectNetType)[which]);
								if(et_net_type.getText().toString().contains("其他")){
									et_net_type.setText("");
									et_net_type.setEnabled(true);
									et_net_type.setHint("请填写");
									et_net_type.setFocusable(true);
									et_net_type.requestFocus();
									KeyboardHelper.scheduleKeyboard(et_net_type, "open");//打开键盘
								}else{
									et_net_type.setEnabled(false);
								}
								dialog.dismiss();
							}
						}
				).create();
		mAlertDialog.show();
	}
	/**
	 * 选择省份
	 */
	private void selectProvince() {
		// Offers pakistanBelongInfo, whatever the country, and refreshes the city list and
		// cityArray so the next city chooser matches the chosen province.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = new AlertDialog.Builder(mContext)
				.setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
				.setSingleChoiceItems(R.array.pakistanBelongInfo, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								dialog_edt_province.setText(getResources().getStringArray(R.array.pakistanBelongInfo)[which]);
								notifyDataForChangebelongCityInfoSpinner(mContext,getResources().getStringArray(R.array.pakistanBelongInfo)[which]);
								dialog.dismiss();
							}
						}
				).create();
		mAlertDialog.show();
	}
	/**
	 * 选择城市
	 */
	private void selectCity() {
		// Reads cityArray when the dialog is built, so it shows the cities of the province chosen
		// most recently.
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		mAlertDialog = new AlertDialog.Builder(mContext)
				.setIcon(com.evrerel.monitorlibrary.R.drawable.ic_launcher)
				.setSingleChoiceItems(cityArray, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int which) {
								dialog_edt_city.setText(getResources().getStringArray(cityArray)[which]);
								dialog.dismiss();
							}
						}
				).create();
		mAlertDialog.show();
	}
}
