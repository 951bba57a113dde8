// Stand-in for the app's server (which can't be had): data on 127.0.0.1:7700/7702, SOAP on :7700, files on :8803/8801. It decrypts nothing.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data ports answer {"code":0,"message":"ok","count":n,"data":[rows]}, the rows put under the request's
 * "tablename" token (else its "procedurename", else the path); /App/QueryFirst answers the first row as "data";
 * writes (/App/Insert, /App/InsertID, /Special/..., /SpecialUnEncrypt/...) answer a new id as "data".
 * A POST whose body is a SOAP envelope answers the result put for its method (default: empty).
 */
public final class StandInServer {
    public static final int[] DATA_PORTS = {7700, 7702};
    public static final int[] FILE_PORTS = {8803, 8801};
    public static final String SOAP_PATH = "/WebService.asmx";

    /** One request as it came in. */
    public static final class Request {
        public final int port;
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Request(int port, String method, String path, Map<String, String> headers, String body) {
            this.port = port;
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        /** The body's JSON field, or null. */
        public String field(String name) {
            try {
                return JSON.parseObject(body).getString(name);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " :" + port + path + " " + body;
        }
    }

    // Robolectric may load this class once per sandbox: the state lives where every copy finds it.
    private static final Map<String, Object> state = state();
    private static final Map<String, List<Map<String, Object>>> rows = part("rows", new ConcurrentHashMap<>());
    private static final Map<String, String> soap = part("soap", new ConcurrentHashMap<>());
    private static final List<Object[]> requests = part("requests", Collections.synchronizedList(new ArrayList<>()));
    private static final AtomicInteger nextId = part("nextId", new AtomicInteger(1000));
    private static final Pattern SOAP_METHOD = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)([^>]*)>");
    private static final Pattern XMLNS = Pattern.compile("xmlns(?::\\w+)?=\"([^\"]*)\"");
    private static final List<HttpServer> servers = part("servers", new ArrayList<>());
    private static Path files = Paths.get(System.getProperty("standin.files", "stubs/server/files"));

    private StandInServer() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            Object s = System.getProperties().get("standin.state");
            if (s == null) {
                s = new ConcurrentHashMap<String, Object>();
                System.getProperties().put("standin.state", s);
            }
            return (Map<String, Object>) s;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T part(String name, T fresh) {
        return (T) state.computeIfAbsent(name, k -> fresh);
    }

    public static void start() throws IOException {
        synchronized (servers) {
            if (!servers.isEmpty()) {
                return;
            }
            try {
                for (int port : DATA_PORTS) {
                    open(port, StandInServer::data);
                }
                for (int port : FILE_PORTS) {
                    open(port, StandInServer::file);
                }
            } catch (IOException e) {
                stop();
                throw e;
            }
        }
    }

    private interface Handler {
        void handle(HttpExchange ex, Request req) throws IOException;
    }

    private static void open(int port, Handler handler) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-" + port);
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", ex -> {
            try {
                Map<String, String> headers = new LinkedHashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
                Request req = new Request(port, ex.getRequestMethod(), ex.getRequestURI().toString(), headers,
                        new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                requests.add(new Object[] {port, req.method, req.path, headers, req.body});
                handler.handle(ex, req);
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        s.start();
        servers.add(s);
    }

    public static void stop() {
        synchronized (servers) {
            for (HttpServer s : servers) {
                s.stop(0);
            }
            servers.clear();
        }
    }

    /** Rows answered for a table token (the exact "tablename" string the Data_ class sends). */
    public static void put(String token, List<? extends Map<String, ?>> list) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, ?> row : list) {
            copy.add(new LinkedHashMap<>(row));
        }
        rows.put(token, copy);
    }

    /** The result text answered for a SOAP method name. */
    public static void soap(String method, String result) {
        soap.put(method, result);
    }

    public static List<Request> requests() {
        synchronized (requests) {
            List<Request> list = new ArrayList<>();
            for (Object[] r : requests) {
                list.add(new Request((Integer) r[0], (String) r[1], (String) r[2], (Map<String, String>) r[3], (String) r[4]));
            }
            return list;
        }
    }

    /** Forgets rows, SOAP results and recorded requests, once the requests still on their way have come in. */
    public static void clear() {
        for (int i = 0, n = -1; i < 8 && n != requests.size(); i++) {
            n = requests.size();
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        rows.clear();
        soap.clear();
        requests.clear();
    }

    /** Seeds from a JSON file: {"rows": {token: [row, ...]}, "soap": {method: result}}. */
    public static void load(Path file) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        JSONObject r = seed.getJSONObject("rows");
        if (r != null) {
            for (String token : r.keySet()) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object row : r.getJSONArray(token)) {
                    list.add((JSONObject) row);
                }
                put(token, list);
            }
        }
        JSONObject s = seed.getJSONObject("soap");
        if (s != null) {
            for (String method : s.keySet()) {
                soap(method, s.getString(method));
            }
        }
    }

    private static void data(HttpExchange ex, Request req) throws IOException {
        if (req.headers.containsKey("Soapaction") || SOAP_METHOD.matcher(req.body).find()) {
            soapAnswer(ex, req.body);
            return;
        }
        JSONObject in;
        try {
            in = JSON.parseObject(req.body);
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null) {
            in = new JSONObject();
        }
        String path = ex.getRequestURI().getPath();
        String key = in.getString("tablename");
        if (key == null) key = in.getString("procedurename");
        if (key == null) key = path;
        List<Map<String, Object>> list = rows.getOrDefault(key, Collections.emptyList());
        JSONObject out = new JSONObject(true);
        out.put("code", 0);
        if (path.startsWith("/common/")) {
            out.put("message", new JSONObject());
        } else if (path.equals("/App/Insert") || path.equals("/App/InsertID") || path.startsWith("/Special")) {
            out.put("message", "ok");
            out.put("data", String.valueOf(nextId.incrementAndGet()));
        } else if (path.equals("/App/QueryFirst")) {
            out.put("message", "ok");
            out.put("data", list.isEmpty() ? new JSONObject() : list.get(0));
        } else {
            out.put("message", "ok");
            out.put("count", list.size());
            out.put("data", new JSONArray(new ArrayList<>(list)));
        }
        send(ex, 200, "application/json;charset=utf-8", out.toJSONString());
    }

    private static void soapAnswer(HttpExchange ex, String body) throws IOException {
        Matcher m = SOAP_METHOD.matcher(body);
        String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
        if (!m.find()) {
            send(ex, 500, "text/xml;charset=utf-8", head + "<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>no method in the request</faultstring></soap:Fault></soap:Body></soap:Envelope>");
            return;
        }
        String method = m.group(1);
        Matcher ns = XMLNS.matcher(m.group(2));
        String namespace = ns.find() ? ns.group(1) : "";
        String result = soap.getOrDefault(method, "");
        send(ex, 200, "text/xml;charset=utf-8", head + "<" + method + "Response xmlns=\"" + esc(namespace) + "\"><"
                + method + "Result>" + esc(result) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    private static void file(HttpExchange ex, Request req) throws IOException {
        Path f = files.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        if (!"GET".equals(req.method) || !f.startsWith(files.normalize()) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        String type = Files.probeContentType(f);
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Start command: serves with the seed rows (default stubs/server/rows.json) until killed. */
    public static void main(String[] args) throws IOException {
        Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/server/rows.json");
        if (Files.exists(seed)) {
            load(seed);
        }
        start();
        System.out.println("stand-in server on 127.0.0.1:7700,7702 (data, SOAP at " + SOAP_PATH + ") and 8803,8801 (files)");
    }
}
