/*
 * Reports version and identity strings for one SIM slot. The hardware, baseband and device-id
 * getters check CoolpadDevice.isCoolpadDevice(). When it is true they read vendor system
 * properties or the vendor telephony manager with the stored slot id; otherwise they fall back to
 * stock Build fields and the platform TelephonyManager, which take no slot. Release and serial
 * come straight from Build. The kernel version is the first line of /proc/version, reshaped by a
 * regular expression into three lines, with "Unavailable" returned on any read or match failure.
 */
package com.zenlalio.android.tracker;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlalio.android.telephony.CPTelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoolpadDeviceInfo {
    private static final String TAG = "CoolpadDeviceInfo";
    private static final String FILENAME_PROC_VERSION = "/proc/version";
    private static final String YULONG_HARDWARE_VERSION = "ro.yulong.version.hardware";
    private int mPhoneId = 0;
    private TelephonyManager mTelephonyManager;

    /**
     * The TelephonyManager is fetched even on vendor devices, but only the stock path of
     * getDeviceId uses it.
     */
    public CoolpadDeviceInfo(Context context, int phoneId) {
        mPhoneId = phoneId;
        mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /* Android version */
    public String getAndoridVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBasebandVersion() {
        String version = "";

        if (CoolpadDevice.isCoolpadDevice()) {
            // Slot one reads the CDMA baseband property and slot two the GSM one; any other id,
            // such as PHONEID_NONE, leaves the empty string.
            switch (mPhoneId) {
            case CoolpadDevice.PHONEID_ONE:
                version = SystemProperties.get("cdma.version.baseband");
                break;

            case CoolpadDevice.PHONEID_TWO:
                version = SystemProperties.get("gsm.version.baseband");
                break;

            default:
                break;
            }
        } else {
            // Stock devices report the GSM baseband property whatever the slot.
            version = SystemProperties.get("gsm.version.baseband");
        }

        return version;
    }

    public String getKernelVersion() {
        return getFormattedKernelVersion();
    }

    public String getHardwareVersion() {
        if (CoolpadDevice.isCoolpadDevice()) {
            return SystemProperties.get(YULONG_HARDWARE_VERSION);
        } else {
            return Build.HARDWARE;
        }
    }

    public String getDeviceId() {
        return CoolpadDevice.isCoolpadDevice() ?
                CPTelephonyManager.getDefault().getDualDeviceId(mPhoneId)
                    : mTelephonyManager.getDeviceId();
    }

    public String getSNId() {
        return Build.SERIAL;
    }

    /* Private functions */
    private static String readLine(String filename) throws IOException {
        // Only the first line is read; 256 is the buffer size, not a limit on line length. The
        // reader is closed in finally, so a failed read still releases the file.
        BufferedReader reader = new BufferedReader(new FileReader(filename),
                256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    private static String getFormattedKernelVersion() {
        String FormattedVersion;
        try {
            // An IOException from opening or reading the file yields "Unavailable" instead of
            // propagating to the caller.
            FormattedVersion = formatKernelVersion(readLine(FILENAME_PROC_VERSION));
        } catch (IOException e) {
            Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);
            return "Unavailable";
        }
        return FormattedVersion;
    }

    private static String formatKernelVersion(String rawKernelVersion) {
        // Example:
        // Linux version 3.0.31-g6fb96c9 (android-build-x.y.z.com) \
        //     (gcc version 4.6.x-xxx 20120106 (prerelease) (GCC) ) #1 SMP PREEMPT \
        //     Thu Jun 28 11:02:39 PDT 2012
        final String PROC_VERSION_REGEX =
                "Linux version (\\S+) " + /* group 1: "3.0.31-g6fb96c9" */
                        "\\((\\S+?)\\) " + /* group 2: "x@y.com" (kernel builder) */
                        "(?:\\(gcc.+? \\)) " + /* ignore: GCC version information */
                        "(#\\d+) " + /* group 3: "#1" */
                        "(?:.*?)?" + /* ignore: optional SMP, PREEMPT, and any CONFIG_FLAGS */
                        "((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)"; /* group 4: "Thu Jun 28 11:02:39 PDT 2012" */

        // matches() requires the whole line to fit, so any text after the weekday is taken by the
        // final greedy group, while any mismatch earlier in the line returns "Unavailable".
        Matcher m = Pattern.compile(PROC_VERSION_REGEX).matcher(rawKernelVersion);
        if (!m.matches()) {
            Log.e(TAG, "Regex did not match on /proc/version: " + rawKernelVersion);
            return "Unavailable";
        } else if (m.groupCount() < 4) {
            Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount()
                    + " groups");
            return "Unavailable";
        }
        // Joins the release, a newline, the text from the first parentheses, a space, the build
        // number such as "#1", a newline, then everything from the weekday to the end; the nested
        // weekday-only group is not used.
        return (new StringBuilder(m.group(1)).append("\n").append(m.group(2)).append(" ")
                .append(m.group(3)).append("\n").append(m.group(4))).toString();
    }
}
