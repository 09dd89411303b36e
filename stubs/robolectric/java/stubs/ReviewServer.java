/*
 * Stand-in for the shared-review REST server that com.ralderia.module.sharedreview calls
 * (api.review.example): guest sign-in, and each review's members with their notations (one
 * XFDF element an annotation; a notation taken out of a publish stays, flagged deleted). It is
 * served from DropboxServer's HTTPS socket on 127.0.0.1:443 by Host (DropboxServer.HOSTS); the
 * name reaches it through stubs/hosts. A PUT records the member as the request names it (name,
 * jobTitle, isAdmin); a GET with since answers the members changed from then on.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewServer implements HttpHandler {
    public static final String HOST = "api.review.example";
    private final Map<String, String> tokens = new HashMap<>();
    /** Review id to its members by e-mail: name, jobTitle, isAdmin, deadline, notations, updated. */
    private final Map<String, Map<String, JSONObject>> reviews = new HashMap<>();
    /** Serves the review name from the running DropboxServer's socket. */
    public void start() {
        DropboxServer.HOSTS.put(HOST, this);
    }

    public void stop() {
        DropboxServer.HOSTS.remove(HOST);
    }

    /** What another reviewer publishes: its notations become the given annotation elements. */
    public synchronized void publish(String reviewId, String email, String name, boolean admin, String... elements) throws Exception {
        JSONArray notations = new JSONArray();
        for (String element : elements) {
            String nm = element.replaceAll("(?s).*?\\bname=\"([^\"]+)\".*", "$1");
            notations.put(new JSONObject().put("name", nm).put("content", element));
        }
        JSONObject member = member(reviewId, email);
        member.put("name", name).put("jobTitle", admin ? "Initiator" : "Reviewer").put("isAdmin", String.valueOf(admin));
        replace(member, notations);
    }

    /** The notations the member has, deleted ones included. */
    public synchronized JSONArray notations(String reviewId, String email) throws Exception {
        return new JSONArray(member(reviewId, email).getString("notations"));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] parts = path.split("/");
            if (path.equals("/rest/users/guest") && p.containsKey("email")) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, p.get("email"));
                send(ex, 200, new JSONObject().put("token", token).toString());
            } else if (!path.startsWith("/rest/shareReviews/") || !path.endsWith("/notations") || parts.length != 5) {
                send(ex, 404, "{\"msg\":\"not found\"}");
            } else if (!tokens.containsKey(p.get("token"))) {
                send(ex, 401, "{\"msg\":\"bad token\"}");
            } else if (ex.getRequestMethod().equals("GET")) {
                JSONArray members = new JSONArray();
                long since = p.containsKey("since") ? Long.parseLong(p.get("since")) : 0;
                for (JSONObject m : review(parts[3]).values()) {
                    if (m.optLong("updated") >= since) {
                        members.put(m);
                    }
                }
                send(ex, 200, members.toString());
            } else if (ex.getRequestMethod().equals("PUT") && tokens.get(p.get("token")).equals(p.get("email"))) {
                JSONObject member = member(parts[3], p.get("email"));
                for (String key : new String[] {"name", "jobTitle", "isAdmin"}) {
                    if (p.containsKey(key)) {
                        member.put(key, p.get(key));
                    }
                }
                replace(member, new JSONArray(body));
                send(ex, 200, "{\"result\":\"ok\"}");
            } else {
                send(ex, 403, "{\"msg\":\"forbidden\"}");
            }
        } catch (Exception e) {
            send(ex, 400, "{\"msg\":\"bad request\"}");
        } finally {
            ex.close();
        }
    }

    private Map<String, JSONObject> review(String id) {
        return reviews.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    private JSONObject member(String reviewId, String email) throws Exception {
        JSONObject member = review(reviewId).get(email);
        if (member == null) {
            member = new JSONObject().put("email", email).put("isAdmin", "false").put("deadline", "").put("notations", "null");
            review(reviewId).put(email, member);
        }
        return member;
    }

    /** The member's notations become the given ones, stamped now; names left out are flagged deleted. */
    private static void replace(JSONObject member, JSONArray given) throws Exception {
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, JSONObject> byName = new LinkedHashMap<>();
        String old = member.getString("notations");
        JSONArray before = old.equals("null") ? new JSONArray() : new JSONArray(old);
        for (int i = 0; i < before.length(); i++) {
            JSONObject n = before.getJSONObject(i);
            if (!n.getString("delFlag").equals("1")) {
                n.put("delFlag", "1").put("updateTime", now);
            }
            byName.put(n.getString("name"), n);
        }
        for (int i = 0; i < given.length(); i++) {
            JSONObject n = given.getJSONObject(i);
            byName.put(n.getString("name"), new JSONObject().put("name", n.getString("name")).put("content", n.getString("content"))
                    .put("delFlag", "0").put("updateTime", now));
        }
        JSONArray notations = new JSONArray();
        for (JSONObject n : byName.values()) {
            notations.put(n);
        }
        member.put("notations", notations.toString()).put("updated", Long.parseLong(now));
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Connection", "close");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
