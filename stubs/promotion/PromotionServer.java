package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the promotion web service, on 127.0.0.1: answers the SOAP request with the apps
 * listed in stubs/promotion/apps.tsv (package, link, picture) other than the one asking, and serves
 * their pictures under /pictures/. Start: PromotionServer PORT (0 picks a free one).
 */
public class PromotionServer {
    static final Path DIR = Paths.get("stubs", "promotion");
    static final Pattern PACKAGE = Pattern.compile("<packageName>(.*?)</packageName>");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service.asmx", PromotionServer::answer);
        server.createContext("/pictures/", exchange -> send(exchange, "image/png",
                Files.readAllBytes(DIR.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher asking = PACKAGE.matcher(request);
        String asker = asking.find() ? asking.group(1) : "";
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/pictures/";
        JSONArray apps = new JSONArray();
        try {
            for (String line : Files.readAllLines(DIR.resolve("apps.tsv"))) {
                String[] app = line.split("\t");
                if (!app[0].equals(asker))
                    apps.put(new JSONObject().put("package", app[0]).put("link", app[1]).put("image", base + app[2]));
            }
            String result = new JSONObject().put("apps", apps).toString()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            send(exchange, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<GetAppsResponse xmlns=\"http://tempuri.org/\"><GetAppsResult>" + result
                    + "</GetAppsResult></GetAppsResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Promotion service on http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx");
    }
}
