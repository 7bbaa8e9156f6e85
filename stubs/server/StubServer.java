/*
 * Stand-in for the school's web server (all the hosts the app calls), JDK only.
 * Usage: java -cp target/server StubServer [data.json]   (prepare first: bash stubs/server/prepare.sh target/server)
 * Listens on 443 (https, keystore.jks beside the classes, password changeit) and 8098 (http);
 * -Dstub.https=PORT / -Dstub.http=PORT change the ports, -Dstub.log=true logs each request. Prints "ready" when
 * both listen.
 * Routes by path (the host is ignored): seed.json "routes" maps a path to a table of "data" and an answer
 * template; reads filter/page by the request's parameters, writes insert/update rows (kept in memory).
 * Test login: account 13800000001, password abc12345.
 */
import javax.net.ssl.*;
import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// A plain socket HTTP/1.1 server rather than com.sun.net.httpserver: the JDK server answers 400 to
// request paths that start with "//", and the app calls several such URLs.
public class StubServer {
    static Map<String, Object> db;        // the whole data file
    static Map<String, Object> data;      // tables
    static Map<String, Object> routes;
    static long nextId = 10000;
    static final Object LOCK = new Object();
    static final ExecutorService POOL = Executors.newCachedThreadPool();
    // one line per request with -Dstub.log=true (off by default: a parent that does not read our output would block us)
    static final boolean LOG = Boolean.getBoolean("stub.log");

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/server/seed.json";
        db = Json.obj(Json.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        data = Json.obj(db.get("data"));
        routes = new HashMap<>();
        for (Map.Entry<String, Object> e : Json.obj(db.get("routes")).entrySet()) // "/a.php /b.php": one route for both
            for (String path : e.getKey().trim().split("\\s+")) routes.put(path, e.getValue());
        int httpsPort = Integer.getInteger("stub.https", 443), httpPort = Integer.getInteger("stub.http", 8098);
        String dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String ks = System.getProperty("stub.keystore", dir + "/keystore.jks");

        ServerSocket https = sslContext(ks).getServerSocketFactory().createServerSocket(httpsPort, 50);
        ServerSocket http = new ServerSocket(httpPort, 50);
        for (ServerSocket ss : new ServerSocket[]{https, http}) {
            Thread t = new Thread(() -> accept(ss));
            t.start();
        }
        System.out.println("ready https:" + httpsPort + " http:" + httpPort);
        System.out.flush();
    }

    static SSLContext sslContext(String ks) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) { store.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void accept(ServerSocket ss) {
        while (true) {
            try {
                Socket s = ss.accept();
                POOL.execute(() -> handle(s));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // one request per connection ("Connection: close")
    static void handle(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] rl = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            byte[] body;
            if (headers.containsKey("content-length")) body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
            else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                    b.write(in.readNBytes(n));
                    readLine(in);
                }
                body = b.toByteArray();
            } else body = new byte[0];

            byte[] out;
            String type = "text/html;charset=utf-8";
            int code = 200;
            String extra = "";
            String target = rl.length > 1 ? rl[1] : "/";
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            try {
                Map<String, String> p = new LinkedHashMap<>();
                // a path like "/a.php&user_muke_type=1" carries its parameters after '&'
                int amp = path.indexOf('&');
                if (amp > 0) { parseForm(path.substring(amp + 1), p); path = path.substring(0, amp); }
                path = URLDecoder.decode(path, "UTF-8");
                if (q >= 0) parseForm(target.substring(q + 1), p);
                Map<String, byte[]> files = new HashMap<>();
                String ct = String.valueOf(headers.get("content-type"));
                if (ct.startsWith("multipart/")) Multipart.parse(body, ct, p, files);
                else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), p);
                Object res;
                synchronized (LOCK) { res = Handlers.answer(path, p, files); }
                if (res instanceof byte[]) {
                    out = (byte[]) res;
                    type = "application/octet-stream";
                    String range = String.valueOf(headers.get("range")); // resumed downloads: "bytes=N-"
                    if (range.startsWith("bytes=")) {
                        int from = Integer.parseInt(range.substring(6).split("-")[0].trim());
                        extra = "\r\nContent-Range: bytes " + from + "-" + (out.length - 1) + "/" + out.length;
                        out = Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
                        code = 206;
                    }
                }
                else if (res == null) { code = 404; out = "not found".getBytes(StandardCharsets.UTF_8); }
                else {
                    String str = res instanceof String ? (String) res : Json.write(res);
                    if (!(res instanceof String)) type = "application/json;charset=utf-8";
                    out = str.getBytes(StandardCharsets.UTF_8);
                }
                if (LOG) System.out.println(rl[0] + " " + headers.get("host") + target + " " + p.keySet() + " -> " + code);
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = ("error: " + e).getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = sock.getOutputStream();
            os.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 206 ? " Partial Content" : code == 404 ? " Not Found" : " Error")
                    + "\r\nContent-Type: " + type + extra + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(rl[0])) os.write(out);
            os.flush();
        } catch (Exception e) {
            // a client that goes away or fails the TLS handshake
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            p.put(k, v);
        }
    }

    static List<Object> table(String name) {
        Object t = data.get(name);
        if (t == null) { t = new ArrayList<>(); data.put(name, t); }
        return Json.arr(t);
    }

    static long newId() { return nextId++; }
}
