/*
 * Wraps an inflated activity_create view and collects its title include, VIP tip strip, generate
 * button and content container with plain findViewById calls in the constructor. Nothing is
 * checked, so an absent id leaves a null field instead of throwing. The two nested holders are the
 * exception to that, as noted below. bind only casts the root to LinearLayout, and both inflate
 * overloads go through it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_create (CreateActivity). */
public final class ActivityCreateBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TitleLayout titleLayout;
  public final VipTipLayout vipTipLayout;
  public final TextView generateTv;
  public final LinearLayout containerLl;

  /** The title row. */
  public static final class TitleLayout {
    public final View titleBar;

    TitleLayout(View root) {
      // Keeps the include_title view itself and does no lookup inside it.
      titleBar = root;
    }
  }

  /** The include of layout_vip_tip. */
  public static final class VipTipLayout {
    public final View vipTipView;

    VipTipLayout(View root) {
      // Looks only inside the layout_vip_tip view. If that include is absent, the constructor
      // passes null here and this call throws NullPointerException.
      vipTipView = root.findViewById(R.id.m_vip_tip_ll);
    }
  }

  private ActivityCreateBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleLayout = new TitleLayout(rootView.findViewById(R.id.include_title));
    vipTipLayout = new VipTipLayout(rootView.findViewById(R.id.layout_vip_tip));
    // The generate button is bound to R.id.m_create_tv.
    generateTv = rootView.findViewById(R.id.m_create_tv);
    containerLl = rootView.findViewById(R.id.m_content_ll);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so addView can attach afterwards. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateBinding bind(@NonNull View rootView) {
    return new ActivityCreateBinding((LinearLayout) rootView);
  }
}
