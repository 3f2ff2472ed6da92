/*
 * Builds a generator form at runtime from the CreaterInfo list passed in the launching Intent,
 * then sends the user's answers off for generation. initView first seeds one empty answer per
 * entry, then inflates one row per entry, a grid of options for type 1 and a text input otherwise.
 * Each row writes its current value into keyedAnswers when the first entry has a key, or into
 * answers at its promptIndex otherwise. A click on the generate button runs submit, which checks
 * required fields, login, membership and a request-help check, in that order. startGenerate then
 * packs the answers into ParamsInfos and opens ResultShowActivity in mode "1" or
 * PPTOutlineStreamActivity in mode "2".
 */
package com.velbedor.pptsq.aiui.activity.tools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.baseutils.widget.GridViewForScrollView;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.activity.main.PPTOutlineStreamActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.adapter.OptionTableAdapter;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.bean.CreaterInfo;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.UmengUtil;
import com.velbedor.pptsq.utils.Utils;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;

import app.binding.ActivityCreateBinding;

import listener.ItemsDialogListener;
import listener.RequestHelpListener;

import logger.LogUtil;

//通用生成器接受的活动
public class CreateActivity extends BaseVBActivity<ActivityCreateBinding> {
    String title;//header名称
    String promptId; //promptID字符串
    /**
     * Read from the "creaters" extra; the key of its first element alone decides whether every row
     * stores its answer by key or by position.
     */
    List<CreaterInfo> creaters;
    String result; //生成结果
    /**
     * Replaced by the "key" extra when that extra is present; "1" sends answers as a generic
     * prompt, "2" as the fixed year-end fields.
     */
    String mode = "1";    //根据请求模式,决定跳转结果页面
    /**
     * Positional answers, one slot per creater, addressed by each creater's promptIndex rather
     * than its list position.
     */
    List<String> answers = new ArrayList<>();     //用户输入信息
    HashMap<String, String> keyedAnswers = new HashMap<>();
    /**
     * promptIndex of each starred input row in positional mode; submit checks only these slots for
     * emptiness.
     */
    List<Integer> promptIndexes = new ArrayList<>();
    /**
     * Key of each starred input row in keyed mode; submit checks only these entries for emptiness.
     */
    List<String> keys = new ArrayList<>();
    /**
     * Scratch list that submit clears and refills on every call.
     */
    List<String> values = new ArrayList<>();

    /**
     * Runs only from the onSuccess callback in submit, so every required-field, login and
     * membership check has already passed.
     */
    private void startGenerate() {
        //点击生成按钮之后的操作
        ParamsInfos infos = new ParamsInfos();
        if (mode.equals("1")) {
            infos.content = ""; //默认空字符串
            infos.promptId = promptId;
            for (int i = 0; i < answers.size(); i++) {
                answers.set(i, answers.get(i));
            }
            // Exactly one of conditionsMap or conditions is filled, matching the storage mode that
            // initView chose.
            if (creaters.get(0).key != null) {
                infos.conditionsMap = keyedAnswers;
            } else {
                infos.conditions = answers;
            }
            LogUtil.printJson(GsonUtils.beanToJson(infos));
            Intent intent = new Intent(this, ResultShowActivity.class);
            // ResultShowActivity receives the request itself under "key2", together with the "key"
            // value "1038".
            intent.putExtra("key", "1038");
            intent.putExtra("key2", infos);
            intent.putExtra("from", title);
            intent.putExtra("promptId", promptId);
            startActivity(intent);
        } else if (mode.equals("2")) {//年终总结
            // Mode "2" reads five fixed keys; a key that the creaters did not define yields a null
            // field.
            infos.job = keyedAnswers.get("position");
            infos.achievement = keyedAnswers.get("achievements");
            infos.challenge = keyedAnswers.get("challenges");
            infos.experience = keyedAnswers.get("growth");
            infos.prospect = keyedAnswers.get("plans");

            Intent intent = new Intent(this, PPTOutlineStreamActivity.class);
            intent.putExtra("YearEndSpecial", infos);
            startActivity(intent);

            UmengUtil.useEvent("", "年终总结-输入需求生成述职PPT");
        }

    }

    /**
     * Maps msg.what codes to screens: 1000 shows the result or a violation tip when it is empty,
     * 2500 shows msg.obj as a tip, and 3000 shows the offending text. Other codes do nothing.
     */
    Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A finishing activity must not start screens or show dialogs, so the message is
            // dropped.
            if (isFinishing()) return false;
            switch (msg.what) {
                case 1000:  //正常生成结果
                    String message = (String) msg.obj;
                    if (StringUtil.isEmpty(message)) {  //返回空字符串,提示内容违规
                        Utils.showTip(CreateActivity.this, "创作内容违规，请重试!", "取消", "知道了", null);
                    } else {
                        result = message;
                        Intent intent = new Intent();
                        intent.setClass(CreateActivity.this, ResultShowActivity.class);
                        intent.putExtra("result", result);
                        intent.putExtra("from", title);
                        startActivity(intent);
                    }
                    break;
                case 2500:
                    Utils.showTip(CreateActivity.this, (String) msg.obj, "取消", "知道了", null);
                    break;
                case 3000: //内容违规
                    String errorMsg = (String) msg.obj;
                    // Text longer than 15 characters keeps its first 6 and last 6 characters
                    // around "...", so a 20-character string becomes 15 characters.
                    if (errorMsg.length() > 15) {
                        errorMsg = errorMsg.substring(0, 6) + "..." + errorMsg.substring(errorMsg.length() - 6, errorMsg.length());
                        Utils.showTip(CreateActivity.this, "'" + errorMsg + "'"  + "以上内容含有违规，请修改后重试!", "取消", "知道了", null);
                    } else {
                        Utils.showTip(CreateActivity.this, "'" + errorMsg + "'"  + "以上内容含有违规，请修改后重试!", "取消", "知道了", null);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * An empty field returns without asking. Otherwise, only the second dialog button ("清空",
     * position 1) clears the field.
     */
    private void confirmClearText(EditText editText, View clickView) {
        if (editText.getText().toString().isEmpty()) return;
        Utils.showTip(CreateActivity.this,
                "是否要清空文本？", "取消", "清空", new ItemsDialogListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            editText.setText("");
                        }
                    }
                });
    }

    /**
     * The emptiness check covers starred input rows only, because choice rows never add to keys or
     * promptIndexes. Choice rows always hold a preselected option anyway.
     */
    private void submit() {
        values.clear();
        if (creaters.get(0).key != null) {
            for (int i = 0; i < keys.size(); i++) {
                values.add(keyedAnswers.get(keys.get(i)));
            }
        } else {
            for (int i = 0; i < promptIndexes.size(); i++) {
                values.add(answers.get(promptIndexes.get(i)));
            }
        }
        for (int i = 0; i < values.size(); i++) {
            // The first empty required value stops the submit, and the login check is never
            // reached.
            if (StringUtil.isEmpty(values.get(i))) {
                ToastUtils.show(CreateActivity.this, "请输入你想输入的内容！");
                return;
            }
        }
        if (!UserManager.getInstance().isLogin()) {
            Utils.showTip(CreateActivity.this, "您尚未登录，请先登录!", "取消", "登录", new ItemsDialogListener() {
                @Override
                public void onItemsClick(int position) {
                    if (position == 1) {
                        Utils.goLogin(CreateActivity.this);
                    }
                }
            });
            return;
        }
        // The membership check skips prompt id "11372". This is the same condition that shows the
        // member tip in initView.
        if (!VipManager.getInstance().isVip() && !promptId.equals("11372")) {  //没开通会员的用户
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }
        // Generation starts only on onSuccess. On onLimited, type 3 shows a daily-trial toast,
        // type 5 shows a toast and opens the member center, and any other type does nothing.
        Utils.writeRequestHelp(this, 1, new RequestHelpListener() {
            @Override
            public void onSuccess(int userType) {
                startGenerate();
            }

            @Override
            public void onLimited(int limitedType) {
                if (limitedType == 3) {
                    ToastUtils.showToastRes(CreateActivity.this, R.string.today_trial_procedure);
                } else if (limitedType == 5) {
                    ToastUtils.showToastRes(CreateActivity.this, R.string.trial_procedure);
                    startActivity(new Intent(CreateActivity.this, VipCenterActivity.class));
                }
            }
        });
    }

    private void onGenerateClick(View view) {
        submit();
    }

    private void setListeners() {
        getBinding().generateTv.setOnClickListener(this::onGenerateClick);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .titleBar(getBinding().titleLayout.titleBar)
                .statusBarDarkFont(true).navigationBarDarkIcon(true).keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        // title, promptId and creaters come straight from the Intent. The code below calls
        // promptId.equals and creaters.get(0), so both must be present and creaters must not be
        // empty.
        title = getIntent().getStringExtra("title");    //用作Header显示
        promptId = getIntent().getStringExtra("promptId");
        creaters = (List<CreaterInfo>) getIntent().getSerializableExtra("creaters");
        setToolbarTitle(title);
        if (getIntent().getStringExtra("key") != null) {
            mode = getIntent().getStringExtra("key");
        }
        // Only prompt id "11372" in mode "2" relabels the button for outline generation.
        if (promptId.equals("11372") && mode.equals("2")) {
            getBinding().generateTv.setText("生成PPT大纲");
        }

        //1.添加prompt,answer也动态添加,和Prompt一一对应
        if (creaters.get(0).key != null) {
            // Keyed mode seeds an empty string for every key, so submit and startGenerate find an
            // entry for each one.
            for (CreaterInfo info : creaters) {
                keyedAnswers.put(info.key, "");
            }
        } else {
            // Positional mode creates creaters.size() slots, so every promptIndex must be below
            // that size or answers.set throws.
            for (int i = 0; i < creaters.size(); i++) {
                answers.add("");
            }
        }

        //2.动态添加view
        for (int i = 0; i < creaters.size(); i++) {
            // Seeding runs before these rows are built because addChoiceItem immediately writes a
            // default into the seeded storage.
            if (creaters.get(i).type == 1) {
                addChoiceItem(i, creaters.get(i));
            } else {
                addInputItem(i, creaters.get(i));
            }
        }

        //是否显示会员提示
        if (!VipManager.getInstance().isVip() && !promptId.equals("11372")) {  //没开通会员的用户
            // Shown under the same condition that makes submit send non-members to the member
            // center.
            getBinding().vipTipLayout.vipTipView.setVisibility(View.VISIBLE);
        } else {
            getBinding().vipTipLayout.vipTipView.setVisibility(View.GONE);
        }

        setListeners();
    }

    /**
     * Inflates an option grid whose first option is stored as the default answer before any tap,
     * so createrInfo.infos must have at least one element.
     */
    private void addChoiceItem(int index, CreaterInfo createrInfo) {
        //1.找到容器view
        View root = LayoutInflater.from(this).inflate(R.layout.layout_table, null);
        View space = root.findViewById(R.id.space);
        TextView nameTv = root.findViewById(R.id.m_name_tv);
        ImageView starIv = root.findViewById(R.id.m_star_iv);
        GridViewForScrollView tableGv = root.findViewById(R.id.m_table_gv);
        ConstraintLayout customCl = root.findViewById(R.id.custom_cl);
        ChineseNumberEditText numberEt = root.findViewById(R.id.m_input_et);
        TextView sizeTv = root.findViewById(R.id.m_size_tv);

        //2.id.space
        if (index == 0) {
            // Only the first row shows the top spacer, whichever builder creates it.
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        nameTv.setText(createrInfo.title);
        if (createrInfo.isShowStar) {
            starIv.setVisibility(View.VISIBLE);
        } else {
            starIv.setVisibility(View.GONE);
        }
        if (createrInfo.key != null) {
            keyedAnswers.put(createrInfo.key, createrInfo.infos[0]);
        } else {
            answers.set(createrInfo.promptIndex, createrInfo.infos[0]);
        }
        //3.设置适配器
        OptionTableAdapter tableAdapter = new OptionTableAdapter(this);
        tableAdapter.setData(createrInfo.infos);
        tableGv.setAdapter(tableAdapter);
        //4.表格点击事件
        tableGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is redrawn only when the selection actually moves, so a repeated tap
                // does not refresh the grid.
                if (tableAdapter.selectedPosition != position) {
                    tableAdapter.selectedPosition = position;
                    tableAdapter.notifyDataSetChanged();
                }
                String clickStr = createrInfo.infos[position];
                // The "自定义" option shows a free-text box but leaves the stored answer unchanged.
                // The previous option stays stored until the typed length changes.
                if ("自定义".equals(clickStr)) {
                    customCl.setVisibility(View.VISIBLE);
                    numberEt.setOnEditListener(new ChineseNumberEditText.OnEditListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onLengthChanged(int length) {
                            // The counter shows a fixed 20 as its maximum, whatever the creater's
                            // limit is.
                            sizeTv.setText(length + "/20");
                            if (createrInfo.key != null) {
                                keyedAnswers.put(createrInfo.key, numberEt.getText().toString());
                            } else {
                                answers.set(createrInfo.promptIndex, numberEt.getText().toString());
                            }
                        }
                    });
                } else {
                    customCl.setVisibility(View.GONE);
                    if (createrInfo.key != null) {
                        keyedAnswers.put(createrInfo.key, clickStr);
                    } else {
                        answers.set(createrInfo.promptIndex, clickStr);
                    }
                }
            }
        });
        // The row's tag holds its promptIndex as a string.
        root.setTag("" + createrInfo.promptIndex);
        getBinding().containerLl.addView(root);
    }

    /**
     * Inflates a text row. Starred rows register their key or promptIndex here, which is how
     * submit learns which answers are required.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addInputItem(int index, CreaterInfo createrInfo) {
        //1.找到容器view
        View root = LayoutInflater.from(this).inflate(R.layout.layout_input, null);
        View space = root.findViewById(R.id.space);
        TextView nameTv = root.findViewById(R.id.m_name_tv);
        ImageView starIv = root.findViewById(R.id.m_star_iv);
        EditText inputEt = root.findViewById(R.id.m_input_et);
        TextView sizeTv = root.findViewById(R.id.m_size_tv);
        LinearLayout deleteLl = root.findViewById(R.id.m_delete_ll);
        LinearLayout bottomLl = root.findViewById(R.id.input_bottom_func_area);
        //2.id.space
        if (index == 0) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }
        nameTv.setText(createrInfo.title);
        if (createrInfo.isShowStar) {
            starIv.setVisibility(View.VISIBLE);
            if (createrInfo.key != null) {
                keys.add(createrInfo.key);
            } else {
                promptIndexes.add(createrInfo.promptIndex);
            }
        } else {
            starIv.setVisibility(View.GONE);
        }
        inputEt.setHint(createrInfo.hintStr);
        //最多文本字数
        if (createrInfo.isLimitNumber) {
            sizeTv.setVisibility(View.VISIBLE);
            sizeTv.setText("0/" + createrInfo.limit);
            // The counter is shown whenever isLimitNumber is set, but input length is capped only
            // when limit is positive.
            if (createrInfo.limit > 0) {
                inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(createrInfo.limit)});
            }
        } else {
            sizeTv.setVisibility(View.GONE);
        }

        if (createrInfo.isNumber) {
            inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps numeric input to limit. With limit 100, typing "150" resets the text to
                // "100", which re-enters this method and stops because 100 is not above 100. An
                // empty field fails parseInt and is caught.
                if (createrInfo.isNumber && createrInfo.limit > 0) {
                    try {
                        int curNumber = Integer.parseInt(s.toString());
                        if (curNumber > createrInfo.limit) {
                            inputEt.setText("" + createrInfo.limit);
                            inputEt.setSelection(inputEt.getText().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (createrInfo.isLimitNumber) {
                    sizeTv.setText(s.length() + "/" + createrInfo.limit);
                }
                // Each change copies the full current text into the row's answer slot. The same
                // text is also stored on the CreaterInfo itself.
                if (createrInfo.key != null) {
                    keyedAnswers.put(createrInfo.key, inputEt.getText().toString());
                } else {
                    answers.set(createrInfo.promptIndex, inputEt.getText().toString());
                }
                createrInfo.setInputStr(inputEt.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Number rows hide the clear button here, but the height block below shows it again when
        // inputHeight is above 100.
        if (createrInfo.isNumber) {
            inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            deleteLl.setVisibility(View.GONE);
        }

        //输入框高度
        if (createrInfo.inputHeight != 0 && createrInfo.inputHeight != 100) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            inputEt.setMinHeight(Utils.dip2px(this, createrInfo.inputHeight));
            inputEt.setLayoutParams(layoutParams);
            if (createrInfo.inputHeight > 100) {  //高度大于100的输入框需要增加文本清空的按键
                deleteLl.setVisibility(View.VISIBLE);
                deleteLl.setOnClickListener(v -> confirmClearText(inputEt, v));
            }
        } else {
            if (createrInfo.inputHeight == 0) {
                bottomLl.setVisibility(View.GONE);
            }
        }

        // While the field itself can scroll vertically, the parent may not steal the gesture until
        // the finger lifts. Returning false lets the field still handle the touch normally.
        inputEt.setOnTouchListener(new View.OnTouchListener() {   //内部滑动冲突处理
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (Utils.canVerticalScroll(inputEt)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {  //抬起时恢复父布局拦截
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        getBinding().containerLl.addView(root);

    }

    /**
     * Pending messages are dropped so the handler does not act on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultHandler.removeCallbacksAndMessages(null);
    }

}
