/*
 * Shows a VIP purchase dialog that prices a plan with one coupon, lets the user pick WeChat Pay or
 * Alipay, and requires accepting the membership agreement before buying. Callers must call
 * setCoupon, setVipData and setOnItemsClickListener before show(), because onCreate reads the
 * coupon and plan data and the buy path calls the listener. When the dialog is created, and again
 * on buy, the coupon is saved as JSON under the "vip_coupon" preference key and a "coupon_get"
 * RefreshEvent is posted on the RxBus "refresh" tag, but only if that key is still empty. A
 * confirmed purchase hands the chosen payType to the listener and closes the dialog.
 */
package com.velbedor.pptsq.aiui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.mine.HelpActivity;
import com.velbedor.pptsq.manager.bean.ChargeInfo;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.network.bean.CouponInfos;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.baseutils.utils.DateFormatUtils;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.UmengUtil;
import com.velbedor.pptsq.utils.Utils;

public class UseCouponDialog extends Dialog {

    TextView couponEndText;
    TextView couponDetailsText;
    Context context;
    callback.OnItemsClickListener onItemsClickListener;
    ChargeInfo vipData;
    // 1: WeChat Pay, 2: Alipay
    int payType = 2;
    int couponIndex = 0;
    LinearLayout choiceLayout;

    /**
     * Tracks whether the agreement box is ticked; starts unticked, so the first buy attempt opens
     * the agreement dialog.
     */
    boolean choiceChecked = false;
    ImageView choiceIv;
    TextView agreementTv;
    TextView priceTv;
    TextView discountPriceTv;
    TextView oldPriceTv;
    ImageView wechatIv;
    ImageView alipayIv;
    LinearLayout wechatLl;
    LinearLayout alipayLl;
    View buyTv;
    ImageView closeIv;

    public UseCouponDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    CouponInfos coupon;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onAgreementClick(View view) {
        // Casts the constructor's context, so this click needs the dialog to have been built with
        // an Activity.
        HelpActivity.start((Activity) context, "会员协议", Utils.getAgreementurl());
    }

    /**
     * Since payType is only ever 1 or 2, exactly one of the two icons shows as chosen.
     */
    private void updatePayTypeIcons() {
        wechatIv.setImageResource(payType == 1 ? R.mipmap.icon_coupon_choice : R.mipmap.icon_coupon_unchoice);
        alipayIv.setImageResource(payType == 2 ? R.mipmap.icon_coupon_choice : R.mipmap.icon_coupon_unchoice);
    }

    private void onWechatClick(View view) {
        payType = 1;
        updatePayTypeIcons();
    }

    private void onAlipayClick(View view) {
        payType = 2;
        updatePayTypeIcons();
    }

    /**
     * Toggles the flag and its icon together so the picture always matches choiceChecked.
     */
    private void onChoiceClick(View view) {
        if (choiceChecked) {
            choiceChecked = false;
            choiceIv.setImageResource(R.mipmap.icon_coupon_unchoice);
        } else {
            choiceIv.setImageResource(R.mipmap.icon_coupon_choice);
            choiceChecked = true;
        }
    }

    /**
     * Saves and broadcasts the coupon only when nothing is stored yet, so an earlier saved coupon
     * is never overwritten, then reports the pay type and closes.
     */
    private void confirmSelection() {
        String vipToast = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(vipToast)) {
            SPUtils.put("vip_coupon", new Gson().toJson(coupon));
            RefreshEvent event = new RefreshEvent("coupon_get");
            event.setData(coupon);
            RxBus.get().post("refresh", event);
        }
        // Throws if setOnItemsClickListener was never called.
        onItemsClickListener.onItemsClick(payType);
        dismiss();
    }

    private void onBuyClick(View view) {
        // Without a ticked box the purchase waits for the agreement dialog; on agreeing, the box
        // is ticked first and the purchase continues at once.
        if (!choiceChecked) {
            VipAgreementDialog dialog = new VipAgreementDialog(context);
            dialog.setCallback(new callback.AgreementCallback() {
                @Override
                public void onAgree() {
                    choiceIv.setImageResource(R.mipmap.icon_coupon_choice);
                    choiceChecked = true;
                    confirmSelection();
                }
            });
            dialog.show();
        } else {
            confirmSelection();
        }
    }

    /**
     * Wiring happens at the end of onCreate, after every view has been looked up.
     */
    private void initListeners() {
        choiceIv.setOnClickListener(view -> onChoiceClick(view));
        agreementTv.setOnClickListener(view -> onAgreementClick(view));
        wechatLl.setOnClickListener(view -> onWechatClick(view));
        alipayLl.setOnClickListener(view -> onAlipayClick(view));
        buyTv.setOnClickListener(view -> onBuyClick(view));
        closeIv.setOnClickListener(view -> onCloseClick(view));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding only supplies the root view; every widget is then fetched by id from that
        // view.
        setContentView(app.binding.UseCouponDialogBinding.inflate(getLayoutInflater()).getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
        }

        choiceLayout = findViewById(R.id.choice_layout);
        choiceIv = findViewById(R.id.m_choice_iv);
        agreementTv = findViewById(R.id.m_xieyi_tv);
        priceTv = findViewById(R.id.m_price_tv);
        couponEndText = findViewById(R.id.coupon_end_text);
        couponDetailsText = findViewById(R.id.coupon_details_text);
        discountPriceTv = findViewById(R.id.m_discount_price_tv);
        oldPriceTv = findViewById(R.id.m_old_price_tv);
        wechatIv = findViewById(R.id.m_wechat_iv);
        alipayIv = findViewById(R.id.m_alipay_iv);
        wechatLl = findViewById(R.id.m_wechat_ll);
        alipayLl = findViewById(R.id.m_alipay_ll);
        buyTv = findViewById(R.id.m_buy_tv);
        closeIv = findViewById(R.id.m_close_iv);

        // The WeChat row is visible only on level six and when the channel is not "xiaomi2";
        // payType starts at 2, so a hidden row never leaves WeChat selected.
        if (ConfigManager.getInstance().isLevelSix()) {
            if ("xiaomi2".equals(AppConstants.channel)) {
                wechatLl.setVisibility(View.GONE);
            } else {
                wechatLl.setVisibility(View.VISIBLE);
            }
        } else {
            wechatLl.setVisibility(View.GONE);
        }

        // Any failure below, such as a null vipData or an unparseable price or date, clears the
        // saved coupon, logs the message with the coupon JSON and closes the dialog.
        try {
            if (coupon != null) {

                // A coupon without end_time gets a local validity window starting now, in seconds.
                if (StringUtil.isEmpty(coupon.end_time)) {
                    coupon.start_time = System.currentTimeMillis() / 1000 + "";
                    int duration = ConfigManager.getInstance().getCouponValidDuration();
                    // For example, start 1000 with a duration of 3600 gives endTime 4600.
                    long endTime = Long.parseLong(coupon.start_time) + duration;
                    coupon.end_time = endTime + "";
                    long apiEnd = Long.parseLong(DateFormatUtils.toTimestamp(coupon.endtime, "yyyy-MM-dd HH:mm:ss"));
                    // Keeps the earlier of the two ends: with endTime 4600 and apiEnd 3000 the
                    // coupon ends at 3000; with apiEnd 5000 it stays at 4600.
                    if (apiEnd - endTime > 0) {
                        coupon.end_time = endTime + "";
                    } else {
                        coupon.end_time = apiEnd + "";
                    }
                }

                priceTv.setText(Utils.setFormat("#.##", coupon.price) + "");
                agreementTv.setText(Html.fromHtml("开通前请阅读<font color='#5490FF'>《会员协议》</font>"));
                // The shown discount is the plan's promotion price minus the coupon price; for
                // example "68" and "20" give "48.0" before formatting.
                String discountPrice = "" + (Float.parseFloat(vipData.promotionPrice) - Float.parseFloat(coupon.price));

                discountPriceTv.setText(Utils.setFormat("#.##", discountPrice) + "");
                couponEndText.setText(DateFormatUtils.formatDate(coupon.end_time, "yyyy-MM-dd"));
                couponDetailsText.setText(coupon.desc);
                oldPriceTv.setText("￥" + Utils.setFormat("#.##", vipData.promotionPrice));
                // Replaces the paint flags with strike-through so the original price reads as
                // crossed out; anti-aliasing is set again because setFlags overwrites it.
                oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                oldPriceTv.getPaint().setAntiAlias(true);//抗锯齿
            }

            // Runs even when coupon is null, so the first show of the dialog stores and announces
            // the coupon before any purchase.
            String vipToast = (String) SPUtils.get("vip_coupon", "");
            if (StringUtil.isEmpty(vipToast)) {
                SPUtils.put("vip_coupon", new Gson().toJson(coupon));
                RefreshEvent event = new RefreshEvent("coupon_get");
                event.setData(coupon);
                RxBus.get().post("refresh", event);
            }

        } catch (Exception e) {
            SPUtils.remove("vip_coupon");
            UmengUtil.exportEventLog("UseCouponDialog", e.getMessage() + ";" + GsonUtils.beanToJson(coupon));
            dismiss();
        }

        agreementTv.setText(Html.fromHtml("开通前请阅读<font color='#5490FF'>《会员协议》</font>"));
        initListeners();
    }

    /**
     * The plan's promotionPrice must parse as a float for the price lines in onCreate to fill in.
     */
    public void setVipData(ChargeInfo vipData) {
        this.vipData = vipData;
    }

    /**
     * Must be set before show(); onCreate fills in a missing end_time on this same object, so the
     * caller sees that change.
     */
    public void setCoupon(CouponInfos coupon) {
        this.coupon = coupon;
    }

    public void setCouponIndex(int couponIndex) {
        this.couponIndex = couponIndex;
    }

    public void setOnItemsClickListener(callback.OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }
}
