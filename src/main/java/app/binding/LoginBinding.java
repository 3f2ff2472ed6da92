/*
 * Holds the login screen's views. inflate creates activity_login detached, adds it to the parent
 * when asked, and bind casts the root to LinearLayout before the constructor looks up each option
 * by id. A missing id leaves its field null rather than throwing, so callers must check any option
 * the layout may omit.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_login. */
public final class LoginBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView agreeIcon;
  public final View oneKeyView;
  public final View userStatementView;
  public final View privacyView;
  public final View mobileLoginView;
  public final View weixinView;
  public final View qqView;
  public final View xiaomiView;

  private LoginBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // agreeIcon must resolve to an ImageView; the other fields are plain Views, so any view type
    // fits them.
    agreeIcon = rootView.findViewById(R.id.m_choice_iv);
    oneKeyView = rootView.findViewById(R.id.m_one_login_ll);
    userStatementView = rootView.findViewById(R.id.m_user_statement);
    privacyView = rootView.findViewById(R.id.m_privacy_tv);
    mobileLoginView = rootView.findViewById(R.id.m_mobile_ll);
    weixinView = rootView.findViewById(R.id.m_wx_ll);
    qqView = rootView.findViewById(R.id.m_qq_ll);
    xiaomiView = rootView.findViewById(R.id.m_xiaomi_ll);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so root is the login layout and not the parent. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    return new LoginBinding((LinearLayout) rootView);
  }
}
