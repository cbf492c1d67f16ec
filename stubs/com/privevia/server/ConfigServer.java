// Stand-in for the maker's config server; the real server is not rebuilt. It serves, on
// 127.0.0.1, the JSON answers its user sets per path.
package com.privevia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers a GET of a set path with its JSON, and any other path with 404.
 */
public class ConfigServer {

    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final HttpServer server;

    /** A port of 0 binds any free port; see getPort. */
    public ConfigServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = answers.get(exchange.getRequestURI().getPath());
                if (json == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = json.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
    }

    public ConfigServer set(String path, String json) {
        answers.put(path, json);
        return this;
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }
}
