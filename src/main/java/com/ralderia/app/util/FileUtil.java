package com.ralderia.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File and storage helpers: the external storage root, file names and extensions, sizes as text,
 * free paths and opening a file in another app.
 */
public class FileUtil {

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Bytes free on the external storage.
     */
    public static long getFreeSpace() {
        StatFs stat = new StatFs(getStoragePath());
        return stat.getAvailableBytes();
    }

    /**
     * The text after the last dot of the file name, without the dot; "" when the name has none,
     * so "/sd/a.b/report.pdf" gives "pdf" and "/sd/a.b/notes" gives "".
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * The last segment of the path.
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Sizes in B, KB, MB or GB with one decimal above bytes, for example "1.5 MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /**
     * A path that does not exist yet: the given one, or the name with " (n)" before its
     * extension, counting n up from 1, so "/sd/a.pdf" may give "/sd/a (1).pdf".
     */
    public static String getUniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        String ext = getExtension(path);
        String base = ext.length() == 0 ? path : path.substring(0, path.length() - ext.length() - 1);
        String suffix = ext.length() == 0 ? "" : "." + ext;
        int n = 1;
        String candidate;
        do {
            candidate = base + " (" + n + ")" + suffix;
            n++;
        } while (new File(candidate).exists());
        return candidate;
    }

    public static String uniqueName(String path) {
        return getUniquePath(path);
    }

    /**
     * Hands the file to an app that views its type; shows nothing when no app takes it.
     */
    public static void openFile(Context context, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getAvailablePath(String path) {
        return getUniquePath(path);
    }

    /**
     * The path with its extension replaced by ext (which starts with the dot), or ext added when
     * the name has none, so "/sd/a.ppdf" and ".pdf" give "/sd/a.pdf".
     */
    public static String replaceExtension(String path, String ext) {
        String old = getExtension(path);
        return (old.length() == 0 ? path : path.substring(0, path.length() - old.length() - 1)) + ext;
    }

    /**
     * The name under which a copy of the file at path is kept in a cache folder: the file name
     * after a hash of the whole path, so copies of files of one name in other folders differ.
     */
    public static String getCacheFileName(String path) {
        return Integer.toHexString(path.hashCode()) + "_" + getFileName(path);
    }

    /**
     * Deletes what the folder holds, its subfolders with their content, and the folder itself
     * when deleteSelf is set.
     */
    public static void deleteFiles(File dir, boolean deleteSelf) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFiles(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }
}
