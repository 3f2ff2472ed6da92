/*
 * A single mutable field with a getter and setter holding only the file name with its extension,
 * not a path.
 */
package com.velbedor.pptsq.network.bean;

/** A file handed to ExportManager: its name (with extension) in the works folder. */
public class RecordData {
    private String txtFileName;

    public String getTxtFileName() { return txtFileName; }
    public void setTxtFileName(String txtFileName) { this.txtFileName = txtFileName; }
}
