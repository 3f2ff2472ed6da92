/*
 * Collects streamed text pieces into one buffer and mirrors it into a TextView. Each result event
 * is parsed off the UI thread, and only the append and redraw run on the UI thread, so the buffer
 * is touched there alone. An illegal-text report sets a flag; together with the buffer, that flag
 * decides whether a later failure still needs its own toast.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.pptsq.network.bean.ChatInfo;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.StringUtil;

import java.util.List;

import callback.StreamCallback;
import okhttp3.sse.EventSource;

/** Shows a streamed text in a TextView as its pieces come; illegal texts and failure as toasts. Copies the shown text. */
class StreamTextCallback implements StreamCallback {
    private final Activity activity;
    private final TextView target;
    private final String failMessage;
    private final StringBuilder text = new StringBuilder();
    private boolean illegal;

    StreamTextCallback(Activity activity, TextView target, String failMessage) {
        this.activity = activity;
        this.target = target;
        this.failMessage = failMessage;
        // Clears whatever the view showed before, so a new request never appends to an old answer.
        target.setText("");
    }

    @Override
    public void onResult(EventSource eventSource, String content, String id, String data) {
        ChatInfo info = GsonUtils.jsonToBean(data, ChatInfo.class);
        // Events that yield no ChatInfo or no output content add nothing.
        if (info == null || info.data == null || info.data.outputContent == null) {
            return;
        }
        String piece = info.data.outputContent;
        activity.runOnUiThread(() -> {
            text.append(piece);
            // The whole buffer is set each time, so the pieces "Hel" and then "lo" show "Hel" and
            // then "Hello".
            target.setText(text);
        });
    }

    @Override
    public void onIllegalText(String code, List<String> illegalTexts, String message) {
        activity.runOnUiThread(() -> {
            illegal = true;
            ToastUtils.show(activity, "'" + String.join("、", illegalTexts) + "'以上内容含有违规，请修改后重试!");
        });
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(() -> {
            // The failure toast appears only if nothing was shown and no illegal-text toast came
            // first, so a cut-off stream keeps its partial text without a message.
            if (text.length() == 0 && !illegal) {
                ToastUtils.show(activity, failMessage);
            }
        });
    }

    @Override
    public void onComplete() {
    }

    static void copy(Activity activity, TextView shownText) {
        String shown = shownText.getText().toString();
        // An empty view gives a hint toast instead of an empty clip.
        if (StringUtil.isEmpty(shown)) {
            ToastUtils.show(activity, "暂无可复制的内容");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("result", shown));
        ToastUtils.show(activity, "复制成功");
    }
}
