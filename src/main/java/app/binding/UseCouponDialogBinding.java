/*
 * Binds the dialog_use_coupon layout to typed, non-null view fields so callers need no
 * findViewById calls. Either inflate overload builds the view tree and hands it to bind, which
 * looks up every required child by id and passes them all to the private constructor. A single
 * missing child makes bind throw instead of returning a partial binding, so holding an instance
 * means every field was found. The fields are final, and the object holds no state beyond these
 * view references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbedor.pptsq.R;

/**
 * Field names differ from the layout ids in several places, for example m_alipay_iv is exposed as
 * alipayIcon and m_xieyi_tv as xieyiText, so search by id when tracing a view from the XML.
 */
public final class UseCouponDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout rather than
   * a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout choiceLayout;

  @NonNull
  public final LinearLayout couponAmountLayout;

  @NonNull
  public final TextView couponDetailsText;

  @NonNull
  public final TextView couponEndText;

  @NonNull
  public final LinearLayout couponTipsLayout;

  @NonNull
  public final LinearLayout lifeMemberLayout;

  @NonNull
  public final ImageView alipayIcon;

  @NonNull
  public final LinearLayout alipayLayout;

  @NonNull
  public final ImageView buyIcon;

  @NonNull
  public final ImageView choiceIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView discountPriceText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView wechatIcon;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final TextView xieyiText;

  @NonNull
  public final LinearLayout originalPriceLayout;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so no field here
   * is checked again.
   */
  private UseCouponDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout choiceLayout, @NonNull LinearLayout couponAmountLayout,
      @NonNull TextView couponDetailsText, @NonNull TextView couponEndText,
      @NonNull LinearLayout couponTipsLayout, @NonNull LinearLayout lifeMemberLayout,
      @NonNull ImageView mAlipayIv, @NonNull LinearLayout mAlipayLl, @NonNull ImageView mBuyTv,
      @NonNull ImageView mChoiceIv, @NonNull ImageView mCloseIv, @NonNull TextView mDiscountPriceTv,
      @NonNull TextView mOldPriceTv, @NonNull LinearLayout mPayLl, @NonNull TextView mPriceTv,
      @NonNull ImageView mWechatIv, @NonNull LinearLayout mWechatLl, @NonNull TextView mXieyiTv,
      @NonNull LinearLayout originalPriceLayout) {
    this.rootView = rootView;
    this.choiceLayout = choiceLayout;
    this.couponAmountLayout = couponAmountLayout;
    this.couponDetailsText = couponDetailsText;
    this.couponEndText = couponEndText;
    this.couponTipsLayout = couponTipsLayout;
    this.lifeMemberLayout = lifeMemberLayout;
    this.alipayIcon = mAlipayIv;
    this.alipayLayout = mAlipayLl;
    this.buyIcon = mBuyTv;
    this.choiceIcon = mChoiceIv;
    this.closeIcon = mCloseIv;
    this.discountPriceText = mDiscountPriceTv;
    this.oldPriceText = mOldPriceTv;
    this.payLayout = mPayLl;
    this.priceText = mPriceTv;
    this.wechatIcon = mWechatIv;
    this.wechatLayout = mWechatLl;
    this.xieyiText = mXieyiTv;
    this.originalPriceLayout = originalPriceLayout;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which holds because bind casts the root
   * to LinearLayout before constructing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the returned root to a
   * window or container, as a dialog does with its content view.
   */
  @NonNull
  public static UseCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UseCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and the
    // view is attached separately below so the method can return the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_use_coupon, parent, false);
    // Callers must pass a non-null parent whenever attachToParent is true, or addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree whose root is a LinearLayout containing all the listed ids,
   * not only on a view this class inflated.
   */
  @NonNull
  public static UseCouponDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id it was searching
    // for. The code after the block therefore runs only on failure, and the return inside the
    // block runs only when all lookups succeed.
    missingId: {
      id = R.id.choice_layout;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. The typed local relies on the view found being of that class.
      LinearLayout choiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (choiceLayout == null) {
        break missingId;
      }

      id = R.id.coupon_amount_layout;
      LinearLayout couponAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponAmountLayout == null) {
        break missingId;
      }

      id = R.id.coupon_details_text;
      TextView couponDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (couponDetailsText == null) {
        break missingId;
      }

      id = R.id.coupon_end_text;
      TextView couponEndText = ViewBindings.findChildViewById(rootView, id);
      if (couponEndText == null) {
        break missingId;
      }

      id = R.id.coupon_tips_layout;
      LinearLayout couponTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponTipsLayout == null) {
        break missingId;
      }

      id = R.id.life_member_layout;
      LinearLayout lifeMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (lifeMemberLayout == null) {
        break missingId;
      }

      id = R.id.m_alipay_iv;
      ImageView mAlipayIv = ViewBindings.findChildViewById(rootView, id);
      if (mAlipayIv == null) {
        break missingId;
      }

      id = R.id.m_alipay_ll;
      LinearLayout mAlipayLl = ViewBindings.findChildViewById(rootView, id);
      if (mAlipayLl == null) {
        break missingId;
      }

      id = R.id.m_buy_tv;
      ImageView mBuyTv = ViewBindings.findChildViewById(rootView, id);
      if (mBuyTv == null) {
        break missingId;
      }

      id = R.id.m_choice_iv;
      ImageView mChoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (mChoiceIv == null) {
        break missingId;
      }

      id = R.id.m_close_iv;
      ImageView mCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (mCloseIv == null) {
        break missingId;
      }

      id = R.id.m_discount_price_tv;
      TextView mDiscountPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (mDiscountPriceTv == null) {
        break missingId;
      }

      id = R.id.m_old_price_tv;
      TextView mOldPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (mOldPriceTv == null) {
        break missingId;
      }

      id = R.id.m_pay_ll;
      LinearLayout mPayLl = ViewBindings.findChildViewById(rootView, id);
      if (mPayLl == null) {
        break missingId;
      }

      id = R.id.m_price_tv;
      TextView mPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (mPriceTv == null) {
        break missingId;
      }

      id = R.id.m_wechat_iv;
      ImageView mWechatIv = ViewBindings.findChildViewById(rootView, id);
      if (mWechatIv == null) {
        break missingId;
      }

      id = R.id.m_wechat_ll;
      LinearLayout mWechatLl = ViewBindings.findChildViewById(rootView, id);
      if (mWechatLl == null) {
        break missingId;
      }

      id = R.id.m_xieyi_tv;
      TextView mXieyiTv = ViewBindings.findChildViewById(rootView, id);
      if (mXieyiTv == null) {
        break missingId;
      }

      id = R.id.original_price_layout;
      LinearLayout originalPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout,
      // even when all children were found.
      return new UseCouponDialogBinding((LinearLayout) rootView, choiceLayout, couponAmountLayout,
          couponDetailsText, couponEndText, couponTipsLayout, lifeMemberLayout, mAlipayIv,
          mAlipayLl, mBuyTv, mChoiceIv, mCloseIv, mDiscountPriceTv, mOldPriceTv, mPayLl, mPriceTv,
          mWechatIv, mWechatLl, mXieyiTv, originalPriceLayout);
    }
    // Turns the numeric id into its readable name. For example, if coupon_end_text is absent, the
    // first three lookups succeed, id is left as R.id.coupon_end_text, and the message ends with a
    // name in the package:id/coupon_end_text form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, so a layout missing several views
    // fails on the earliest one checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
