/*
 * Serializable with all fields public, so a form row can be passed whole inside a SortInfo;
 * inputStr is the only field that also has a setter.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;

/** One row of a prompt's form: type 1 is a choice row over infos, anything else an input row. */
public class CreaterInfo implements Serializable {
    public String key;
    public int type;
    public String title;
    public boolean isShowStar;
    public String[] infos;
    public int promptIndex;
    public String hintStr;
    public boolean isLimitNumber;
    public int limit;
    public boolean isNumber;
    public int inputHeight;
    public String inputStr;

    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
    }
}
