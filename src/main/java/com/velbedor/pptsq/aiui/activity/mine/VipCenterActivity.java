/*
 * Shows the membership purchase screen: it loads the product list, lets the user pick a product,
 * applies a time-limited coupon to the first product and starts payment through one of several
 * payers. The product list arrives from ChargeListRequest, or from a local encrypted file when
 * that request fails. Message 1000 on the main-thread handler then sorts the list, builds the
 * horizontal product list and loads the coupon. The price fields (payPrice, originPrice,
 * productId, useCoupon) are shared state written by setupProductList, showCouponInfo and
 * selectProduct and read by the pay paths. In the "xiaomi2" channel, payment goes through a server
 * order (createOrder), then a handler message that launches MiCommplatform, then finishPayProcess,
 * and ends with an order query.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.thread.EventThread;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.adapter.rv.ChargeProductAdapter;
import com.velbedor.pptsq.aiui.adapter.rv.BaseRecyclerAdapter;
import com.velbedor.pptsq.aiui.adapter.rv.MineMenuAdapter;
import com.velbedor.pptsq.aiui.dialog.PlainLoadingDialog;
import com.velbedor.pptsq.aiui.dialog.MessageDialog;
import com.velbedor.pptsq.aiui.dialog.PayChannelDialog;
import com.velbedor.pptsq.aiui.dialog.UseCouponDialog;
import com.velbedor.pptsq.aiui.dialog.VipAgreementDialog;
import com.velbedor.pptsq.manager.ContentRepository;
import com.velbedor.pptsq.manager.MiPayManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.bean.ChargeInfo;
import com.velbedor.pptsq.manager.pay.AlipayPayer;
import com.velbedor.pptsq.manager.pay.MiPayer;
import com.velbedor.pptsq.manager.pay.WxPayer;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.network.ChargeListRequest;
import com.velbedor.pptsq.network.CouponRequest;
import com.velbedor.pptsq.network.bean.CouponInfos;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.Base64DES;
import com.velbedor.pptsq.utils.CommonSetting;
import com.velbedor.pptsq.utils.FileUtil;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.UmengUtil;
import com.velbedor.pptsq.utils.Utils;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import callback.AgreementCallback;
import callback.OnItemsClickListener;
import callback.ResponseCallback;

import logging.Logger;

import app.binding.ActivityVipCenterBinding;

public class VipCenterActivity extends BaseVBActivity<ActivityVipCenterBinding> implements OnPayProcessListener {
    /**
     * Tracks the ivCheck tick; checkCoupon requires it to be true before opening the pay channel
     * dialog, and toggleCoupon or agreeing in VipAgreementDialog sets it.
     */
    boolean couponChecked = false;
    private ChargeProductAdapter chargeAdapter;
    /**
     * Starts as an empty mutable list so onSuccess can clear and refill it; the failure path in
     * loadChargeList replaces it with the list Gson returns instead.
     */
    private List<ChargeInfo> chargeList = new ArrayList();
    private CouponInfos coupon;
    private String couponPrice;
    /**
     * Set true by a valid cached coupon, by the ShowCoupou flag, or by the first back press; once
     * true, handleBack finishes directly instead of offering the coupon dialog.
     */
    boolean hasValidCoupon = false;
    private PlainLoadingDialog loadingDialog;
    String originPrice;
    /**
     * Guards against starting a second order; createOrder sets it and finishPayProcess clears it
     * whatever the result code.
     */
    boolean paying = false;
    String payPrice;
    String productId;
    private String outTradeNo;
    private static final int MSG_ALIPAY_PAY = 2;
    private static final int MSG_WXWAP_PAY = 3;
    private static final int MSG_QUERY_ORDER = 4;
    /**
     * Index of the chosen product; only index 0 gets the coupon discount, in showCouponInfo,
     * selectProduct and the coupon dialog.
     */
    int selectedPosition = 0;
    /**
     * Passed to createOrder as withCoupon; true only while product 0 is selected.
     */
    boolean useCoupon = false;
    @SuppressLint({"HandlerLeak"})
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Delayed messages such as the one-second order query can arrive after the user
            // leaves; this check drops them once the activity is finishing.
            if (VipCenterActivity.this.isFinishing()) {
                return;
            }
            switch (message.what) {
                case 2:
                    // Case 2 is posted by createOrder for every payType other than 1, and carries
                    // the MiBuyInfo built there.
                    VipCenterActivity.this.launchMiPay((MiBuyInfo) message.obj, "ALIPAY");
                    return;
                case 3:
                    VipCenterActivity.this.launchMiPay((MiBuyInfo) message.obj, "WXWAP");
                    return;
                case 4:
                    VipCenterActivity.this.queryPayResult();
                    return;
                // The sort must run before setupProductList, because that method treats index 0 as
                // the default product and coupon target.
                case 1000:
                    // Product list is loaded
                    VipCenterActivity.sortByPrice(VipCenterActivity.this.chargeList);
                    VipCenterActivity.this.setupProductList();
                    VipCenterActivity.this.loadCachedCoupon();
                    return;
                default:
                    return;
            }
        }
    };
    // Sorts the products by price, highest first
    private static List<ChargeInfo> sortByPrice(List<ChargeInfo> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {
                int prev = j - 1;
                if (Double.valueOf(Double.parseDouble(list.get(prev).getPrice())).compareTo(Double.valueOf(Double.parseDouble(list.get(j).getPrice()))) < 0) {
                    ChargeInfo chargeInfo = list.get(prev);
                    list.set(prev, list.get(j));
                    list.set(j, chargeInfo);
                }
            }
        }
        return list;
    }

    /**
     * Both callbacks end by posting message 1000, so sorting and building the product views always
     * happen on the handler's thread whichever source supplied the data.
     */
    private void loadChargeList() {
        new ChargeListRequest(this).execute(new ChargeListRequest.Callback() {
            @Override
            public void onFailed(String info) {
                // Fallback source: the "charge.data" file is read, decrypted with Base64DES using
                // the "charge" key and parsed as a ChargeInfo list, which becomes chargeList.
                VipCenterActivity.this.chargeList = (List) new Gson().fromJson(Base64DES.decrypt(FileUtil.readJson(VipCenterActivity.this, "charge.data"), "charge"), new TypeToken<List<ChargeInfo>>() {
                }.getType());
                VipCenterActivity.this.handler.sendEmptyMessage(1000);
            }

            @Override
            public void onSuccess(List<ChargeInfo> list) {
                VipCenterActivity.this.chargeList.clear();
                VipCenterActivity.this.chargeList.addAll(list);
                // Stores the fresh list through VipManager before the UI is built.
                VipManager.getInstance().saveChargeList(VipCenterActivity.this.chargeList);
                VipCenterActivity.this.handler.sendEmptyMessage(1000);
            }
        });
    }

    private void setupProductList() {
        // With an empty list, the pay button text and the price fields keep their previous values;
        // everything below still attaches an empty adapter.
        if (chargeList.size() > 0) {
            // After sortByPrice, index 0 holds the highest-priced product, so it is preselected
            // and both payPrice and originPrice start at its promotion price.
            payPrice = chargeList.get(0).getPromotionPrice();
            getBinding().tvPay.setText(getString(R.string.确认协议并支付_) + payPrice);
            originPrice = payPrice;
            productId = chargeList.get(0).getProductId();
        }
        chargeAdapter = new ChargeProductAdapter(this);
        chargeAdapter.setData(chargeList);
        chargeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                VipCenterActivity.this.selectProduct(position);
            }
        });
        getBinding().rvProducts.setAdapter(chargeAdapter);
        getBinding().rvProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Captured once, so the decoration's last-item test uses the item count at setup time.
        final int size = chargeAdapter.getData().size();
        getBinding().rvProducts.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Every product except the last gets a 10 dp right gap; the last one gets no
                // offset so the row ends flush.
                if (recyclerView.getChildAdapterPosition(view) == size - 1) {
                    rect.set(0, 0, 0, 0);
                } else {
                    rect.set(0, 0, Utils.dip2px(VipCenterActivity.this, 10.0f), 0);
                }
            }
        });
        ((SimpleItemAnimator) getBinding().rvProducts.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Posts the order to endpoint "1127" with the paid fee and originPrice, then launches payment
     * once the server returns an out_trade_no. payType 1 maps to message 3 ("WXWAP") and any other
     * value maps to message 2 ("ALIPAY").
     */
    public final void createOrder(final int payType, final String fee, final boolean withCoupon, final String productName) {
        // Set before the request so a second tap while the order is in flight gets the "paying"
        // toast in the callers.
        paying = true;
        HashMap hashMap = new HashMap();
        hashMap.put("type", "1");
        hashMap.put("fee", Utils.setFormat("#.##", "" + fee));
        hashMap.put("originPrice", Utils.setFormat("#.##", "" + originPrice));
        hashMap.put("neednotifyadd", "1");
        hashMap.put("productName", productName);
        ChatApiClient.requestDefault(this, "1127", new Gson().toJson(hashMap), new ResponseCallback() {
            @Override
            public void onFailed(String info) {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    Logger.log("dddd=" + Thread.currentThread().getName());
                    JSONObject object = new JSONObject(result);
                    // Kept in a field because queryPayResult later sends this same number to
                    // endpoint "1128".
                    VipCenterActivity.this.outTradeNo = object.getString("out_trade_no");
                    MiPayManager.getInstance().pay(VipCenterActivity.this, fee, VipCenterActivity.this.outTradeNo, productName);
                    Message message = new Message();
                    if (payType == 1) {
                        message.what = 3;
                    } else {
                        message.what = 2;
                    }
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    // The coupon product code is used only when the coupon row is visible and the
                    // caller asked for it; for example, productName "p1" becomes "p1.coupon",
                    // otherwise it stays "p1".
                    if (((ActivityVipCenterBinding) VipCenterActivity.this.getBinding()).layoutCoupon.getVisibility() == View.VISIBLE && withCoupon) {
                        miBuyInfo.setProductCode(productName + ".coupon");
                    } else {
                        miBuyInfo.setProductCode(productName);
                    }
                    miBuyInfo.setQuantity(1);
                    miBuyInfo.setCpOrderId(VipCenterActivity.this.outTradeNo);
                    message.obj = miBuyInfo;
                    // Launching goes through the handler rather than straight from this callback,
                    // so miUniPay runs on the handler's thread and is skipped once the activity is
                    // finishing.
                    VipCenterActivity.this.handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void launchMiPay(MiBuyInfo miBuyInfo, String payModel) {
        try {
            // This activity is passed as the OnPayProcessListener, so the outcome arrives in
            // finishPayProcess.
            MiCommplatform.getInstance().miUniPay(this, miBuyInfo, this, payModel, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryPayResult() {
        // The uid comes from SharedPreferences under "xiaomi_uid"; when missing, the empty-string
        // default is sent.
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("out_trade_no", this.outTradeNo);
        hashMap.put("uid", uid);
        ChatApiClient.requestDefault(this, "1128", new Gson().toJson(hashMap), new ResponseCallback() {
            @Override
            public void onFailed(String info) {
                VipCenterActivity.this.dismissLoading();
                VipCenterActivity.this.showToast(R.string.查询失败_);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // Only "TRADE_SUCCESS" under result.orderStatus counts as paid. It resets the
                    // consume count, broadcasts "pay_vip_success" on the "refresh" tag and asks
                    // VipManager to reload the membership info.
                    if ("TRADE_SUCCESS".equals(new JSONObject(result).getJSONObject("result").getString("orderStatus"))) {
                        VipCenterActivity.this.dismissLoading();
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new RefreshEvent("pay_vip_success"));
                        VipManager.getInstance().requestVipInfo("payVip", null);
                        VipCenterActivity.this.showToast(R.string.支付成功);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed, or lacks these keys, schedules another query
                    // one second later through message 4, so polling repeats until a parsable
                    // reply arrives.
                    VipCenterActivity.this.handler.sendEmptyMessageDelayed(4, 1000L);
                    e.printStackTrace();
                }
            }
        });
    }
    ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            VipCenterActivity.this.showAgreementDialog();
        }
    };
    /**
     * Made clickable by initView over the law phrase in tvTips; a tap opens a MessageDialog built
     * from five string resources joined in order.
     */
    ClickableSpan consumerLawSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            MessageDialog messageDialog = new MessageDialog(VipCenterActivity.this);
            messageDialog.setTitle(VipCenterActivity.this.getString(R.string.消费者权益保护法));
            messageDialog.setMessage(VipCenterActivity.this.getString(R.string.第二十五条_) + VipCenterActivity.this.getString(R.string.第二十五条_1) + VipCenterActivity.this.getString(R.string.第二十五条_2) + VipCenterActivity.this.getString(R.string.第二十五条_3) + VipCenterActivity.this.getString(R.string.第二十五条_4));
            messageDialog.setButton("知道了", R.drawable.bg_tip, R.color.white, null);
            messageDialog.show();
        }
    };

    @SuppressLint({"SetTextI18n"})
    private void showCouponInfo() {
        if (VipManager.getInstance().isVip()) {
            ((ActivityVipCenterBinding)getBinding()).layoutCoupon.setVisibility(View.GONE);
            return;
        }
        ((ActivityVipCenterBinding)getBinding()).layoutCoupon.setVisibility(View.VISIBLE);
        ((ActivityVipCenterBinding)getBinding()).tvCouponPrice.setText("" + Utils.setFormat("#.##", coupon.price));
        // A missing end_time becomes "0", which makes remaining negative, so the row is hidden
        // below.
        if (StringUtil.isEmpty(coupon.end_time)) {
            coupon.end_time = "0";
        }
        // end_time is compared in seconds with the current epoch time; for example, an end 1000 s
        // away gives remaining 1000, and the countdown below starts at 1,000,000 ms.
        long remaining = Long.parseLong(coupon.end_time) - (System.currentTimeMillis() / 1000);
        if (remaining < 0) {
            ((ActivityVipCenterBinding)getBinding()).layoutCoupon.setVisibility(View.GONE);
            return;
        }
        // From here on couponPrice is the coupon value instead of the "0" set in initView, so
        // later selections of product 0 subtract it.
        couponPrice = coupon.price;
        if (selectedPosition == 0) {
            originPrice = chargeList.get(0).promotionPrice;
            productId = chargeList.get(0).getProductId();
            // The sum is built from floats, so promotion "30" and coupon "10" give payPrice
            // "20.0"; originPrice keeps "30" for the order request.
            payPrice = "" + (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - Float.parseFloat(couponPrice));
            useCoupon = true;
            ((ActivityVipCenterBinding)getBinding()).tvPay.setText(getString(R.string.确认协议并支付_) + payPrice);
        } else {
            useCoupon = false;
        }
        // Uses start_time to choose the countdown layout: only coupons lasting at least 86400 s
        // show the day field.
        long duration = Long.parseLong(coupon.end_time) - Long.parseLong(coupon.start_time);
        DynamicConfig.Builder builder = new DynamicConfig.Builder();
        if (duration < 3600) {
            builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        } else if (duration < 86400) {
            builder.setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        } else {
            builder.setShowDay(true).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
        }
        DynamicConfig config = builder.build();
        ((ActivityVipCenterBinding)getBinding()).countdownView.dynamicShow(config);
        ((ActivityVipCenterBinding)getBinding()).countdownView.start(remaining * 1000);
        ((ActivityVipCenterBinding)getBinding()).countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                // On expiry it broadcasts "coupon_over" on the "refresh" tag; onRefresh here takes
                // no action for that type.
                RxBus.get().post("refresh", new RefreshEvent("coupon_over"));
            }
        });
    }

    @SuppressLint({"NotifyDataSetChanged"})
    private void selectProduct(int position) {
        // Tapping the already selected item changes nothing; compared with the adapter's own
        // selection, not with selectedPosition.
        if (chargeAdapter.getSelectedPosition() != position) {
            selectedPosition = position;
            // Non-zero positions pay the full promotion price, so payPrice and originPrice are
            // equal.
            originPrice = chargeList.get(position).getPromotionPrice();
            payPrice = chargeList.get(position).getPromotionPrice();
            productId = chargeList.get(position).getProductId();
            if (position == 0) {
                originPrice = chargeList.get(0).promotionPrice;
                // Product 0 always subtracts couponPrice; with no coupon applied it is still "0",
                // so "30" becomes "30.0".
                payPrice = "" + (Float.parseFloat(chargeList.get(0).getPromotionPrice()) - Float.parseFloat(couponPrice));
                useCoupon = true;
            } else {
                useCoupon = false;
            }
            ((ActivityVipCenterBinding)getBinding()).tvPay.setText(getString(R.string.确认协议并支付_) + payPrice);
            chargeAdapter.setSelectedPosition(position);
            chargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first back press sets hasValidCoupon so the next one always finishes. A logged-in
     * non-member is offered the coupon dialog once; members and logged-out users leave at once.
     */
    private void handleBack() {
        if (hasValidCoupon) {
            finish();
        } else {
            hasValidCoupon = true;
            if (VipManager.getInstance().isVip() || !UserManager.getInstance().isLogin()) {
                finish();
            } else {
                showCouponDialog();
            }
        }
    }

    /**
     * Prefers the coupon cached under "vip_coupon". An empty value, unparsable data or an expired
     * coupon clears the cache and falls back to fetchCoupon; a valid one is shown right away.
     */
    private void loadCachedCoupon() {
        String json = (String) SPUtils.get("vip_coupon", "");
        if (StringUtil.isEmpty(json)) {
            hasValidCoupon = false;
            fetchCoupon();
            return;
        }
        CouponInfos couponInfos = (CouponInfos) new Gson().fromJson(json, CouponInfos.class);
        coupon = couponInfos;
        if (couponInfos == null) {
            hasValidCoupon = false;
            SPUtils.remove("vip_coupon");
            fetchCoupon();
            return;
        }
        // Same missing-end_time rule as showCouponInfo: "0" makes the coupon count as expired.
        if (StringUtil.isEmpty(couponInfos.end_time)) {
            coupon.end_time = "0";
        }
        if (Long.parseLong(coupon.end_time) - (System.currentTimeMillis() / 1000) < 0) {
            hasValidCoupon = false;
            SPUtils.remove("vip_coupon");
            fetchCoupon();
            return;
        }
        hasValidCoupon = true;
        showCouponInfo();
    }

    private void fetchCoupon() {
        // Once the coupon dialog has been shown, and ShowCoupou stored, no new coupon is requested
        // and back leaves without the dialog.
        if (((Boolean) SPUtils.get("ShowCoupou", false)).booleanValue()) {
            hasValidCoupon = true;
        } else {
            new CouponRequest(this).execute(new ResponseCallback() {
                @Override
                public void onFailed(String info) {
                }

                @Override
                public void onSuccess(String result) {
                    CouponInfos couponInfos = (CouponInfos) new Gson().fromJson(result, CouponInfos.class);
                    // An empty or absent coupo list leaves coupon as it was, so showCouponDialog
                    // may find it null and just finish.
                    if (couponInfos.coupo == null || couponInfos.coupo.size() <= 0) {
                        return;
                    }
                    // Only the first entry is kept; it is stored in the field but not displayed
                    // here, because showCouponInfo runs from initialisation or from a "coupon_get"
                    // refresh event.
                    VipCenterActivity.this.coupon = couponInfos.coupo.get(0);
                }
            });
        }
    }

    /**
     * Offers the coupon on product 0 when the user tries to leave. It needs a non-empty
     * chargeList, and it marks ShowCoupou so the offer is not repeated on later visits.
     */
    private void showCouponDialog() {
        if (coupon == null) {
            finish();
            return;
        }
        SPUtils.put("ShowCoupou", true);
        UseCouponDialog useCouponDialog = new UseCouponDialog(this);
        useCouponDialog.setCoupon(coupon);
        useCouponDialog.setVipData(chargeList.get(0));
        // Selects product 0 so that payPrice, useCoupon and productId match the coupon offer;
        // selectProduct skips this when the adapter already has index 0 selected.
        selectProduct(0);
        useCouponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        useCouponDialog.setOnItemsClickListener(new OnItemsClickListener() {
            @Override
            public void onItemsClick(final int position) {
                final String promotionPrice = ((ChargeInfo)chargeList.get(0)).promotionPrice;
                // Recomputes the discount from the coupon itself rather than couponPrice, so this
                // works even if showCouponInfo never ran.
                final String discountPrice = "" + (Float.parseFloat(((ChargeInfo)chargeList.get(0)).getPromotionPrice()) - Float.parseFloat(coupon.price));
                if (selectedPosition == 0) {
                    ((ActivityVipCenterBinding)getBinding()).tvPay.setText(getString(R.string.确认协议并支付_) + discountPrice);
                }
                if ("xiaomi2".equals(AppConstants.channel)) {
                    Utils.showPayTip(VipCenterActivity.this, position, new OnItemsClickListener() {
                        @Override
                        public void onItemsClick(int index) {
                            if (index == 1) {
                                if (paying) {
                                    showToast(R.string.正在发起支付中_);
                                } else if (MiCommplatform.getInstance().getLoginInfo()!= null) {
                                    selectProduct(0);
                                    // In the "xiaomi2" channel the dialog's chosen position
                                    // doubles as createOrder's payType, and the fee is the
                                    // discounted price.
                                    createOrder(position, discountPrice, useCoupon, productId);
                                } else {
                                    showToast(R.string.长时间未登录_);
                                }
                            }
                        }
                    });
                } else {
                    Utils.showPayTip(VipCenterActivity.this, position, new OnItemsClickListener() {
                        @Override
                        public void onItemsClick(int index) {
                            if (index == 1) {
                                // Outside that channel the dialog's position 1 pays with
                                // AlipayPayer and any other position with MiPayer, always for
                                // product 0 at the discounted price.
                                if (position == 1) {
                                    AlipayPayer.getInstance(VipCenterActivity.this).pay(chargeList.get(0).getProductId(), "1", Double.parseDouble(discountPrice), Double.parseDouble(promotionPrice), 1, VipCenterActivity.this);
                                } else {
                                    MiPayer.getInstance(VipCenterActivity.this).pay(chargeList.get(0).getProductId(), "1", Double.parseDouble(discountPrice), Double.parseDouble(promotionPrice), 1, VipCenterActivity.this);
                                }
                            }
                        }
                    });
                }
            }
        });
        useCouponDialog.show();
    }

    private void onAgreementClick(View view) {
        showAgreementDialog();
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onCouponCheckClick(View view) {
        toggleCoupon();
    }

    private void onCouponClick(View view) {
        checkCoupon();
    }

    private void onMembershipAgreementClick(View view) {
        HelpActivity.start(this, "会员协议", Utils.getAgreementurl());
    }
    private void setupClickListeners() {
        // Each click just forwards to a helper; the pay button (tvPay) runs checkCoupon, which
        // gates payment on login and on the tick.
        getBinding().tvAgreement.setOnClickListener(view ->  onAgreementClick(view));
        getBinding().titleBar.ivBack.setOnClickListener(view ->  onBackClick(view));
        getBinding().ivCheck.setOnClickListener(view ->  onCouponCheckClick(view));
        getBinding().tvPay.setOnClickListener(view ->  onCouponClick(view));
        getBinding().tvMemberAgreement.setOnClickListener(view ->  onMembershipAgreementClick(view));
    }

    private void showAgreementDialog() {
        // Created once and reused, and it can be dismissed by touching outside.
        if (loadingDialog == null) {
            loadingDialog = new PlainLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        loadingDialog.show();
    }

    private void toggleCoupon() {
        if (couponChecked) {
            couponChecked = false;
            getBinding().ivCheck.setImageResource(R.mipmap.icon_unchoose);
        } else {
            getBinding().ivCheck.setImageResource(R.mipmap.icon_choose);
            couponChecked = true;
        }
    }

    private void checkCoupon() {
        // Logged-out users go to login instead. A user who has not ticked the box must agree in
        // VipAgreementDialog first; agreeing ticks the box and continues to the channel dialog.
        if (UserManager.getInstance().isLogin()) {
            if (!couponChecked) {
                VipAgreementDialog vipAgreementDialog = new VipAgreementDialog(this);
                vipAgreementDialog.setCallback(new AgreementCallback() {
                    @Override
                    public void onAgree() {
                        ((ActivityVipCenterBinding)getBinding()).ivCheck.setImageResource(R.mipmap.icon_choose);
                        couponChecked = true;
                        showPayChannelDialog();
                    }
                });
                vipAgreementDialog.show();
                return;
            }
            showPayChannelDialog();
        } else {
            Utils.goLogin(this);
        }
    }

    private void showPayChannelDialog() {
        PayChannelDialog payChannelDialog = new PayChannelDialog(this);
        payChannelDialog.setOnChannelSelectListener(channel ->  payWithChannel(channel));
        payChannelDialog.show();
    }

    /**
     * "xiaomi2" builds a server order through createOrder, guarded by paying and by MiCommplatform
     * login info. Other channels call a payer directly: 1 uses AlipayPayer, 2 MiPayer, 3 WxPayer,
     * and any other value does nothing.
     */
    private void payWithChannel(final int channel) {
        if ("xiaomi2".equals(AppConstants.channel)) {
            Utils.showPayTip(this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int index) {
                    // In Utils.showPayTip's callback, only index 1 goes on to pay; any other index
                    // drops the request.
                    if (index == 1) {
                        if (paying) {
                            showToast("正在发起支付中,请稍等!");
                        } else if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            createOrder(channel, payPrice, useCoupon, productId);
                        } else {
                            showToast("长时间未登录，请重新登录");
                        }
                    }
                }
            });
        } else {
            Utils.showPayTip(this, channel, new OnItemsClickListener() {
                @Override
                public void onItemsClick(int index) {
                    if (index == 1) {
                        if (channel == 1) {
                            AlipayPayer.getInstance(VipCenterActivity.this).pay(productId, "1", Double.parseDouble(payPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                        } else if (channel == 2) {
                            MiPayer.getInstance(VipCenterActivity.this).pay(productId, "1", Double.parseDouble(payPrice), Double.parseDouble(originPrice), 1, VipCenterActivity.this);
                        } else if (channel == 3) {
                            WxPayer.getInstance(VipCenterActivity.this).pay(productId, Double.parseDouble(payPrice), VipCenterActivity.this);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void finishPayProcess(int retCode, @Nullable String apkSign) {
        paying = false;
        switch(retCode) {
            case -4000:
                showToast(R.string.支付失败);
                break;
            case -4002:
                showToast(R.string.参数错误);
                break;
            case -4005:
                showToast(R.string.支付取消);
                break;
            case -4006:
                // Result unknown yet, query the order state
                showLoading(getString(R.string.查询支付结果中_));
                // The query runs after a one-second delay through the handler, so it is dropped if
                // the activity finishes first.
                handler.sendEmptyMessageDelayed(MSG_QUERY_ORDER, 1000);
                break;
            case -1001:
                showToast(R.string.点太快了_);
        }
    }

    @Override
    protected void initView() {
        // Registers for the "refresh" tag handled in onRefresh; onDestroy unregisters it.
        RxBus.get().register(this);
        setupTitleBar(getBinding().titleBar.layoutTitle);
        setToolbarTitle(getString(R.string.会员中心));
        // Starts at "0" so selectProduct can parse it before any coupon is applied.
        couponPrice = "0";
        loadChargeList();
        VipManager.getInstance().requestVipInfo("", null);
        String text = getString(R.string.vip_center_1) + getString(R.string.vip_center_2) + getString(R.string.vip_center_3) + getString(R.string.vip_center_4);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        String refundText = getString(R.string.不支持退款);
        // The spans rely on the joined tips text containing both phrases; indexOf gives -1 for a
        // missing phrase, and the span range is then invalid.
        int refundIndex = text.indexOf(refundText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3661")), refundIndex, refundText.length() + refundIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String lawText = getString(R.string.消费者权益保护法_);
        int lawIndex = text.indexOf(lawText);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), lawIndex, lawText.length() + lawIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The law phrase gets bold, click and colour spans over the same range; LinkMovementMethod
        // below makes the click span respond to taps.
        spannableStringBuilder.setSpan(consumerLawSpan, lawIndex, lawText.length() + lawIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), lawIndex, lawText.length() + lawIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().tvTips.setText(spannableStringBuilder);
        getBinding().tvMemberAgreement.setText(Html.fromHtml(getString(R.string.开通前请阅读_)));
        BaseQuickAdapter mineMenuAdapter = new MineMenuAdapter(R.layout.item_mine_equity);
        mineMenuAdapter.setData(ContentRepository.getInstance().getEquityItems());
        getBinding().rvEquity.setLayoutManager(new GridLayoutManager(this, 4));
        getBinding().rvEquity.setAdapter(mineMenuAdapter);
        setupClickListeners();
    }

    @Override
    protected void onInitData() {
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengUtil.useEvent("", "离开会员购买");
        // Removes pending pay, query and list messages so none run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refreshEvent) {
        String tag = refreshEvent.type;
        if (tag.equals("coupon_get")) {
            showCouponInfo();
        } else if (tag.equals("pay_vip_success")) {
            if (StringUtil.isEmpty(AppConstants.channel)) {
                AppConstants.channel = Utils.getAppChannel();
            }
        } else {
            tag.equals("userinfo");
        }
    }
}
