/*
 * Holds one Android CountDownTimer at a time: startTimer cancels any running timer, builds a new
 * one from the fixed total and interval, and passes each tick's remaining milliseconds and the
 * final end to the listener.
 */
package com.velbedor.pptsq.utils;

import android.os.CountDownTimer;

/** A restartable countdown: ticks every interval until the total has passed. */
public class CountdownTimerWrapper {
    private final long totalMs;
    private final long intervalMs;
    private CountDownTimer timer;

    public CountdownTimerWrapper(long totalMs, long intervalMs) {
        this.totalMs = totalMs;
        this.intervalMs = intervalMs;
    }

    public void startTimer(final CountdownListener listener, String tag) {
        // Without this cancel, a restart would leave the old timer still ticking into its own
        // listener.
        cancelTimer();
        timer = new CountDownTimer(totalMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onCountdownEnd();
            }
        }.start();
    }

    /**
     * The reference is kept after cancelling; a second cancel, or one before any start, does
     * nothing more.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountdownListener {
        void onProgress(long millisUntilFinished);

        void onCountdownEnd();
    }
}
