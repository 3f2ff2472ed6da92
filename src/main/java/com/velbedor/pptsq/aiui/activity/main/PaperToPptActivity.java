/*
 * Takes a paper's text and opens the outline screen with it under "Paper". The text goes as
 * longText, with the screen's title sent as the "type" condition. Paste and clear act on the input
 * field. The set-up dialog's choices, when made, are added through OutlineSettings.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.content.Intent;

import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.network.bean.ParamsInfos;

import java.util.HashMap;

import app.binding.ActivityPaperToPptBinding;

/** Paper to PPT (defence, proposal or course report, by "key"): the paper's text goes on to the outline screen. */
public class PaperToPptActivity extends BaseVBActivity<ActivityPaperToPptBinding> {
    private final OutlineSettings settings = new OutlineSettings();
    private String title;

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        setToolbarTitle(title);
        // The counter shows the character count followed by "字", with no limit applied.
        getBinding().inputEt.setOnEditListener(length -> getBinding().sizeTv.setText(length + "字"));
        getBinding().pasteTv.setOnClickListener(v -> OutlineSettings.paste(this, getBinding().inputEt));
        getBinding().clearTv.setOnClickListener(v -> getBinding().inputEt.setText(""));
        getBinding().setIv.setOnClickListener(v -> settings.show(this));
        getBinding().submitTv.setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = getBinding().inputEt.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("请输入论文内容");
            return;
        }
        if (!OutlineSettings.checkLogin(this)) {
            return;
        }
        ParamsInfos infos = new ParamsInfos();
        infos.longText = text;
        HashMap<String, String> conditions = new HashMap<>();
        // The title from the intent is the only condition sent with the text.
        conditions.put("type", title);
        infos.conditionsMap = conditions;
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("Paper", infos);
        // Settings extras are added only if the set-up dialog was used on this screen.
        startActivity(settings.putInto(intent));
    }
}
