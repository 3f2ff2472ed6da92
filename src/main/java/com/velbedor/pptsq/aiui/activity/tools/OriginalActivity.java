/*
 * Rewrites the user's text through a streaming request. initView wires the character counter, the
 * VIP tip, the submit button and the copy button. submit runs its checks, and once the usage check
 * reports success, rewrite sends the text while a StreamTextCallback fills the result view as
 * pieces arrive. Each failed check shows its own prompt and stops, so nothing is sent until all
 * checks pass.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.AiPptApiClient;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import app.binding.ActivityOriginalBinding;
import listener.RequestHelpListener;

/** The "伪原创" tool: the user's text goes to the server (1020) and its rewritten text streams back. */
public class OriginalActivity extends BaseVBActivity<ActivityOriginalBinding> {
    @Override
    protected void initView() {
        setupTitleBar(getBinding().titleBar);
        // The tip's visibility is set once, when the view is built, from the VIP state at that
        // moment.
        getBinding().vipTipView.setVisibility(VipManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        getBinding().inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 3000, so 120 typed characters read "120/3000";
                // the counter itself limits nothing.
                getBinding().sizeTv.setText(s.length() + "/3000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getBinding().submitTv.setOnClickListener(v -> submit());
        getBinding().copyTv.setOnClickListener(v -> StreamTextCallback.copy(this, getBinding().resultTv));
    }

    /** The checks of the writing tools, in their order: input, login, VIP, then the usage quota. */
    private void submit() {
        String input = getBinding().inputEt.getText().toString();
        // Whitespace-only input is refused here, but rewrite later sends the untrimmed text.
        if (StringUtil.isEmpty(input.trim())) {
            showToast("请输入你想输入的内容！");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.showTip(this, "您尚未登录，请先登录!", "取消", "登录", position -> {
                // Only position 1 leads to the login screen; other positions do nothing here.
                if (position == 1) {
                    Utils.goLogin(this);
                }
            });
            return;
        }
        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        Utils.writeRequestHelp(this, 1, new RequestHelpListener() {
            @Override
            public void onSuccess(int userType) {
                rewrite(input);
            }

            @Override
            public void onLimited(int limitedType) {
                // Only limit types 3 and 5 get a response: 3 shows a toast, and 5 also opens the
                // VIP center. Any other value is ignored.
                if (limitedType == 3) {
                    showToast(R.string.today_trial_procedure);
                } else if (limitedType == 5) {
                    showToast(R.string.trial_procedure);
                    startActivity(new Intent(OriginalActivity.this, VipCenterActivity.class));
                }
            }
        });
    }

    private void rewrite(String input) {
        ParamsInfos infos = new ParamsInfos();
        infos.content = input;
        AiPptApiClient.getInstance().streamPseudoBd(infos, new StreamTextCallback(this, getBinding().resultTv, "改写失败，请重试"));
    }
}
