/*
 * Binds the item_vip_default layout, a FrameLayout root, to seven required child views: a
 * LinearLayout, four TextViews, a nested FrameLayout and an ImageView. The inflate overloads
 * create the view tree and hand it to bind. bind looks up each child in a fixed order and builds
 * the holder only if all seven are present. A holder that exists therefore always has every field
 * set, and getRoot gives back the same FrameLayout that was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbedor.pptsq.R;

public final class ItemVipDefaultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView mPriceTv;

  @NonNull
  public final TextView mTimeTv;

  @NonNull
  public final TextView mTipTv;

  @NonNull
  public final TextView mUnitTv;

  @NonNull
  public final FrameLayout mVipFl;

  @NonNull
  public final ImageView recommendIv;

  private ItemVipDefaultBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView mPriceTv, @NonNull TextView mTimeTv, @NonNull TextView mTipTv,
      @NonNull TextView mUnitTv, @NonNull FrameLayout mVipFl, @NonNull ImageView recommendIv) {
    this.rootView = rootView;
    this.layout = layout;
    this.mPriceTv = mPriceTv;
    this.mTimeTv = mTimeTv;
    this.mTipTv = mTipTv;
    this.mUnitTv = mUnitTv;
    this.mVipFl = mVipFl;
    this.recommendIv = recommendIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and attachToParent false, so no container is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true, the root is added to the parent by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipDefaultBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order, and id is reassigned before each one. If, for example, both
      // m_time_tv and m_tip_tv are absent, the loop breaks at m_time_tv, so that is the id
      // reported.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.m_price_tv;
      TextView mPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (mPriceTv == null) {
        break missingId;
      }

      id = R.id.m_time_tv;
      TextView mTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (mTimeTv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView mTipTv = ViewBindings.findChildViewById(rootView, id);
      if (mTipTv == null) {
        break missingId;
      }

      id = R.id.m_unit_tv;
      TextView mUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (mUnitTv == null) {
        break missingId;
      }

      // This nested FrameLayout is a different view from the FrameLayout root that getRoot
      // returns.
      id = R.id.m_vip_fl;
      FrameLayout mVipFl = ViewBindings.findChildViewById(rootView, id);
      if (mVipFl == null) {
        break missingId;
      }

      id = R.id.recommend_iv;
      ImageView recommendIv = ViewBindings.findChildViewById(rootView, id);
      if (recommendIv == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast requires the root passed in to be a
      // FrameLayout, or a ClassCastException is thrown instead of the NullPointerException below.
      return new ItemVipDefaultBinding((FrameLayout) rootView, layout, mPriceTv, mTimeTv, mTipTv,
          mUnitTv, mVipFl, recommendIv);
    }
    // getResourceName turns the numeric id into its full resource name, ending in id/ and the
    // entry name such as m_unit_tv. That name makes the error readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
