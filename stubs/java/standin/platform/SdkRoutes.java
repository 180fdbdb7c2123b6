/*
 * Stand-in, not the product: the platform routes the SDK's protocol clients (saga/**) speak,
 * served by PlatformServer on 127.0.0.1. Files live under <dataDir>/sdk:
 *   cases/*.zip, cases/parent/*.zip  case list and case zips (sync)
 *   tasks/*.zip                      task zips pushed through the heartbeat, once per uid
 *   reports/<testmode>/              uploaded report zips, and the files they hold
 *   devices/<probeid>.json           device info posts
 *   status/<uid>.log                 task status posts
 *   standby.txt                      lines "mfr,model,voicemode" for the standby query
 * The licence service (apply, group query, licence download) and sign-in (login) always refuse.
 */
package standin.platform;

import net.lingala.zip4j.core.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SdkRoutes {

    public static final String LICENSE_APPLY = "/ctp/license/apply";
    public static final String LICENSE_GROUP = "/ctp/orginfo/query";
    public static final String LICENSE_LOAD = "/ctp/license/download";
    public static final String LOGIN = "/ctp/probe/login";
    public static final String HEARTBEAT = "/ots/heartbeat";
    public static final String PUSH_TASK = "/ots/remote/push";
    public static final String TASK_STATUS = "/ots/remote/status";
    public static final String CASE_LIST = "/ots/testcase/list";
    public static final String CASE_DOWNLOAD = "/ots/testcase/download";
    public static final String REPORT_UPLOAD = "/ots/report/upload";
    public static final String IP_SEARCH = "/v3/ots/iphelper/search_script";
    public static final String STANDBY = "/ots/device/standby";
    public static final String DEVICE_INFO = "/ctp/device/updateDeviceByJson.do";

    /** Upload codes handed out, each good for the uploads that follow it. */
    private final Set<String> uploadCodes = new HashSet<>();
    /** "uid/planid" of each task already pushed. */
    private final Set<String> pushed = new HashSet<>();
    private final File root;

    private SdkRoutes(PlatformServer server) {
        root = new File(server.dataDir, "sdk");
    }

    public static void register(PlatformServer s) {
        SdkRoutes r = new SdkRoutes(s);
        PlatformServer.Route refuse = (req, srv) -> new PlatformServer.Response(403,
                "application/json; charset=utf-8",
                "{\"status\":403,\"message\":\"refused: licence and sign-in stand-in\"}".getBytes(StandardCharsets.UTF_8));
        for (String path : new String[] {LICENSE_APPLY, LICENSE_GROUP, LICENSE_LOAD, LOGIN}) {
            s.route(path, refuse);
        }
        s.route(HEARTBEAT, wrap(r::heartbeat));
        s.route(PUSH_TASK, wrap(req -> r.file(new File(r.root, "tasks/" + req.query.get("planid") + ".zip"))));
        s.route(TASK_STATUS, wrap(req -> r.append("status", req.query.get("uid"), req.bodyText())));
        s.route(CASE_LIST, wrap(req -> r.caseList()));
        s.route(CASE_DOWNLOAD, wrap(req -> r.caseZip(req.query.get("caseid"))));
        s.route(REPORT_UPLOAD, wrap(r::upload));
        s.route(IP_SEARCH, wrap(r::ipSearch));
        s.route(STANDBY, wrap(req -> r.standby(req.query.get("mfr"), req.query.get("model"))));
        s.route(DEVICE_INFO, wrap(req -> r.deviceInfo(req.bodyText())));
    }

    private interface Handler {
        PlatformServer.Response handle(PlatformServer.Request request) throws IOException, JSONException;
    }

    /** A body that is not the JSON expected is answered 400. */
    private static PlatformServer.Route wrap(Handler h) {
        return (req, srv) -> {
            try {
                return h.handle(req);
            } catch (JSONException e) {
                return new PlatformServer.Response(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static File[] zips(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".zip"));
        return files == null ? new File[0] : files;
    }

    private static String base(File zip) {
        return zip.getName().substring(0, zip.getName().length() - ".zip".length());
    }

    private PlatformServer.Response file(File f) throws IOException {
        return f.isFile() ? PlatformServer.Response.bytes(Files.readAllBytes(f.toPath()))
                : PlatformServer.Response.status(404);
    }

    /** Lists the task zips not yet pushed to the uid of the heartbeat. */
    private PlatformServer.Response heartbeat(PlatformServer.Request req) throws IOException, JSONException {
        String uid = new JSONObject(req.bodyText()).optString("uid");
        JSONArray paths = new JSONArray();
        synchronized (pushed) {
            for (File zip : zips(new File(root, "tasks"))) {
                if (pushed.add(uid + "/" + base(zip))) {
                    paths.put(base(zip) + "," + base(zip) + ",tasks/" + zip.getName());
                }
            }
        }
        JSONObject detail = new JSONObject().put("taskcount", paths.length()).put("task_path", paths);
        return PlatformServer.Response.json(new JSONObject().put("status", 200).put("detail", detail).toString());
    }

    private PlatformServer.Response append(String dir, String name, String text) throws IOException {
        File f = new File(root, dir + "/" + (name == null ? "unknown" : name) + ".log");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return PlatformServer.Response.json("{\"status\":200,\"message\":\"SUCCESS\"}");
    }

    private static JSONArray caseLines(File dir) throws JSONException {
        JSONArray lines = new JSONArray();
        for (File zip : zips(dir)) {
            lines.put(base(zip) + "," + base(zip) + ",case");
        }
        return lines;
    }

    private PlatformServer.Response caseList() throws IOException, JSONException {
        File cases = new File(root, "cases");
        JSONObject detail = new JSONObject()
                .put("parent", new JSONObject().put("testcases", caseLines(new File(cases, "parent"))))
                .put("self", new JSONObject().put("testcases", caseLines(cases)));
        return PlatformServer.Response.json(new JSONObject().put("status", 200).put("message", "SUCCESS")
                .put("detail", detail).toString());
    }

    /** One zip holding the case zips named by the comma-separated ids. */
    private PlatformServer.Response caseZip(String ids) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int found = 0;
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                for (File f : new File[] {new File(root, "cases/" + id + ".zip"), new File(root, "cases/parent/" + id + ".zip")}) {
                    if (!id.isEmpty() && !id.contains("/") && f.isFile()) {
                        out.putNextEntry(new ZipEntry(f.getName()));
                        out.write(Files.readAllBytes(f.toPath()));
                        out.closeEntry();
                        found++;
                        break;
                    }
                }
            }
        }
        return found == 0 ? PlatformServer.Response.status(404) : PlatformServer.Response.bytes(bytes.toByteArray());
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Without a multipart body: a request for an upload code (XML or JSON), answered with a code
     * made from the request. With one: the files, stored (and unzipped with the password the
     * code gives) under reports/<testmode>, when the code was handed out.
     */
    private PlatformServer.Response upload(PlatformServer.Request req) throws IOException, JSONException {
        String type = req.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String code = req.query.get("code");
            synchronized (uploadCodes) {
                if (code == null || !uploadCodes.contains(code)) {
                    return new PlatformServer.Response(403, "text/plain", "unknown upload code".getBytes(StandardCharsets.UTF_8));
                }
            }
            String mode = req.query.getOrDefault("testmode", "unknown").replaceAll("[^A-Za-z0-9._-]", "_");
            File dir = new File(root, "reports/" + mode);
            dir.mkdirs();
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            int stored = 0;
            for (Map.Entry<String, byte[]> part : multipartFiles(req.body, boundary).entrySet()) {
                File f = new File(dir, new File(part.getKey()).getName());
                Files.write(f.toPath(), part.getValue());
                stored++;
                try {
                    ZipFile zip = new ZipFile(f);
                    if (zip.isValidZipFile()) {
                        if (zip.isEncrypted()) {
                            zip.setPassword(code.substring(6, 13));
                        }
                        zip.extractAll(dir.getPath());
                    }
                } catch (net.lingala.zip4j.exception.ZipException e) {
                    return new PlatformServer.Response(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
            return stored == 0 ? PlatformServer.Response.status(400)
                    : PlatformServer.Response.text("{\"status\":200,\"message\":\"Successed\",\"files\":" + stored + "}");
        }
        String body = req.bodyText().trim();
        boolean xml = body.startsWith("<");
        String uid = xml ? tag(body, "UID") : new JSONObject(body).optString("uid");
        if (uid.isEmpty()) {
            return PlatformServer.Response.text("500");
        }
        String code = "UC" + sha1(body + System.nanoTime()).substring(0, 18);
        synchronized (uploadCodes) {
            uploadCodes.add(code);
        }
        return xml ? PlatformServer.Response.text("<?xml version=\"1.0\" encoding=\"utf-8\"?><UploadApplyResponse><Status>200</Status><UploadCode>"
                + code + "</UploadCode></UploadApplyResponse>")
                : PlatformServer.Response.json(new JSONObject().put("status", 200)
                        .put("detail", new JSONObject().put("authcode", code)).toString());
    }

    /** The file parts of a multipart body: file name to bytes. */
    static Map<String, byte[]> multipartFiles(byte[] body, String boundary) {
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + delimiter.length <= body.length; i++) {
            if (regionMatches(body, i, delimiter)) {
                starts.add(i);
                i += delimiter.length - 1;
            }
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + delimiter.length + 2;
            int to = starts.get(k + 1) - 2;
            String head = null;
            for (int i = from; i + 4 <= to; i++) {
                if (body[i] == '\r' && body[i + 1] == '\n' && body[i + 2] == '\r' && body[i + 3] == '\n') {
                    head = new String(body, from, i - from, StandardCharsets.UTF_8);
                    from = i + 4;
                    break;
                }
            }
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head == null ? "" : head);
            if (m.find() && to >= from) {
                files.put(m.group(1), java.util.Arrays.copyOfRange(body, from, to));
            }
        }
        return files;
    }

    private static boolean regionMatches(byte[] body, int at, byte[] what) {
        for (int j = 0; j < what.length; j++) {
            if (body[at + j] != what[j]) {
                return false;
            }
        }
        return true;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "local" (or no ip) looks up the caller's own address. */
    private PlatformServer.Response ipSearch(PlatformServer.Request req) throws IOException, JSONException {
        String ip = req.query.get("ip");
        if (ip == null || ip.isEmpty() || ip.equals("local")) {
            ip = req.remoteAddress;
        }
        boolean loopback = ip.startsWith("127.") || ip.equals("::1") || ip.equals("0:0:0:0:0:0:0:1");
        JSONObject local = new JSONObject().put("ip", ip).put("country", "").put("province", "").put("city", "")
                .put("isp", "").put("detail", loopback ? "loopback" : "unknown")
                .put("update", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("port", String.valueOf(req.exchange.getRemoteAddress().getPort()));
        return PlatformServer.Response.json(new JSONObject().put("local", local).toString());
    }

    private PlatformServer.Response standby(String mfr, String model) throws IOException, JSONException {
        JSONArray answer = new JSONArray();
        File list = new File(root, "standby.txt");
        if (list.isFile()) {
            for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (f.length == 3 && f[0].trim().equalsIgnoreCase(mfr) && f[1].trim().equalsIgnoreCase(model)) {
                    answer.put(new JSONObject().put("mfr", mfr).put("model", model).put("voicemode", f[2].trim()));
                }
            }
        }
        return PlatformServer.Response.json(answer.toString());
    }

    private PlatformServer.Response deviceInfo(String body) throws IOException, JSONException {
        String probeid;
        try {
            probeid = new JSONObject(body).optString("probeid", "unknown");
        } catch (JSONException e) {
            return PlatformServer.Response.json("{\"status\":400,\"message\":\"not json\"}");
        }
        File f = new File(root, "devices/" + probeid.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return PlatformServer.Response.json("{\"status\":200,\"message\":\"SUCCESS\"}");
    }
}
