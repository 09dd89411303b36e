/*
 * Checks for a connected active network and sends blocking GET or POST requests through
 * HttpURLConnection. httpGet, httpPost and post all lead into request, which opens a new
 * connection for each call, sets the headers, writes any body and reads a 2xx body fully into
 * memory before the finally block disconnects.
 */
package com.ralderia.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Connectivity check and plain HTTP requests. A request returns the response body as UTF-8 text,
 * or null on any failure or a status outside 2xx.
 */
public class NetworkUtil {
    /**
     * Serves as both the connect and the read timeout in milliseconds; the read timeout applies to
     * each read, so a slow body can take longer than 15 s in total.
     */
    private static final int TIMEOUT = 15000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String httpGet(String url, Map<String, String> headers) {
        return request("GET", url, null, headers);
    }

    public static String httpPost(String url, byte[] body, Map<String, String> headers) {
        return request("POST", url, body, headers);
    }

    public static String post(String url, String body, Map<String, String> headers) {
        // A null string stays null, so no body is written and doOutput is never set; "" becomes an
        // empty array and still opens the output stream.
        return httpPost(url, body == null ? null : body.getBytes(StandardCharsets.UTF_8), headers);
    }

    private static String request(String method, String url, byte[] body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // For example, 204 passes and gives "", while 404 gives null without the error body
            // being read.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
