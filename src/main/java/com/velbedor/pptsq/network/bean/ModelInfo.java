/*
 * Public-field holder with no behaviour; icon holds an image address as a string.
 */
package com.velbedor.pptsq.network.bean;

/** An AI model choice: its icon (image URL), name and description. */
public class ModelInfo {
    public String icon;
    public String name;
    public String desc;
}
