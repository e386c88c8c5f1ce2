/*
 * Stand-in for the game's own servers (platform, pay, data and CDN hosts of the assets): one
 * small HTTP server on 127.0.0.1. Not part of the app; the tests and StartApp start it. It prints
 * each request it receives, serves GET from a folder, and computes its POST answers from the body.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    public static final int PORT = 18614;

    /** Each request as "METHOD /path body", in the order received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final File root;
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    public StandInServer(File root) {
        this.root = root;
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String line = exchange.getRequestMethod() + " " + path + " " + body;
        requests.add(line);
        System.out.println("[stand-in server] " + line);
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(root, path.substring(1));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
            return;
        }
        JsonObject reply = answer(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        if (reply == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject in) throws IOException {
        JsonObject result = new JsonObject();
        if (path.startsWith("/data/")) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "0");
            reply.addProperty("message", "ok");
            return reply;
        } else if (path.startsWith("/platform/")) {
            String uid = text(in, "uuid");
            String session = text(in, "token");
            if (uid.isEmpty() || session.isEmpty()) {
                return reply(40002, null);
            }
            JsonObject extra = new JsonObject();
            extra.addProperty("UserID", uid);
            extra.addProperty("cert_state", false);
            result.addProperty("result", true);
            result.addProperty("uuid", "14_" + uid);
            result.addProperty("token", UUID.nameUUIDFromBytes(session.getBytes(StandardCharsets.UTF_8)).toString());
            result.addProperty("extra", extra.toString());
        } else if (path.equals("/login/active")) {
            String data = text(in, "data");
            result.addProperty("uuid", "act_" + UUID.nameUUIDFromBytes(data.getBytes(StandardCharsets.UTF_8)));
            result.addProperty("auto_code", UUID.randomUUID().toString().substring(0, 8));
        } else if (path.equals("/pay/order/")) {
            if (text(in, "product_id").isEmpty() || text(in, "user_id").isEmpty()) {
                return reply(40002, null);
            }
            String order = "NK" + System.currentTimeMillis() + orders.incrementAndGet();
            result.addProperty("orderid", order);
            result.addProperty("pre_orderid", "PRE" + order);
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("sign", Integer.toHexString((order + text(in, "amount")).hashCode()));
        } else if (path.equals("/nik/login/scan") || path.equals("/nik/order/scan")) {
            File ticket = new File(root, "tickets/" + text(in, "ticket"));
            if (text(in, "ticket").isEmpty() || !ticket.isFile()) {
                return reply(12004, null);
            }
            String held = new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.UTF_8).trim();
            if (path.equals("/nik/order/scan")) {
                result = JsonParser.parseString(held).getAsJsonObject();
            }
        } else {
            return null;
        }
        return reply(0, result);
    }

    private static JsonObject reply(int code, JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", code == 0 ? "ok" : "error " + code);
        reply.add("result", result == null ? new JsonObject() : result);
        return reply;
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
