package com.chinamobile.ots.speedtest.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinamobile.ots.ActivityStack;
import com.chinamobile.ots.homebb.util.LogUtils;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.SpeedTestConfig;
import com.chinamobile.ots.speedtest.core.PreferenceHelper;
import com.chinamobile.ots.speedtest.core.ServerConfig;
import com.chinamobile.ots.speedtest.core.TipManager;
import com.chinamobile.ots.speedtest.view.ClickableSpinner;
import com.chinamobile.otshomebb.R;
import com.evrerel.monitorlibrary.util.UtilsMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Edits the global Constants.settings directly; nothing here is written to storage.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	static String storagePath = null;
	// 定义主题栏控件
	private ImageButton backButton;
	private TextView titleView;

	Context appContext = null;
	// protocal setting group
	private RadioGroup protocolGroup = null;
	RadioButton tcpRadio;
	RadioButton httpRadio;
	// buffer mode setting group
	private RadioGroup bufferModeGroup = null;
	
	RadioButton autoBufferRadio;
	RadioButton customBufferRadio;
	// custom buffer setting group
	private RadioGroup bufferSelectionGroup = null;
	RadioButton buffer1KbRadio;
	RadioButton buffer32KbRadio;
	RadioButton buffer64KbRadio;
	
	// maxSpeed buffer setting group
	private RadioGroup maxSpeedGroup = null;
	
	RadioButton max100Radio;
	RadioButton max200Radio;
	RadioButton max240Radio;
	
	//test period buffer setting group
	private RadioGroup testPeriodGroup = null;
	
	RadioButton period15Radio;
	RadioButton period30Radio;
	
	//arithmetic buffer setting group
	private RadioGroup arithmeticGroup = null;
	RadioButton arithmetic1Radio;
	RadioButton arithmetic2Radio;

	// custom buffer setting group
	EditText customBufferEdit;
	EditText upThreadsEdit = null;
	EditText downThreadsEdit = null;
	private Button resetButton = null;

	// servers setting group
	ClickableSpinner serverSpinner = null;
	ArrayAdapter<String> serverAdapter = null;

	List<String> serverNames = null;
	Map<String, String> serverMap = null;
	LinkedHashMap<String, String> serverUrls = null;

	String selectedServer = "";
	private Button updateServerButton = null;
	boolean usingBuiltInServers = false;

	private final float bufferSize1Kb = 1024;
	private final float bufferSize32Kb = 32768;
	private final float bufferSize64Kb = 65536;

	boolean radiosReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broadband_setting);
		ActivityStack.getInstance().pushActivity(this);

		this.initViews();
		this.bindListeners();
	}

	@Override
	protected void onResume() {
		// validate all radios first before allowing any event handling
		super.onResume();

		// Kept false while the saved state is restored, so the listeners fired by setChecked below
		// do not overwrite the custom size box with 65536.
		radiosReady = false;

		// restore protocol setting
		switch (Constants.Settings2.protocol) {
		case 0:
			httpRadio.setChecked(true);
			break;
		case 1:
			tcpRadio.setChecked(true);
			break;
		default:
			break;
		}

		// With auto mode on, the buffer size, thread counts and custom size are not restored.
		if (Constants.Settings2.autoBuffer) {
			autoBufferRadio.setChecked(true); // auto will set everyting else
												// disabled
		} else {
			// without the auto selected, the rest cascades down
			customBufferRadio.setChecked(true);
			// bufferKb is held in KB; a value matching no preset is shown in bytes, so 2.0
			// becomes "2048.0".
			if (Constants.Settings2.bufferKb == 1.0f) {
				buffer1KbRadio.setChecked(true);
			} else if (Constants.Settings2.bufferKb == 32.0f) {
				buffer32KbRadio.setChecked(true);
			} else if (Constants.Settings2.bufferKb == 64.0f) {
				buffer64KbRadio.setChecked(true);
			} else {
				customBufferEdit.setText(""
						+ (Constants.Settings2.bufferKb * 1024.0f)); // custom
																		// ip-buffer
																		// size
			}
			upThreadsEdit.setText("" + Constants.Settings2.uploadThreads); // custom
																		// upThreads
			downThreadsEdit.setText("" + Constants.Settings2.downloadThreads); // custom
																			// downThreads
		}

		// restore MaxSpeed setting
		switch (Constants.Settings2.dialScale) {
		case 1:
			max100Radio.setChecked(true);
			break;
		case 2:
			max200Radio.setChecked(true);
			break;
		case 3:
			max240Radio.setChecked(true);
			break;
		default:
			break;
		}

		// restore TestPeriod setting
		switch (Constants.Settings2.periodChoice) {
		case 1:
			period15Radio.setChecked(true);
			break;
		case 2:
			period30Radio.setChecked(true);
			break;
		default:
			break;
		}

		// restore Arithmetic setting
		switch (Constants.Settings2.algorithm) {
		case 1:
			arithmetic1Radio.setChecked(true);
			break;
		case 2:
			arithmetic2Radio.setChecked(true);
			break;
		case 3:
			arithmetic1Radio.setChecked(true);
			break;
		case 4:
			arithmetic2Radio.setChecked(true);
			break;
		default:
			break;
		}

		// serverIndex holds the spinner position saved by the item listener.
		serverSpinner.setSelection(Constants.Settings2.serverIndex);

		radiosReady = true; // everything has been synced, allow events to
							// handle change event
	}

	@Override
	protected void onPause() {

		super.onPause();

		// saves custom definable ip-buffer size

		String CBEB = customBufferEdit.getText().toString().trim(); // get string
																	// from the
																	// custom
																	// size box
		if (customBufferRadio.isChecked()) // bounds checking only needed for
											// custom
		{
			// Custom values are checked only when the custom radio is on; auto mode leaves
			// bufferKb unchanged.
			if (CBEB == null || "".equals(CBEB)) {
				TipManager.getInstance(appContext).showTip(
						getString(R.string.speedtest_buffere_setting_3), 0);
				Constants.Settings2.bufferKb = 0.5f;
			} else {
				float bufferBytes = parseBufferSize(CBEB);

				// The box is in bytes: over 65536 is capped at 64 KB, zero or below falls back to
				// 0.5 KB, and anything else is divided by 1024, so 16384 is stored as 16.0.
				if (bufferBytes > bufferSize64Kb) // more than max,
														// truncate to max
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_buffere_setting_1), 0);
					Constants.Settings2.bufferKb = 64.0f;
				} else if (bufferBytes <= 0) // not positive, set to 0.5
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_buffere_setting_2), 0);
					Constants.Settings2.bufferKb = 0.5f;
				} else {
					Constants.Settings2.bufferKb = bufferBytes / 1024.0f; // store
																					// the
																					// ip-buffer
																					// window
																					// size
																					// in
																					// k
																					// bytes
				}
			}

			// saves custom definable 'upThreads' and 'downThreads'
			String UPTH = upThreadsEdit.getText().toString().trim();
			String DWTH = downThreadsEdit.getText().toString().trim();
			// 设置上传线程数
			if (UPTH == null || "".equals(UPTH)) {
				TipManager.getInstance(appContext).showTip(
						getString(R.string.speedtest_upthread_setting_3), 0);
			} else {
				int tempUploadSamples = parseThreadCount(UPTH);

				if (tempUploadSamples > 20) // more than max, truncate to max
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_upthread_setting_1), 0);
					Constants.Settings2.uploadThreads = 20;
				} else if (tempUploadSamples <= 20 && tempUploadSamples > 0) {
					Constants.Settings2.uploadThreads = tempUploadSamples; // store
																		// the
																		// sample
																		// size
				} else // less than 1, set to 1
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_upthread_setting_2), 0);
					Constants.Settings2.uploadThreads = 1;
				}
			}
			// 设置下载线程数
			if (DWTH == null || "".equals(DWTH)) {
				TipManager.getInstance(appContext).showTip(
						getString(R.string.speedtest_downthread_setting_3), 0);
			} else {
				int tempDownloadSamples = parseThreadCount(DWTH);

				if (tempDownloadSamples > 20) // more than max, truncate to max
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_downthread_setting_1),
							0);
					Constants.Settings2.downloadThreads = 20;
				} else if (tempDownloadSamples <= 20 && tempDownloadSamples > 0) {
					Constants.Settings2.downloadThreads = tempDownloadSamples; // store
																			// the
																			// sample
																			// size
				} else // less than 1, set to 1
				{
					TipManager.getInstance(appContext).showTip(
							getString(R.string.speedtest_downthread_setting_2),
							0);
					Constants.Settings2.downloadThreads = 1;
				}
			}
		}

		// 四种算法下采样点间隔
		if (Constants.Settings2.periodChoice == 1) {
			if (Constants.Settings2.algorithm == 1) {
				Constants.Settings2.warmupSamples = 5;
			} else if (Constants.Settings2.algorithm == 2) {
				Constants.Settings2.warmupSamples = 10;
			}
		} else if (Constants.Settings2.periodChoice == 2) {
			if (Constants.Settings2.algorithm == 1) {
				Constants.Settings2.warmupSamples = 10;
			} else if (Constants.Settings2.algorithm == 2) {
				Constants.Settings2.warmupSamples = 20;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); // 当用户点击返回按键时，直接结束本页面
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		appContext = getApplicationContext();
		// The server file is read from this directory on external storage.
		storagePath = Environment.getExternalStorageDirectory()+SpeedTestConfig.databaseDir;
		// Without a refresh flag the bundled server resource is used; with it, service.xml is read
		// from storage.
		if (!PreferenceHelper.getBoolean3(appContext, "service",
				"refresh_service", false)) {
			serverMap = UtilsMethod.parserXmlResourceFromRes(
					this.getApplicationContext(), R.xml.servers, "server");
		} else {
			try {
				serverUrls = UtilsMethod.parserXmlResource(storagePath
						+ "/service.xml","server");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 实例化主题栏控件
		titleView = (TextView) findViewById(R.id.mainTitile);
		backButton = (ImageButton) findViewById(R.id.title_btn_back);
		titleView.setText("设置"); // 主题栏名称

		// 设置监听
		backButton.setOnClickListener(this);
		// Starts empty here; loadServersFromFile and loadServersFromSync fill it again.
		serverUrls = new LinkedHashMap<String, String>();

		this.protocolGroup = (RadioGroup) findViewById(R.id.protocolRadioGroup);
		this.httpRadio = (RadioButton) findViewById(R.id.httpRBT);
		this.tcpRadio = (RadioButton) findViewById(R.id.tcpRBT);

		this.bufferModeGroup = (RadioGroup) findViewById(R.id.ipRadioGroup);
		this.autoBufferRadio = (RadioButton) findViewById(R.id.ipBufferAutoRB);
		this.customBufferRadio = (RadioButton) findViewById(R.id.ipBufferCustomRB);

		this.bufferSelectionGroup = (RadioGroup) findViewById(R.id.ipBufferSelectionRadioGroup);
		this.buffer1KbRadio = (RadioButton) findViewById(R.id.ipBuffer1KBRB);
		this.buffer32KbRadio = (RadioButton) findViewById(R.id.ipBuffer32KBRB);
		this.buffer64KbRadio = (RadioButton) findViewById(R.id.ipBuffer64KBRB);

		// maxSpeed
		this.maxSpeedGroup = (RadioGroup) findViewById(R.id.maxSpeedRadioGroup);
		this.max100Radio = (RadioButton) findViewById(R.id.max_100);
		this.max200Radio = (RadioButton) findViewById(R.id.max_200);
		this.max240Radio = (RadioButton) findViewById(R.id.max_240);

		// testPeriod
		this.testPeriodGroup = (RadioGroup) findViewById(R.id.testPeriodRadioGroup);
		this.period15Radio = (RadioButton) findViewById(R.id.testPeriod_15);
		this.period30Radio = (RadioButton) findViewById(R.id.testPeriod_30);

		// arithmetic（俩种算法）
		this.arithmeticGroup = (RadioGroup) findViewById(R.id.testArithmeticRadioGroup);
		this.arithmetic1Radio = (RadioButton) findViewById(R.id.testArithmetic_1);
		this.arithmetic2Radio = (RadioButton) findViewById(R.id.testArithmetic_2);

		this.customBufferEdit = (EditText) findViewById(R.id.customDifineIpSize);
		this.downThreadsEdit = (EditText) findViewById(R.id.downThreadsEditText);	
		this.upThreadsEdit = (EditText) findViewById(R.id.upThreadsEditText);
		this.resetButton = (Button) findViewById(R.id.btn_reSet);

		// For server
		this.serverSpinner = (ClickableSpinner) findViewById(R.id.servers_spinner);

		serverNames = Arrays.asList(getResources().getStringArray(
				R.array.server_list));
		List<String> servers = new ArrayList<String>();
		if (PreferenceHelper.getBoolean3(appContext, "service",
				"refresh_service", false)) {
			usingBuiltInServers = false;
			servers = loadServersFromFile();
		} else {
			// When defaults are enabled, no sync is run and the built-in names are shown.
			usingBuiltInServers = Constants.Toggles.Defaults.useBuiltInServers;
			if (!usingBuiltInServers) {
				servers = loadServersFromSync();
			}
		}

		// The built-in name list is also used when loading found no servers.
		if (usingBuiltInServers || servers.isEmpty()) {
			this.serverAdapter = new ArrayAdapter<String>(appContext,
					R.layout.example_spinner_item_layout, R.id.spinner_item_text,
					serverNames);
		} else {
			this.serverAdapter = new ArrayAdapter<String>(appContext,
					R.layout.example_spinner_item_layout, R.id.spinner_item_text,
					servers);
		}

		this.serverSpinner.setAdapter(serverAdapter);
		this.serverSpinner.setSelection(0);

		// find refresh server button
		this.updateServerButton = (Button) findViewById(R.id.update_speedtest_server_btn);
	}

	private void bindListeners() {
		// handles server spinner clicking
		this.serverSpinner
				.setOnSpinnerClickListener(new SpinnerClickListener(this));

		// handles spinner item change by clicking
		this.serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 将选中的服务器保存到全局对象
				if (!PreferenceHelper.getBoolean3(appContext, "service",
						"refresh_service", false)) {
					// With no refresh, the name is looked up in serverMap; it is null when the
					// name is missing there.
					String name = serverSpinner.getSelectedItem().toString();
					selectedServer = serverMap.get(name);
				} else {
					selectedServer = "";
					String name = serverSpinner.getSelectedItem().toString();
					// An entry with no URL, such as "AUTO(Default)" mapped to "", stores the
					// display name as the server.
					if (serverUrls.get(name) == null
							|| "".equals(serverUrls.get(name))) {
						selectedServer = name;
					} else {
						selectedServer = serverUrls.get(name);
					}
				}
				Constants.Settings2.serverIp = selectedServer;
				// The position is saved so onResume can select the same entry again.
				Constants.Settings2.serverIndex = position;
				return;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		// protocol
		this.protocolGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == httpRadio.getId() && httpRadio.isChecked()) {
					Constants.Settings2.protocol = 0;
					updateBufferRadios();
				}

				if (checkedId == tcpRadio.getId() && tcpRadio.isChecked()) {
					Constants.Settings2.protocol = 1;
					updateBufferRadios();
				}
			}

		});

		// ip buffer mode: auto
		this.autoBufferRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					disableBufferRadios(); // when auto is checked, disable
											// various ip-buffer mode
				} else {
					updateBufferRadios(); // when auto is not checked,
											// re-enable the buffer options
				}
			}

		});

		// ip buffer mode: custom
		this.customBufferRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) // if custom is checked
				{
					updateBufferRadios();
					customBufferEdit.setEnabled(true);
					buffer1KbRadio.setChecked(true);
				}
			}

		});

		// ip buffer selection changes
		this.bufferModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any mode change first clears the size choice; auto then also locks the size
				// radios.
				clearBufferSelection();// by default don't check anything!
				Constants.Settings2.autoBuffer = checkedId == autoBufferRadio.getId();
				if (checkedId == autoBufferRadio.getId()) {
					disableBufferRadios();
				}
			}

		});

		// ip-buffer size
		this.bufferSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// whenever a new check is made in the ip size mode list
				if (checkedId == -1) // -1 means the selection was cleared
				{
					return;
				}

				clearBufferSelection(); // by default don't check anything!

				// set the checked new one
				if (checkedId == buffer1KbRadio.getId()) {
					// The box shows the preset in bytes, as Float text, for example "1024.0".
					customBufferEdit.setText(Float.toString(bufferSize1Kb));
					buffer1KbRadio.setChecked(true);
				} else if (checkedId == buffer32KbRadio.getId()) {
					customBufferEdit.setText(Float.toString(bufferSize32Kb));
					buffer32KbRadio.setChecked(true);
				} else {
					customBufferEdit.setText(Float.toString(bufferSize64Kb));
					buffer64KbRadio.setChecked(true);
				}
			}
		});

		// custom definable ip-buffer size
		this.customBufferEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// whenever the custom ip-buffer size is changed that will
				// automatically reflect if it matches existing options
				clearBufferSelection(); // by default don't check anything!
				// Typing a preset value by hand checks the matching radio; other text leaves none
				// checked.
				String value = s.toString();
				if (value.equals(Float.toString(bufferSize1Kb))) {
					buffer1KbRadio.setChecked(true);
				} else if (value.equals(Float.toString(bufferSize32Kb))) {
					buffer32KbRadio.setChecked(true);
				} else if (value.equals(Float.toString(bufferSize64Kb))) {
					buffer64KbRadio.setChecked(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// max speed mode listener
		this.maxSpeedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// whenever a new check is made in the max speed mode list
				if (checkedId == -1) // -1 means the selection was cleared
				{
					return;
				}

				// set the checked new one
				if (checkedId == max100Radio.getId()) {
					// dialScale 1, 2 and 3 match the 100, 200 and 240 radios that onResume
					// restores.
					Constants.Settings2.dialScale = 1;
				} else if (checkedId == max200Radio.getId()) {
					Constants.Settings2.dialScale = 2;
				} else {
					Constants.Settings2.dialScale = 3;
				}
			}
		});

		// test period listener
		this.testPeriodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// whenever a new check is made in the test period list
				if (checkedId == -1) // -1 means the selection was cleared
				{
					return;
				}

				// set the checked new one
				if (checkedId == period15Radio.getId()) {
					Constants.Settings2.periodChoice = 1; // 15MIN
					Constants.Settings2.timeoutSec = 15;
				} else {
					Constants.Settings2.periodChoice = 2; // 30MIN
					Constants.Settings2.timeoutSec = 30;
				}
			}
		});

		// arithmetic listener
		this.arithmeticGroup
				.setOnCheckedChangeListener(new ArithmeticChangeListener(this));

		// reset listener
		this.resetButton.setOnClickListener(new ResetClickListener(this));

		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setTitle(getString(R.string.waiting));
		dialog.setMessage(getString(R.string.serverlist_syncing));
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 刷新服务
		updateServerButton.setOnClickListener(new SyncClickListener(this,
				dialog));

	}

	// updates the radio buttons based on the new change of the larger radio
	// change
	final void updateBufferRadios() {
		// Only after onResume has finished, so restoring saved state keeps the stored size.
		if (radiosReady) {
			customBufferEdit.setText("65536"); // reset the custom size to 64 KB
		}

		customBufferEdit.setEnabled(true); // the ip-buffer size selection is
											// reenabled

		buffer1KbRadio.setClickable(true); // these radios are re-enabled again
		buffer32KbRadio.setClickable(true);
		buffer64KbRadio.setClickable(true);

		// reset them based on the value of the text size
		String value = customBufferEdit.getText().toString();

		// Only text exactly equal to one of these three strings checks a radio.
		if (value.equals("1024")) {
			buffer1KbRadio.setChecked(true);
		} else if (value.equals("32768")) {
			buffer32KbRadio.setChecked(true);
		} else if (value.equals("65536")) {
			buffer64KbRadio.setChecked(true);
		}
	}

	private float parseBufferSize(String text) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private int parseThreadCount(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		}
	}

	// clear the bufferSelectionGroup if user tempers with it.
	final void clearBufferSelection() {
		bufferSelectionGroup.clearCheck();
	}

	// disable all buffer mode selection (called when auto is selected)
	final void disableBufferRadios() {
		bufferSelectionGroup.clearCheck();
		buffer1KbRadio.setClickable(false);
		buffer32KbRadio.setClickable(false);
		buffer64KbRadio.setClickable(false);
	}

	private List<String> loadServersFromFile() {
		// Cleared first so an unreadable file leaves an empty list rather than old entries.
		serverUrls.clear();
		List<String> serverList = new ArrayList<String>();
		try {
			serverUrls = UtilsMethod.parserXmlResource(storagePath
					+ "/service.xml", "server");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		for (Map.Entry<String, String> entry : serverUrls.entrySet()) {
			serverList.add(entry.getKey());
		}
		return serverList;
	}

	/**
	 * Fetches the list from the server; an "AUTO(Default)" entry with an empty URL is put first,
	 * only when at least one server came back.
	 */
	final List<String> loadServersFromSync() {
		serverUrls.clear();
		List<String> serverList = new ArrayList<String>();

		ServerConfig serverConfig = ServerConfig.getInstance();

		// now fetch the config from the server
		String strServerReturn = serverConfig.fetchConfig("speedtest"); // syncs
																		// with
																		// server
		LogUtils.debug("wgw_tongbu", "---" + strServerReturn);
		List<ServerConfig.ServerInfo> serverJavaList = serverConfig.parseServerList(
				strServerReturn, "speedtest");
		LogUtils.debug("wgw_tongbu", "---" + serverJavaList.size());
		if (serverJavaList.size() > 0) {
			serverList.add("AUTO(Default)");
			serverUrls.put("AUTO(Default)", "");
			for (ServerConfig.ServerInfo info : serverJavaList) {
				LogUtils.debug("wgw_tongbu", "---" + info.name);
				serverList.add(info.name);
				serverUrls.put(info.name, info.value);

			}
		}
		return serverList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
