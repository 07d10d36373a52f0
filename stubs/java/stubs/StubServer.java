/*
 * Stand-in for the game's update server and the platform SDK's server (JDK HttpServer on loopback,
 * at the address that assets/config.properties' UpdateUrl names). Serves the data files in
 * stubs/server ({host} becomes its own address, {md5} the MD5 of the library it serves), the
 * native library built into target/native, the agent list only for a valid sign, and the SDK's
 * calls under /sdk/: notice shown, nickname set (an empty one refused), charge page (unpaid).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class StubServer {
    private static final Path DATA = Paths.get("stubs/server");
    private static final Path LIBRARY = Paths.get("target/native/libcocos2dcpp.so");

    /** Every request URI the server has answered, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        config.load(new InputStreamReader(new FileInputStream("src/main/assets/config.properties"), StandardCharsets.UTF_8));
        URL url = new URL(config.getProperty("UpdateUrl"));
        final String host = "http://" + url.getHost() + ":" + url.getPort();
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                requests.add(uri.toString());
                try {
                    answer(exchange, uri.getPath(), query(uri.getRawQuery()), host);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, String path, Map<String, String> q, String host) throws Exception {
        if (path.equals("/libcocos2dcpp.so")) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(LIBRARY));
        } else if (path.equals("/sdk/notice")) {
            send(exchange, 200, "text/plain", "ok");
        } else if (path.equals("/sdk/nick")) {
            String nick = q.getOrDefault("nick", "").trim();
            send(exchange, 200, "application/json", (nick.isEmpty()
                    ? new JSONObject().put("status", 0).put("msg", "昵称不能为空")
                    : new JSONObject().put("status", 1).put("nick", nick)).toString());
        } else if (path.equals("/sdk/charge")) {
            send(exchange, 200, "text/html", "<html><body><h3>充值</h3><p>订单号: " + html(q.get("orderid"))
                    + "</p><p>商品: " + html(q.get("productdesc")) + "</p><p>金额: " + html(q.get("price"))
                    + " 元</p><p>角色: " + html(q.get("roleid")) + " 服务器: " + html(q.get("serverid"))
                    + "</p><p>支付方式: " + html(q.get("type")) + "</p><p>状态: 未支付</p></body></html>");
        } else if (path.equals("/agentlist.xml") && !validAgentListSign(q)) {
            send(exchange, 403, "text/plain", "bad sign");
        } else if (path.endsWith(".xml") && Files.isRegularFile(DATA.resolve(path.substring(1)))) {
            String xml = new String(Files.readAllBytes(DATA.resolve(path.substring(1))), StandardCharsets.UTF_8);
            send(exchange, 200, "text/xml", xml.replace("{host}", host).replace("{md5}", md5(Files.readAllBytes(LIBRARY))));
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /** sign = upper-case MD5(unixtime + AgentListKey of version.xml) */
    private static boolean validAgentListSign(Map<String, String> q) throws Exception {
        String version = new String(Files.readAllBytes(DATA.resolve("version.xml")), StandardCharsets.UTF_8);
        String key = version.replaceAll("(?s).*<AgentListKey>(.*?)</AgentListKey>.*", "$1");
        String sign = md5((q.get("unixtime") + key).getBytes(StandardCharsets.UTF_8)).toUpperCase();
        return sign.equals(q.get("sign"));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
