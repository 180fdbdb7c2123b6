/*
 * Stand-in, not the product: the platform's speed-test server list (GET
 * /ctp/getServerInfo.do?type=speedtest), as the speed-test settings screen syncs it. The list is
 * read from <dataDir>/speedtest-servers.json when that file exists; otherwise it names the
 * loopback speed-test stand-in.
 */
package standin.platform;

import java.io.File;
import java.nio.file.Files;

public class SpeedRoutes {
    public static final String DEFAULT_LIST = "{\"status\":0,\"message\":\"success\",\"detail\":{\"speedtest\":["
            + "{\"id\":\"1\",\"name\":\"本机测试服务器\",\"value\":\"127.0.0.1\"}]}}";

    /** The list VideoRoutes' /ctp/getServerInfo.do answers for type=speedtest (that route serves every type). */
    public static PlatformServer.Response serverList(PlatformServer server) throws java.io.IOException {
        File list = new File(server.dataDir, "speedtest-servers.json");
        return PlatformServer.Response.json(list.exists()
                ? new String(Files.readAllBytes(list.toPath()), "UTF-8") : DEFAULT_LIST);
    }
}
