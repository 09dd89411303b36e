package com.ralderia.home.cloud.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 pieces for HMAC-SHA1 signed requests: nonce, time stamp, encoding, signature and
 * the signed query strings of GET requests.
 */
public class OAuthSigner {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 32 random hex digits.
     */
    public static String generateNonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Seconds since the epoch.
     */
    public static String generateTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Percent-encodes a value as OAuth requires: everything but letters, digits and "-._~", so
     * "/a b" gives "%2Fa%20b".
     */
    public static String encodePath(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Base64 HMAC-SHA1 of the base string under key ("consumer secret&token secret").
     */
    public static String sign(String baseString, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(baseString.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signed query of a GET request to url made with the consumer key alone.
     */
    public static String buildConsumerQuery(String url, String consumerKey, String consumerSecret) {
        return buildSignedQuery(url, consumerKey, consumerSecret, null, "");
    }

    /**
     * The signed query of a GET request to url made with the consumer key and a token; a null
     * token leaves oauth_token out.
     */
    public static String buildSignedQuery(String url, String consumerKey, String consumerSecret, String token, String tokenSecret) {
        String params = "oauth_consumer_key=" + consumerKey
                + "&oauth_nonce=" + generateNonce()
                + "&oauth_signature_method=HMAC-SHA1"
                + "&oauth_timestamp=" + generateTimestamp()
                + (token != null ? "&oauth_token=" + token : "")
                + "&oauth_version=1.0";
        String signature = sign("GET&" + encodePath(url) + "&" + encodePath(params), consumerSecret + "&" + tokenSecret);
        return params + "&oauth_signature=" + encodePath(signature);
    }
}
