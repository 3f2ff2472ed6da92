/*
 * Receives a file from page script in three steps over the JavaScript bridge and writes it under
 * the works folder. The fields file, out, total and received hold the one transfer in progress, so
 * blobStart must come first and blobEnd last. Bridge methods run on the WebView's bridge thread,
 * not the main thread: the start and progress callbacks are made there, and only success is posted
 * to the main thread.
 */
package com.velbedor.pptsq.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.velbedor.pptsq.utils.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import logging.Logger;

/**
 * The page's "Android" bridge for blob downloads: the script of getBlobDownloadJs reads the blob, then hands
 * it over as Base64 in pieces (blobStart, blobChunk..., blobEnd); the file is written into the works folder.
 */
public class PptWebHelper {
    public interface DownloadCallback {
        void onDownloadStart();

        void onDownloadSuccess(String path);

        void onDownloadProgress(int progress);
    }

    /**
     * Chunks are cut on Base64 characters; 65536 is a multiple of 4, so each chunk decodes on its
     * own to 49152 whole bytes. A size not divisible by 4 would break the decoding of each chunk.
     */
    private static final int CHUNK = 64 * 1024;
    private DownloadCallback downloadCallback;
    private File file;
    private OutputStream out;
    private long total;
    private long received;

    /** The page runs in context; what it hands over goes to the works folder. */
    public PptWebHelper(Context context) {
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /** A script that reads the blob at url and passes it to this bridge, saved as name + the mime type's extension. */
    public static String getBlobDownloadJs(String url, String mimetype, String name) {
        // A mime type containing "presentationml" gives ".pptx", one containing "pdf" gives
        // ".pdf", and anything else, null included, gives ".ppt".
        String ext = mimetype != null && mimetype.contains("presentationml") ? ".pptx"
                : mimetype != null && mimetype.contains("pdf") ? ".pdf" : ".ppt";
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; O'Neil becomes O\'Neil.pptx inside the single-quoted JS string.
        String fileName = (name + ext).replace("\\", "\\\\").replace("'", "\\'");
        // The script fetches the blob and reads it as a data URL. It strips everything up to the
        // first comma to leave the Base64 payload, then calls blobStart with its length, blobChunk
        // once for each slice, and blobEnd.
        return "javascript:(function(){var x=new XMLHttpRequest();x.open('GET','" + url + "',true);"
                + "x.responseType='blob';x.onload=function(){var r=new FileReader();r.onloadend=function(){"
                + "var d=r.result.substring(r.result.indexOf(',')+1);Android.blobStart('" + fileName + "',d.length);"
                + "for(var i=0;i<d.length;i+=" + CHUNK + "){Android.blobChunk(d.substring(i,i+" + CHUNK + "));}"
                + "Android.blobEnd();};r.readAsDataURL(x.response);};x.send();})()";
    }

    @JavascriptInterface
    public void blobStart(String fileName, long base64Length) {
        // A transfer left open by an earlier call is closed before this one replaces it.
        closeQuietly();
        File dir = new File(CommonConfig.getWorksPath());
        dir.mkdirs();
        file = new File(dir, fileName);
        // total counts Base64 characters, not bytes, to match what blobChunk counts.
        total = base64Length;
        received = 0;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            Logger.log("blobStart " + e);
            // With out left null, the chunks and end that follow are ignored and no callback
            // fires.
            return;
        }
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart();
        }
    }

    @JavascriptInterface
    public void blobChunk(String base64) {
        // Chunks that arrive without a started transfer are dropped.
        if (out == null) {
            return;
        }
        try {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException e) {
            Logger.log("blobChunk " + e);
            // Closing sets out to null, so the rest of this transfer is ignored and blobEnd
            // reports nothing.
            closeQuietly();
            return;
        }
        received += base64.length();
        if (downloadCallback != null && total > 0) {
            // Percent of Base64 characters, e.g. one 65536-character chunk of 200000 gives 32.
            downloadCallback.onDownloadProgress((int) (received * 100 / total));
        }
    }

    @JavascriptInterface
    public void blobEnd() {
        if (out == null) {
            return;
        }
        closeQuietly();
        if (downloadCallback != null) {
            // The path is read now, before a later blobStart could replace file.
            String path = file.getAbsolutePath();
            // The file is fully written and closed before success is posted; without a callback
            // the file is still saved.
            new Handler(Looper.getMainLooper()).post(() -> downloadCallback.onDownloadSuccess(path));
        }
    }

    private void closeQuietly() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Logger.log("close " + e);
            }
            // A null out is what marks "no transfer" for blobChunk and blobEnd.
            out = null;
        }
    }
}
