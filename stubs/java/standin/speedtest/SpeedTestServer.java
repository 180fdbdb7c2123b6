/*
 * Stand-in, not the product: the speed-test server the speed test (speedtest/**) talks to, on
 * 127.0.0.1 (see README, "Stand-ins"). It speaks the protocol in notes/survey-B.md:
 *  - control HTTP on 8484 under /oController: POST /spool reserves a port for the asked
 *    capability, GET <port uri>/status tells its host and data port, PUT /spool/<key> (stop) and
 *    DELETE /spool/<key> (release) answer 200; bare TCP connects (the Start-button ping) are fine;
 *  - data: an HTTP server answering any GET with a 10 MB body, a TCP server that streams
 *    "length" x "count" bytes after "type:client,..." (discards what follows "type:server,..."),
 *    and for UDP a hello service (TCP 37810 tells the UDP port; "hello" there is answered with
 *    the sender's "ip:port") plus datagrams sent to the host:port a "type:client,host:..." line
 *    names;
 *  - address detect on 9100: GET /ueaddressdetect.action answers {"IP":"<caller's address>"}.
 * Every stream really sends its bytes, throttled to bytesPerSecond per stream and bounded in
 * size and time. Start with main() (or shared() in tests).
 */
package standin.speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedTestServer {
    public static final String HOST = "127.0.0.1";
    public static final int CONTROL_PORT = 8484;
    public static final int UDP_HELLO_PORT = 37810;
    /** The address-detect service the report asks for the terminal's public address. */
    public static final int ADDRESS_PORT = 9100;

    /** Throttle of each stream, bytes a second. */
    public volatile int bytesPerSecond = 1 << 20;
    /** Bounds of each stream. */
    public volatile long maxStreamBytes = 64L << 20;
    public volatile long maxStreamMillis = 60_000;
    public static final int HTTP_BODY_BYTES = 10 << 20;

    private static SpeedTestServer shared;

    /** "METHOD path body" of every control request, and "tcp|udp <command>" of data commands. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> reserved = new ConcurrentHashMap<String, String>();
    private final AtomicInteger nextKey = new AtomicInteger(1);
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "speedtest-standin");
        t.setDaemon(true);
        return t;
    });
    private final int controlPort;
    private HttpServer control, httpData, address;
    private ServerSocket tcpData, hello;
    private DatagramSocket udp;

    public SpeedTestServer(int controlPort) {
        this.controlPort = controlPort;
    }

    /** One server a JVM, on the fixed ports. */
    public static synchronized SpeedTestServer shared() throws IOException {
        if (shared == null) {
            shared = new SpeedTestServer(CONTROL_PORT);
            shared.start();
        }
        return shared;
    }

    public synchronized void start() throws IOException {
        control = HttpServer.create(new InetSocketAddress(HOST, controlPort), 0);
        control.createContext("/oController", this::control);
        control.setExecutor(pool);
        control.start();
        httpData = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        httpData.createContext("/", this::httpDownload);
        httpData.setExecutor(pool);
        httpData.start();
        tcpData = listen(0, this::tcpData);
        address = HttpServer.create(new InetSocketAddress(HOST, ADDRESS_PORT), 0);
        address.createContext("/ueaddressdetect.action", ex -> {
            byte[] out = ("{\"IP\":\"" + ex.getRemoteAddress().getAddress().getHostAddress() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        address.start();
        udp = new DatagramSocket(new InetSocketAddress(HOST, 0));
        hello = listen(UDP_HELLO_PORT, s -> {
            s.getOutputStream().write(String.valueOf(udp.getLocalPort()).getBytes(StandardCharsets.US_ASCII));
        });
        pool.execute(this::udpHello);
    }

    public synchronized void stop() {
        control.stop(0);
        httpData.stop(0);
        address.stop(0);
        closeQuietly(tcpData);
        closeQuietly(hello);
        udp.close();
        if (shared == this) {
            shared = null;
        }
    }

    private interface Conn {
        void handle(Socket s) throws IOException;
    }

    private ServerSocket listen(int port, Conn conn) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(HOST, port));
        pool.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    pool.execute(() -> {
                        try {
                            conn.handle(s);
                        } catch (IOException e) {
                            // the client went away
                        } finally {
                            closeQuietly(s);
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
        return ss;
    }

    private void control(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        received.add(method + " " + path + " " + body);
        String base = "http://" + HOST + ":" + controlPort + "/oController";
        String reply;
        int status = 200;
        if ("POST".equals(method) && path.equals("/oController/spool")) {
            String capability = field(body, "capability");
            String key = "k" + nextKey.getAndIncrement();
            reserved.put(key, capability);
            long now = System.currentTimeMillis();
            reply = "{\"uri\":\"" + base + "/spool\",\"key\":\"" + key + "\",\"starttime\":\"" + now
                    + "\",\"expiretime\":\"" + (now + 240_000) + "\",\"ports\":[{\"name\":\""
                    + field(body, "name") + "\",\"key\":\"" + key + "\",\"uri\":\"" + base + "/port/" + key + "\"}]}";
        } else if ("GET".equals(method) && path.startsWith("/oController/port/") && path.endsWith("/status")) {
            String key = path.substring("/oController/port/".length(), path.length() - "/status".length());
            int port = dataPort(reserved.get(key));
            reply = "{\"port\":{\"value\":" + port + "},\"ip\":{\"value\":\"" + HOST + "\"}}";
        } else if (("PUT".equals(method) || "DELETE".equals(method)) && path.startsWith("/oController/spool/")) {
            if ("DELETE".equals(method)) {
                reserved.remove(path.substring("/oController/spool/".length()));
            }
            reply = "{\"result\":\"ok\"}";
        } else {
            status = 404;
            reply = "{}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The data port for a capability; 0 (an unusable port) for one not reserved. */
    private int dataPort(String capability) {
        if ("http_server2".equals(capability)) {
            return httpData.getAddress().getPort();
        }
        if ("tcp_server2".equals(capability) || "udpwebcli2".equals(capability)) {
            return tcpData.getLocalPort();
        }
        return 0;
    }

    private void httpDownload(HttpExchange ex) throws IOException {
        received.add("http " + ex.getRequestMethod() + " " + ex.getRequestURI());
        if ("POST".equals(ex.getRequestMethod())) {
            readAll(ex.getRequestBody());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, HTTP_BODY_BYTES);
        try (OutputStream os = ex.getResponseBody()) {
            stream(os, HTTP_BODY_BYTES);
        } catch (IOException e) {
            // the client stopped reading
        }
        ex.close();
    }

    private void tcpData(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
        String line = in.readLine();
        if (line == null) {
            return;
        }
        received.add("tcp " + line);
        long length = number(line, "length", 1024), count = number(line, "count", 1);
        if (line.contains("host:")) {
            udpSend(value(line, "host"), (int) number(line, "port", 0), (int) Math.min(length, 1000), count);
        } else if (line.startsWith("type:server")) {
            char[] buf = new char[8192];
            while (in.read(buf) > 0) {
                // upload: discard
            }
        } else {
            stream(s.getOutputStream(), length * count);
        }
    }

    /** Writes up to total bytes, throttled, within the size and time bounds. */
    private void stream(OutputStream os, long total) throws IOException {
        byte[] chunk = new byte[16 << 10];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) ('0' + i % 10);
        }
        total = Math.min(total, maxStreamBytes);
        long start = System.currentTimeMillis(), sent = 0;
        while (sent < total && System.currentTimeMillis() - start < maxStreamMillis) {
            int n = (int) Math.min(chunk.length, total - sent);
            os.write(chunk, 0, n);
            os.flush();
            sent += n;
            pace(start, sent);
        }
    }

    private void pace(long start, long sent) {
        long due = start + sent * 1000L / Math.max(1, bytesPerSecond);
        long wait = due - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void udpSend(String host, int port, int length, long count) {
        pool.execute(() -> {
            try (DatagramSocket out = new DatagramSocket()) {
                byte[] data = new byte[length];
                InetAddress to = InetAddress.getByName(host);
                long start = System.currentTimeMillis(), sent = 0;
                for (long i = 0; i < count && sent < maxStreamBytes
                        && System.currentTimeMillis() - start < maxStreamMillis; i++) {
                    out.send(new DatagramPacket(data, data.length, to, port));
                    sent += length;
                    pace(start, sent);
                }
            } catch (IOException e) {
                // the receiver is gone
            }
        });
    }

    private void udpHello() {
        byte[] buf = new byte[64];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                received.add("udp " + new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
                byte[] reply = (p.getAddress().getHostAddress() + ":" + p.getPort()).getBytes(StandardCharsets.US_ASCII);
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String value(String line, String name) {
        Matcher m = Pattern.compile(name + ":([^,\\s]*)").matcher(line);
        return m.find() ? m.group(1) : "";
    }

    private static long number(String line, String name, long def) {
        try {
            return Long.parseLong(value(line, name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    /** Starts the stand-in from the command line: {@code SpeedTestServer [bytesPerSecondPerStream]}. */
    public static void main(String[] args) throws Exception {
        SpeedTestServer server = new SpeedTestServer(CONTROL_PORT);
        if (args.length > 0) {
            server.bytesPerSecond = Integer.parseInt(args[0]);
        }
        server.start();
        System.out.println("speed-test stand-in: control http://" + HOST + ":" + CONTROL_PORT
                + "/oController, UDP hello on " + UDP_HELLO_PORT);
        Thread.currentThread().join();
    }
}
