/*
 * Stand-in, not the product: the platform's answers for the video test and the monitor's cloud
 * configuration (CloudInfoObtainManager):
 *   GET /ctp/getCtpHTTPUrl...                      -> {"url": <play page>} (the video address request)
 *   GET /video/<page>                              -> <dataDir>/video/<page>, else a page with one <video>
 *   GET /ctp/getServerInfo.do?type=ctp|<other>     -> server list (type=speedtest: SpeedRoutes' list)
 *   GET /ctp/device/findDeviceInfor.do?deviceModel= -> device configuration
 *   GET /ctp/orginfo/v3/query/getRootOrgs.do?cmp=  -> root organisation (licence) list
 *   GET /ctp/sagav3/resource/getGlobalRes.do?type=weblist_zh|videolist_zh -> web/video lists
 * Each list is read from <dataDir>/cloud/<name>.json when that file exists (name = the type, the
 * device model, or "orgs-<cmp>"), otherwise a small built-in answer naming loopback addresses.
 */
package standin.platform;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class VideoRoutes {

    static String list(String key, String values) {
        return "{\"status\":0,\"message\":\"成功\",\"detail\":{\"" + key + "\":[" + values + "]}}";
    }

    static String item(String id, String name, String value) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"value\":\"" + value + "\"}";
    }

    static PlatformServer.Response fromFile(PlatformServer server, String name, String fallback)
            throws IOException {
        File f = new File(server.dataDir, "cloud/" + name + ".json");
        return PlatformServer.Response.json(f.exists()
                ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : fallback);
    }

    public static void register(PlatformServer s) {
        s.route("/ctp/getCtpHTTPUrl", (req, server) -> PlatformServer.Response.json(
                "{\"url\":\"http://127.0.0.1:8080/video/FamilyAlbum1.html\"}"));
        s.route("/video/", (req, server) -> {
            File f = new File(server.dataDir, req.path.substring(1));
            if (f.isFile()) {
                return new PlatformServer.Response(200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
            }
            return new PlatformServer.Response(200, "text/html; charset=utf-8",
                    "<html><body><video src=\"/video/clip.mp4\" controls></video></body></html>".getBytes("UTF-8"));
        });
        s.route("/ctp/getServerInfo.do", (req, server) -> {
            String type = String.valueOf(req.query.get("type"));
            if ("speedtest".equals(type)) {
                return SpeedRoutes.serverList(server);
            }
            return fromFile(server, type, list(type, item("1", "本机平台", "127.0.0.1:8080")));
        });
        s.route("/ctp/device/findDeviceInfor.do", (req, server) -> {
            String model = String.valueOf(req.query.get("deviceModel"));
            return fromFile(server, model, "{\"status\":0,\"message\":\"成功\",\"detail\":{\"deviceModel\":\""
                    + model + "\",\"isSvLte\":false}}");
        });
        s.route("/ctp/orginfo/v3/query/getRootOrgs.do", (req, server) -> {
            String cmp = String.valueOf(req.query.get("cmp"));
            return fromFile(server, "orgs-" + cmp, list("orgs", item(cmp, "本机组织", cmp)));
        });
        s.route("/ctp/sagav3/resource/getGlobalRes.do", (req, server) -> {
            String type = String.valueOf(req.query.get("type"));
            String values = type.startsWith("videolist")
                    ? item("1", "本机视频", "http://127.0.0.1:8080/video/FamilyAlbum1.html")
                    : item("1", "本机网页", "http://127.0.0.1:8080/video/FamilyAlbum1.html");
            return fromFile(server, type, list(type, values));
        });
    }
}
