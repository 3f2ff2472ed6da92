// Stand-in for RxBus's bus accessor under the scrambled name its caller uses (FormatConversionActivity).
package com.hwangjr.rxbus;

public final class u6e8cu930cu5a73u5137u85d4u582bu6ef7u9bfau94a0u7e70u9710u5194_2 {
    private u6e8cu930cu5a73u5137u85d4u582bu6ef7u9bfau94a0u7e70u9710u5194_2() {
    }

    public static Bus 鼾觛项塘灅荩钭蘸烞愯堣() {
        return RxBus.get();
    }
}
