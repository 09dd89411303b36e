/*
 * Stand-in for the Zaltero Cloud service that com.ralderia.home.cloud.auth.SsoCloud and
 * CloudUtils.checkActivation call (sso.cloud-service.example): the activation check, a licence
 * check that always answers not activated; the settings naming the sign-in page, a sign-in form
 * that sets the ticket and session cookies, and one account's flat list of documents kept for
 * real in a folder, with the reading positions sent for them. It is served from DropboxServer's
 * HTTPS socket on 127.0.0.1:443 by Host (DropboxServer.HOSTS); the name reaches it through
 * stubs/hosts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsoServer implements HttpHandler {
    public static final String HOST = "sso.cloud-service.example";
    public static final String EMAIL = "reader@cloud-service.example";
    public static final String PASSWORD = "secret";
    private final File root;
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String> shares = new HashMap<>();
    /** The last reading position sent for each document, by id. */
    public final Map<String, JSONObject> positions = new HashMap<>();

    /** The account's documents are kept under root. */
    public SsoServer(File root) {
        this.root = root;
        root.mkdirs();
    }

    public void start() {
        DropboxServer.HOSTS.put(HOST, this);
    }

    public void stop() {
        DropboxServer.HOSTS.remove(HOST);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            if (path.equals("/activation")) {
                send(ex, 200, "text/plain", "false");
            } else if (path.equals("/settings")) {
                send(ex, 200, "application/json", new JSONObject().put("login", "https://" + HOST + "/login").toString());
            } else if (path.equals("/login")) {
                String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (form.endsWith("password=" + PASSWORD)) {
                    String session = UUID.randomUUID().toString();
                    sessions.add(session);
                    ex.getResponseHeaders().add("Set-Cookie", "CASTGC=TGT-" + UUID.randomUUID() + "; Path=/");
                    ex.getResponseHeaders().add("Set-Cookie", "ZALTERO_SESSIONID=" + session + "; Path=/");
                }
                send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"/login\"><input name=\"user\"><input name=\"password\" type=\"password\"></form></body></html>");
            } else if (path.startsWith("/s/") && shares.containsKey(path)) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(file(shares.get(path)).toPath()));
            } else if (!cookie.startsWith("ZALTERO_SESSIONID=") || !sessions.contains(cookie.substring("ZALTERO_SESSIONID=".length()))) {
                send(ex, 401, "application/json", "{\"error\":\"not signed in\"}");
            } else {
                api(ex, path, p);
            }
        } catch (Exception e) {
            send(ex, 400, "application/json", "{\"error\":\"bad request\"}");
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> p) throws Exception {
        String[] parts = path.split("/");
        // /api/documents/<id>[/<action>]; the id is the document's file name
        File doc = parts.length > 3 ? file(parts[3]) : null;
        String action = parts.length > 4 ? parts[4] : "";
        if (path.equals("/api/user")) {
            send(ex, 200, "application/json", new JSONObject().put("email", EMAIL).toString());
        } else if (path.equals("/api/documents") && ex.getRequestMethod().equals("GET")) {
            JSONArray docs = new JSONArray();
            for (File f : root.listFiles()) {
                byte[] data = Files.readAllBytes(f.toPath());
                docs.put(new JSONObject().put("id", f.getName()).put("name", f.getName()).put("size", f.length())
                        .put("modified", f.lastModified()).put("hash", hex("MD5", data) + "-" + hex("SHA-1", data)));
            }
            send(ex, 200, "application/json", new JSONObject().put("documents", docs).toString());
        } else if (path.equals("/api/documents") && !file(p.get("name")).exists()) {
            Files.write(file(p.get("name")).toPath(), ex.getRequestBody().readAllBytes());
            send(ex, 200, "application/json", new JSONObject().put("id", p.get("name")).toString());
        } else if (doc == null || !doc.isFile()) {
            send(ex, 404, "application/json", "{\"error\":\"no such document\"}");
        } else if (action.isEmpty()) {
            send(ex, 200, "application/octet-stream", Files.readAllBytes(doc.toPath()));
        } else if (action.equals("rename") && !file(p.get("name")).exists()) {
            doc.renameTo(file(p.get("name")));
            send(ex, 200, "application/json", "{}");
        } else if (action.equals("delete")) {
            doc.delete();
            send(ex, 200, "application/json", "{}");
        } else if (action.equals("share")) {
            String id = "/s/" + UUID.randomUUID();
            shares.put(id, doc.getName());
            send(ex, 200, "application/json", new JSONObject().put("url", "https://" + HOST + id).toString());
        } else if (action.equals("position")) {
            positions.put(doc.getName(), new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            send(ex, 200, "application/json", "{}");
        } else {
            send(ex, 403, "application/json", "{\"error\":\"refused\"}");
        }
    }

    /** The file of a document name; names leaving the folder are refused. */
    private File file(String name) throws IOException {
        if (name == null || name.contains("/") || name.contains("..")) {
            throw new IOException("bad name");
        }
        return new File(root, name);
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
