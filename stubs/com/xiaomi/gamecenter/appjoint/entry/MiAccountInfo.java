// Stand-in for the Xiaomi SDK's account (com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo).
package com.xiaomi.gamecenter.appjoint.entry;

public class MiAccountInfo {
    private final String uid;
    private final String nickName;
    private final String sessionId;
    private final String headImg;

    public MiAccountInfo(String uid, String nickName, String sessionId, String headImg) {
        this.uid = uid;
        this.nickName = nickName;
        this.sessionId = sessionId;
        this.headImg = headImg;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getHeadImg() {
        return headImg;
    }
}
