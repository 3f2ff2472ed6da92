// Stand-in for com.zyao89.view.zloading.Z_TYPE: the loading animation kind.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * Only CIRCLE_CLOCK of the library's many kinds.
     */
    CIRCLE_CLOCK
}
