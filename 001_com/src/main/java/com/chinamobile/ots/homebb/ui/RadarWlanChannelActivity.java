/*
 * Shows the current Wi-Fi link and a channel chart of nearby access points. While the activity is
 * resumed, a Timer asks WifiManager for a scan every three seconds, and WifiReceiver hands each
 * broadcast to a main-thread handler, which stores the scan results, redraws the chart and
 * refreshes the summary text. The chart view draws each listed 2.4 GHz network as a half-sine arch
 * centred on its channel, with its height set by signal level, and counts 2.4 GHz and 5 GHz
 * networks while drawing; the summary shows those counts. Tapping the connected network opens a
 * detail dialog that a background thread refreshes every two seconds through MyHandler until
 * onDestroy.
 */
package com.chinamobile.ots.homebb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.ots.util.common.ScreenUtil;
import com.chinamobile.ots.util.common.ToastUtil;
import com.chinamobile.otshomebb.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadarWlanChannelActivity extends FragmentActivity implements OnClickListener {

    TextView con_wlantv;
    private TextView ip_wlantv;
    private TextView speed_wlantv;
    private TextView wlan_wifiStatus;
    private DhcpInfo dhcpInfo;
    private ImageButton my_btn_back;
    private Activity mActivity;
    private Dialog dialog;
    private View dialogView;

    private TextView wlan_wifiIp;
    private TextView wlan_wifiMac;
    private TextView wlan_dns1tv;
    private TextView wlan_dns2tv;
    private TextView wlan_gatewaytv;
    private TextView wlan_leasetimetv;
    private TextView wlan_subnettv;
    private TextView wlan_dhcptv;

    private TextView wlan_wifisignal;
    private TextView wlan_wifispeedtv;
    private TextView wlan_bssidtv;
    private TextView wlan_ssidtv;
    private TextView wlan_wifisupplicantstate;

    private TextView frequency_2_4;
    private TextView frequency_5_0;

    Context context;
    MyHandler myHandler;

    /**
     * Built during construction on the activity's main thread, so every Runnable that WifiReceiver
     * posts here runs on the UI thread and may touch views and mScanResultsNaturally directly.
     */
    private Handler mHandler = new Handler();
    private Thread workerThread;
    /**
     * Read by every MyThread loop and set only in onDestroy, so detail-dialog threads keep polling
     * after the dialog is closed, until the activity is destroyed.
     */
    private boolean isstop = false;

    public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;
    WifiManager mWifiMgr;

    /**
     * Created in onResume and cancelled in onPause, so scanning runs only while the activity is in
     * the foreground.
     */
    private Timer mScanTimer;
    /**
     * The single Ui currently shown; set in initView before onResume registers the receiver, so
     * the receiver's invalidate calls find it non-null.
     */
    Ui mCurrentUi;
    private WIFIGraph mWIFIGraph;
    private WifiReceiver mWifiReceiver;
    private IntentFilter mWifiIntentFilter;
    private RelativeLayout rview;
    /**
     * Arch and SSID colours, picked by scan index modulo the array length, so results past the end
     * reuse colours from the start.
     */
    private static final int[] Colors = {0xffff0000, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xff888888, 0xffff80ff, 0xff8000ff, 0xffffffff,
            0xff0000ff, 0xffff0000, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xff888888, 0xffff80ff, 0xff8000ff, 0xffffffff,
            0xffff0000, 0xffff0000,
            0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xff888888, 0xffff80ff, 0xff8000ff, 0xffffffff};

    /**
     * Latest scan list, written on the UI thread by WifiReceiver and read by onDraw; null until
     * the first scan result arrives, which makes onDraw skip the arches.
     */
    List<ScanResult> mScanResultsNaturally;
    /**
     * Outline width of each arch: 1 dp converted to pixels in initView.
     */
    private int sin_line_stoken_size;

    /**
     * Filled in by drawParabolas on each chart draw and shown by getwifi, so the summary counts
     * trail the chart by one draw.
     */
    private int COUNT2_4G = 0;
    private int COUNT5_0G = 0;
    private DisplayMetrics displayMetrics;

    /**
     * Guards register/unregister so onResume never registers the receiver twice and onPause never
     * unregisters one that is not registered.
     */
    private boolean isReceiverRegiste = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_analysis_activity);
        context = getApplicationContext();
        mActivity = this;
        // Cached for ShowLoginDialog, which sizes and places the dialog from the screen width.
        displayMetrics = context.getResources().getDisplayMetrics();
        initView();

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Order matters: the summary TextViews must be found before getwifi writes to them, and rview
     * must be found before showWIFIGraph adds the chart view to it.
     */
    private void initView() {
        con_wlantv = (TextView) findViewById(R.id.con_channel1);
        ip_wlantv = (TextView) findViewById(R.id.ip_channel1);
        speed_wlantv = (TextView) findViewById(R.id.speed_channel1);
        frequency_2_4 = (TextView) findViewById(R.id.frequency_2_4);
        frequency_5_0 = (TextView) findViewById(R.id.frequency_5_0);
        my_btn_back = (ImageButton) findViewById(R.id.my_btn_back);
        my_btn_back.setOnClickListener(this);
        getwifi();// 获得wifi连接信号
        con_wlantv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unconnected text is what getwifi writes when there is no usable SSID, so
                // comparing against it tells whether a detail dialog makes sense.
                if (con_wlantv.getText().toString().equals(context.getString(R.string.unconnected_net_no_excalmatory_mark))) {
                    ToastUtil.getInstance(context).showToast(getString(R.string.unconnected_net), Toast.LENGTH_LONG);
                } else {
                    ShowLoginDialog();//弹出wlan信息对话框
                }
            }
        });
        rview = (RelativeLayout) findViewById(R.id.channel_wlan);
        // Computed here rather than in a field initializer because context is only set in
        // onCreate.
        sin_line_stoken_size = ScreenUtil.DipToPixels(context, 1);


        //wifi扫描需要的路由实现类
        mWifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiReceiver = new WifiReceiver();
        // NETWORK_STATE_CHANGED is also subscribed, but onReceive has no branch for it, so those
        // broadcasts cause no work.
        mWifiIntentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mWifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        mWIFIGraph = new WIFIGraph();
        showWIFIGraph();//画图
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanTimer != null) {
            mScanTimer.cancel();
            mScanTimer = null;
        }
        // The receiver was registered on the application context, so it has to be unregistered on
        // the same context.
        if (isReceiverRegiste) {
            context.unregisterReceiver(mWifiReceiver);
            isReceiverRegiste = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isReceiverRegiste) {
            context.registerReceiver(mWifiReceiver, mWifiIntentFilter);
            isReceiverRegiste = true;
        }
        // A fresh Timer is made on each resume because onPause cancels the old one, and a
        // cancelled Timer cannot be rescheduled.
        mScanTimer = new Timer();
        // Runs on the Timer's own thread; the first scan is requested immediately and then every
        // 3000 ms, and results come back later as SCAN_RESULTS_AVAILABLE broadcasts.
        mScanTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                mWifiMgr.startScan();
            }
        }, 0, 3000);
    }

    /**
     * Calls show only when the current Ui changes, since show adds a new view to rview, then
     * always requests a redraw.
     */
    private void showWIFIGraph() {
        if (mCurrentUi != mWIFIGraph) {
            if (mCurrentUi != null)mCurrentUi.onHide();
            mCurrentUi = mWIFIGraph;
            mCurrentUi.show();
        }
        mCurrentUi.invalidate();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the MyThread polling loops on their next check of the flag.
        isstop = true;
    }

    /********************************************
     * 点击wlan弹出信号框
     *******************************************/
    final void ShowLoginDialog() {
        // The layout is set twice: first from the resource id, then replaced by dialogView, whose
        // TextViews findview binds, so those are the views that get updated.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wlan_dia_message);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        // With a 1080 px wide screen: x = 108, width = 864 and y = (1080 - 150) / 2 = 465. The
        // vertical offset is also derived from the width.
        lp.x = displayMetrics.widthPixels / 10;
        lp.width = (displayMetrics.widthPixels / 10) * 8;
        lp.y = (displayMetrics.widthPixels - 150) / 2;
        lp.height = ScreenUtil.DipToPixels(context, 340);
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.radar_dialog_message);

        dialogView = LayoutInflater.from(context).inflate(R.layout.wlan_dia_message, null);
        findview(dialogView);

        // Created on the UI thread, so its messages are handled there and getwifimessage may
        // update the dialog views. A new handler and thread are made on every dialog open.
        myHandler = new MyHandler();
        MyThread myThread = new MyThread();
        workerThread = new Thread(myThread);
        workerThread.start();

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Must run before getwifimessage, which writes into these fields without null checks.
     */
    public void findview(View view) {
        wlan_wifiStatus = (TextView) view.findViewById(R.id.wlan_wifiStatus);
        wlan_wifiIp = (TextView) view.findViewById(R.id.wlan_wifiip);
        wlan_wifiMac = (TextView) view.findViewById(R.id.wlan_wifimac);
        wlan_dns1tv = (TextView) view.findViewById(R.id.wlan_dns1);
        wlan_dns2tv = (TextView) view.findViewById(R.id.wlan_dns2);
        wlan_gatewaytv = (TextView) view.findViewById(R.id.wlan_gateway);
        wlan_leasetimetv = (TextView) view.findViewById(R.id.wlan_lease_time);
        wlan_subnettv = (TextView) view.findViewById(R.id.wlan_subnet);
        wlan_dhcptv = (TextView) view.findViewById(R.id.wlan_dhcp);
        wlan_wifisignal = (TextView) view.findViewById(R.id.wlan_wifisingal);
        wlan_wifispeedtv = (TextView) view.findViewById(R.id.wlan_wifispeed);
        wlan_bssidtv = (TextView) view.findViewById(R.id.wlan_bssid);
        wlan_ssidtv = (TextView) view.findViewById(R.id.wlan_ssid);
        wlan_wifisupplicantstate = (TextView) view.findViewById(R.id.wlan_supplicant);
    }

    /**
     * Fills the summary bar. An SSID that is null, empty, "<unknown ssid>" or "0x" counts as not
     * connected and every field shows N/A. A negative link speed leaves the previous speed text
     * unchanged.
     */
    public void getwifi() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        dhcpInfo = wm.getDhcpInfo();
        s_ipAddress = FormatIP(dhcpInfo.ipAddress);

        // Android may report the SSID wrapped in double quotes, and it is shown exactly as
        // returned.
        if (!(wi.getSSID() == null || "".equals(wi.getSSID()) || "<unknown ssid>".equals(wi.getSSID()) || "0x".equals(wi.getSSID()))) {
            con_wlantv.setText(wi.getSSID() + "");
            ip_wlantv.setText(s_ipAddress);
            if (wi.getLinkSpeed() >= 0) {
                speed_wlantv.setText(wi.getLinkSpeed() + "Mbps");
            }
        } else {
            con_wlantv.setText(getString(R.string.unconnected_net_no_excalmatory_mark));
            ip_wlantv.setText("N/A");
            speed_wlantv.setText("N/A");
        }
        // The counts are reset to zero and only incremented in drawParabolas, so before the first
        // draw with scan results both show 0.
        if (COUNT2_4G >= 0 && COUNT5_0G >= 0) {                                                                         //获得两个频段的路由个数
            frequency_2_4.setText(COUNT2_4G + "");
            frequency_5_0.setText(COUNT5_0G + "");
        } else {
            frequency_2_4.setText("0");
            frequency_5_0.setText("0");
        }
    }

    /********************************************
     * wlan各项信号
     *********************************************/
    public void getwifimessage() {
        // Runs on the UI thread through MyHandler every two seconds while polling lasts,
        // re-reading the connection and DHCP data on each call.
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = mWifi.getConnectionInfo();
        dhcpInfo = mWifi.getDhcpInfo();
        String bssid = wi.getBSSID();
        String ssid = wi.getSSID();
        int ipAddress = wi.getIpAddress();
        String macAddress = wi.getMacAddress();
        int networkId = wi.getNetworkId();
        int speed = wi.getLinkSpeed();
        int rssi = wi.getRssi();
        SupplicantState supplicantState = wi.getSupplicantState();
        s_dns1 = FormatIP(dhcpInfo.dns1);
        s_dns2 = FormatIP(dhcpInfo.dns2);
        s_gateway = FormatIP(dhcpInfo.gateway);
        s_ipAddress = FormatIP(dhcpInfo.ipAddress);
        // leaseDuration为秒，换算为分钟
        s_leaseDuration = String.valueOf(dhcpInfo.leaseDuration / 60) + getString(R.string.minute);
        s_netmask = FormatIP(dhcpInfo.netmask);
        s_serverAddress = FormatIP(dhcpInfo.serverAddress);

        // Only the SSID is checked for null here; the other fields are written as returned, so on
        // a missing connection they show whatever WifiInfo and DhcpInfo report.
        if (wi.getSSID() != null) {
            wlan_wifiStatus.setText(getString(R.string.connected) + wi.getSSID());
            wlan_wifiIp.setText(s_ipAddress);
            wlan_wifiMac.setText(wi.getMacAddress());
            wlan_dns1tv.setText(s_dns1);
            wlan_dns2tv.setText(s_dns2);
            wlan_gatewaytv.setText(s_gateway);
            wlan_leasetimetv.setText(s_leaseDuration);
            wlan_subnettv.setText(s_netmask);
            wlan_dhcptv.setText(s_serverAddress);

            wlan_wifisignal.setText(wi.getRssi() + "");
            wlan_wifispeedtv.setText(wi.getLinkSpeed() + "");
            wlan_bssidtv.setText(wi.getBSSID() + "");
            wlan_ssidtv.setText(wi.getSSID() + "");
            wlan_wifisupplicantstate.setText(wi.getSupplicantState() + "");
        }
    }

    // 格式化IP地址
    public String FormatIP(int ip) {
        return Formatter.formatIpAddress(ip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_btn_back:
                finish();
                break;
        }
    }

    //接收wifi状态变化，交由Handler处理；Timer定时通过WifiManager触发扫描
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // onReceive runs on the thread the receiver was registered for; posting to mHandler
            // keeps all chart and text updates on the activity's UI thread.
            mHandler.post(new Runnable() {
                public void run() {
                    if (intent != null) {
                        String action = intent.getAction();
                        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                            // Replaces the whole list, redraws the chart, then refreshes the
                            // summary. The redraw happens later, so the band counts getwifi shows
                            // here come from the previous draw.
                            mScanResultsNaturally = mWifiMgr.getScanResults();
                            mCurrentUi.invalidate();
                            getwifi();
                        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                            // A scan is requested as soon as Wi-Fi turns on, instead of waiting
                            // for the next Timer tick.
                            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                                mWifiMgr.startScan();
                            }
                            intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                            mCurrentUi.invalidate();
                        }
                    }
                }
            });
        }

    }


    /**
     * Every message, whatever its data, just triggers a full refresh of the dialog fields.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getwifimessage();
        }
    }

    class MyThread implements Runnable {
        public void run() {
            // Sends one message and then sleeps two seconds, so refreshes happen roughly every two
            // seconds until isstop is set.
            while (!isstop) {
                try {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString("ip", "N/A");
                    msg.setData(data);
                    // The Bundle's "ip" entry is never read by MyHandler; only the message's
                    // arrival matters.
                    myHandler.sendMessage(msg);
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Maps 2.4 GHz centre frequencies in MHz to channels 1–14; channels 1–13 are 5 MHz apart from
     * 2412, and 2484 is channel 14. Any other frequency returns 0, which drawParabolas uses to
     * skip drawing.
     */
    public static int getChannel(int frenquency) {                                                                 //把mhz转换为channel
        int channelID = 0;
        switch (frenquency) {
            // Channels on the 2.4GHz spectrum
            case 2412:
                channelID = 1;
                break;
            case 2417:
                channelID = 2;
                break;
            case 2422:
                channelID = 3;
                break;
            case 2427:
                channelID = 4;
                break;
            case 2432:
                channelID = 5;
                break;
            case 2437:
                channelID = 6;
                break;
            case 2442:
                channelID = 7;
                break;
            case 2447:
                channelID = 8;
                break;
            case 2452:
                channelID = 9;
                break;
            case 2457:
                channelID = 10;
                break;
            case 2462:
                channelID = 11;
                break;
            case 2467:
                channelID = 12;
                break;
            case 2472:
                channelID = 13;
                break;
            case 2484:
                channelID = 14;
                break;
        }
        return channelID;
    }


    /**
     * The display contract that showWIFIGraph and WifiReceiver use; WIFIGraph is the only
     * implementation here.
     */
    interface Ui {
        int getMode();

        void invalidate();

        void onHide();

        boolean onPrepareOptionsMenu(Menu menu);

        void setKeepScreenOn(Boolean on);

        void show();
    }


    private class WIFIGraph implements Ui {
        /**
         * One Paint is shared by every drawing helper. Each helper saves the colour, alignment or
         * style it changes and restores them so the next helper starts from the same state.
         */
        private Paint mPaint = new Paint();
        private WIFIView mView;

        public WIFIGraph() {
            mPaint.setAntiAlias(true);
            // The text size is set once here and drives every lineHeight and measureText result
            // used to lay out the chart.
            mPaint.setTextSize(mActivity.getResources().getDimension(R.dimen.list_secondary_text_size));

        }

        @Override
        public int getMode() {
            return 0;
        }

        public void onHide() {

        }

        /**
         * Valid only after show has created mView.
         */
        public void invalidate() {
            mView.invalidate();
        }

        public boolean onPrepareOptionsMenu(Menu menu) {
            return false;
        }

        @Override
        public void setKeepScreenOn(Boolean on) {

        }

        /**
         * Each call adds another full-size WIFIView to rview; showWIFIGraph calls it only when the
         * current Ui changes.
         */
        public void show() {

            mView = new WIFIView(mActivity);
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            rview.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            return;
        }


        class WIFIView extends View {

            /**
             * Width of the x axis in channel columns. Channel labels 1–14 sit at columns 2–15, and
             * each arch spans two columns either side, so channel 14's arch ends at column 17, the
             * right edge.
             */
            private int X_num = 17;
            private int mWidth;
            private int mHeight;
            /**
             * Plot margins: 20 dp on the top and right, 40 dp on the left and bottom to leave room
             * for axis labels.
             */
            private int paddingL = ScreenUtil.DipToPixels(mActivity, 20);
            private int paddingMore = ScreenUtil.DipToPixels(mActivity, 40);

            public WIFIView(Context context) {
                super(context);
            }

            /**
             * Draws text centred on x, with y as the baseline; the SSID is drawn as given, so an
             * empty SSID draws nothing visible.
             */
            private void drawSSID(Canvas canvas, String str, float x, float y, int color) {
                canvas.save();
                int oldColor = mPaint.getColor();
                Align oldAlgin = mPaint.getTextAlign();

                mPaint.setStyle(Style.FILL);
                mPaint.setColor(color);
                mPaint.setTextAlign(Align.CENTER);

                canvas.drawText(str, x, y, WIFIGraph.this.mPaint);
                mPaint.setColor(oldColor);
                mPaint.setTextAlign(oldAlgin);
                canvas.restore();
            }

            //绘制纵轴标语
            void drawVerticalString(Canvas canvas, String str) {
                if (str == null || "".equals(str)) {
                    return;
                }
                canvas.save();
                Align oldAlgin = mPaint.getTextAlign();
                FontMetrics fontMetrics = mPaint.getFontMetrics();
                // Each character takes one line of height lineHeight + textScaleX. With 5
                // characters, lineHeight 20 and scale 1, the stack is 105 px tall, and on a 600 px
                // view the first baseline sits at 247.5.
                float lineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                String c = String.valueOf(str.charAt(0));
                float w = mPaint.measureText(c);
                float sx = mPaint.getTextScaleX();
                int count = str.length();
                // Shifting right by one character width keeps the centred glyphs inside the left
                // margin.
                canvas.translate(w, (mHeight - (lineHeight + sx) * count) / 2.0f);
                mPaint.setTextAlign(Align.CENTER);
                for (int i = 0; i < count; i++) {
                    c = String.valueOf(str.charAt(i));
                    canvas.drawText(c, 0.0f, i * (lineHeight + sx), WIFIGraph.this.mPaint);
                }
                mPaint.setTextAlign(oldAlgin);
                canvas.restore();
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Size is read on every draw, so layout changes are picked up without extra
                // bookkeeping.
                mWidth = this.getWidth();
                mHeight = this.getHeight();

                //背景框
                Rect r = new Rect(paddingMore, paddingL, mWidth - paddingL, mHeight - paddingMore);
                mPaint.setStyle(Style.STROKE);
                // The same translucent white is stroked and then filled, so the border and the
                // plot background share one colour.
                mPaint.setColor(Color.argb(51, 255, 255, 255));
                canvas.drawRect(r, mPaint);
                mPaint.setStyle(Style.FILL);
                canvas.drawRect(r, mPaint);

                //横轴标题
                mPaint.setColor(Color.BLACK);
                String channelText = getString(R.string.wifi_channel);
                FontMetrics fontMetrics = mPaint.getFontMetrics();
                float lineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                float titleWidth = mPaint.measureText(channelText);
                // The title baseline sits lineHeight below the middle of the bottom margin.
                canvas.drawText(channelText, (mWidth - titleWidth) / 2.0f, mHeight - paddingMore / 2 + lineHeight, mPaint);

                //信号强度
                String signtext = getString(R.string.signal_strength_with_dbm);
                drawVerticalString(canvas, signtext);

                // 横坐标数值
                canvas.save();
                canvas.translate(paddingMore, paddingL);
                int paddingX = mWidth - paddingL - paddingMore;
                int paddingY = mHeight - paddingL - paddingMore;
                // paddingX / X_num is integer division before conversion to float. For example,
                // paddingX 1000 gives columns 58.0, not 58.82, which leaves a few pixels unused at
                // the right.
                float columns = paddingX / X_num;
                Align oldAlgin = mPaint.getTextAlign();
                mPaint.setTextAlign(Align.CENTER);
                // Labels for channels 1–14 are drawn at (i + 1) columns, the same x where
                // drawParabolas centres that channel's arch.
                for (int i = 1; i < 15; i++) {
                    String s = String.valueOf(i);
                    canvas.drawText(s, (i + 1) * columns, paddingY + lineHeight, mPaint);
                }
                canvas.restore();
                mPaint.setTextAlign(oldAlgin);

                // 纵坐标信号强度数值
                float rows = paddingY / 8.0f;
                canvas.save();
                float sw = mPaint.measureText("-30");
                // Labels start one "-30" width plus 2 px left of the plot edge, so they end near
                // the axis line.
                canvas.translate(paddingMore - sw - 2, paddingL);
                for (int i = 1; i < 8; i++) {
                    String slevel = String.valueOf(-30 - (i - 1) * 10);
                    // Label i sits on grid line i: -30 at row 1 down to -90 at row 7. Adding a
                    // quarter of lineHeight to the baseline roughly centres the digits on the
                    // line.
                    canvas.drawText(slevel, 0, i * rows + lineHeight / 4.0f, mPaint);
                }
                canvas.restore();

                // 初始化画笔 画坐标图
                canvas.save();
                canvas.translate(paddingMore, paddingL);
                mPaint.setColor(Color.WHITE);
                float[] intervals = new float[]{1, 1, 1, 1};
                // oPaint is the same object as mPaint, so the dash effect applies to the grid
                // lines below and has to be cleared after them.
                Paint oPaint = mPaint;
                oPaint.setColor(Color.BLACK);
                oPaint.setPathEffect(new DashPathEffect(intervals, 0));
                canvas.drawLine(0, 0, 0, paddingY, oPaint);                                                         //竖着的波道线
                // Draws eight dashed horizontal lines; the eighth falls on the bottom edge of the
                // plot.
                for (int i = 1; i < 9; i++) {
                    Path p = new Path();
                    p.moveTo(0, i * rows);
                    p.lineTo(paddingX, i * rows);
                    canvas.drawLine(0, i * rows, paddingX, i * rows, mPaint);                                      //横着的功率线
                }
                canvas.restore();
                // Cleared so the arches and SSID text are drawn solid.
                mPaint.setPathEffect(null);
                if (mScanResultsNaturally != null && mScanResultsNaturally.size() > 0) drawParabolas(canvas);

            }

            private void drawParabolas(Canvas canvas) {                                                             //画出路由抛物线
                canvas.save();
                // The clip spans the full view width but only the plot's vertical range, so arches
                // from strong signals are cut at the top edge.
                Rect r = new Rect(0, paddingL, mWidth, mHeight - paddingMore);
                canvas.clipRect(r);
                // Moves the origin to the plot's bottom-left corner, so negative y draws upward
                // from the -100 dBm baseline.
                canvas.translate(paddingMore, mHeight - paddingMore);
                int len = mScanResultsNaturally.size();
                int colors = Colors.length;
                int paddingX = mWidth - paddingL - paddingMore;
                int paddingY = mHeight - paddingL - paddingMore;
                float columns = paddingX / X_num;
                float rows = paddingY / 8f;
                FontMetrics fontMetrics = mPaint.getFontMetrics();
                float rHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
                // Reset on every draw so each pass counts the current scan list from zero.
                COUNT2_4G = 0;
                COUNT5_0G = 0;

                for (int i = 0; i < len; i++) {
                    ScanResult result = mScanResultsNaturally.get(i);
                    // getChannel returns 0 for any frequency it does not list, including every 5
                    // GHz one, so those networks are counted below but not drawn on this 2.4 GHz
                    // chart.
                    int channel = getChannel(result.frequency) + 1;                                                 //频段

                    // The bounds are exclusive: 2400–2500 MHz counts as 2.4 GHz and 5000–6000 MHz
                    // as 5 GHz. A network is counted even when its arch is skipped below.
                    if (result.frequency < 2500 && result.frequency > 2400) {                                       //2.4GHz 路由个数
                        COUNT2_4G++;
                    }
                    if (result.frequency < 6000 && result.frequency > 5000) {
                        COUNT5_0G++;
                    }
                    if (getChannel(result.frequency) == 0) {
                        continue;
                    }
                    int level = result.level;                                                                       //信号强度
                    int index = i % colors;
                    int color = Colors[index];
                    // Arch height in rows is (100 + level) / 10. For level -50, ah = 5 rows,
                    // putting the peak 3 rows from the top, on the -50 grid line.
                    float ah = (100 + level) * rows / 10f;
                    // For 2437 MHz, getChannel gives 6 and channel is 7, so the arch runs from 5
                    // to 9 columns with its peak at 7 columns, under the "6" label.
                    parabola(canvas, columns * (channel - 2), ah, columns * (channel + 2), 0, color);
                    // The SSID is drawn just above the peak; y is negative because the origin is
                    // at the plot bottom.
                    drawSSID(canvas, result.SSID, columns * channel, -ah - rHeight / 4.0f, color);
                }
                canvas.restore();
            }

            // 画抛物线
            void parabola(Canvas canvas, float startX, float height, float endX, float unused, int color) {
                canvas.save();
                // The shared Paint's stroke width, alpha, colour and style are saved so they can
                // be restored once both passes are drawn.
                float strokeW = WIFIGraph.this.mPaint.getStrokeWidth();
                int alpha = WIFIGraph.this.mPaint.getAlpha();
                int c = WIFIGraph.this.mPaint.getColor();
                Style s = WIFIGraph.this.mPaint.getStyle();
                mPaint.setColor(color);
                mPaint.setStyle(Style.STROKE);
                mPaint.setStrokeWidth(sin_line_stoken_size);
                Path path = new Path();
                path.moveTo(startX, 0);
                boolean flag = false;
                float i = startX;
                // The path steps 1 px at a time along a half sine wave from startX to
                // endX. Its peak height is height, at the midpoint. The parameter "unused"
                // is ignored, and the curve always starts and ends at y = 0.
                while (i <= endX + 1) {                                                                      //第一条线上轮廓
                    float f = i;
                    // Exact float equality only matches when the start and end differ by a whole
                    // number. In that case the last point is clamped to endX, where sin(PI)
                    // returns the curve to 0.
                    if (f == endX + 1) {
                        flag = true;
                        f = endX;
                    }
                    // If endX equals startX, this divides by zero.
                    path.lineTo(f, (float) (-height * Math.sin(Math.PI * (f - startX) / (endX - startX))));
                    if (flag) {
                        f += 1;
                    }
                    i = 1 + f;
                }
                // First pass: a thin outline in the network's colour.
                canvas.drawPath(path, mPaint);

                //第二条线覆盖上一条的 上轮廓
                mPaint.setStrokeWidth(strokeW);
                mPaint.setStyle(Style.FILL);
                // Second pass: the same path filled at alpha 65, which tints the area under the
                // arch. A fill closes the open path along the baseline. setAlpha changes only the
                // alpha of the colour set above.
                mPaint.setAlpha(65);
                canvas.drawPath(path, mPaint);
                mPaint.setAlpha(alpha);
                mPaint.setStyle(s);
                mPaint.setStrokeWidth(strokeW);
                mPaint.setColor(c);
                canvas.restore();
            }

        }

    }


}
