/*
 * Streams an outline from the server, renders it as a tree while it arrives, and passes the edited
 * result on to the preview screen. startStream picks the API call from whichever input extra is
 * present and registers this activity as the StreamCallback. Each callback hops to the UI thread
 * and is ignored unless state is still STREAMING, so completion, failure, a flagged-content report
 * or destruction settles the outcome, whichever comes first. Streamed chunks accumulate in
 * markdown and parse turns that text into outline items. generate turns the items back into text
 * with toMarkdown and sends it with the pages, language and reporter extras.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.adapter.rv.OutlineAdapter;
import com.velbedor.pptsq.manager.OutlineRepository;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.AiPptApiClient;
import com.velbedor.pptsq.network.bean.ChatInfo;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.binding.ActivityPptOutlineStreamBinding;
import callback.StreamCallback;
import okhttp3.sse.EventSource;

/**
 * The outline screen: runs the outline stream that fits its extras ("MainIdea", "CustomOutline", "YearEndSpecial",
 * "Prompt", "Courseware", "Paper", "LongText"), shows the outline as it arrives, lets the user edit it, and on
 * "生成PPT" opens PPTPreviewActivity with the generation parameters ("key").
 */
public class PPTOutlineStreamActivity extends BaseVBActivity<ActivityPptOutlineStreamBinding> implements StreamCallback {
    /**
     * State only moves from STREAMING to DONE or FAILED, never back, and generate proceeds only in
     * DONE.
     */
    private static final int STREAMING = 0, DONE = 1, FAILED = 2;

    /**
     * Raw text received so far; every chunk is appended and the whole text is parsed again.
     */
    private final StringBuilder markdown = new StringBuilder();
    /**
     * Refilled in place on every rebuild; generate reads it to build the outline text and the
     * title.
     */
    private final List<PptOutlineItemBean> outline = new ArrayList<>();
    private OutlineAdapter adapter;
    private int state = STREAMING;
    /**
     * Set only for the "MainIdea" and "Courseware" inputs, and used as the fallback title in
     * generate.
     */
    private String mainIdea;

    @Override
    protected void initView() {
        setToolbarTitle("PPT大纲");
        adapter = new OutlineAdapter();
        getBinding().outlineRv.setLayoutManager(new LinearLayoutManager(this));
        getBinding().outlineRv.setAdapter(adapter);
        getBinding().submitTv.setOnClickListener(v -> generate());
        getBinding().loadingTv.setText("大纲生成中...");
        startStream();
    }

    private void startStream() {
        Intent it = getIntent();
        AiPptApiClient api = AiPptApiClient.getInstance();
        ParamsInfos p = new ParamsInfos();
        // The first matching extra wins, in this order. In the ParamsInfos-based cases the request
        // object comes from the intent instead of p.
        if (it.hasExtra("MainIdea")) {
            p.content = mainIdea = it.getStringExtra("MainIdea");
            api.streamOutline(p, this);
        } else if (it.hasExtra("CustomOutline")) {
            p.outlineText = it.getStringExtra("CustomOutline");
            api.streamOutlineByOutline(p, this);
        } else if (it.hasExtra("YearEndSpecial")) {
            api.streamOutlineYearEnd((ParamsInfos) it.getSerializableExtra("YearEndSpecial"), this);
        } else if (it.hasExtra("Prompt")) {
            p = (ParamsInfos) it.getSerializableExtra("Prompt");
            // projectType "special" selects the special-subject stream; any other value, including
            // none, uses the integration stream.
            if ("special".equals(it.getStringExtra("projectType"))) {
                api.streamOutlineSpecialSubject(p, this);
            } else {
                api.streamOutlineIntegration(p, this);
            }
        } else if (it.hasExtra("Courseware")) {
            p = (ParamsInfos) it.getSerializableExtra("Courseware");
            mainIdea = p.content;
            api.streamOutlineForCourseware(p, this);
        } else if (it.hasExtra("Paper")) {
            api.streamOutlineByOriginal((ParamsInfos) it.getSerializableExtra("Paper"), this);
        } else if (it.hasExtra("LongText")) {
            api.streamOutlineByLongText((ParamsInfos) it.getSerializableExtra("LongText"), this);
        } else {
            // With no known extra no request is made and the screen stays FAILED, so generate
            // refuses.
            state = FAILED;
            getBinding().loadingTv.setText("缺少生成大纲的内容");
        }
    }

    @Override
    public void onResult(EventSource eventSource, String content, String id, String data) {
        runOnUiThread(() -> {
            // A null parse result is dropped, as is any event arriving after the stream has ended
            // or the screen is gone.
            ChatInfo info = GsonUtils.jsonToBean(data, ChatInfo.class);
            if (info == null || state != STREAMING || isDestroyed()) {
                return;
            }
            // Any code other than 200 ends the stream, and the source is cancelled so no more
            // chunks arrive. A message about used-up attempts also opens the VIP centre.
            if (info.code != 200) {
                state = FAILED;
                eventSource.cancel();
                getBinding().loadingTv.setText(info.message);
                showToast(info.message);
                if (info.message != null && info.message.contains("次数已用完")) {
                    startActivity(new Intent(this, VipCenterActivity.class));
                }
                return;
            }
            if (info.data != null && info.data.outputContent != null) {
                markdown.append(info.data.outputContent);
                showOutline(false);
            }
        });
    }

    @Override
    public void onIllegalText(String code, List<String> illegalTexts, String text) {
        runOnUiThread(() -> {
            if (state != STREAMING || isDestroyed()) {
                return;
            }
            state = FAILED;
            // The flagged fragments are joined with "、" inside quotes, and a null list gives empty
            // quotes before the warning.
            String msg = "'" + (illegalTexts == null ? "" : String.join("、", illegalTexts)) + "'以上内容含有违规，请修改后重试!";
            getBinding().loadingTv.setText(msg);
            Utils.showTip(this, msg, "取消", "知道了", null);
        });
    }

    @Override
    public void onFailure() {
        runOnUiThread(() -> {
            if (state != STREAMING || isDestroyed()) {
                return;
            }
            state = FAILED;
            getBinding().loadingTv.setText("大纲生成失败，请重试");
            showToast("大纲生成失败，请重试");
        });
    }

    @Override
    public void onComplete() {
        runOnUiThread(() -> {
            if (state != STREAMING || isDestroyed()) {
                return;
            }
            // Only on completion is the trailing partial line parsed, and the full text saved
            // through OutlineRepository.
            state = DONE;
            showOutline(true);
            getBinding().loadingTv.setText("大纲已生成，点击标题可修改");
            OutlineRepository.getInstance().saveOutline(this, markdown.toString());
        });
    }

    /** Rebuilds the list from the text so far; while streaming only from its finished lines. */
    private void showOutline(boolean complete) {
        String text = markdown.toString();
        if (!complete) {
            // Cuts the text after its last newline so a half-received line is not shown; e.g. "##
            // A\n## B" shows only A. Without any newline lastIndexOf gives -1, the cut is empty
            // and the list is cleared.
            text = text.substring(0, text.lastIndexOf('\n') + 1);
        }
        outline.clear();
        outline.addAll(parse(text));
        adapter.setData(outline);
    }

    /** Markdown to items: "#" title (1), "##" chapter (2), "###" section (3), "-" or "####" point (4), indented "-" (5). */
    static List<PptOutlineItemBean> parse(String text) {
        List<PptOutlineItemBean> roots = new ArrayList<>();
        // last[k] holds the most recent item at level k (indices 1 to 5). An item's parent is the
        // nearest such item of level 2 or deeper above its own level, so levels 1 and 2 are always
        // roots. Example "# T", "## A", "- p", "  - q": T and A are roots, p (level 4) finds
        // last[3] empty and attaches to A, and q (level 5) attaches to p.
        PptOutlineItemBean[] last = new PptOutlineItemBean[6];
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            int level;
            if (line.startsWith("#")) {
                int n = 0;
                while (n < line.length() && line.charAt(n) == '#') n++;
                // Five or more '#' are capped at level 4, so "##### x" becomes a point.
                level = Math.min(n, 4);
                line = line.substring(n).trim();
            } else if (line.startsWith("-") || line.startsWith("*")) {
                // Only the raw line's leading space or tab makes a bullet level 5, since the
                // trimmed line has lost it.
                level = raw.startsWith(" ") || raw.startsWith("\t") ? 5 : 4;
                line = line.substring(1).trim();
            } else {
                // Plain text lines become points at level 4.
                level = 4;
            }
            // Blank lines and bare markers such as "##" are skipped and leave last unchanged.
            if (line.isEmpty()) {
                continue;
            }
            PptOutlineItemBean bean = new PptOutlineItemBean();
            bean.setLevel(level);
            bean.setTitle(line);
            PptOutlineItemBean parent = null;
            for (int k = level - 1; k >= 2 && parent == null; k--) {
                parent = last[k];
            }
            if (parent == null) {
                roots.add(bean);
            } else {
                if (parent.getChildren() == null) parent.setChildren(new ArrayList<>());
                parent.getChildren().add(bean);
            }
            last[level] = bean;
            // Clearing deeper levels stops a new chapter's point from attaching to a section left
            // over from the previous chapter.
            for (int k = level + 1; k < last.length; k++) last[k] = null;
        }
        return roots;
    }

    /**
     * Writes items depth-first, parent before children. Levels up to 3 become that many '#' (at
     * least one), level 4 becomes "-" and deeper levels an indented "-", so parse reads levels 1
     * to 5 back unchanged. An item with an empty title is left out, but its children are still
     * written.
     */
    static void toMarkdown(List<PptOutlineItemBean> items, StringBuilder sb) {
        if (items == null) {
            return;
        }
        for (PptOutlineItemBean item : items) {
            if (StringUtil.isNotEmpty(item.getTitle())) {
                int level = item.getLevel();
                String mark = level <= 3 ? "###".substring(0, Math.max(level, 1)) : level == 4 ? "-" : "  -";
                sb.append(mark).append(' ').append(item.getTitle()).append('\n');
            }
            toMarkdown(item.getChildren(), sb);
        }
    }

    private void generate() {
        // Only a completed outline can be used, and the message tells waiting apart from failure.
        if (state != DONE) {
            showToast(state == STREAMING ? "大纲生成中，请稍候" : "大纲生成失败，请重试");
            return;
        }
        StringBuilder sb = new StringBuilder();
        toMarkdown(outline, sb);
        // An outline whose items all have empty titles yields no text and is refused.
        if (sb.length() == 0) {
            showToast("大纲内容为空");
            return;
        }
        // The title is the first item's text when that item is level 1 and non-empty; otherwise
        // the main idea if any; otherwise the first item's title.
        String title = outline.get(0).getLevel() == 1 && StringUtil.isNotEmpty(outline.get(0).getTitle())
                ? outline.get(0).getTitle() : StringUtil.isNotEmpty(mainIdea) ? mainIdea : outline.get(0).getTitle();
        Intent it = getIntent();
        // A LinkedHashMap keeps insertion order, so the JSON lists the fields in this order.
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("userid", UserManager.userId);
        key.put("title", title);
        key.put("mainIdea", StringUtil.isNotEmpty(mainIdea) ? mainIdea : title);
        key.put("outline", sb.toString());
        // Each setting comes from the intent when present. Otherwise pages is "lengthy", language
        // is "zh_hans", and the stored reporter and full-input preferences are used.
        key.put("pages", it.hasExtra("sheep") ? it.getStringExtra("sheep") : "lengthy");
        key.put("language", it.hasExtra("language") ? it.getStringExtra("language") : "zh_hans");
        key.put("reporter", it.hasExtra("reporter") ? it.getStringExtra("reporter") : SPUtils.get("REPORTER", "AiPPT神器"));
        key.put("inputAll", it.getBooleanExtra("inputAll", (boolean) SPUtils.get("INPUT_ALL", false)));
        Intent intent = new Intent(this, PPTPreviewActivity.class);
        intent.putExtra("MainIdea", title);
        intent.putExtra("key", GsonUtils.beanToJson(key));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Only a running stream is cancelled. Setting FAILED first turns any callback that still
        // arrives into a no-op.
        if (state == STREAMING) {
            state = FAILED;
            AiPptApiClient.getInstance().cancelRequest();
        }
        super.onDestroy();
    }
}
