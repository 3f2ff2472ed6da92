/*
 * Displays a text that is either passed in ready-made or generated on the spot. The title comes
 * from the from extra. A result extra takes precedence; otherwise key 1038 streams a reply to the
 * ParamsInfos in key2 into the result view. With neither extra, the view stays empty.
 */
package com.velbedor.pptsq.aiui.activity.tools;


import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.network.AiPptApiClient;
import com.velbedor.pptsq.network.bean.ParamsInfos;

import app.binding.ActivityResultShowBinding;

/**
 * Shows a generated text with a copy button. With the extra "result" it shows that text; with "key" = "1038"
 * it sends the form's ParamsInfos ("key2") to the server and shows the text as it streams in.
 */
public class ResultShowActivity extends BaseVBActivity<ActivityResultShowBinding> {
    @Override
    protected void initView() {
        setupTitleBar(getBinding().titleBar);
        setToolbarTitle(getIntent().getStringExtra("from"));
        getBinding().copyTv.setOnClickListener(v -> StreamTextCallback.copy(this, getBinding().resultTv));
        String result = getIntent().getStringExtra("result");
        if (result != null) {
            getBinding().resultTv.setText(result);
        } else if ("1038".equals(getIntent().getStringExtra("key"))) {
            ParamsInfos infos = (ParamsInfos) getIntent().getSerializableExtra("key2");
            // The callback clears the view before the first piece arrives.
            AiPptApiClient.getInstance().streamMagicChat(infos, new StreamTextCallback(this, getBinding().resultTv, "生成失败，请重试"));
        }
    }
}
