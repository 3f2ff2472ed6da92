/*
 * Mostly read-only work row: only pptName can change after parsing, and the cover's full address
 * joins the PPT_LINK_WORK prefix from SPUtils with the relative cover.
 */
package com.velbedor.pptsq.network.bean;

import com.velbedor.pptsq.utils.SPUtils;

/** One of the user's works (1046); status 0 making, 1 made, 2 failed. */
public class WorkItemBean {
    private String id;
    private String pptName;
    private String time;
    private String cover;
    private int status;
    private String outlineId;
    private String taskId;

    public String getId() { return id; }
    public String getPptName() { return pptName; }
    public void setPptName(String pptName) { this.pptName = pptName; }
    public String getTime() { return time; }
    public int getStatus() { return status; }
    public String getOutlineId() { return outlineId; }
    public String getTaskId() { return taskId; }

    public String getCoverLinkAll() {
        // The prefix is read on each call and uses a different key from the template catalogue's
        // PPT_LINK.
        return SPUtils.get("PPT_LINK_WORK", "") + cover;
    }
}
