package com.chinamobile.ots.config2;

/**
 * Addresses of the test platform the SDK's protocol clients speak to. Each group has its own
 * host and port (set with setServer, by SetupManager from SdkConfig); the paths are fixed.
 */
public class ServerConfig {

    /**
     * Defaults used until setServer is called. Each URL group copies host and port when its class
     * first loads. A later setServer here therefore changes only groups not loaded yet; a loaded
     * group must call its own setServer.
     */
    public static String host = "127.0.0.1";
    public static String port = "8000";

    public static void setServer(String h, String p) {
        host = h;
        port = p;
    }

    static String base(String h, String p) {
        return "http://" + h + ":" + p;
    }

    /** The URL with the probe's user id and probe id added as query parameters. */
    public static String buildProbeUrl(String uid, String probeid, String url) {
        return url + (url.contains("?") ? "&" : "?") + "uid=" + uid + "&probeid=" + probeid;
    }

    public static class LicenseUrls {
        public static String applyUrl;
        public static String orgInfoUrl;
        public static String loadLicenseUrl;

        public static void setServer(String h, String p) {
            applyUrl = base(h, p) + "/ctp/license/apply";
            orgInfoUrl = base(h, p) + "/ctp/orginfo/query";
            loadLicenseUrl = base(h, p) + "/ctp/license/download";
        }

        static {
            setServer(host, port);
        }
    }

    public static class LoginUrls {
        public static String loginUrl;

        public static void setServer(String h, String p) {
            loginUrl = base(h, p) + "/ctp/probe/login";
        }

        static {
            setServer(host, port);
        }
    }

    /** The IP look-up; the address to look up ("local" for the caller's own) is appended. */
    public static class SearchUrls {
        public static String searchUrl;

        public static void setServer(String h, String p) {
            // The URL ends in "ip=", so the address is appended directly with no separator.
            searchUrl = base(h, p) + "/v3/ots/iphelper/search_script?ip=";
        }

        /**
         * Replaces the whole URL. Callers still append the address to it, so it must end where
         * that address belongs.
         */
        public static void setSearchUrl(String url) {
            searchUrl = url;
        }

        static {
            // Uses port 8008 rather than the shared port.
            setServer(host, "8008");
        }
    }

    /** Case list and case download; callers append "&..." parameters. */
    public static class SyncUrls {
        public static String testCaseUrl;
        public static String caseDownloadUrl;

        public static void setServer(String h, String p) {
            // Both URLs already carry "?type=case", which is why callers add parameters with "&".
            testCaseUrl = base(h, p) + "/ots/testcase/list?type=case";
            caseDownloadUrl = base(h, p) + "/ots/testcase/download?type=case";
        }

        static {
            setServer(host, port);
        }
    }

    /** Task status reports and pushed task download ("&planid=..." is appended). */
    public static class StatusUrls {
        public static String statusUrl;
        public static String pushTaskUrl;

        public static void setServer(String h, String p) {
            statusUrl = base(h, p) + "/ots/remote/status";
            pushTaskUrl = base(h, p) + "/ots/remote/push?type=task";
        }

        static {
            setServer(host, port);
        }
    }

    /** Dual-standby query ("&mfr=...&model=..." is appended). */
    public static class StandbyUrls {
        public static String standbyUrl;

        public static void setServer(String h, String p) {
            standbyUrl = base(h, p) + "/ots/device/standby?type=standby";
        }

        static {
            setServer(host, port);
        }
    }

    public static class DeviceInfoUrls {
        public static String savedInfoURL;

        public static void setServer(String h, String p) {
            savedInfoURL = base(h, p) + "/ctp/device/updateDeviceByJson.do";
        }

        static {
            setServer(host, port);
        }
    }

    public static class DateUrls {
        public static String server;

        public static void setServer(String h, String p) {
            server = base(h, p);
        }

        static {
            setServer(host, port);
        }
    }

    public static class UpdateUrls {
        public static String updateUrl;

        public static void setServer(String h, String p) {
            updateUrl = base(h, p) + "/v3/ots/manage/softupdate";
        }

        static {
            setServer(host, port);
        }
    }

    /** Where reports go; login hands out the report URL. */
    public static class ReportEndpoint {
        /**
         * Set only through setReportUrl. reportHost and reportPort are not derived from it here.
         */
        public static String reportUrl;
        public static String reportHost;
        public static String reportPort;

        public static void setReportUrl(String url) {
            reportUrl = url;
        }
    }
}
