/*
 * Small working replacement for the content server that feeds the Video Status tab (it can't be
 * reached here). Serves, on loopback, a JSON list of the videos in DIR (each x.mp4 with x.jpg as
 * its thumbnail, the id taken from the file name) and the files themselves under /<name>.
 * Start: java stubs/host/FeedServer.java DIR PORT
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class FeedServer {
    private final HttpServer server;

    public FeedServer(final File dir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            File file = new File(dir, name);
            byte[] body;
            if (!name.isEmpty() && !name.contains("/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
            } else {
                body = feed(dir, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String feed(File dir, String base) {
        String[] names = dir.list();
        StringBuilder json = new StringBuilder("[");
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (!name.endsWith(".mp4")) {
                    continue;
                }
                String id = name.substring(0, name.length() - 4).replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"id\":\"").append(id)
                        .append("\",\"thumb\":\"").append(base).append(id).append(".jpg")
                        .append("\",\"video\":\"").append(base).append(id).append(".mp4\"}");
            }
        }
        return json.append("]").toString();
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = new FeedServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Feed of " + args[0] + " on http://127.0.0.1:" + server.getPort() + "/");
    }
}
