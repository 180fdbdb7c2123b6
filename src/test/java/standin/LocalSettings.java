package standin;

import com.chinamobile.ots.core.SdkConfig;
import com.chinamobile.ots.speedtest.Constants;
import com.chinamobile.ots.speedtest.SpeedTestConfig;
import com.chinamobile.ots.speedtest.core.ServerUrls;
import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.evrerel.monitorlibrary.util.CloudInfoObtainManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.platform.PlatformServer;

/**
 * Test helper: points every setting through which the code reaches a fixed platform address
 * (203.0.113.x) at this machine, 127.0.0.1, on the platform stand-in's ports (a port the stand-in
 * has stays, any other or none becomes 8080). Call it before the code reads the settings; the
 * speed test's URLs built from ServerUrls.serverIp at class load are rewritten too.
 */
public final class LocalSettings {

    /**
     * Group 1 holds the port when one follows the address, and is null otherwise.
     */
    private static final Pattern FIXED = Pattern.compile("203\\.0\\.113\\.\\d+(?::(\\d+))?");
    private static final Class<?>[] SETTINGS = {SdkConfig.class, ServerUrls.class, ServerUrls.ApiUrls.class,
            Constants.Settings2.class, SpeedTestConfig.class, VideoTestSettings.class, CloudInfoObtainManager.class};

    private LocalSettings() {
    }

    public static void loopback() {
        try {
            for (Class<?> settings : SETTINGS) {
                // Runs the static initialisers first, so the values they set are rewritten instead
                // of overwriting the rewrite later.
                Class.forName(settings.getName(), true, settings.getClassLoader());
            }
            for (Class<?> settings : SETTINGS) {
                for (Field f : settings.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only static, non-final String fields can be reset this way; final constants
                    // keep their values.
                    if (f.getType() == String.class && Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                        f.setAccessible(true);
                        String value = (String) f.get(null);
                        if (value != null) {
                            f.set(null, local(value));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The port fields are set outright after the rewrite, whatever they held.
        SdkConfig.serverPort = "8080";
        ServerUrls.serverPort = "8080";
        VideoTestSettings.OTSCloudServerPort = "8080";
    }

    private static String local(String value) {
        Matcher m = FIXED.matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String port = "8080";
            for (int p : PlatformServer.PORTS) {
                port = String.valueOf(p).equals(m.group(1)) ? m.group(1) : port;
            }
            // A value that is only the address gets no port; an address inside a longer string,
            // such as a URL, gets one.
            m.appendReplacement(out, m.group().equals(value) ? "127.0.0.1" : "127.0.0.1:" + port);
        }
        return m.appendTail(out).toString();
    }
}
