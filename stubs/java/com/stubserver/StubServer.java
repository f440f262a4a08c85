package com.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's own servers (config.example, stats.example: the URLs in
 * com.norvilor.Config), which are not here. The JVM reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so Config's URLs stay as they are.
 * A GET answers the file of stubs/data named by the path's last part (".json" added when that has
 * no extension); a POST is a stat: it is recorded as "path body" and printed.
 */
public class StubServer {

    public static final List<String> posts = new CopyOnWriteArrayList<String>();

    private static HttpServer server = null;

    /** Starts on the port of -Dhttp.proxyPort. */
    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if ("POST".equals(exchange.getRequestMethod())) {
                    String stat = path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    posts.add(stat);
                    System.out.println("stat " + stat);
                    body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
                } else {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    File file = new File("stubs/data", name.contains(".") ? name : name + ".json");
                    if (!file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    body = Files.readAllBytes(file.toPath());
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }
}
