/*
 * One class models all three levels of a request: the top object uses base, param and cmd, base
 * uses the device and app fields, and param uses the command fields, so each instance fills only
 * the group for its level. A serializer that skips nulls therefore writes only the fields each
 * level sets.
 */
package com.velbedor.pptsq.network.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** A request's JSON: {base:{...device and app fields}, cmd, param:{...the command's fields}}. */
public class ParamsInfos implements Serializable {
    public ParamsInfos base;
    public ParamsInfos param;
    public String cmd;

    public String sha1;
    public String userid;
    public String deviceid;
    public String timestamp;
    public String sid;
    public String osid;
    public String lg;
    public String df;
    public String version;
    public String ua;
    public String ap;
    public String pid;
    public String apiVersion;
    public String appId;
    /**
     * As a primitive it has no null state, so even a serializer that skips nulls writes it on
     * every level, as false unless set.
     */
    public boolean newFormat;

    public String content;
    public String longText;
    public String outlineText;
    public String promptId;
    public List<String> conditions;
    public Map<String, String> conditionsMap;
    public String job;
    public String achievement;
    public String challenge;
    public String experience;
    public String prospect;
    public String templateId;
    public String taskId;
    public String outlineId;

    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String name;
    /** "m" or "f" */
    public String sex;
    public String qq;
    public String telephone;
    public String weixin;
    public String email;
    public String photo;
}
