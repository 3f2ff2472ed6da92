/*
 * Wraps an inflated activity_vip_center view. The constructor fetches the title bar, product and
 * equity lists, coupon strip with price and countdown, agreement texts, check icon, tips and pay
 * button. Lookups are unchecked findViewById calls, so an absent id leaves null, except in
 * TitleBar. bind casts the root to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.iwgang.countdownview.CountdownView;

import com.velbedor.pptsq.R;

/** Views of activity_vip_center. */
public final class ActivityVipCenterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TitleBar titleBar;
    public final RecyclerView rvProducts;
    public final View layoutCoupon;
    public final TextView tvCouponPrice;
    /**
     * A CountdownView from the cn.iwgang library, found by R.id.countdown_cv.
     */
    public final CountdownView countdownView;
    public final View tvAgreement;
    public final RecyclerView rvEquity;
    public final TextView tvTips;
    public final ImageView ivCheck;
    public final TextView tvMemberAgreement;
    public final TextView tvPay;

    /** The title bar (include_title). */
    public static final class TitleBar {
        public final View layoutTitle;
        public final View ivBack;

        /**
         * Searches inside include_title only. If that include is missing, root is null and the
         * first lookup throws NullPointerException.
         */
        TitleBar(View root) {
            layoutTitle = root.findViewById(R.id.m_title_layout);
            ivBack = root.findViewById(R.id.m_back_iv);
        }
    }

    private ActivityVipCenterBinding(LinearLayout root) {
        rootView = root;
        titleBar = new TitleBar(root.findViewById(R.id.include_title));
        rvProducts = root.findViewById(R.id.m_price_rv);
        layoutCoupon = root.findViewById(R.id.m_coupon_ll);
        tvCouponPrice = root.findViewById(R.id.m_coupon_price_tv);
        countdownView = root.findViewById(R.id.countdown_cv);
        // tvAgreement uses R.id.m_xie_yi_tv, while tvMemberAgreement below uses the separate id
        // R.id.m_xieyi_tv.
        tvAgreement = root.findViewById(R.id.m_xie_yi_tv);
        rvEquity = root.findViewById(R.id.m_equity_rv);
        tvTips = root.findViewById(R.id.m_tips);
        // The check icon is bound to R.id.m_choice_iv.
        ivCheck = root.findViewById(R.id.m_choice_iv);
        tvMemberAgreement = root.findViewById(R.id.m_xieyi_tv);
        tvPay = root.findViewById(R.id.m_pay_tv);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches with addView, so a null parent with attachToParent true
        // throws.
        View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipCenterBinding bind(@NonNull View rootView) {
        return new ActivityVipCenterBinding((LinearLayout) rootView);
    }
}
