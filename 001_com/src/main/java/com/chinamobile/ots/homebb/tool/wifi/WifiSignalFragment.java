/*
 * Fragment that shows the current Wi-Fi connection and a list of nearby access points, each with a
 * chart of its recent signal levels. While the fragment is resumed, a Timer runs ScanTask every 3
 * seconds. Each resulting broadcast reaches WifiReceiver, which posts ScanResultTask to uiHandler;
 * that task merges the scan into wifiEntries and calls updateList, and the adapter draws one chart
 * per row. Tapping the connection label while connected opens a detail dialog whose background
 * thread makes RefreshHandler reread DHCP and link data every 2 seconds. The chart x history is
 * shared by all rows.
 */
package com.chinamobile.ots.homebb.tool.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.ots.util.common.ScreenUtil;
import com.chinamobile.otshomebb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.a.b_2;

public class WifiSignalFragment extends Fragment {

    Context appContext;
    private Activity activity;
    private ListView wlanListView;
    private Dialog radarDialog;
    private TextView statusText, ipDetailText, macText, dns2Text, gatewayText, leaseTimeText, subnetText, dhcpText,
            signalText, speedDetailText, bssidText, ssidDetailText, supplicantText;
    private TextView dns1Text;
    /**
     * Package-visible because ConnectClickListener compares its text with the unconnected string
     * to choose between a toast and the dialog.
     */
    TextView connectionText;
    private TextView ipText, speedText;
    private DisplayMetrics displayMetrics;

    private WifiReceiver wifiReceiver;
    private IntentFilter scanFilter;

    public String dns1, dns2, gateway, ipAddress, leaseTime, netmask, dhcpServer;
    private DhcpInfo dhcpInfo;

    private Timer scanTimer;

    /**
     * Assigned at the end of createContentView; ScanTask and ScanResultTask use it, and both only
     * run after onResume registers and schedules them.
     */
    WifiManager wifiManager;
    /**
     * After each scan, ScanResultTask stores the same getScanResults list in both scanResults and
     * lastScanResults.
     */
    List<ScanResult> scanResults;
    private WifiListAdapter listAdapter;

    /**
     * Bound to the looper of the thread that constructs the fragment; receiver callbacks are
     * re-posted here, so ScanResultTask touches the views and shared lists on that thread.
     */
    private Handler uiHandler = new Handler();

    private org.a.b.c chartData = null;
    List<ScanResult> lastScanResults = new ArrayList<ScanResult>();

    /**
     * Holds one entry per BSSID seen since the fragment was created. Entries are only appended and
     * updated, never removed, and after updateList the adapter holds this same list.
     */
    ArrayList<WifiEntry> wifiEntries = new ArrayList<WifiEntry>();

    /**
     * The array's length sets how many series buildChartData builds, and each element becomes a
     * series title; getView passes exactly one x array and one y array to match the single
     * element.
     */
    private String[] ssidFilters = {"examplenet"};

    private View dialogView;// 新建对话框

    /**
     * Represents one access point: its SSID, BSSID, list color, and its signal level history,
     * oldest first, which ScanResultTask caps at 52. Entries order by SSID, and an argument that
     * is not a WifiEntry compares as -1.
     */
    class WifiEntry implements Comparable {
        String ssid;
        String bssid;
        int color;

        List<Integer> levels = new ArrayList<Integer>();

        @Override
        public int compareTo(Object obj) {
            if (obj instanceof WifiEntry && obj != null) {
                return ssid.compareTo(((WifiEntry) obj).ssid);
            }
            return -1;
        }

    }

    /**
     * colorIndex only ever grows; ScanResultTask takes it modulo colors.length, so the palette
     * starts over once every element has been used.
     */
    int colorIndex = 0;
    int[] colors = {Color.BLUE, Color.GREEN, Color.RED, Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY,
                    Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED, Color.BLACK, Color.CYAN, Color.YELLOW,
                    Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED, Color.BLACK, Color.CYAN,
                    Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED, Color.BLACK,
                    Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA, Color.BLUE, Color.GREEN, Color.RED,
                    Color.BLACK, Color.CYAN, Color.YELLOW, Color.LTGRAY, Color.MAGENTA,};

    /**
     * These are scratch arrays that are overwritten for every row getView draws; they carry
     * nothing from one row to the next.
     */
    private double xAxisValues[];
    private double signalValues[];

    /**
     * nextXValue starts at 100 and drops by 2 on each buildXValues call. xHistory keeps the values
     * handed out, and holds at most 52 of them after any call.
     */
    private double nextXValue = 100;
    private List xHistory = new ArrayList();

    /**
     * firstScan routes only the first scan to unmatched insertion. notFound is a per-result flag
     * for ScanResultTask and is true between results.
     */
    boolean firstScan = true;
    boolean notFound = true;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // 此方法在onCreate之前被调用。因此，如果在单独的类中需要context，可以为context赋值，以便后续使用。
        appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View v = inflater.inflate(R.layout.wlan_message, container, false);
        wlanListView = (ListView) v.findViewById(R.id.wlan_listView);

        ArrayList<WifiEntry> na = new ArrayList<WifiEntry>();
        ArrayList<Integer> level = new ArrayList<Integer>();

        connectionText = (TextView) v.findViewById(R.id.con_wlan);
        ipText = (TextView) v.findViewById(R.id.ip_wlan);
        speedText = (TextView) v.findViewById(R.id.speed_wlan);

        // The receiver and filter are built here but registered only in onResume; the filter
        // covers scan results, Wi-Fi state changes and network state changes.
        wifiReceiver = new WifiReceiver();
        scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        scanFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        scanFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The adapter starts with an empty list; the first updateList call swaps in wifiEntries.
        listAdapter = new WifiListAdapter(appContext, new ArrayList<WifiEntry>());
        wlanListView.setAdapter(listAdapter);

        WifiManager myWifiManager = (WifiManager) appContext
                .getSystemService(android.content.Context.WIFI_SERVICE);
        List<ScanResult> results = myWifiManager.getScanResults();
        List<WifiConfiguration> configList = myWifiManager.getConfiguredNetworks();
        // Only the branch with non-null results sets displayMetrics and attaches
        // ConnectClickListener. showRadarDialog, which is reached only through that listener,
        // reads displayMetrics.
        if (results == null || "".equals(results))
        {
            updateConnectionInfo();
        }
        else
        {
            myWifiManager.getConfiguredNetworks();
            displayMetrics = appContext.getResources().getDisplayMetrics();
            updateConnectionInfo();
            connectionText.setOnClickListener(new ConnectClickListener(this));
        }

        // This is set after updateConnectionInfo, which fetches its own WifiManager and so does
        // not need this field.
        wifiManager = (WifiManager) appContext.getSystemService(appContext.WIFI_SERVICE);

        return v;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancelling and nulling the timer stops ScanTask. onResume builds a fresh Timer because a
        // cancelled Timer cannot be scheduled again.
        if (scanTimer != null)
        {
            scanTimer.cancel();
            scanTimer = null;
        }
        // The flag prevents unregisterReceiver from being called on a receiver that is not
        // registered, which Android rejects with an IllegalArgumentException.
        if (receiverRegistered)
        {
            appContext.unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume()
    {
        // The receiver is registered before scheduling, so the first scan, which fires immediately
        // because of the zero delay, already has a receiver for its results.
        appContext.registerReceiver(wifiReceiver, scanFilter);
        receiverRegistered = true;
        scanTimer = new Timer();
        // Scans start immediately and repeat every 3 * 1000 ms, that is every 3 seconds, while the
        // fragment is resumed.
        scanTimer.scheduleAtFixedRate(new ScanTask(this), 0, 3 * 1000);
        super.onResume();
    }

    final void showRadarDialog()
    {
        radarDialog = new Dialog(activity);
        radarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        radarDialog.setContentView(R.layout.wlan_dia_message);
        Window dialogWindow = radarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner. x is a tenth of the
        // screen width and the width is eight tenths, which leaves equal margins: for 1080 px, x =
        // 108 and width = 864. y is also derived from the width: (1080 - 150) / 2 = 465.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = displayMetrics.widthPixels / 10;
        lp.width = (displayMetrics.widthPixels / 10) * 8;// 设置宽度

        lp.y = (displayMetrics.widthPixels - 150) / 2;

        lp.height = ScreenUtil.DipToPixels(appContext, 340);// 设置高度
        lp.alpha = 1.0f; // 透明度

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(R.drawable.radar_dialog_message);
        // dialogView is a separate inflation of the same layout; bindDialogViews binds the detail
        // TextViews to it, and it replaces the first content view further down, so those bound
        // views are the ones shown.
        dialogView = LayoutInflater.from(appContext).inflate(R.layout.wlan_dia_message, null);
        bindDialogViews(dialogView);


        // The refresh thread posts every 2 s until the dialog is dismissed or onDestroy sets
        // destroyed, and each post re-reads the connection details on the main thread.
        refreshHandler = new RefreshHandler();
        // The handler created just above belongs to this click thread, which is the main thread,
        // so updateDetailInfo runs where views may be touched. RefreshTask reads the
        // refreshHandler field on every pass, so a later dialog's handler takes over from this
        // one.
        Runnable refreshThreadMethod = new RefreshTask();
        // startedThread is captured so the dismiss listener clears refreshThread only while it
        // still names this dialog's thread; a thread started by a newer dialog keeps running.
        final Thread startedThread = new Thread(refreshThreadMethod);
        refreshThread = startedThread;
        radarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (refreshThread == startedThread) {
                    refreshThread = null;
                }
            }
        });
        refreshThread.start();
        // This second setContentView swaps in dialogView, whose views were bound above, so the
        // layout set earlier is no longer shown.
        radarDialog.setContentView(dialogView);
        radarDialog.show();
    }

    /**
     * Must run before any updateDetailInfo call, because that method writes into these fields;
     * showRadarDialog calls it before it starts the refresh thread.
     */
    public void bindDialogViews(View dv)
    {
        statusText = (TextView) dv.findViewById(R.id.wlan_wifiStatus);
        ipDetailText = (TextView) dv.findViewById(R.id.wlan_wifiip);
        macText = (TextView) dv.findViewById(R.id.wlan_wifimac);
        dns1Text = (TextView) dv.findViewById(R.id.wlan_dns1);
        dns2Text = (TextView) dv.findViewById(R.id.wlan_dns2);
        gatewayText = (TextView) dv.findViewById(R.id.wlan_gateway);
        leaseTimeText = (TextView) dv.findViewById(R.id.wlan_lease_time);
        subnetText = (TextView) dv.findViewById(R.id.wlan_subnet);
        dhcpText = (TextView) dv.findViewById(R.id.wlan_dhcp);
        signalText = (TextView) dv.findViewById(R.id.wlan_wifisingal);
        speedDetailText = (TextView) dv.findViewById(R.id.wlan_wifispeed);
        bssidText = (TextView) dv.findViewById(R.id.wlan_bssid);
        ssidDetailText = (TextView) dv.findViewById(R.id.wlan_ssid);
        supplicantText = (TextView) dv.findViewById(R.id.wlan_supplicant);
    }

    /**
     * Shows one row per WifiEntry from the list setEntries last received. After updateList that
     * list is the fragment's own wifiEntries, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    class WifiListAdapter extends BaseAdapter
    {
        public WifiListAdapter(Context context, List<WifiEntry> entries)
        {
            super();
            this.entries = entries;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        public void setEntries(ArrayList<WifiEntry> entries)
        {
            this.entries = entries;
        }

        List<WifiEntry> entries;

        Context context;

        LayoutInflater inflater;

        @Override
        public int getCount()
        {
            return entries.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            WifiEntry entry = entries.get(position);
            ViewHolder viewHolder = null;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null; otherwise the cached holder is reused.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.radar_wlansignel_list, null);
                viewHolder.ssidView = (TextView) convertView.findViewById(R.id.rader_list_ssid);
                viewHolder.bssidView = (TextView) convertView.findViewById(R.id.rader_list_bssid);
                viewHolder.signalView = (TextView) convertView.findViewById(R.id.rader_list_signel);
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rader_list_layout);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ssidView.setText(entry.ssid);
            viewHolder.ssidView.setTextColor(entry.color);
            viewHolder.bssidView.setText(entry.bssid);
            // Shows the newest level, which is the last one in the list; every entry receives a
            // level when it is created, so the list is never empty here.
            viewHolder.signalView.setText("" + entry.levels.get((entry.levels.size() - 1)));
            List x = new ArrayList();
            List values = new ArrayList();

            int size = entry.levels.size();
            xAxisValues = new double[size];
            signalValues = new double[size];
            // Copies the history to doubles, oldest first, before the reversal below; for example,
            // levels [-70, -65, -60] end up as [-60, -65, -70].
            for (int i = 0; i < size; i++)
            {
                signalValues[i] = entry.levels.get(i) / 1.0;
            }
            // reverse so the newest level comes first
            for (int i = 0; i < (signalValues.length / 2); i++)
            {
                double temp;
                temp = signalValues[i];
                signalValues[i] = signalValues[signalValues.length - i - 1];
                signalValues[signalValues.length - i - 1] = temp;
            }
            // buildXValues advances the shared x history on every call, so every row drawn and
            // every redraw moves it. It returns the first size history values, paired by position
            // with signalValues, so the newest level is plotted at x = 100, the next at 98, and so
            // on.
            x.add(buildXValues(size));
            values.add(signalValues);
            chartData = buildChartData(ssidFilters, x, values);
            int colos[] = {entry.color};
            // Only styles[0] is used, because buildSeries reads one style per color and there is a
            // single color here.
            org.a.a.d styles[] = {org.a.a.d.CIRCLE, org.a.a.d.DIAMOND};
            org.a.c.d renderer = buildSeries(colos, styles, true);
            // The axis ranges are fixed: x runs from 0 to 100 to match the history values, and y
            // runs from -120 to -20 for the dBm signal levels.
            configureChart(renderer, getString(R.string.wlan_signal), "X", "", 0, 100, -120, -20, Color.WHITE,
                Color.WHITE);
            b_2 view = org.a.a_2.a(appContext, chartData, renderer);
            // Clearing the layout first keeps a recycled row from stacking the new chart on top of
            // the previous one.
            viewHolder.layout.removeAllViews();
            viewHolder.layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            return convertView;

        }

        public class ViewHolder
        {
            public TextView ssidView;

            public TextView bssidView;

            public TextView signalView;

            public RelativeLayout layout;
        }
    }

    /**
     * Passes the title, axis titles and axis ranges from getView to the renderer, together with
     * the fixed margins {25, 35, 0, 20} and the given axis and label colors.
     */
    protected void configureChart(org.a.c.d renderer, String title, String xTitle, String yTitle, double xMin,
            double xMax, double yMin, double yMax, int axesColor, int lablesColor)
    {
        renderer.a(title);
        renderer.b(xTitle);
        renderer.c(yTitle);
        renderer.a(xMin);
        renderer.b(xMax);
        renderer.c(yMin);
        renderer.d(yMax);
        renderer.c(true);
        renderer.a(16.0f);

        org.a.c.e legendRenderer = new org.a.c.e();
        legendRenderer.b(5.0f);
        renderer.r(Color.argb(0, 255, 0, 0));
        int margins[] = {25, 35, 0, 20};
        renderer.a(margins);
        renderer.d(false);
        renderer.a(false, false);
        renderer.b(false, false);
        renderer.b(axesColor);
        renderer.c(lablesColor);
        renderer.b(Paint.Align.RIGHT);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Setting destroyed ends the RefreshTask loop and also stops any RefreshHandler messages
        // already queued from updating views.
        destroyed = true;
    }

    private boolean destroyed = false;

    /**
     * Appends nextXValue to the shared history, first dropping the most recently added element
     * once the history holds 52, then returns the first length values and lowers nextXValue by 2.
     * Trace: the first call returns [100] for length 1 and leaves 98 as the next value; the second
     * call stores [100, 98]. length must not exceed the history size, or get throws
     * IndexOutOfBoundsException.
     */
    public double[] buildXValues(int length)
    {
        if (xHistory.size() >= 52)
        {
            xHistory.remove(xHistory.size() - 1);
        }
        xHistory.add(nextXValue);
        xAxisValues = new double[length];
        for (int i = 0; i < length; i++)
        {
            xAxisValues[i] = (double) (Double) xHistory.get(i);
        }
        nextXValue = nextXValue - 2;
        return xAxisValues;
    }

    /**
     * Builds one series per title, pairing xValues[i][k] with yValues[i][k]. Both lists need one
     * element per title, and each y array must be at least as long as its x array.
     */
    protected org.a.b.c buildChartData(String titles[], List xValues, List yValues)
    {
        org.a.b.c dataset = new org.a.b.c();
        int length = titles.length;
        for (int i = 0; i < length; i++)
        {
            org.a.b.d series = new org.a.b.d(titles[i]);
            double xV[] = (double[]) xValues.get(i);
            double yV[] = (double[]) yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++)
            {
                series.a(xV[k], yV[k]);
            }
            dataset.a(series);
        }
        return dataset;
    }

    /**
     * Adds one series renderer per color, taking styles[i] for each, so styles needs at least as
     * many elements as colors; any extra styles are ignored.
     */
    protected org.a.c.d buildSeries(int[] colors, org.a.a.d[] styles, boolean fill)
    {
        org.a.c.d renderer = new org.a.c.d();

        int length = colors.length;
        for (int i = 0; i < length; i++)
        {
            org.a.c.e r = new org.a.c.e();
            r.a(colors[i]);
            r.a(styles[i]);
            r.b(fill);
            renderer.a(r);
        }
        return renderer;
    }

    /**
     * Sorts the given list in place by SSID, following WifiEntry.compareTo, and makes it the
     * adapter's data; a null list leaves the adapter unchanged.
     */
    public void updateList(ArrayList<WifiEntry> wifis)
    {
        if (wifis != null)
        {
            Collections.sort(wifis);
            listAdapter.setEntries(wifis);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onReceive only forwards the intent to uiHandler, so all handling happens in ScanResultTask
     * on the handler's thread, after onReceive has returned.
     */
    public class WifiReceiver extends BroadcastReceiver {

        // the enclosing fragment, reached from ScanResultTask
        final WifiSignalFragment owner = WifiSignalFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {

            uiHandler.post(new ScanResultTask(this, intent));
        }

    }

    RefreshHandler refreshHandler;

    /**
     * Declared volatile because the refresh thread reads it on every pass while the main thread
     * replaces or clears it; the loop ends once it no longer names the running thread.
     */
    private volatile Thread refreshThread;

    /**
     * The message contents are ignored; each message only triggers updateDetailInfo, and only
     * while the fragment is not destroyed.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!destroyed) {
                updateDetailInfo();
            }
        }
    }

    class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Each pass sends one message and then sleeps for 2000 ms, so a stopped thread exits
            // within about 2 s; an interrupt only cuts the current sleep short and the loop
            // continues.
            while (!destroyed && refreshThread == Thread.currentThread())
            {
                try {
                    Message msg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putString("ip", "N/A");
                    msg.setData(b);
                    refreshHandler.sendMessage(msg);
                    Thread.sleep(2000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Refreshes the three summary labels from the current WifiInfo and DhcpInfo; it is called when
     * the view is created and before each broadcast is handled.
     */
    public void updateConnectionInfo() {

        WifiManager wifiManager = (WifiManager) appContext.getSystemService(appContext.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        dhcpInfo = wifiManager.getDhcpInfo();

        ipAddress = intToIp(dhcpInfo.ipAddress);

        // An SSID that is null, empty, "<unknown ssid>" or "0x" counts as unconnected. The label
        // then holds the exact string ConnectClickListener tests for, and the IP and speed labels
        // show N/A.
        if (wifiInfo.getSSID() == null || "".equals(wifiInfo.getSSID()) || "<unknown ssid>".equals(wifiInfo.getSSID())
                || "0x".equals(wifiInfo.getSSID()))
        {
            connectionText.setText(getString(R.string.unconnected_net_no_excalmatory_mark));
            ipText.setText("N/A");
            speedText.setText("N/A");
        }
        else
        {
            connectionText.setText("" + wifiInfo.getSSID());
            ipText.setText(ipAddress);
            // A negative link speed leaves the previous speed text in place.
            if (wifiInfo.getLinkSpeed() >= 0)
            {
                speedText.setText(wifiInfo.getLinkSpeed() + "Mbps");
            }
        }

    }

    /**
     * Reads the connection and DHCP values and writes them into the dialog's TextViews, which
     * exist only after bindDialogViews; it is called only from RefreshHandler, which
     * showRadarDialog creates after binding. Lease time uses integer division, so 86400 s shows as
     * 1440 and 90 s shows as 1, each followed by the minute string.
     */
    public void updateDetailInfo() {
        WifiManager netManager = (WifiManager) appContext.getSystemService(appContext.WIFI_SERVICE);
        WifiInfo wifiInfo = netManager.getConnectionInfo();
        dhcpInfo = netManager.getDhcpInfo();
        String bssid = wifiInfo.getBSSID();
        String ssid = wifiInfo.getSSID();
        int ipAddr = wifiInfo.getIpAddress();
        String macAddr = wifiInfo.getMacAddress();
        int networkId = wifiInfo.getNetworkId();
        int linkSpeed = wifiInfo.getLinkSpeed();
        int rssi = wifiInfo.getRssi();
        String supplicant = "" + wifiInfo.getSupplicantState();

        dns1 = intToIp(dhcpInfo.dns1);
        dns2 = intToIp(dhcpInfo.dns2);
        gateway = intToIp(dhcpInfo.gateway);
        ipAddress = intToIp(dhcpInfo.ipAddress);
        // The lease duration is in seconds; shown in minutes.
        leaseTime = (dhcpInfo.leaseDuration / 60) + getString(R.string.minute);
        netmask = intToIp(dhcpInfo.netmask);
        dhcpServer = intToIp(dhcpInfo.serverAddress);
        // A null SSID skips the view update, so the dialog keeps its previous texts.
        if (wifiInfo.getSSID() != null)
        {
            statusText.setText(getString(R.string.connected) + wifiInfo.getSSID());
            ipDetailText.setText(ipAddress);
            macText.setText(wifiInfo.getMacAddress());
            dns1Text.setText(dns1);
            dns2Text.setText(dns2);
            gatewayText.setText(gateway);
            leaseTimeText.setText(leaseTime);
            subnetText.setText(netmask);
            dhcpText.setText(dhcpServer);
            signalText.setText(wifiInfo.getRssi()+"");
            speedDetailText.setText(wifiInfo.getLinkSpeed()+"");
            bssidText.setText(wifiInfo.getBSSID()+"");
            ssidDetailText.setText(wifiInfo.getSSID()+"");
            supplicantText.setText(wifiInfo.getSupplicantState()+"");
        }
    }

    /**
     * Formatter.formatIpAddress reads the int lowest byte first, which is how DhcpInfo stores
     * addresses: 0x0100A8C0 becomes 192.168.0.1.
     */
    public String intToIp(int i) {

        return (Formatter.formatIpAddress(i));
    }

    /**
     * This flag is true from the moment onResume registers the receiver until onPause unregisters
     * it.
     */
    private boolean receiverRegistered = false;
}
