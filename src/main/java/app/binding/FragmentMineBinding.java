/*
 * Holds the views of the profile screen. inflate builds the layout detached, optionally adds it to
 * the parent, and bind casts the root to ScrollView before the constructor looks up every child
 * once by id. The lookups use findViewById without checks, so an id absent from the layout leaves
 * its field null instead of throwing, and callers must tolerate that.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of fragment_mine: functionRecycler is the 4-column menu, menuRecycler the 3-column function grid. */
public final class FragmentMineBinding implements ViewBinding {
  private final ScrollView rootView;
  public final RecyclerView functionRecycler;
  public final RecyclerView menuRecycler;
  public final View vipBanner;
  public final View userInfoLayout;
  public final View coinView;
  public final View banTipView;
  public final TextView refreshVipView;
  public final TextView nameText;
  public final TextView idText;
  public final TextView vipDateText;
  public final ImageView avatarView;

  private FragmentMineBinding(ScrollView rootView) {
    this.rootView = rootView;
    functionRecycler = rootView.findViewById(R.id.m_service_rv);
    menuRecycler = rootView.findViewById(R.id.m_main_service_rv);
    vipBanner = rootView.findViewById(R.id.m_vip_fl);
    userInfoLayout = rootView.findViewById(R.id.m_userinfo_ll);
    coinView = rootView.findViewById(R.id.m_coins_tv);
    banTipView = rootView.findViewById(R.id.m_ban_tv);
    refreshVipView = rootView.findViewById(R.id.m_refresh_tv);
    nameText = rootView.findViewById(R.id.m_name_tv);
    idText = rootView.findViewById(R.id.m_userinfo_tv);
    vipDateText = rootView.findViewById(R.id.m_vip_time_tv);
    avatarView = rootView.findViewById(R.id.m_head_iv);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller then adds getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding by hand keeps root as the layout itself, so bind always
    // receives the ScrollView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // A root that is not a ScrollView makes this cast throw ClassCastException.
    return new FragmentMineBinding((ScrollView) rootView);
  }
}
