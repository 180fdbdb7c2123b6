/*
 * Shows Wi-Fi information: a summary of the current connection, a list of nearby access points
 * from the last scan, and a dialog of connection and DHCP details. createContentView reads the
 * scan results once, fills the list through ScanResultAdapter and the summary through
 * updateConnectionInfo. Tapping the SSID label calls showSignalDialog through SignalClickListener;
 * it starts a thread that posts a message every two seconds to RefreshHandler, which runs
 * updateWifiDetails on the main thread until onDestroy sets destroyed. onAttach must run first,
 * since appContext and activity are used throughout.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.ots.homebb.util.MiscUtils;
import com.chinamobile.ots.util.common.ScreenUtil;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;
import java.util.List;

public class WlanSignalFragment extends Fragment {

	// 连接网络列表
	TextView connectedSsidView;
	private TextView connectedBssidView;
	private TextView connectedSignalView;
	private TextView connectedEncryptionView;
	private TextView connectedChannelView;
	private TextView connectedFrequencyView;
	private TextView connectedIpView;

	
	private TextView connectedSpeedView;

	// listview
	private ListView listView;
	private ScanResultAdapter scanAdapter;

	/**
	 * Overwritten by each getView call, so they only point at the row bound most recently.
	 */
	private TextView resultSsidView;
	private TextView resultBssidView;
	private TextView resultSignalView;
	private TextView resultEncryptionView;
	private TextView resultChannelView;
	private TextView resultSpeedView;

	/**
	 * Set in onAttach; package-private because SignalClickListener uses it for toasts.
	 */
	Context appContext;
	/**
	 * Only assigned when scan results are non-null, and showSignalDialog needs it for sizing; the
	 * click listener that opens the dialog is attached in the same branch, so it is set before the
	 * dialog can open.
	 */
	private DisplayMetrics displayMetrics;

	private Dialog dialog;

	private Activity activity;

	private View dialogView;

	private TextView wifiStatusView;
	private TextView dns2View;

	private TextView dns1View;
	private TextView gatewayView;
	private TextView leaseTimeView;
	private TextView netmaskView;
	private TextView dhcpView;
	private TextView signalView;
	private TextView speedView;
	private TextView bssidView;
	private TextView ssidView;
	private TextView ipView;
	private TextView macView;
	private TextView supplicantView;
	/**
	 * Hold formatted values from the latest refresh; ipAddress is also written by
	 * updateConnectionInfo.
	 */
	public String dns2Address;
	public String dns1Address;
	public String gatewayAddress;
	public String ipAddress;
	public String leaseTime;
	public String netmask;
	public String serverAddress;
	/**
	 * Set by onDestroy and read by the refresh threads and the handler, which stop their work once
	 * it is true.
	 */
	private boolean destroyed = false;
	private DhcpInfo dhcpInfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context serves system services and resources, while the activity is kept
		// because a Dialog needs an activity context to show its window.
		appContext = activity.getApplicationContext();
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(inflater, container);
	}

	private View createContentView(LayoutInflater inflater, ViewGroup container) {
		LayoutInflater lf = inflater;

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View frequentView = lf.inflate(R.layout.wlan_message_signal, container, false);
		listView = (ListView) frequentView.findViewById(R.id.wlan_listView);
		List<String> nameList = new ArrayList<String>();
		List<View> viewsList = new ArrayList<View>();
		connectedSsidView = (TextView) frequentView.findViewById(R.id.con_wlan);

		connectedIpView = (TextView) frequentView.findViewById(R.id.ip_wlan);
		connectedSpeedView = (TextView) frequentView
				.findViewById(R.id.speed_wlan);
		connectedBssidView = (TextView) frequentView.findViewById(R.id.con_bssid);
		connectedSignalView = (TextView) frequentView
				.findViewById(R.id.con_signal);
		connectedEncryptionView = (TextView) frequentView
				.findViewById(R.id.con_encryption);
		connectedChannelView = (TextView) frequentView
				.findViewById(R.id.con_channel);
		connectedFrequencyView = (TextView) frequentView
				.findViewById(R.id.con_frequency);

		WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		// getScanResults returns the last completed scan; no new scan is requested, so the list
		// reflects whatever the system found before the screen opened.
		List<ScanResult> scanResults = wifiManager.getScanResults();
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();

		// With null scan results only the connection summary is filled: the list gets no adapter
		// and the SSID label no click listener, so the details dialog cannot be opened.
		if (scanResults == null || "".equals(scanResults)) {
			updateConnectionInfo(scanResults);
		} else {

			configurations = wifiManager.getConfiguredNetworks();

			displayMetrics = appContext.getResources().getDisplayMetrics();

			showScanResults(scanResults);

			updateConnectionInfo(scanResults);
           /*
                         *  对应的详情
			 */
		
			connectedSsidView.setOnClickListener(new SignalClickListener(this));
		
		}

		return frequentView;

	}

	

	/**
	 * Each call creates a new dialog, handler and refresh thread; threads from earlier calls keep
	 * running, as every one stops only when destroyed becomes true.
	 */
	final void showSignalDialog() {
		dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wlan_dia_message);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP); // 显示的位置在左上角
		// Integer division comes first: on a 1080-pixel-wide screen x is 108, width is 108*8 = 864
		// and y is (1080-150)/2 = 465, so the top offset also follows the screen width, not its
		// height.
		lp.x = displayMetrics.widthPixels / 10; // 对话框距离左边的距离
		lp.width = displayMetrics.widthPixels / 10 * 8; // 对话框宽度
		// 设置dailog弹出的位置
		lp.y = (displayMetrics.widthPixels - 150) / 2; // 对话框距离顶部的距离
		// Height is fixed at 340 dp converted to pixels, whatever the screen size used for the
		// other values.
		lp.height = ScreenUtil.DipToPixels(appContext,340); // 对话框高度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(R.drawable.radar_dialog_message);
		
		// These views are inflated and bound before being set as the content, so the refresh
		// writes into the same views the dialog displays.
		dialogView = LayoutInflater.from(appContext).inflate(R.layout.wlan_dia_message, null);
		
		bindDialogViews(dialogView);
		
		// Created here on the main thread, so its messages run updateWifiDetails on the thread
		// that may touch the views.
		refreshHandler = new RefreshHandler();
		RefreshRunnable runnable = new RefreshRunnable();
		refreshThread = new Thread(runnable);
		// bindDialogViews has already run, so the view fields are set before the first message,
		// which is handled only after this method returns.
		refreshThread.start();
		
		dialog.setContentView(dialogView);
		dialog.show();

	}
	
	public void bindDialogViews(View dialogView){
		wifiStatusView = (TextView) dialogView.findViewById(R.id.wlan_wifiStatus);
		ipView = (TextView) dialogView.findViewById(R.id.wlan_wifiip);
		macView = (TextView) dialogView.findViewById(R.id.wlan_wifimac);
		dns1View = (TextView) dialogView.findViewById(R.id.wlan_dns1);
		dns2View = (TextView) dialogView.findViewById(R.id.wlan_dns2);
		gatewayView = (TextView) dialogView.findViewById(R.id.wlan_gateway);
		leaseTimeView = (TextView) dialogView.findViewById(R.id.wlan_lease_time);
		netmaskView = (TextView) dialogView.findViewById(R.id.wlan_subnet);
		dhcpView = (TextView) dialogView.findViewById(R.id.wlan_dhcp);
		signalView = (TextView) dialogView.findViewById(R.id.wlan_wifisingal);
		speedView = (TextView) dialogView.findViewById(R.id.wlan_wifispeed);
		bssidView = (TextView) dialogView.findViewById(R.id.wlan_bssid);
		ssidView = (TextView) dialogView.findViewById(R.id.wlan_ssid);
		supplicantView = (TextView) dialogView.findViewById(R.id.wlan_supplicant);
		
	}
	
	/**
	 * 更新当前连接的wifi信息
	 * 
	 * @param scanResults
	 */

	public void updateConnectionInfo(List<ScanResult> scanResults) {
		// Fills the summary from the current connection, then matches that connection to a scan
		// entry by BSSID for signal, encryption, channel and frequency.
		WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
	
		dhcpInfo = wifiManager.getDhcpInfo();

		ipAddress = formatIp(dhcpInfo.ipAddress);
			// An SSID that is null, empty, "<unknown ssid>" or "0x" counts as not connected; this
			// branch writes the unconnected text that SignalClickListener compares against and
			// puts N/A in every other field.
			if (connectionInfo.getSSID() == null || "".equals(connectionInfo.getSSID())||"<unknown ssid>".equals(connectionInfo.getSSID()) || "0x".equals(connectionInfo.getSSID())) {
				connectedSsidView.setText(getString(R.string.unconnected_net_no_excalmatory_mark));
				connectedIpView.setText("N/A");
				connectedSpeedView.setText("N/A");
				
				connectedBssidView.setText("N/A");
				connectedSignalView.setText("N/A");
				connectedEncryptionView.setText("N/A");
				connectedChannelView.setText("N/A");
				connectedFrequencyView.setText("N/A");

			} else {
				// add to connectingList
				connectedSsidView.setText("" + connectionInfo.getSSID());
				connectedIpView.setText(""+ipAddress);
				if (scanResults != null) {
					ScanResult connectedResult = null;
					// The loop does not stop at a match, so if several entries share the connected
					// BSSID the last one is shown.
					for (ScanResult res : scanResults) {
						if (res.BSSID.equals(connectionInfo.getBSSID())) {
							connectedResult = res;
						}
					}
					if (connectedResult != null) {
		
						connectedBssidView.setText(connectedResult.BSSID);
						// Level is the scan's signal strength in dBm, so -55 shows as "-55dBm";
						// the channel is derived from the frequency by MiscUtils.
						connectedSignalView.setText(""+ connectedResult.level + "dBm");
						connectedEncryptionView.setText(""+ connectedResult.capabilities);
						connectedChannelView.setText(""+ MiscUtils.wifiChannelFromFrequency(connectedResult.frequency));
						connectedFrequencyView.setText("" + connectedResult.frequency);

					} else {
						connectedBssidView.setText("N/A");
						connectedSignalView.setText("N/A");
						connectedEncryptionView.setText("N/A");
						connectedChannelView.setText("N/A");
						connectedFrequencyView.setText("N/A");
					}
				} else {
					connectedBssidView.setText("N/A");
					connectedSignalView.setText("N/A");
					connectedEncryptionView.setText("N/A");
					connectedChannelView.setText("N/A");
					connectedFrequencyView.setText("N/A");
				}

				// A negative link speed leaves the speed label with whatever text it already had.
				if (connectionInfo.getLinkSpeed() >= 0) {
					connectedSpeedView.setText(""
							+ connectionInfo.getLinkSpeed() + "Mbps");
				}
			}
		}
RefreshHandler refreshHandler;
private Thread refreshThread;
	// 更新对话框的数据
	public void updateWifiDetails(){
		// Re-reads connection and DHCP info on every refresh tick; the DHCP addresses arrive as
		// ints and go through formatIp.
		WifiManager wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
	
		dhcpInfo = wifiManager.getDhcpInfo();
		
		String bssid = connectionInfo.getBSSID();
		String ssid = connectionInfo.getSSID();
		int ipAdd = connectionInfo.getIpAddress();
		String macAddress = connectionInfo.getMacAddress();
		int netWorkId = connectionInfo.getNetworkId();
		int linkSpeed = connectionInfo.getLinkSpeed();
		int rssi = connectionInfo.getRssi();
		SupplicantState supplicantState = connectionInfo.getSupplicantState();
		
		// The lease is shown in whole minutes: 86400 s gives 1440 followed by the minute string,
		// and 119 s gives 1 because division drops the remainder.
		dns1Address = formatIp(dhcpInfo.dns1);
		dns2Address = formatIp(dhcpInfo.dns2);
		gatewayAddress = formatIp(dhcpInfo.gateway);
		ipAddress = formatIp(dhcpInfo.ipAddress);
		// 租约时长以秒为单位，换算成分钟
		leaseTime = ""+dhcpInfo.leaseDuration/60+getString(R.string.minute);
		netmask = formatIp(dhcpInfo.netmask);
		serverAddress = formatIp(dhcpInfo.serverAddress);
		// Only a null SSID blocks the update, so an unknown or empty SSID still fills the dialog;
		// signal appears as raw RSSI and speed as the bare number, without the dBm and Mbps
		// suffixes used in the summary.
		if (connectionInfo.getSSID() != null) {
			wifiStatusView.setText(getString(R.string.connected) + connectionInfo.getSSID());
			ipView.setText(ipAddress);
			macView.setText(connectionInfo.getMacAddress());
			dns1View.setText(dns1Address);
			dns2View.setText(dns2Address);
			gatewayView.setText(gatewayAddress);
			leaseTimeView.setText(leaseTime);
			netmaskView.setText(netmask);
			dhcpView.setText(serverAddress);
			signalView.setText(""+connectionInfo.getRssi());
			speedView.setText(""+connectionInfo.getLinkSpeed());
			bssidView.setText(""+connectionInfo.getBSSID());
			ssidView.setText(""+connectionInfo.getSSID());
			supplicantView.setText(""+connectionInfo.getSupplicantState());
		}
		

	}

	
	
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message contents are ignored; each message only triggers a refresh, and none happens
			// once destroyed is set.
			if (!destroyed) {
				updateWifiDetails();
			}
		}
	}

	// 每两秒通知一次刷新，直到界面销毁
	class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			while (!destroyed) {
				try {
					Message msg = Message.obtain();
					Bundle b = new Bundle();
					b.putString("ip", "N/A");
					msg.setData(b);
					refreshHandler.sendMessage(msg);
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	 // 将整数转换成ip地址
	public String formatIp(int address) {
		// Formatter.formatIpAddress reads the lowest byte first, matching how WifiManager stores
		// addresses, so 0x0101A8C0 becomes 192.168.1.1.
		return Formatter.formatIpAddress(address);
	}

		@Override
	public void onDestroy() {
		super.onDestroy();

		// The refresh threads exit at their next loop check, up to two seconds later, and the
		// handler stops refreshing at once.
		destroyed = true;
	}
	/**
	 * 展示扫描的结果
	 */
	public void showScanResults(List scanResults) {
		// A null list becomes an empty one so that getCount can call size().
		if (scanResults == null) {
			scanResults = new ArrayList();
		}
		scanAdapter = new ScanResultAdapter(appContext, scanResults);
		listView.setAdapter(scanAdapter);
	}

	/**
	 * Renders one row per scan result; getItem returns the position, not the ScanResult, so
	 * callers that need the result must index scanResults.
	 */
	class ScanResultAdapter extends BaseAdapter {
		List<ScanResult> scanResults;
		Context context;
		LayoutInflater layoutInflater;

		public ScanResultAdapter(Context context, List<ScanResult> scanResults) {
			this.scanResults = scanResults;
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return scanResults.size();
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			ScanResult scanResult = scanResults.get(index);

			// Rows are inflated once and then reused by the ListView; their child views are looked
			// up again on every bind.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_wlan_message,null);
			}

			resultSsidView = (TextView) convertView.findViewById(R.id.wlan1_ssid);
			resultBssidView = (TextView) convertView
					.findViewById(R.id.wlan1_bssid);
			resultSignalView = (TextView) convertView
					.findViewById(R.id.wlan_signal);
			resultEncryptionView = (TextView) convertView
					.findViewById(R.id.wlan_encryption);
			resultChannelView = (TextView) convertView
					.findViewById(R.id.wlan_channel);
			resultSpeedView = (TextView) convertView
					.findViewById(R.id.wlan_speed);

			// Hidden networks report an empty SSID, which leaves the name blank.
			resultSsidView.setText(scanResult.SSID.toString());
			resultBssidView.setText(scanResult.BSSID);
			resultSignalView.setText("" + scanResult.level);
			resultEncryptionView.setText(scanResult.capabilities);
			// resultSpeedView receives the frequency in MHz, such as 2437, and the channel view
			// gets MiscUtils' conversion of that same value.
			resultSpeedView.setText("" + scanResult.frequency);
			
			resultChannelView.setText(""
					+ MiscUtils.wifiChannelFromFrequency(scanResult.frequency));

			return convertView;
		}

	}

}
