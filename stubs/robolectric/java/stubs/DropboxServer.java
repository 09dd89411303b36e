/*
 * Stand-in for the Dropbox API v1 servers that com.ralderia.home.cloud.auth.DropboxCloud calls
 * (api.dropbox.com, api-content.dropbox.com, www.dropbox.com): one HTTPS server on 127.0.0.1:443
 * that keeps one account's files for real in a folder. The names reach it through stubs/hosts
 * (-Djdk.net.hosts.file); its self-signed certificate is made with keytool at start and becomes
 * the JVM's HTTPS trust. OAuth signatures are not checked; tokens are. Port 443 needs root (or
 * CAP_NET_BIND_SERVICE), as the CI runs have.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DropboxServer implements HttpHandler {
    public static final String UID = "4711";
    public static final String DISPLAY_NAME = "Test User";
    private static final char[] PASS = "changeit".toCharArray();

    private final File root;
    private final File uploads;
    private HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Request tokens handed out, mapped to whether the user allowed them on the sign-in page. */
    private final Map<String, Boolean> requestTokens = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Map<String, String> shares = new HashMap<>();
    private boolean held;
    /** Sibling stand-ins served from this socket, by the Host their requests name. */
    public static final Map<String, HttpHandler> HOSTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The account's files are kept under root. */
    public DropboxServer(File root) {
        this.root = root;
        this.uploads = new File(root.getParentFile(), root.getName() + ".uploads");
        root.mkdirs();
        uploads.mkdirs();
    }

    public void start() throws Exception {
        File keystore = File.createTempFile("dropbox", ".p12");
        keystore.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "dropbox", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=api.dropbox.com", "-ext", "SAN=dns:api.dropbox.com,dns:api-content.dropbox.com,dns:www.dropbox.com,dns:openapi.kuaipan.cn,dns:api-content.kuaipan.cn,dns:www.kuaipan.cn,dns:api.review.example,dns:sso.cloud-service.example",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", "changeit")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASS);
        }
        keystore.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, new SecureRandom());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        // another stand-in on port 443 (of another test run) may still hold it for a while
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (tries == 1200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While held, uploads and downloads get no answer yet, as on a slow network. */
    public synchronized void hold(boolean on) {
        held = on;
        notifyAll();
    }

    /** Withdraws every access token, as when the user unlinks the app. */
    public synchronized void revokeTokens() {
        accessTokens.clear();
    }

    /**
     * What the user does in the sign-in browser: opens the authorize page, submits its form, and
     * returns the address of the page the browser ends on.
     */
    public static String approve(String authorizeUrl) throws IOException {
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(new String(get(authorizeUrl), StandardCharsets.UTF_8));
        if (!action.find()) {
            throw new IOException("no sign-in form");
        }
        String submit = "https://www.dropbox.com" + action.group(1);
        get(submit);
        return submit;
    }

    /** The body of a GET through the JVM's HTTPS, as the user's browser would fetch it. */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        HttpHandler sibling = HOSTS.get(String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", ""));
        if (sibling != null) {
            sibling.handle(ex);
            return;
        }
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/1/oauth/")) {
                    oauth(ex, path.substring(9), p);
                } else if (path.startsWith("/s/")) {
                    File f = shares.containsKey(path) ? file(shares.get(path)) : null;
                    sendFile(ex, f);
                } else if (!accessTokens.contains(p.get("oauth_token"))) {
                    error(ex, 401, "Invalid or expired token.");
                } else {
                    while (held && path.matches("/1/(chunked_upload|commit_chunked_upload/|files/).*")) {
                        wait();
                    }
                    api(ex, path, p);
                }
            }
        } catch (InterruptedException e) {
            error(ex, 503, "Stopped");
        } catch (RuntimeException e) {
            error(ex, 400, String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void oauth(HttpExchange ex, String call, Map<String, String> p) throws IOException {
        String token = p.get("oauth_token");
        if (call.equals("request_token")) {
            String t = random(16);
            requestTokens.put(t, false);
            send(ex, 200, "text/plain", "oauth_token_secret=" + random(16) + "&oauth_token=" + t);
        } else if (call.equals("authorize") && requestTokens.containsKey(token)) {
            send(ex, 200, "text/html", "<html><body><form method=\"get\" action=\"/1/oauth/authorize_submit?oauth_token="
                    + token + "\"><p>Allow the app to reach your files?</p><input type=\"submit\" value=\"Allow\"></form></body></html>");
        } else if (call.equals("authorize_submit") && requestTokens.containsKey(token)) {
            requestTokens.put(token, true);
            send(ex, 200, "text/html", "<html><body>Success</body></html>");
        } else if (call.equals("access_token") && Boolean.TRUE.equals(requestTokens.remove(token))) {
            String t = random(16);
            accessTokens.add(t);
            send(ex, 200, "text/plain", "oauth_token_secret=" + random(15) + "&oauth_token=" + t + "&uid=" + UID);
        } else {
            error(ex, 401, "Unauthorized request token.");
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.equals("/1/account/info")) {
            send(ex, 200, json("uid", UID, "display_name", DISPLAY_NAME, "country", "US"));
        } else if (path.startsWith("/1/metadata/dropbox")) {
            File f = file(path.substring(19));
            if (!f.exists()) {
                error(ex, 404, "Path not found");
                return;
            }
            StringBuilder contents = new StringBuilder("[");
            for (File child : f.isDirectory() ? f.listFiles() : new File[0]) {
                contents.append(contents.length() > 1 ? "," : "").append(meta(child));
            }
            send(ex, 200, f.isDirectory() ? meta(f, "contents", contents.append(']')) : meta(f));
        } else if (path.equals("/1/fileops/create_folder")) {
            File f = file(p.get("path"));
            if (f.exists()) {
                error(ex, 403, "A file or folder already exists at path");
            } else if (!f.getParentFile().isDirectory() || !f.mkdir()) {
                error(ex, 404, "Parent folder not found");
            } else {
                send(ex, 200, meta(f));
            }
        } else if (path.equals("/1/fileops/move")) {
            File from = file(p.get("from_path"));
            File to = file(p.get("to_path"));
            if (!from.exists()) {
                error(ex, 404, "Path not found");
            } else if (to.exists()) {
                error(ex, 403, "A file or folder already exists at to_path");
            } else if (!from.renameTo(to)) {
                error(ex, 404, "Parent folder not found");
            } else {
                send(ex, 200, meta(to));
            }
        } else if (path.equals("/1/fileops/delete")) {
            File f = file(p.get("path"));
            if (!f.exists() || f.equals(root)) {
                error(ex, 404, "Path not found");
                return;
            }
            String meta = meta(f, "is_deleted", true);
            delete(f);
            send(ex, 200, meta);
        } else if (path.startsWith("/1/shares/dropbox")) {
            File f = file(path.substring(17));
            if (!f.exists()) {
                error(ex, 404, "Path not found");
                return;
            }
            String link = "/s/" + random(15);
            shares.put(link, root.toPath().relativize(f.toPath()).toString());
            send(ex, 200, json("url", "https://www.dropbox.com" + link, "expires", "Tue, 01 Jan 2030 00:00:00 +0000"));
        } else if (path.equals("/1/chunked_upload") && ex.getRequestMethod().equals("PUT")) {
            String id = p.containsKey("upload_id") ? p.get("upload_id") : random(22);
            File part = new File(uploads, id);
            long offset = p.containsKey("offset") ? Long.parseLong(p.get("offset")) : 0;
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!part.exists() && p.containsKey("upload_id")) {
                error(ex, 404, "Unknown upload_id");
                return;
            }
            if (offset != part.length()) {
                send(ex, 400, json("upload_id", id, "offset", part.length(),
                        "error", "Submitted input out of alignment: got [" + offset + "] expected [" + part.length() + "]"));
                return;
            }
            try (OutputStream out = new FileOutputStream(part, true)) {
                out.write(body);
            }
            send(ex, 200, json("upload_id", id, "offset", part.length(), "expires", "Tue, 01 Jan 2030 00:00:00 +0000"));
        } else if (path.startsWith("/1/commit_chunked_upload/dropbox")) {
            File part = new File(uploads, String.valueOf(p.get("upload_id")));
            File f = file(path.substring(32));
            if (!part.exists()) {
                error(ex, 400, "Unknown upload_id");
                return;
            }
            if (!f.getParentFile().isDirectory()) {
                f.getParentFile().mkdirs();
            }
            // overwrite=false keeps an existing file and names the new one "name (1).ext"
            String name = f.getName();
            int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
            for (int i = 1; f.exists() && !"true".equals(p.get("overwrite")); i++) {
                f = new File(f.getParentFile(), name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
            }
            Files.move(part.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            send(ex, 200, meta(f));
        } else if (path.startsWith("/1/files/dropbox")) {
            sendFile(ex, file(path.substring(16)));
        } else {
            error(ex, 404, "Unknown call " + path);
        }
    }

    /** The local file of an account path; "//a" and "/a/" name "/a", and ".." is refused. */
    private File file(String path) {
        File f = root;
        for (String part : String.valueOf(path).split("/")) {
            if (part.equals("..")) {
                throw new IllegalArgumentException("Bad path");
            }
            if (!part.isEmpty() && !part.equals(".")) {
                f = new File(f, part);
            }
        }
        return f;
    }

    /** The metadata object of f, with extra key/value pairs at its end. */
    private String meta(File f, Object... extra) {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        String meta = json("path", "/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/'),
                "is_dir", f.isDirectory(), "bytes", f.isDirectory() ? 0 : f.length(), "size", f.length() + " bytes",
                "modified", date.format(f.lastModified()), "root", "dropbox");
        return extra.length == 0 ? meta : meta.substring(0, meta.length() - 1) + "," + json(extra).substring(1);
    }

    /** A JSON object of key/value pairs: strings are quoted, other values (numbers, booleans,
     * StringBuilders holding JSON) are written as they are. */
    private static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(quote(kv[i])).append(':');
            sb.append(kv[i + 1] instanceof String ? quote(kv[i + 1]) : String.valueOf(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(Object s) {
        return "\"" + s.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    private void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            error(ex, 404, "File not found");
            return;
        }
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    /** Query parameters, and for a form POST also the body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(p, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (ex.getRequestMethod().equals("POST") && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void parse(Map<String, String> p, String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        send(ex, status, json("error", message));
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
