/*
 * Stand-in for the SOLAR server, which can't be reached from here: a small HTTP server on
 * 127.0.0.1 under the app's base path /SolarAlc_v1/, answering the calls that the app makes.
 *   POST common/saveSelfStudyLearnerCommon      gives the learner the next id and echoes it
 *   GET  common/getSelfStudyTopicDetailsCommon  the topics of topics.json with the asked appId;
 *                                              "{server}" in a path becomes this server's base URL
 *   GET  login/updateapp                        the version code the server was started with
 *   GET  videos/<file>                          the files of the videos folder
 * usage: java solar.SolarServer <port> [versionCode, default 6] [data folder, default stubs/solar-server]
 */
package solar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class SolarServer {
    public static final String BASE_PATH = "/SolarAlc_v1/";

    private final Gson gson = new Gson();
    private final AtomicInteger lastLearnerId = new AtomicInteger();
    private final int versionCode;
    private final File dataDir;
    private final HttpServer server;

    public SolarServer(int port, int versionCode, File dataDir) throws IOException {
        this.versionCode = versionCode;
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    /** The base URL the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        try {
            if (path.equals("common/saveSelfStudyLearnerCommon") && exchange.getRequestMethod().equals("POST")) {
                JsonObject learner = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                learner.addProperty("atHomeLearnerId", lastLearnerId.incrementAndGet());
                send(exchange, 200, "application/json", gson.toJson(learner).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("common/getSelfStudyTopicDetailsCommon")) {
                String appId = query(exchange, "appId");
                String all = new String(Files.readAllBytes(new File(dataDir, "topics.json").toPath()), StandardCharsets.UTF_8);
                JsonArray topics = new JsonArray();
                for (JsonElement topic : gson.fromJson(all.replace("{server}", baseUrl()), JsonArray.class)) {
                    if (topic.getAsJsonObject().get("appId").getAsString().equals(appId)) topics.add(topic);
                }
                send(exchange, 200, "application/json", gson.toJson(topics).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("login/updateapp")) {
                JsonObject update = new JsonObject();
                update.addProperty("appName", query(exchange, "appName"));
                update.addProperty("versionCode", versionCode);
                send(exchange, 200, "application/json", gson.toJson(update).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("videos/") && new File(dataDir, path).isFile() && !path.contains("..")) {
                send(exchange, 200, "video/mp4", Files.readAllBytes(new File(dataDir, path).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(name)) {
                return keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 6;
        File dataDir = new File(args.length > 2 ? args[2] : "stubs/solar-server");
        System.out.println("SOLAR stand-in at " + new SolarServer(port, versionCode, dataDir).baseUrl());
    }
}
