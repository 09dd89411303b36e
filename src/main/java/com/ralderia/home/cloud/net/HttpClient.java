package com.ralderia.home.cloud.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests of the cloud clients. Each returns null when no reply arrives; error replies
 * come back with their status and body.
 */
public class HttpClient {
    static final int TIMEOUT = 10000;

    public static HttpResponse2 getResponse(String url) {
        return request("GET", url, null, null);
    }

    /**
     * Posts body with the given content type, form data when it is null.
     */
    public static HttpResponse2 post(String url, String body, String contentType) {
        return request("POST", url, body, contentType != null ? contentType : "application/x-www-form-urlencoded");
    }

    /**
     * The body of a GET reply, whatever its status, or null when no reply arrives.
     */
    public static String getString(String url) {
        HttpResponse2 res = getResponse(url);
        return res != null ? res.body : null;
    }

    static HttpResponse2 request(String method, String url, String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    sb.append(line);
                }
                reader.close();
            }
            return new HttpResponse2(status, sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
