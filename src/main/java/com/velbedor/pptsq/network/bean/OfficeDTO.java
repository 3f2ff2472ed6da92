/*
 * Read-only row filled by reflection; it holds both coverurl and foldname unchanged and leaves the
 * choice between them to the caller.
 */
package com.velbedor.pptsq.network.bean;

/** A template of the templates tab: full cover URL, or its folder under the cover host; status 1: collected. */
public class OfficeDTO {
    private String id;
    private String fileName;
    private String coverurl;
    private String foldname;
    private int status;

    public String getId() { return id; }
    public String getFileName() { return fileName; }
    public String getCoverurl() { return coverurl; }
    public String getFoldname() { return foldname; }
    public int getStatus() { return status; }
}
