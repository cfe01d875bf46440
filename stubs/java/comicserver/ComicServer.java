/*
 * Stand-in for the comic server (comicserver.example and comics.example), which can't be had here.
 * It serves the files under a folder by their URL path, and answers a POST to .../getSize.php with
 * the form body filename=NAME by the byte size of NAME in the same folder. The app reaches it through the
 * JVM settings http.proxyHost/http.proxyPort, which start() points at it; no URL of the app changes.
 */
package comicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ComicServer {

    /** The sample data that the start and the tests serve. */
    public static final File SAMPLE_DATA = new File("stubs/data");

    public static HttpServer start(final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.getName().equals("getSize.php")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                File named = new File(file.getParentFile(), URLDecoder.decode(body.substring(body.indexOf('=') + 1).trim(), "UTF-8"));
                respond(exchange, named.isFile() ? String.valueOf(named.length()).getBytes(StandardCharsets.UTF_8) : null);
            } else {
                respond(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void respond(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
