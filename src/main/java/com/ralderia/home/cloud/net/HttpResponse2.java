package com.ralderia.home.cloud.net;

/**
 * The status code and body text of one HTTP reply.
 */
public class HttpResponse2 {
    public int statusCode;
    public String body;

    public HttpResponse2(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
