/*
 * A plain public holder: the constructor fixes the type, setData attaches an optional payload
 * afterwards, and data stays null until then.
 */
package com.velbedor.pptsq.rxbus;

/** An event posted on the RxBus tag "refresh": what happened, and what it carries. */
public class RefreshEvent {
    public String type;
    public Object data;

    public RefreshEvent(String type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
