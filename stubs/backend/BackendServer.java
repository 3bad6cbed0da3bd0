package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 and a free port that answers the
 * app's protocol, {"err_no":"0","err_msg":"","data":...}, or a non-zero err_no with err_msg for a
 * refused request. Its store starts from seed.json beside this file and changes with the requests
 * that change things. Each area of the app registers its endpoints in an *Endpoints class here.
 * It also serves the files it keeps under /files/ and plain pages under /h5/.
 */
public class BackendServer {

    /** The path the app's BASE_URL ends with. */
    public static final String ROOT = "/mars";

    /** One endpoint: the data of its answer, or Refused. */
    public interface Endpoint {
        Object handle(Call call) throws Refused;
    }

    /** A refused request: its err_no and err_msg. */
    public static class Refused extends Exception {
        final String errNo;

        public Refused(String errNo, String message) {
            super(message);
            this.errNo = errNo;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    public final Store store;
    /** Files kept by the server (uploads and the seed's pictures), by key. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The requests it got, in order: each one's path and query. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(JsonObject seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        store = new Store(seed, this);
        CommonEndpoints.register(this);
        HomeEndpoints.register(this);
        ChatEndpoints.register(this);
        ContactEndpoints.register(this);
        PersonEndpoints.register(this);
        MessageEndpoints.register(this);
    }

    /** Starts a server with a fresh store from the seed file. */
    public static BackendServer start() throws IOException {
        File seedFile = new File("stubs/backend/seed.json");
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        BackendServer server = new BackendServer(new JsonParser().parse(text).getAsJsonObject());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, the host part of every address the server hands out. */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The value for the app's Urls.BASE_URL. */
    public String baseUrl() {
        return host() + ROOT;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(ROOT + path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + "?" + exchange.getRequestURI().getQuery());
            if (path.startsWith("/files/")) {
                byte[] body = files.get(path.substring("/files/".length()));
                send(exchange, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
                return;
            }
            if (path.startsWith("/h5/")) {
                String page = "<html><body>" + path.substring("/h5/".length()) + "</body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, path.substring(ROOT.length()), readParams(exchange), exchange.getRequestHeaders().getFirst("CSYJ_PPA_DEVICE_ID"));
            JsonObject answer = new JsonObject();
            try {
                Object data;
                synchronized (store) {
                    data = endpoint.handle(call);
                }
                answer.addProperty("err_no", "0");
                answer.addProperty("err_msg", "");
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
            } catch (Refused refused) {
                answer.addProperty("err_no", refused.errNo);
                answer.addProperty("err_msg", refused.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.size() > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseQuery(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        } else if (body.size() > 0) {
            params.put("body", new String(body.toByteArray(), StandardCharsets.ISO_8859_1));
        }
        return params;
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
