/*
 * Stand-in for the Zaltero Cloud service that com.ralderia.home.cloud.CloudUtils.checkActivation
 * calls (sso.cloud-service.example): the activation check, a licence check that always answers
 * not activated. The service's other parts sit behind that check, so no run reaches them and they
 * are not served. It is served from DropboxServer's HTTPS socket on 127.0.0.1:443 by Host
 * (DropboxServer.HOSTS); the name reaches it through stubs/hosts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SsoServer implements HttpHandler {
    public static final String HOST = "sso.cloud-service.example";

    public void start() {
        DropboxServer.HOSTS.put(HOST, this);
    }

    public void stop() {
        DropboxServer.HOSTS.remove(HOST);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            boolean activation = ex.getRequestURI().getPath().equals("/activation");
            byte[] body = (activation ? "false" : "{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", activation ? "text/plain" : "application/json");
            ex.sendResponseHeaders(activation ? 200 : 404, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }
}
