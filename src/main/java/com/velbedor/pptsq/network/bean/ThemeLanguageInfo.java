/*
 * Holds a fixed display text and server value with a mutable selected flag; the two-argument
 * constructor starts unselected. Nothing here clears other items, so whoever calls setSelect
 * decides whether only one item stays selected.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;

/** A language choice of the set-up dialog: shown text, value sent to the server, selection. */
public class ThemeLanguageInfo implements Serializable {
    private final String text;
    private final String value;
    private boolean select;

    public ThemeLanguageInfo(String text, String value) {
        this(text, value, false);
    }

    public ThemeLanguageInfo(String text, String value, boolean select) {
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
