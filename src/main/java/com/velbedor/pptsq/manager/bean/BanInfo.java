/*
 * Holds a single ban-state string, set once through the constructor and read directly.
 */
package com.velbedor.pptsq.manager.bean;

/** A user's ban record: state "1" is banned. */
public class BanInfo {
    public String state;

    public BanInfo(String state) {
        this.state = state;
    }
}
