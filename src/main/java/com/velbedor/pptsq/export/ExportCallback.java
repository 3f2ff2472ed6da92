/*
 * DocumentExporter calls it on the main thread: onProgress after each written chunk, then one
 * onFinish.
 */
package com.velbedor.pptsq.export;

/** Progress (0..1) and end of a document upload; path: the uploaded file's address. */
public interface ExportCallback {
    void onProgress(float value);

    void onFinish(boolean success, String msg, String path);
}
