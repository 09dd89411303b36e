package com.ralderia.home.cloud;

import android.webkit.MimeTypeMap;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.cloud.net.HttpResponse2;
import com.ralderia.home.cloud.net.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

/**
 * Helpers of the cloud page and its clients: sizes and dates as shown, MIME types, folders,
 * file digests, the local address and the Zaltero Cloud activation check.
 */
public class CloudUtils {
    /**
     * The Zaltero Cloud service that answers the activation check.
     */
    static final String ACTIVATION_URL = "https://sso.cloud-service.example/activation?mac=";

    /**
     * Formats a byte count given as text, for example "1572864" as "1.5 MB".
     */
    public static String formatSize(String bytes) {
        return FileUtil.formatSize(Long.parseLong(bytes));
    }

    /**
     * Parses a service time stamp such as "Sat, 21 Aug 2010 22:31:20 +0000" to milliseconds, or
     * 0 when it does not parse.
     */
    public static long parseModifiedTime(String modified) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(modified).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The service time stamp in the app's date format.
     */
    public static String formatModifiedDate(String modified) {
        return ClickThrottle.formatDate(parseModifiedTime(modified));
    }

    /**
     * The MIME type of the file's extension, or "application/octet-stream" when none is known.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(path).toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Creates the folder and any missing parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * The file's digest under the named algorithm ("MD5", "SHA1") as lowercase hex, or null when
     * the file cannot be read.
     */
    public static String fileDigest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or null.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the Zaltero Cloud service whether the device with this MAC address is activated for
     * it: true only when the service answers 200 with "true".
     */
    public static boolean checkActivation(String macAddress) {
        HttpResponse2 res = HttpClient.getResponse(ACTIVATION_URL + URLEncoder.encode(macAddress));
        return res != null && res.statusCode == 200 && res.body.trim().equals("true");
    }
}
