// Stand-in for cn.iwgang:countdownview's CountdownView: counts down on the main looper, shows the
// remaining time as text in the configured fields, and calls the end listener at zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Extends TextView and shows the time through setText here; the library's CountdownView is a plain
 * View that draws its own text.
 */
public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private DynamicConfig config = new DynamicConfig.Builder().build();
    private OnCountdownEndListener endListener;
    private long endAt;
    private final Runnable tick = this::tick;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dynamicShow(DynamicConfig config) {
        // Stored only, so the new fields appear at the next tick, while the library redraws at
        // once.
        this.config = config;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** Starts counting down from millis. */
    public void start(long millis) {
        removeCallbacks(tick);
        endAt = SystemClock.uptimeMillis() + millis;
        tick();
    }

    private void tick() {
        long left = Math.max(0, endAt - SystemClock.uptimeMillis());
        show(left);
        if (left == 0) {
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        long step = config.showMillisecond ? 10 : (left % 1000 == 0 ? 1000 : left % 1000);
        postDelayed(tick, step);
    }

    private void show(long ms) {
        long s = (ms + (config.showMillisecond ? 0 : 999)) / 1000;
        long day = s / 86400, hour = s / 3600, minute = s / 60 % 60, second = s % 60;
        StringBuilder sb = new StringBuilder();
        if (config.showDay) {
            sb.append(day).append("天");
            hour %= 24;
        }
        if (config.showHour) {
            sb.append(String.format(Locale.ROOT, "%02d:", hour));
        }
        if (config.showMinute) {
            sb.append(String.format(Locale.ROOT, "%02d", config.showHour ? minute : s / 60));
        }
        if (config.showSecond) {
            sb.append(String.format(Locale.ROOT, ":%02d", second));
        }
        if (config.showMillisecond) {
            sb.append(String.format(Locale.ROOT, ".%02d", ms % 1000 / 10));
        }
        setText(sb);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
