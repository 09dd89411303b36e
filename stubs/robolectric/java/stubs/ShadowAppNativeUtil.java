/*
 * Stand-in for the maker's native library behind com.ralderia.app.util.AppNativeUtil (not to be
 * had): a Robolectric shadow. drawPage renders the page with PDFBox; the licence natives refuse.
 */
package stubs;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ralderia.app.util.AppNativeUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;

@Implements(AppNativeUtil.class)
public class ShadowAppNativeUtil {

    /**
     * Renders page pageinx of the file at path, scaled to fit the rectangle starP..endP of the
     * bitmap, on a background of bkColor. Returns 0 on success, -1 on any failure.
     */
    @Implementation
    public static int drawPage(String path, int pageinx, Bitmap bitmap, Point starP, Point endP, int bkColor) {
        int width = endP.x - starP.x;
        int height = endP.y - starP.y;
        if (width <= 0 || height <= 0) {
            return -1;
        }
        try (PDDocument document = Loader.loadPDF(new File(path))) {
            PDRectangle box = document.getPage(pageinx).getCropBox();
            float scale = Math.min(width / box.getWidth(), height / box.getHeight());
            BufferedImage image = new PDFRenderer(document).renderImage(pageinx, scale, ImageType.RGB);
            int w = Math.min(image.getWidth(), width);
            int h = Math.min(image.getHeight(), height);
            int[] pixels = new int[width * height];
            java.util.Arrays.fill(pixels, bkColor);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * width + x] = image.getRGB(x, y);
                }
            }
            bitmap.setPixels(pixels, 0, width, starP.x, starP.y, width, height);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The licence check of the native library: this stand-in always refuses. */
    @Implementation
    public static String checkLicense(String licenseId, String userFolder) {
        return "Refused";
    }

    /** Part of the licence exchange, which this stand-in refuses: no result. */
    @Implementation
    public static String encryptData(String srcData, String publicKey) {
        return null;
    }

    /** Part of the licence exchange, which this stand-in refuses: no result. */
    @Implementation
    public static String decryptData(String encryptData, String prviteKey) {
        return null;
    }
}
