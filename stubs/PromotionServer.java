// Stand-in for the app's promotion server, which cannot be had here: a small working replacement,
// run on its own (the Maven build leaves it out of the app): java stubs/PromotionServer.java PORT DATA_DIR
//
// DATA_DIR/<appId>/<method>.tsv lists the apps promoted to that app for one method (skip, splash,
// exit, ads), one per line: name, link and icon link, separated by tabs. DATA_DIR/<appId>/links.properties
// holds its privacy_link and ac_link. DATA_DIR/icons/ holds the icons that icon links may point at.
//
// GET /{method}/{appId}         {"status":true,"privacy_link":..,"ac_link":..,"data":[{"application_name",
//                               "application_link","icon_link"}..]}, or {"status":false} for an app id or
//                               method that DATA_DIR does not hold
// GET /token/{appId}/{token}    records the token in DATA_DIR/<appId>/tokens.txt, {"status":true}
// GET /icons/{file}             the icon file
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

public class PromotionServer {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Promotion server on port " + args[0] + ", data in " + data.toAbsolutePath());
    }

    static void answer(HttpExchange exchange, Path data) throws IOException {
        // "", then method and app id, then the token for /token.
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length == 3 && parts[1].equals("icons") && Files.isRegularFile(data.resolve("icons").resolve(parts[2]))) {
            send(exchange, "image/png", Files.readAllBytes(data.resolve("icons").resolve(parts[2])));
            return;
        }
        String body = "{\"status\":false}";
        if (parts.length == 4 && parts[1].equals("token") && Files.isDirectory(data.resolve(parts[2]))) {
            Path tokens = data.resolve(parts[2]).resolve("tokens.txt");
            if (!Files.exists(tokens) || !Files.readAllLines(tokens).contains(parts[3])) {
                Files.write(tokens, (parts[3] + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            body = "{\"status\":true}";
        } else if (parts.length == 3 && Files.isRegularFile(data.resolve(parts[2]).resolve(parts[1] + ".tsv"))) {
            body = appList(data.resolve(parts[2]), parts[1]);
        }
        send(exchange, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static String appList(Path app, String method) throws IOException {
        Properties links = new Properties();
        Path linksFile = app.resolve("links.properties");
        if (Files.exists(linksFile)) {
            try (Reader reader = Files.newBufferedReader(linksFile)) {
                links.load(reader);
            }
        }
        StringBuilder json = new StringBuilder("{\"status\":true,\"privacy_link\":")
                .append(quote(links.getProperty("privacy_link", "")))
                .append(",\"ac_link\":").append(quote(links.getProperty("ac_link", ""))).append(",\"data\":[");
        List<String> lines = Files.readAllLines(app.resolve(method + ".tsv"));
        String separator = "";
        for (String line : lines) {
            String[] fields = line.split("\t", -1);
            if (fields.length < 3) {
                continue;
            }
            json.append(separator).append("{\"application_name\":").append(quote(fields[0]))
                    .append(",\"application_link\":").append(quote(fields[1]))
                    .append(",\"icon_link\":").append(quote(fields[2])).append('}');
            separator = ",";
        }
        return json.append("]}").toString();
    }

    static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
