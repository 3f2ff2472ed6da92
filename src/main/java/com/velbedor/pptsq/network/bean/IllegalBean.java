/*
 * Read-only holder; illegalTexts stays null when the reply has no such key.
 */
package com.velbedor.pptsq.network.bean;

import java.util.List;

/** {"illegalTexts":[...]}: the words the server flagged. */
public class IllegalBean {
    private List<String> illegalTexts;

    public List<String> getIllegalTexts() {
        return illegalTexts;
    }
}
