package com.velbedor.pptsq.export;

/**
 * Progress and end of a document upload (DocumentExporter).
 */
public interface ExportCallback {
    /** Fraction of the file sent, 0..1. */
    void onProgress(float value);

    /** path: the uploaded file's address on the server when success is true. */
    void onFinish(boolean success, String msg, String path);
}
