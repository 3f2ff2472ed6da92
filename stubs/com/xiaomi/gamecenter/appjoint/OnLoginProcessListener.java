// Stand-in for the Xiaomi SDK's login listener (com.xiaomi.gamecenter.appjoint.OnLoginProcessListener).
package com.xiaomi.gamecenter.appjoint;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
