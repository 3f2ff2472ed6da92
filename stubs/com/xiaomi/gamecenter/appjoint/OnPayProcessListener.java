// Stand-in for the Xiaomi SDK's pay result callback (com.xiaomi.gamecenter.appjoint.OnPayProcessListener).
package com.xiaomi.gamecenter.appjoint;

public interface OnPayProcessListener {
    void finishPayProcess(int code, String message);
}
