// Stands in for the Huawei Cloud SDK's string utility class (name scrambled as written): the emptiness test.
package com.huaweicloud.sdk.core.utils;

public class u8034u9c55_2 {
    public static boolean 婡锉窦(String s) {
        return s == null || s.isEmpty();
    }
}
