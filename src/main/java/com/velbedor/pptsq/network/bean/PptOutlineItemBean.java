/*
 * Recursive outline node: children holds the entries one level down, so a whole outline is a tree
 * rooted at level 1; being Serializable, the tree travels in one piece.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;
import java.util.List;

/** One outline entry: level 1 title (cover), 2 chapter, 3 section, 4 page heading, 5 content. */
public class PptOutlineItemBean implements Serializable {
    private String title;
    private int level;
    private List<PptOutlineItemBean> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<PptOutlineItemBean> getChildren() {
        return children;
    }

    public void setChildren(List<PptOutlineItemBean> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Prints the children recursively through the list's toString, so a large outline yields a
        // long string.
        return "PptOutlineItemBean{level=" + level + ", title=" + title + ", children=" + children + "}";
    }
}
