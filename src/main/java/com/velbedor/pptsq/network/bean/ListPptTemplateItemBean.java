/*
 * Read-only template row with two derived values: the file name without its extension, and the
 * cover's full address, built from a prefix stored with SPUtils.
 */
package com.velbedor.pptsq.network.bean;

import com.velbedor.pptsq.utils.SPUtils;

/** One template of the 1047 catalogue; its cover is relative to the "PPT_LINK" prefix of page 1. */
public class ListPptTemplateItemBean {
    private String id;
    private String fileName;
    private String cover;
    private String labelName;
    private String browseNum;
    private int sizey;
    private int status;
    private String fileLink;

    public String getId() { return id; }
    public String getFileName() { return fileName; }
    public String getCover() { return cover; }
    public String getLabelName() { return labelName; }
    public String getBrowseNum() { return browseNum; }
    public int getSizey() { return sizey; }
    public int getStatus() { return status; }
    public String getFileLink() { return fileLink; }

    public String getFileNameNotExt() {
        // dot > 0 keeps names that start with a dot whole: "a.b.pptx" gives "a.b" and ".pptx"
        // stays ".pptx"; a null fileName throws.
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public String getCoverLinkAll() {
        // The prefix is read on every call, so a prefix stored later takes effect at once; until
        // one is stored, the default is used.
        return SPUtils.get("PPT_LINK", "") + cover;
    }
}
