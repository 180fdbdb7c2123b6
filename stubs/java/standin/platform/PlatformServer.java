/*
 * Stand-in, not the product: a small HTTP server on 127.0.0.1 that plays the platform the SDK,
 * the engine and the app talk to (see README, "Stand-ins"). Each area registers its routes from
 * its own class (SdkRoutes, AppRoutes, VideoRoutes in this package; SpeedRoutes is called by VideoRoutes);
 * files it serves and stores live under one data folder.
 */
package standin.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {

    /** One request as a route sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String remoteAddress;
        public final HttpExchange exchange;

        Request(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = body;
            this.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Form fields of an urlencoded body, or the query when the body is empty. */
        public Map<String, String> form() {
            return body.length == 0 ? query : parseQuery(bodyText());
        }
    }

    /** A route's answer. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(String text) {
            return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(byte[] data) {
            return new Response(200, "application/octet-stream", data);
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }
    }

    public interface Route {
        Response handle(Request request, PlatformServer server) throws IOException;
    }

    private static final String[] ROUTE_CLASSES = {"SdkRoutes", "AppRoutes", "VideoRoutes"};
    private static PlatformServer shared;

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<Request> received = new ArrayList<>();
    public final File dataDir;

    public PlatformServer(File dataDir) {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        for (String name : ROUTE_CLASSES) {
            try {
                Class.forName(PlatformServer.class.getPackage().getName() + "." + name)
                        .getMethod("register", PlatformServer.class).invoke(null, this);
            } catch (ClassNotFoundException e) {
                // that area registers no routes
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Routes are matched on the longest registered prefix of the request path. */
    public synchronized void route(String pathPrefix, Route route) {
        routes.put(pathPrefix, route);
    }

    public synchronized List<Request> received() {
        return new ArrayList<>(received);
    }

    /** Listens on 127.0.0.1 on each port given (0 picks a free one); returns the ports bound. */
    public synchronized int[] listen(int... ports) throws IOException {
        int[] bound = new int[ports.length];
        for (int i = 0; i < ports.length; i++) {
            // Robolectric loads this class once per sandbox: a server another sandbox left on the port gives way.
            Object other = System.getProperties().get("standin.platform.port." + ports[i]);
            if (ports[i] != 0 && other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", ports[i]), 0);
            if (ports[i] != 0) {
                System.getProperties().put("standin.platform.port." + ports[i], http);
            }
            http.createContext("/", this::serve);
            http.start();
            servers.add(http);
            bound[i] = http.getAddress().getPort();
        }
        return bound;
    }

    public synchronized void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
    }

    /** The ports the settings point the code's platform addresses at, on 127.0.0.1. */
    public static final int[] PORTS = {8000, 8008, 8080, 8282};

    /** One server a JVM, for tests and runs: data under target/platform, on {@link #PORTS}. */
    public static synchronized PlatformServer shared() throws IOException {
        if (shared == null) {
            shared = new PlatformServer(new File(System.getProperty("platform.data", "target/platform")));
            shared.listen(PORTS);
        }
        return shared;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Request request = new Request(ex, body);
        Route route = null;
        String best = "";
        synchronized (this) {
            received.add(request);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (request.path.startsWith(e.getKey()) && e.getKey().length() >= best.length()) {
                    best = e.getKey();
                    route = e.getValue();
                }
            }
        }
        Response response;
        try {
            response = route == null ? Response.status(404) : route.handle(request, this);
        } catch (RuntimeException | IOException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Starts the stand-in from the command line: {@code PlatformServer [dataDir] [port...]}. */
    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer(new File(args.length > 0 ? args[0] : "target/platform"));
        int[] ports = args.length < 2 ? PORTS : new int[args.length - 1];
        for (int i = 1; i < args.length; i++) {
            ports[i - 1] = Integer.parseInt(args[i]);
        }
        for (int port : server.listen(ports)) {
            System.out.println("platform stand-in on 127.0.0.1:" + port);
        }
    }
}
