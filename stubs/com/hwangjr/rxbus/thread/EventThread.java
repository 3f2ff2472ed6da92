// Stand-in for com.hwangjr.rxbus.thread.EventThread: the thread a subscriber is called on.
package com.hwangjr.rxbus.thread;

public enum EventThread {
    /**
     * RxBus also offers IO, computation and other threads.
     */
    MAIN_THREAD
}
