package com.velbedor.pptsq.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Conversion types of FormatConversionActivity ("key"): the server's name for each, the result's
 * extension, and the local PDF-to-image rendering.
 */
public class ConvertRepository {

    public interface ProgressListener {
        /** Fraction done, 0..1. */
        void onProgress(double progress);
    }

    public static String toConvertType(int type) {
        switch (type) {
            case 0: return "pdf2excel";
            case 1: return "pdf2ppt";
            case 2: return "pdf2img";
            case 3: return "pdf2word";
            case 5: return "ppt2pdf";
            case 6: return "ppt2img";
            case 7: return "img2pdf";
            case 8: return "ppt2word";
            case 9: return "word2ppt";
            case 10: return "word2pdf";
            default: return "";
        }
    }

    public static String getFileExtension(int type) {
        switch (type) {
            case 0: return "xlsx";
            case 1:
            case 9: return "pptx";
            case 2:
            case 6: return "jpeg";
            case 3:
            case 8: return "docx";
            default: return "pdf";
        }
    }

    /**
     * Renders every page of a PDF, one under the other, into one bitmap on a white ground.
     * Returns null when the file cannot be read as a PDF.
     */
    public static Bitmap renderToBitmap(Context context, File file, ProgressListener listener) {
        float scale = context.getResources().getDisplayMetrics().density;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            if (count == 0) {
                return null;
            }
            int width = 0;
            int height = 0;
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    width = Math.max(width, (int) (page.getWidth() * scale));
                    height += (int) (page.getHeight() * scale);
                }
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int w = (int) (page.getWidth() * scale);
                    int h = (int) (page.getHeight() * scale);
                    Bitmap pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    pageBitmap.eraseColor(Color.WHITE);
                    page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    canvas.drawBitmap(pageBitmap, 0, top, null);
                    pageBitmap.recycle();
                    top += h;
                }
                listener.onProgress((i + 1) / (double) count);
            }
            return result;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
