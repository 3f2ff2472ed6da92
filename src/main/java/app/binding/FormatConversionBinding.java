/*
 * Wraps an inflated activity_format_conversion view. The constructor builds a title holder
 * (status-bar spacer and back button) and a VIP tip holder. It also fetches the upload area, file
 * name and description, a progress block with bar and text, and the convert button. Lookups
 * outside the holders are unchecked, so an absent id leaves null. inflate passes attachToParent to
 * the inflater and then recovers the new view itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_format_conversion. */
public final class FormatConversionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TitleBar titleBar;
  /** The include of layout_vip_tip. */
  public final VipBanner vipBanner;
  public final View vipButton;
  public final TextView fileNameText;
  public final TextView descText;
  public final View progressLayout;
  public final ProgressBar progressBar;
  public final TextView progressText;
  public final TextView convertButton;

  /** The title: a status-bar spacer over the row with the back button. */
  public static final class TitleBar {
    public final View statusBar;
    public final View backButton;

    TitleBar(View root) {
      // Both lookups search inside include_title; a missing include means root is null and the
      // first call throws.
      statusBar = root.findViewById(R.id.space);
      backButton = root.findViewById(R.id.m_back_iv);
    }
  }

  /** layout_vip_tip: the tip strip. */
  public static final class VipBanner {
    public final View vipTip;

    VipBanner(View root) {
      // Searches inside layout_vip_tip; a null include makes this call throw NullPointerException.
      vipTip = root.findViewById(R.id.m_vip_tip_ll);
    }
  }

  private FormatConversionBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = new TitleBar(rootView.findViewById(R.id.include_title));
    vipBanner = new VipBanner(rootView.findViewById(R.id.layout_vip_tip));
    // vipButton is bound to R.id.m_upload_cl, the upload area.
    vipButton = rootView.findViewById(R.id.m_upload_cl);
    fileNameText = rootView.findViewById(R.id.m_name_tv);
    descText = rootView.findViewById(R.id.m_desc_tv);
    progressLayout = rootView.findViewById(R.id.m_progress_cl);
    progressBar = rootView.findViewById(R.id.progress_bar);
    progressText = rootView.findViewById(R.id.progress_tv);
    convertButton = rootView.findViewById(R.id.m_submit_tv);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormatConversionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_format_conversion, parent, attachToParent);
    // With attachToParent true, inflate returns the parent, so the new view is read back as the
    // parent's last child. Without it, the returned view is the new one; either way it is cast to
    // LinearLayout.
    return new FormatConversionBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
