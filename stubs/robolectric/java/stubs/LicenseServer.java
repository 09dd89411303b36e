/*
 * Stand-in for the licence activation server that com.ralderia.license.remote.RemoteLicenseProvider
 * calls (http://activation.example/mobile/rms.php): plain HTTP on 127.0.0.1:80 that refuses every
 * request (403) and hands out no key. The name reaches it through stubs/hosts. Port 80 needs root
 * (or CAP_NET_BIND_SERVICE), as the CI runs have.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LicenseServer {
    /** The requests refused so far, as method and path with query. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public void start() throws Exception {
        // another stand-in on port 80 (of another test run) may still hold it for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException e) {
                if (tries == 1200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/", this::refuse);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void refuse(HttpExchange ex) throws IOException {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        ex.getRequestBody().readAllBytes();
        ex.sendResponseHeaders(403, -1);
        ex.close();
    }
}
