/*
 * All five constructors funnel into the first, leaving an unset text or title null and imgId 0;
 * selected starts false in every case.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;

/** A menu/card entry: id, title, text and image resource. Lists of it travel as intent extras. */
public class TextBean implements Serializable {
    public int id;
    public String title;
    public String text;
    public int imgId;
    public boolean selected;

    public TextBean(int id, String title, String text, int imgId) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.imgId = imgId;
    }

    public TextBean(int id, String title, String text) {
        this(id, title, text, 0);
    }

    public TextBean(int id, String title, int imgId) {
        this(id, title, null, imgId);
    }

    public TextBean(int id, int imgId) {
        this(id, null, null, imgId);
    }

    /**
     * Same values as the first constructor in another order; the parameter types (String, String,
     * int, int) keep the two signatures distinct.
     */
    public TextBean(String title, String text, int id, int imgId) {
        this(id, title, text, imgId);
    }
}
