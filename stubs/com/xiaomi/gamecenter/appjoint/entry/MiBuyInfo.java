// Stand-in for the Xiaomi SDK's order description (com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo).
package com.xiaomi.gamecenter.appjoint.entry;

public class MiBuyInfo {
    /**
     * These setters store nothing, unlike the SDK's.
     */
    public void setProductCode(String productCode) {
    }

    public void setQuantity(int quantity) {
    }

    public void setCpOrderId(String cpOrderId) {
    }
}
