/*
 * Maps a numeric conversion type through two parallel lookup tables and renders a PDF into one
 * tall bitmap. toConvertType and getFileExtension read the same position, so both arrays must stay
 * equal in length and order. Index 4 is an empty entry in both, and an index outside 0..10 throws
 * ArrayIndexOutOfBoundsException. renderToBitmap draws each page at display density, stacks the
 * pages, and reports progress after each one.
 */
package com.velbedor.pptsq.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

/** FormatConversionActivity's types ("key"): the server's name, the result's extension, and PDF pages to one bitmap. */
public class ConvertRepository {
    /**
     * Example: type 1 gives "pdf2ppt" here and "pptx" in EXTENSIONS.
     */
    private static final String[] TYPES = {"pdf2excel", "pdf2ppt", "pdf2img", "pdf2word", "", "ppt2pdf", "ppt2img", "img2pdf", "ppt2word", "word2ppt", "word2pdf"};
    private static final String[] EXTENSIONS = {"xlsx", "pptx", "jpeg", "docx", "", "pdf", "jpeg", "pdf", "docx", "pptx", "pdf"};

    public interface ProgressListener {
        void onProgress(double progress);
    }

    public static String toConvertType(int type) {
        return TYPES[type];
    }

    public static String getFileExtension(int type) {
        return EXTENSIONS[type];
    }

    /** Every page of a PDF, one under the other, on white; null when the file is no readable PDF. */
    public static Bitmap renderToBitmap(Context context, File file, ProgressListener listener) {
        // Page size in points times density: a 595-point-wide page at density 2.0 becomes a
        // 1190-pixel-wide bitmap.
        float scale = context.getResources().getDisplayMetrics().density;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int count = renderer.getPageCount();
            Bitmap[] pages = new Bitmap[count];
            int width = 0;
            int height = 0;
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    pages[i] = Bitmap.createBitmap((int) (page.getWidth() * scale), (int) (page.getHeight() * scale), Bitmap.Config.ARGB_8888);
                    // Filled white first because render draws over the bitmap's existing pixels,
                    // which start transparent.
                    pages[i].eraseColor(Color.WHITE);
                    page.render(pages[i], null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                // The result is as wide as the widest page and as tall as all pages together;
                // narrower pages are left-aligned.
                width = Math.max(width, pages[i].getWidth());
                height += pages[i].getHeight();
                // Called on the calling thread after each page: with 4 pages the values are 0.25,
                // 0.5, 0.75 and 1.0.
                listener.onProgress((i + 1) / (double) count);
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // top grows by each page's height after that page is drawn, so page i starts where
            // page i-1 ended; each page bitmap is recycled once it has been copied.
            for (int i = 0, top = 0; i < count; top += pages[i].getHeight(), i++) {
                canvas.drawBitmap(pages[i], 0, top, null);
                pages[i].recycle();
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
