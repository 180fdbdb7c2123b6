/*
 * Stand-in, not the product: the platform routes of the home-broadband app (homebb).
 * - Software update (UpdateChecker, GET /v3/ots/manage/softupdate): answers with the text of a
 *   version file it is given, a JSON object {"version","uri","build"} followed by the release
 *   notes after the closing brace. The file is <dataDir>/softupdate.txt, or the path in the system
 *   property "platform.softupdate"; with no file the route answers 404.
 * - Licence application look-ups (LicenseApplyDialog, port 8080): the sub-department list of a
 *   code (getSecondOrgsByCode.do) answers {"detail":[{"code","name"}]} from
 *   <dataDir>/orgs-<code>.json, else one department "本机部门"; the code check (validateCode.do)
 *   always refuses ({"isvalid":1}), as the licence stand-in does.
 */
package standin.platform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppRoutes {

    public static final String SOFTUPDATE = "/v3/ots/manage/softupdate";
    public static final String SUB_DEPARTMENTS = "/ctp/orginfo/v3/query/getSecondOrgsByCode.do";
    public static final String VALIDATE_CODE = "/ctp/orginfo/v3/query/validateCode.do";

    public static void register(PlatformServer s) {
        s.route(SOFTUPDATE, (request, server) -> {
            File file = versionFile(server);
            if (!file.isFile()) {
                return PlatformServer.Response.status(404);
            }
            return PlatformServer.Response.text(read(file));
        });
        s.route(SUB_DEPARTMENTS, (request, server) -> {
            String code = String.valueOf(request.query.get("code"));
            File file = new File(server.dataDir, "orgs-" + code.replaceAll("[^0-9A-Za-z_-]", "_") + ".json");
            return PlatformServer.Response.json(file.isFile() ? read(file)
                    : "{\"detail\":[{\"code\":\"" + code + "01\",\"name\":\"本机部门\"}]}");
        });
        s.route(VALIDATE_CODE, (request, server) -> PlatformServer.Response.json("{\"isvalid\":1}"));
    }

    public static File versionFile(PlatformServer server) {
        String path = System.getProperty("platform.softupdate");
        return path != null ? new File(path) : new File(server.dataDir, "softupdate.txt");
    }

    private static String read(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
