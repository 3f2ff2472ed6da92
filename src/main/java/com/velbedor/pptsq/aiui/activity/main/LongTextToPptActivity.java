/*
 * Takes pasted or typed long text and a page-range tab, and opens the outline screen with the text
 * under "LongText". Unlike the other input screens it has no set-up dialog. It sends only the page
 * range and the inputBtn switch, so language and reporter fall to the outline screen's defaults.
 */
package com.velbedor.pptsq.aiui.activity.main;

import android.content.Intent;

import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.network.bean.ParamsInfos;

import app.binding.LongTextToPptBinding;

/** Long text to PPT: the pasted text, the page range and the "by original text" switch go on to the outline screen. */
public class LongTextToPptActivity extends BaseVBActivity<LongTextToPptBinding> {
    /**
     * Indexed by the selected tab, so the order must match the tab labels: tab 0 "10-15页" sends
     * "standard", tab 1 sends "lengthy" and tab 2 sends "superLengthy".
     */
    private static final String[] PAGES = {"standard", "lengthy", "superLengthy"};

    @Override
    protected void initView() {
        getBinding().uploadSl.setTabData(new String[]{"10-15页", "15-20页", "20-25页"});
        // Tab 1 is preselected, which sends "lengthy", the same pages value the outline screen
        // uses when none is given.
        getBinding().uploadSl.setCurrentTab(1);
        getBinding().inputEt.setOnEditListener(length -> getBinding().sizeTv.setText(length + "字"));
        getBinding().pasteTv.setOnClickListener(v -> OutlineSettings.paste(this, getBinding().inputEt));
        // Clearing goes through setText, so the edit listener should reset the character counter
        // too.
        getBinding().clearTv.setOnClickListener(v -> getBinding().inputEt.setText(""));
        getBinding().submitGv.setText("生成大纲");
        getBinding().submitGv.setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = getBinding().inputEt.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("请输入长文本");
            return;
        }
        if (!OutlineSettings.checkLogin(this)) {
            return;
        }
        ParamsInfos infos = new ParamsInfos();
        infos.longText = text;
        Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
        intent.putExtra("LongText", infos);
        // Sent under the same "sheep" extra that OutlineSettings uses, so the outline screen reads
        // it as the pages value.
        intent.putExtra("sheep", PAGES[getBinding().uploadSl.getCurrentTab()]);
        intent.putExtra("inputAll", getBinding().inputBtn.isChecked());
        startActivity(intent);
    }
}
