/*
 * Feeds made-up SignalStrength readings to Robolectric's shadow TelephonyManager and checks the
 * values UtilInterfaceMethod and SignalInfoManager derive. It covers GSM dBm from ASU, LTE SNR and
 * CDMA Ec/Io in tenths, out-of-range values shown as N/A, and GPS text from the last known fix.
 * Readings are delivered when the main looper is idled, but the SNR can arrive later, so it is
 * polled. Each monitor is stopped with removeSignal or unregister at the end.
 */
package com.evrerel.monitorlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.manager.SignalChangedCallback;
import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;
import com.chinamobile.ots.util.signalInfo.manager.SignalTotal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorSignalTest {

    /** A reading as phones of the code's time print it: "SignalStrength: gsm ber cdma ... lte ...". */
    static SignalStrength reading(final int gsmAsu, final String text) {
        // Only the GSM strength comes from a getter. The RSRP, SNR and CDMA values the tests
        // expect appear only in the toString text, in the order gsm, ber, cdma dBm, cdma Ec/Io,
        // evdo dBm, evdo Ec/Io, evdo SNR, LTE strength, RSRP, RSRQ, RSSNR, CQI.
        return new SignalStrength() {
            @Override
            public int getGsmSignalStrength() {
                return gsmAsu;
            }

            @Override
            public String toString() {
                return "SignalStrength: " + text;
            }
        };
    }

    static String awaitSnr(UtilInterfaceMethod monitor) throws InterruptedException {
        // Polls every 10 ms, up to 200 times, while the SNR still reads "N/A".
        for (int i = 0; i < 200 && "N/A".equals(monitor.getLTESnr()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return monitor.getLTESnr();
    }

    @Test
    public void signalGivenToTelephonyShowsInSignalAndSnrAndGpsFixInCoordinates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last fix before the monitor is built.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // 39.5° is 39°30′ and 116.25° is 116°15′.
        fix.setLatitude(39.5);
        fix.setLongitude(116.25);
        fix.setSpeed(2.5f);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        UtilInterfaceMethod monitor = new UtilInterfaceMethod(app);
        // Before any reading arrives, the signal reads "N/A".
        assertEquals("N/A", monitor.getSignal());
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSignalStrength(reading(20, "20 0 -75 -90 -80 -70 6 25 -95 -10 150 10"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("-73dBm", monitor.getSignal());       // 2 * 20 - 113
        assertEquals("15", awaitSnr(monitor));             // SNR 150 arrives in tenths
        // North and east follow from the positive latitude and longitude.
        assertEquals("39°30′0.0″N 116°15′0.0″E", monitor.getGpsCoordinate());
        // Degrees times 1e6 as an int: 39.5 gives 39500000.
        assertEquals(39500000, monitor.getLatWith1E6());
        assertEquals(116250000, monitor.getLonWith1E6());

        // After removal the signal goes back to "N/A", but the SNR becomes an empty string rather
        // than "N/A".
        monitor.removeSignal();
        assertEquals("N/A", monitor.getSignal());
        assertEquals("", monitor.getLTESnr());
    }

    @Test
    public void snrBetweenMinusTenAndMinusSevenAndOutOfRangeStrengthReadAsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UtilInterfaceMethod monitor = new UtilInterfaceMethod(app);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // ASU 50 with an RSSNR of -80, which is -8 in tenths.
        shadowOf(tm).setSignalStrength(reading(50, "50 0 -75 -90 -80 -70 6 25 -95 -10 -80 10"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N/A", monitor.getSignal());           // 2 * 50 - 113 = -13 is above -20 dBm
        // Waits about 1 s so that a late SNR would already have arrived before "N/A" is asserted.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("N/A", monitor.getLTESnr());          // -8 lies in the suppressed band
        // ASU 31 gives 2 × 31 - 113 = -51. RSSNR -110 gives -11, just outside the suppressed band.
        shadowOf(tm).setSignalStrength(reading(31, "31 0 -75 -90 -80 -70 6 25 -95 -10 -110 10"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-51dBm", monitor.getSignal());
        assertEquals("-11", awaitSnr(monitor));
        monitor.removeSignal();
    }

    @Test
    public void signalInfoManagerHandsEachReadingToItsCallbackWithDerivedValues() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback keep the latest reading.
        final SignalTotal[] last = new SignalTotal[1];
        SignalInfoManager manager = SignalInfoManager.getInstance();
        manager.init(app);
        manager.setSignalChandedListener(new SignalChangedCallback() {
            @Override
            public void onSignalChanged(SignalTotal signalTotal) {
                last[0] = signalTotal;
            }
        });
        manager.register();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSignalStrength(reading(20, "20 0 -75 -90 -80 -70 6 25 -95 -10 150 10"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("-73", last[0].getGSMSignal().getGSM_RSSI());             // 2 * 20 - 113
        assertEquals("-95", last[0].getLTESignal().getLTE_RSRP());
        // 150 tenths read as 15.
        assertEquals("15", last[0].getLTESignal().getLTE_SNR());               // tenths
        // With RSRP -95 and RSRQ -10 from the text, 17 - 95 + 10 = -68.
        assertEquals("-68", last[0].getLTESignal().getLTE_RSSI());             // 17 + RSRP - RSRQ
        assertEquals("-75", last[0].getCDMASignal().getCDMA_RSSI());
        // -90 tenths read as -9.
        assertEquals("-9", last[0].getCDMASignal().getCDMA_ECIO());            // Ec/Io in tenths too
        manager.unregister();
    }

    @Test
    public void svLtePhoneReadsRsrpThroughTheDualRadioListener() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A CDMA phone on an LTE network takes the dual-radio path. Here the values come from the
        // overridden getters, not from the text.
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        UtilInterfaceMethod monitor = new UtilInterfaceMethod(app);
        shadowOf(tm).setSignalStrength(new SignalStrength() {
            @Override
            public int getLteRsrp() {
                return -95;
            }

            @Override
            public int getLteRsrq() {
                return -10;
            }

            @Override
            public int getGsmSignalStrength() {
                return 20;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The short signal shows RSRP, and the long one adds RSRQ. GSM still gives 2 × 20 - 113 =
        // -73.
        assertEquals("-95dBm", monitor.getSignal());
        assertEquals("-95dBm RSRQ=-10", monitor.getLongSignal());
        assertEquals("-73dBm", monitor.getGsmSignal());
        monitor.removeSignal();
    }
}
