/*
 * Answers questions about the device's connectivity with short text labels or yes/no results: the
 * active network type and generation, the mobile sub-type, call and data state, Wi-Fi SSID,
 * signal, frequency and channel, and local or external IP. Most methods read the platform's
 * ConnectivityManager, TelephonyManager or WifiManager through the given Context, and return a
 * fixed fallback such as "N/A", "UNKNOWN" or an empty string when the Context is null or the info
 * is missing. The two reachability checks run a blocking probe on a helper thread and then join
 * it, so the caller still waits for the probe's timeouts. The network-type methods build on each
 * other: the operator-aware variant renames the plain sub-type name, and the generation lookups
 * fall back to matching substrings of getCurrentNetwork's result.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkUtil {
    /**
     * Callback contract for receiving an obtained external IP as a string.
     */
    public interface ExternalIpListener {
        public void onExternalIpObtain(String externalIp);
    }

    /**
     * Runs one TCP connect attempt on its own thread. run writes the result and getResult reads
     * it, so callers must join before reading. Thread.join gives the ordering that makes the plain
     * field's value visible to the caller.
     */
    private static final class SocketCheckThread extends Thread {
        private String host;
        private int port;
        /**
         * Stays false until run has finished, so a read before join completes, or on a thread that
         * was never started, yields false.
         */
        private boolean result = false;

        public SocketCheckThread(String host, int port) {
            this.host = host;
            this.port = port;
        }

        /**
         * Opens a fresh socket with a 3000 ms connect timeout. Any failure is caught and reported
         * as false, such as an unknown host, a refused connection, a timeout, or a port outside
         * 0..65535 that makes InetSocketAddress throw.
         */
        private static boolean connectSocket(String host, int port) {
            Socket socket = null;
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 3000);
                // After connect returns without throwing, this is true, so a reachable host gives
                // true.
                return socket.isConnected();
            } catch (Exception e) {
                return false;
            } finally {
                // The socket is closed on every path, so the check leaves no connection open. A
                // failure while closing is ignored because the result is already decided.
                if ((socket != null)) {
                    try {
                        socket.close();
                    } catch (IOException e) {

                    }
                }

            }

        }

        public final boolean getResult() {
            return result;
        }

        @Override
        public final void run() {
            // Stores the outcome for getResult. It only becomes visible to other threads after
            // they join.
            result = connectSocket(host, port);
        }
    }

    /**
     * Fetches a URL on its own thread and records whether a 200 response body contains the
     * keyword. It uses the same start, join, then getResult order as SocketCheckThread.
     */
    private static final class ContentCheckThread extends Thread {
        private String url;
        private String keyword;
        private boolean result = false;

        public ContentCheckThread(String url, String keyword) {
            this.url = url;
            this.keyword = keyword;
        }

        /**
         * Sends a GET and reads the body only when the status is 200, concatenating lines without
         * their line breaks before searching for the keyword. For example, a body of "a", a
         * newline and "b" becomes "ab", so the keyword "ab" matches. An empty keyword matches any
         * body. A non-200 status or any exception returns false.
         */
        private static boolean matchesKeyword(String url, String keyword) {
            StringBuffer stBuffer = null;
            InputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            boolean contentMatchesResult = false;
            BasicHttpParams params = new BasicHttpParams();
            // Both the connect and the read timeouts are 3000 ms, which bounds how long a silent
            // server can hold the probe thread on each wait.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(url);
            // Asks the server not to keep the connection alive. The connection manager is also
            // shut down in the outer finally.
            httpGet.setHeader("Connection", "Close");
            try {
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        try {
                            inputStream = httpEntity.getContent();
                            inputStreamReader = new InputStreamReader(inputStream);
                            bufferedReader = new BufferedReader(inputStreamReader);
                            // The buffer collects the whole body in memory before the keyword
                            // search.
                            stBuffer = new StringBuffer();
                            String readerString = null;
                            while ((readerString = bufferedReader.readLine()) != null) {
                                stBuffer.append(readerString);
                            }
                            // A null keyword makes contains throw a NullPointerException. The
                            // inner catches do not handle it, so the outer catch turns it into
                            // false.
                            if (stBuffer.toString().contains(keyword)) {
                                contentMatchesResult = true;
                            }
                        } catch (IllegalStateException e) {
                        } catch (IOException e) {
                        } finally {
                            // Clears the collected body once the search is done, whether it
                            // succeeded or failed.
                            if ((stBuffer != null)) {
                                stBuffer.setLength(0);
                            }
                            // Closing the outermost BufferedReader also closes the wrapped reader
                            // and the entity's stream, so only this close is needed.
                            if ((bufferedReader != null)) {
                                try {
                                    if (bufferedReader != null) {
                                        inputStream = null;
                                        inputStreamReader = null;
                                        bufferedReader.close();
                                        bufferedReader = null;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    } else {
                        // a 200 response without a body counts as reachable
                        contentMatchesResult = true;
                    }
                    // A 200 response whose body lacks the keyword, or whose read failed, reaches
                    // here with false.
                    return contentMatchesResult;
                } else {
                    return contentMatchesResult;
                }
            } catch (Exception e) {
                return contentMatchesResult;
            } finally {
                // Runs after every return in the try, so the client's connections are released on
                // success, on a non-200 status and on exceptions.
                defaultHttpClient.getConnectionManager().shutdown();
                System.gc();
            }
        }

        public final boolean getResult() {
            return result;
        }

        @Override
        public final void run() {
            result = matchesKeyword(url, keyword);
        }
    }

    /**
     * Probes a TCP port and blocks the caller until the probe ends. The port text may carry a path
     * suffix: "8080/ctp" becomes "8080". Text that does not parse falls back to 80. For example,
     * "/8080" splits to an empty first part, fails to parse, and probes port 80.
     */
    public static boolean checkCTPConnectivity(String host, String port) {

        if (port.contains("/")) {
            port = port.split("/")[0];
        }
        int portBuild = 80;
        try {
            portBuild = Integer.parseInt(port);
        } catch (NumberFormatException e) {
        }
        // The probe runs on a separate thread, but the join below makes this call synchronous for
        // the caller.
        SocketCheckThread socketCheckThread = new SocketCheckThread(host, portBuild);
        socketCheckThread.start();
        try {
            // The wait covers host resolution plus the 3000 ms connect timeout. If the caller is
            // interrupted, the join ends early and the current result is returned, which is false
            // while the probe is still running.
            socketCheckThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return socketCheckThread.getResult();
    }

    /**
     * A non-empty extra info on the active network is returned as is, whatever the network type.
     * "WIFI" is returned only when the extra info is empty on a Wi-Fi network, and "N/A" is
     * returned otherwise, or when there is no active network or no Context.
     */
    public static String getAPNType(Context context) {

        String apn = "N/A";
        if (context == null) {
            return apn;
        }

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null here means no network is currently active.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        if (networkinfo == null) {

            return apn;
        }

        String strApn = networkinfo.getExtraInfo();
        if (TextUtils.isEmpty(strApn)) {

            if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {

                apn = "WIFI";
            } else {
                apn = "N/A";
            }
        } else {

            apn = strApn;
        }
        return apn;
    }

    /**
     * Maps the telephony call state to "IDLE", "RINGING", "OFFHOOK" or "UNKNOWN". The empty string
     * comes back only for a null Context.
     */
    public static String getCallState(Context context) {
        String state = "";
        if (context == null)
            return state;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The call state is read again for each comparison, so a state change between reads can
        // make a later branch see a different value.
        if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE)
            state = "IDLE";
        else if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING)
            state = "RINGING";
        else if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)
            state = "OFFHOOK";
        else
            state = "UNKNOWN";

        return state;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, such as TYPE_WIFI, only
     * when that network reports itself available. Otherwise, and for a null Context, it returns
     * -1, so callers should compare against the TYPE_ constants.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Yields "WIFI" for an active Wi-Fi network and a generation label ("2G", "3G", "LTE" or
     * "N/A") for mobile. Any other network type, or no active network, goes to the substring-based
     * lookup. With no active network, getCurrentNetwork gives "UNKNOWN", which matches no pattern
     * there, so the result is "N/A".
     */
    public static String getCurrentConnectedNetworkType(Context context) {
        ConnectivityManager manager = null;
        String networktype = "N/A";
        if (context == null)
            return networktype;
        // Failures while getting the service are only printed. The null check below then returns
        // "N/A".
        try {
            manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == manager)
            return networktype;
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();

        // Mobile networks are classified from the telephony network type, not from the
        // connectivity subtype name.
        if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // 说明当前网络类型为移动网络
            networktype = getCurrentInUseNetworkType(context);
        } else if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networktype = "WIFI";
        } else {
            networktype = getNetworkGeneration(context);
        }

        return networktype;
    }

    /**
     * Groups the telephony network type into "2G", "3G" or "LTE". The raw value 16 counts as 2G
     * and the raw value 19 counts as LTE. For example, NETWORK_TYPE_HSPAP gives "3G". Types not
     * listed fall through to getNetworkGeneration's substring matching.
     */
    public static String getCurrentInUseNetworkType(Context context) {

        String typename = "N/A";
        if (context == null)
            return typename;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();
        if (type == TelephonyManager.NETWORK_TYPE_1xRTT
                || type == TelephonyManager.NETWORK_TYPE_CDMA
                || type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_GPRS
                || type == TelephonyManager.NETWORK_TYPE_IDEN
                || type == 16) {
            typename = "2G";
        } else if (type == TelephonyManager.NETWORK_TYPE_EHRPD
                || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                || type == TelephonyManager.NETWORK_TYPE_HSDPA
                || type == TelephonyManager.NETWORK_TYPE_HSPA
                || type == TelephonyManager.NETWORK_TYPE_HSPAP
                || type == TelephonyManager.NETWORK_TYPE_HSUPA
                || type == TelephonyManager.NETWORK_TYPE_TD_SCDMA
                || type == TelephonyManager.NETWORK_TYPE_UMTS) {
            typename = "3G";
        } else if (type == TelephonyManager.NETWORK_TYPE_LTE
                || type == 19) {
            typename = "LTE";
        } else if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            // For an unknown type, only one specific device model string, compared without case,
            // is reported as "2G". Every other model gets "N/A".
            String deviceModel = DeviceInfoUtil.getDeviceModel();
            if (deviceModel.equalsIgnoreCase("HTC M8f")) {
                typename = "2G";
            } else {
                typename = "N/A";
            }
        } else {
            typename = getNetworkGeneration(context);
        }

        return typename;
    }

    /**
     * Returns "WIFI" for a connected or connecting Wi-Fi network, and the platform's subtype name
     * for mobile, such as "LTE" or "HSPA+". Everything else gives "UNKNOWN", including no Context,
     * no active network, other network types, and a network that is neither connected nor
     * connecting. getNetworkGeneration and getNetWorkTypes both parse this text.
     */
    public static String getCurrentNetwork(Context context) {

        if (context == null)
            return "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetworkInfo = null;
        if (cm != null) {
            currentNetworkInfo = cm.getActiveNetworkInfo();
        }
        if (null == currentNetworkInfo) {

            return "UNKNOWN";
        }

        // A network that exists but is disconnected or disconnecting is reported as "UNKNOWN"
        // rather than by its type.
        if (currentNetworkInfo != null && currentNetworkInfo.isConnectedOrConnecting()) {

            if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (currentNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                // Queries the active network a second time instead of reusing currentNetworkInfo,
                // so the subtype comes from this newer read.
                ConnectivityManager CM = (ConnectivityManager) context
                        .getSystemService(context.CONNECTIVITY_SERVICE);
                NetworkInfo NI = CM.getActiveNetworkInfo();
                return NI.getSubtypeName();
            } else {
                return "UNKNOWN";
            }

        } else {

            return "UNKNOWN";
        }
    }

    /**
     * Maps the telephony data state to a name. A value outside the four listed states leaves the
     * empty string, the same result as a null Context.
     */
    public static String getDataState(Context context) {
        String state = "";
        if (context == null)
            return state;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (tm.getDataState() == TelephonyManager.DATA_DISCONNECTED)
            state = "DISCONNECTED";
        else if (tm.getDataState() == TelephonyManager.DATA_CONNECTED)
            state = "CONNECTED";
        else if (tm.getDataState() == TelephonyManager.DATA_CONNECTING)
            state = "CONNECTING";
        else if (tm.getDataState() == TelephonyManager.DATA_SUSPENDED)
            state = "SUSPENDED";

        return state;
    }

    /**
     * Requests a JSON document from the given gateway host on port 9100 and returns its "IP"
     * field. Any failure gives an empty string, including a bad host, a timeout, invalid JSON or a
     * missing key. The HTTP status is not checked, so any response with a small JSON body is
     * parsed.
     */
    public static String getExternalIP(String gwhost) {
        String ip = "";
        HttpResponse response;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 3000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            // The gateway host is inserted into the URL unchanged, so it may be a name or an
            // address but must not include a scheme or a port.
            HttpGet request = new HttpGet("http://" + gwhost + ":9100/ueaddressdetect.action");
            response = client.execute(request);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                long len = resEntity.getContentLength();
                // Rejects bodies of unknown length (-1, as with chunked responses) and bodies of
                // 1024 bytes or more. For example, a 40-byte body is parsed, while a 2048-byte
                // body returns "" after logging.
                if (len == -1 || len >= 1024) {

                    OTSLog.e("getExternalIP", "Response too long or error.");
                    return "";
                }
                String ret = EntityUtils.toString(resEntity);
                JSONObject jsonObject = new JSONObject(ret);
                // getString throws JSONException when "IP" is absent. The outer catch turns that
                // into "".
                ip = jsonObject.getString("IP");
                return ip;
            } else {
                OTSLog.e("getExternalIP", "Null:" + response.getStatusLine().toString());
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Walks every network interface in enumeration order and returns the first non-loopback
     * address whose text has no colon, which is an IPv4 address. IPv6 addresses contain ':' and
     * are skipped. Returns "" when no such address exists or when enumeration throws
     * SocketException.
     */
    public static String getLocalIP() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface listNetworkInterface = en.nextElement();
                Enumeration<InetAddress> enumIPAddr = listNetworkInterface.getInetAddresses();
                while (enumIPAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIPAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress()) {
                        ipaddress = mInetAddress.getHostAddress().toString();

                        // The "::" test is covered by the single ':' test. Only addresses with no
                        // colon at all are returned.
                        if (!ipaddress.contains("::") && !ipaddress.contains(":"))
                            return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            OTSLog.e("getLocalIP--SocketException", ex.toString());
        }
        return "";
    }

    /**
     * Turns the telephony network type into a sub-type name such as "HSPA+", "EVDO rev. A" or
     * "LTE". getNetWorkTypes(Context, String) matches these exact strings, and
     * getNetworkServiceState tests for "UNKNOWN", so renaming a label here changes both callers.
     */
    public static String getNetWorkTypes(Context context) {
        String networkType = "UNKNOWN";
        if (context == null)
            return networkType;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int netType = telephonyManager.getNetworkType();

        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "LTE";
                break;
            // The raw value 19 is matched by number and labelled "LTE", like NETWORK_TYPE_LTE.
            case 19:
                networkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // For an unknown type, only one specific device model string maps to "EDGE". Every
                // other model keeps "UNKNOWN", which getNetworkServiceState reports as no service.
                String deviceModel = DeviceInfoUtil.getDeviceModel();
                if (deviceModel.equalsIgnoreCase("HTC M8f")) {
                    networkType = "EDGE";
                } else {
                    networkType = "UNKNOWN";
                }
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                networkType = "TD-SCDMA";
                break;
            // The raw value 16 is matched by number and labelled "GSM". The operator-aware variant
            // passes it through unchanged.
            case 16:
                networkType = "GSM";
                break;
            default:
                // Any other type takes getCurrentNetwork's text, so the result can also be "WIFI"
                // or a platform subtype name.
                networkType = getCurrentNetwork(context);
                break;
        }
        return networkType;
    }

    /**
     * Classifies getCurrentNetwork's text. The exact names "TD_SCDMA", "TD-SCDMA" and "TDS_HSDPA",
     * or any text containing "TDS", "HSDPA" or "HSPA", give "3G". Text containing "LTE" gives
     * "LTE", and all else gives "N/A". For example, "HSPA+" contains "HSPA" and gives "3G", while
     * "WIFI" and "UNKNOWN" give "N/A".
     */
    private static String getNetworkGeneration(Context context) {

        if (context == null)
            return "N/A";

        String networktype = "N/A";

        // getCurrentNetwork is called again for each test, so each comparison reads the platform
        // afresh rather than using one captured value.
        if (getCurrentNetwork(context) == null || "".equals(getCurrentNetwork(context))) {

            networktype = "N/A";
        } else if ("TD_SCDMA".equals(getCurrentNetwork(context))) {
            networktype = "3G";
        } else if ("TD-SCDMA".equals(getCurrentNetwork(context))) {
            networktype = "3G";
        } else if ("TDS_HSDPA".equals(getCurrentNetwork(context))) {
            networktype = "3G";
        } else if (getCurrentNetwork(context).contains("TDS")
                || getCurrentNetwork(context).contains("HSDPA")
                || getCurrentNetwork(context).contains("HSPA")) {
            networktype = "3G";
        } else if (getCurrentNetwork(context).contains("LTE")) {
            networktype = "LTE";
        } else {
            networktype = "N/A";
        }
        return networktype;
    }

    /**
     * Starts from the plain sub-type name and renames it. Some names are fixed mappings, such as
     * "1xRTT" to "CDMA 1x" or "EVDO rev. B" to "CDMA EVDO B". For the HSPA family, LTE and UMTS,
     * the new name depends on which operator token the operator string contains, checked in a
     * fixed order so the first match wins. With no matching token the plain name stays, so "LTE"
     * remains "LTE". Names not listed, such as "GSM", "WIFI" or "UNKNOWN", pass through unchanged.
     */
    public static String getNetWorkTypes(Context context, String operator) {
        String m_networkType = "";
        if (context == null)
            return m_networkType;

        m_networkType = getNetWorkTypes(context);

        if (m_networkType.equalsIgnoreCase("1xRTT")) {
            m_networkType = "CDMA 1x";
        } else if (m_networkType.equalsIgnoreCase("CDMA")) {
            m_networkType = "CDMA";
        } else if (m_networkType.equalsIgnoreCase("EDGE")) {
            m_networkType = "EDGE";
        } else if (m_networkType.equalsIgnoreCase("eHRPD")) {
            m_networkType = "eHRPD";
        } else if (m_networkType.equalsIgnoreCase("EVDO rev. 0")) {
            m_networkType = "CDMA EVDO 0";
        } else if (m_networkType.equalsIgnoreCase("EVDO rev. A")) {
            m_networkType = "CDMA EVDO A";
        } else if (m_networkType.equalsIgnoreCase("EVDO rev. B")) {
            m_networkType = "CDMA EVDO B";
        } else if (m_networkType.equalsIgnoreCase("GPRS")) {
            m_networkType = "GPRS";
        } else if (m_networkType.equalsIgnoreCase("HSDPA")) {
            // The operator is matched by substring, so any string containing the token qualifies.
            // The third token's branch leaves the name as it was.
            if (operator.contains("CMCC")) {
                m_networkType = "TD-SCDMA HSDPA";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "WCDMA HSDPA";
            } else if (operator.contains("CTCC")) {
            }
        } else if (m_networkType.equalsIgnoreCase("HSPA")) {
            if (operator.contains("CMCC")) {
                m_networkType = "TD-SCDMA HSPA";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "WCDMA HSPA";
            } else if (operator.contains("CTCC")) {
            }
        } else if (m_networkType.equalsIgnoreCase("HSPA+")) {
            if (operator.contains("CMCC")) {
                m_networkType = "TD-SCDMA HSDPA";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "WCDMA HSPA+";
            } else if (operator.contains("CTCC")) {
            }
        } else if (m_networkType.equalsIgnoreCase("HSUPA")) {
            if (operator.contains("CMCC")) {
                m_networkType = "TD-SCDMA HSUPA";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "WCDMA HSUPA";
            } else if (operator.contains("CTCC")) {
            }
        } else if (m_networkType.equalsIgnoreCase("LTE")) {
            // LTE is the one group where the third operator token also renames the value, sharing
            // the second token's label.
            if (operator.contains("CMCC")) {
                m_networkType = "TD-LTE";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "FDD-LTE";
            } else if (operator.contains("CTCC")) {
                m_networkType = "FDD-LTE";
            }
        } else if (m_networkType.equalsIgnoreCase("UMTS")) {
            if (operator.contains("CMCC")) {
                m_networkType = "TD-SCDMA";
            } else if (operator.contains("CUCC") || operator.contains("CMPAK")) {
                m_networkType = "WCDMA";
            } else if (operator.contains("CTCC")) {
            }
        }
        return m_networkType;
    }

    /**
     * Returns the no-service label for a null Context or when getNetWorkTypes gives exactly
     * "UNKNOWN", and the in-service label otherwise. For example, an unknown telephony type on a
     * device other than the special-cased model reports no service.
     */
    public static String getNetworkServiceState(Context context) {
        if (context == null) {
            return "无服务";
        }

        String netWorkTypes = getNetWorkTypes(context);
        if (netWorkTypes.equals("UNKNOWN")) {
            return "无服务";
        }

        return "服务中";
    }

    /**
     * Finds the scan result whose BSSID equals the connected access point's, and the last match
     * wins if several do. Frequencies 2412 to 2472 MHz in 5 MHz steps map to channels 1 to 13, and
     * 2484 maps to 14. For example, (2437 - 2407) / 5 gives channel "6". Any other frequency, such
     * as 5180, leaves Channel at 0 and returns "0". Without scan results or a matching entry the
     * result is "N/A".
     */
    public static String getWifiChannel(Context context) {
        String wifiChannel = "N/A";
        if (context == null)
            return wifiChannel;

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo WifiInfo = wifimanager.getConnectionInfo();
        List<WifiConfiguration> configs = new ArrayList<WifiConfiguration>();
        ScanResult sResult = null;
        List<ScanResult> scanResults = wifimanager.getScanResults();

        if (null != scanResults) {
            for (ScanResult scanResult : scanResults) {
                // The connected BSSID comes from the current connection info, so a scan list that
                // does not include the connected access point yields "N/A".
                if (scanResult.BSSID.equals(WifiInfo.getBSSID())) {
                    sResult = scanResult;
                }
            }

            if (null != sResult) {
                int frequecy = sResult.frequency;
                int Channel = 0;
                switch (frequecy) {
                    case 2412:
                        Channel = 1;
                        break;
                    case 2417:
                        Channel = 2;
                        break;
                    case 2422:
                        Channel = 3;
                        break;
                    case 2427:
                        Channel = 4;
                        break;
                    case 2432:
                        Channel = 5;
                        break;
                    case 2437:
                        Channel = 6;
                        break;
                    case 2442:
                        Channel = 7;
                        break;
                    case 2447:
                        Channel = 8;
                        break;
                    case 2452:
                        Channel = 9;
                        break;
                    case 2457:
                        Channel = 10;
                        break;
                    case 2462:
                        Channel = 11;
                        break;
                    case 2467:
                        Channel = 12;
                        break;
                    case 2472:
                        Channel = 13;
                        break;
                    case 2484:
                        Channel = 14;
                        break;
                }
                wifiChannel = Channel + "";
            } else {
                wifiChannel = "N/A";
            }
        } else {
            wifiChannel = "N/A";
        }

        return wifiChannel;
    }

    /**
     * Uses the same BSSID lookup as getWifiChannel, but returns the matched entry's frequency in
     * MHz as decimal text, such as "2437". It gives "N/A" when there is no scan list or no match.
     */
    public static String getWifiFrequency(Context context) {
        String wifiSFrequency = "N/A";
        if (context == null)
            return wifiSFrequency;

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo WifiInfo = wifimanager.getConnectionInfo();
        List<WifiConfiguration> configs = new ArrayList<WifiConfiguration>();
        ScanResult sResult = null;
        List<ScanResult> scanResults = wifimanager.getScanResults();

        if (null != scanResults) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult.BSSID.equals(WifiInfo.getBSSID())) {
                    sResult = scanResult;
                }
            }

            if (null != sResult) {
                wifiSFrequency = "" + sResult.frequency;

            } else {
                wifiSFrequency = "N/A";
            }
        } else {
            wifiSFrequency = "N/A";
        }

        return wifiSFrequency;
    }

    /**
     * Returns the SSID text as the connection info reports it. Null, empty, "<unknown ssid>" and
     * "0x" are all treated as having no usable SSID and become "N/A".
     */
    public static String getWifiSSID(Context context) {
        if (context == null)
            return "N/A";
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = wifimanager.getConnectionInfo();

        if (wifiinfo.getSSID() == null || "".equals(wifiinfo.getSSID())
                || "<unknown ssid>".equals(wifiinfo.getSSID()) || "0x".equals(wifiinfo.getSSID())) {

            return "N/A";
        }
        return wifiinfo.getSSID();
    }

    /**
     * Returns the connection's RSSI in dBm only when it lies strictly between -130 and -10. For
     * example, -65 gives "-65", while -10, -130 or -200 give "N/A".
     */
    public static String getWifiSingal(Context context) {
        String signal = "N/A";
        if (context == null)
            return signal;

        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        int signalTemp = wifiinfo.getRssi();
        if (signalTemp < -10 && signalTemp > -130)
            signal = String.valueOf(signalTemp);
        return signal;
    }

    /**
     * Reads the Wi-Fi network's info rather than the active network's, so the state is reported
     * even when another network is active. It returns "" for a null Context, a missing Wi-Fi entry
     * or any exception.
     */
    public static String getWifiState(Context context) {
        String wifistate = "";
        if (context == null)
            return wifistate;
        NetworkInfo wifiInfo = null;
        try {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiInfo == null) {
                return wifistate;
            }

            // 获取当前wifi是否已经连接到网络
            NetworkInfo.State state = wifiInfo.getState();

            // A state outside the six names listed here leaves the empty string.
            if (state == NetworkInfo.State.CONNECTED) {
                wifistate = "CONNECTED";
            } else if (state == NetworkInfo.State.CONNECTING) {
                wifistate = "CONNECTING";
            } else if (state == NetworkInfo.State.DISCONNECTED) {
                wifistate = "DISCONNECTED";
            } else if (state == NetworkInfo.State.DISCONNECTING) {
                wifistate = "DISCONNECTING";
            } else if (state == NetworkInfo.State.SUSPENDED) {
                wifistate = "SUSPENDED";
            } else if (state == NetworkInfo.State.UNKNOWN) {
                wifistate = "UNKNOWN";
            }
        } catch (Exception localException) {

            return wifistate;
        }

        return wifistate;
    }

    /**
     * True only for the raw telephony network types 4, 5, 6, 7, 12 and 14, and false for every
     * other type and for a null Context.
     */
    public static boolean isCTRS(Context context) {
        boolean ireturn = false;
        if (context == null)
            return ireturn;
        int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkType();
        switch (networkType) {
            case 4:
                ireturn = true;
                break;
            case 5:
                // NETWORK_TYPE_EVDO_0 属于CDMA
                ireturn = true;
                break;
            case 6:
                // NETWORK_TYPE_EVDO_A 电信的3G
                ireturn = true;
                break;
            case 7:
                // NETWORK_TYPE_1xRTT 电信的1x
                ireturn = true;
                break;
            case 12:
                // NETWORK_TYPE_EVDO_B 电信的3G
                ireturn = true;
                break;
            case 14:
                // NETWORK_TYPE_EHRPD 电信的2G,3G中间代
                ireturn = true;
                break;

            default:
                ireturn = false;
                break;
        }

        return ireturn;
    }

    /**
     * The type argument is the keyword that the response body must contain. The call blocks until
     * the helper thread finishes, which takes up to 3000 ms to connect plus up to 3000 ms per read
     * wait. An empty keyword accepts any 200 response, and a 200 response without a body also
     * counts as reachable.
     */
    public static boolean isCouldConnectToServer(String url, String type) {

        ContentCheckThread contentCheckThread = new ContentCheckThread(url, type);
        contentCheckThread.start();
        try {
            // If the caller is interrupted, the result is read before the probe ends and is
            // usually false.
            contentCheckThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return contentCheckThread.getResult();
    }

    /**
     * Uses the mobile entry's availability, meaning connectivity is possible. It does not mean the
     * mobile network is active or connected. A missing entry or a null Context gives false.
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Only the active network is considered. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Scans every network entry and returns true on the first one in state CONNECTED, even if it
     * is not the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i] != null && info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A state name containing "DISCONNECTED" gives false. Any other state falls through to
     * isAvailable. For example, CONNECTING, SUSPENDED or DISCONNECTING can still give true when
     * the entry reports itself available.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                NetworkInfo.State state = mWiFiNetworkInfo.getState();
                if (state.toString().contains("DISCONNECTED")) {
                    return false;
                }
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
