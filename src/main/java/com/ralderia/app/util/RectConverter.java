package com.ralderia.app.util;

import android.graphics.Rect;
import android.graphics.RectF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import com.ralderia.app.AppHub;
import com.ralderia.app.config.PrefConstants;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

/**
 * Conversions between the handlers' values and the engine's: colours (the engine keeps red and
 * blue swapped), opacity (0-100 in the tools, 0-255 in the engine) and rects.
 */
public class RectConverter {
    /** PDF annotation flags that forbid changes. */
    private static final int FLAG_READ_ONLY = 1 << 6;
    private static final int FLAG_LOCKED = 1 << 7;

    /**
     * Swaps the red and blue bytes and keeps the other two, so it converts both ways.
     */
    public static int convertColor(int color) {
        return (color & 0xff) << 16 | ((color >> 16) & 0xff) | (color & 0xff00ff00);
    }

    /**
     * 0-100 to 0-255; values outside 0-99 give fully opaque 255.
     */
    public static int convertOpacity(int opacity) {
        if (opacity < 0 || opacity >= 100) {
            return 255;
        }
        return Math.min(255, (int) (opacity / 100.0f * 256));
    }

    /**
     * 0-255 back to 0-100, rounded.
     */
    public static int toPercentOpacity(int opacity) {
        return Math.round(opacity * 100 / 255f);
    }

    /**
     * Edges are truncated toward zero.
     */
    public static Rect toRect(RectF rect) {
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * A rect in PDF page space as the engine's rect, whose top keeps the larger y.
     */
    public static DM_RectF toDmRect(RectF rect) {
        return new DM_RectF(Math.min(rect.left, rect.right), Math.max(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.min(rect.top, rect.bottom));
    }

    /**
     * An annot can't be changed when its flags say read-only or locked, or when the document
     * allows no annotation changes.
     */
    public static boolean isAnnotReadOnly(DM_Document document, DM_Annot annot) {
        if ((annot.getFlags() & (FLAG_READ_ONLY | FLAG_LOCKED)) != 0) {
            return true;
        }
        return !document.canAddAnnot();
    }

    public static boolean isReadOnly(DM_Document document, DM_Annot annot) {
        return isAnnotReadOnly(document, annot);
    }

    /**
     * Comments by any author are read-only when the document allows no annotation changes.
     */
    public static boolean isReadOnly(DM_Document document, String author) {
        return document == null || !document.canAddAnnot();
    }

    /** The current time as a PDF date string (D:yyyyMMddHHmmss). */
    public static String getCurrentDate() {
        return "D:" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * A PDF date string in the app's date format; "" when it can't be read.
     */
    public static String formatDate(String pdfDate) {
        if (pdfDate == null)
            return "";
        String digits = pdfDate.startsWith("D:") ? pdfDate.substring(2) : pdfDate;
        if (digits.length() < 14)
            return "";
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(digits.substring(0, 14));
            return ClickThrottle.getDateFormat().format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /** A new unique annotation name (NM). */
    public static String generateName(String prefix) {
        return (prefix == null ? "" : prefix) + UUID.randomUUID().toString();
    }

    public static String getUserName(String prefix) {
        return generateName(prefix);
    }

    /**
     * The author given to new annotations: the name the user chose (AnnotSettings.requestName),
     * else "".
     */
    public static String getAuthorName(DM_Document document) {
        return AppHub.getInstance().getPrefs().getString(PrefConstants.APP_PREFS_NAME, "annot_author", "");
    }

    public static String getDocumentAuthor(DM_Document document) {
        return getAuthorName(document);
    }
}
