/*
 * Pairs the shown text with the value sent, both fixed at construction, plus a selected flag that
 * alone can change. The shorter constructor starts unselected, and keeping a single choice
 * selected is left to the callers of setSelect.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;

/** A page-count choice of the set-up dialog: shown text, value sent to the server, selection. */
public class ThemeSheepInfo implements Serializable {
    private final String text;
    private final String value;
    private boolean select;

    public ThemeSheepInfo(String text, String value) {
        this(text, value, false);
    }

    public ThemeSheepInfo(String text, String value, boolean select) {
        this.text = text;
        this.value = value;
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
