/*
 * Serializable, so a whole prompt with its CreaterInfo rows and ExampleBean examples can be passed
 * between screens as one object.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;
import java.util.List;

/** One prompt of the shipped prompt data: the form a tool opens with. */
public class SortInfo implements Serializable {
    public String title;
    public String projectType;
    public String promptId;
    public List<CreaterInfo> creaters;
    public List<ExampleBean> example;
}
