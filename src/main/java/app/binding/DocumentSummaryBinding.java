/*
 * Wraps an inflated activity_document_summary view. The constructor builds holders for the VIP tip
 * and the title row, and reads the cancel button. It also binds the m_content_ll section through
 * FragmentSummaryGenerationBinding and keeps only that section's submit button and name text.
 * inflate lets the inflater attach directly, so it must locate the new view itself when attaching.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_document_summary. */
public final class DocumentSummaryBinding implements ViewBinding {
  private final LinearLayout rootView;
  /** The include of layout_vip_tip. */
  public final VipTip titleLayout;
  public final TitleBar titleBar;
  public final View backButton;
  public final View summarizeButton;
  public final TextView fileNameText;

  /** layout_vip_tip: titleBar is the tip strip. */
  public static final class VipTip {
    public final View titleBar;

    VipTip(View root) {
      // Looks inside the title_layout view. If that include is absent, root is null and this call
      // throws NullPointerException.
      titleBar = root.findViewById(R.id.m_vip_tip_ll);
    }
  }

  /** The title row: backView goes back. */
  public static final class TitleBar {
    public final View backView;

    TitleBar(View root) {
      // Looks inside include_title; a null include makes this call throw.
      backView = root.findViewById(R.id.m_back_iv);
    }
  }

  private DocumentSummaryBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleLayout = new VipTip(rootView.findViewById(R.id.title_layout));
    titleBar = new TitleBar(rootView.findViewById(R.id.include_title));
    // The back button field is bound to R.id.m_cancel_tv, not to the title row's back icon, which
    // is backView.
    backButton = rootView.findViewById(R.id.m_cancel_tv);
    // The section binding is not stored; only submitGv and nameTv are copied out of it.
    FragmentSummaryGenerationBinding body = FragmentSummaryGenerationBinding.bind(rootView.findViewById(R.id.m_content_ll));
    summarizeButton = body.submitGv;
    fileNameText = body.nameTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DocumentSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document_summary, parent, attachToParent);
    // When attaching, LayoutInflater returns the parent rather than the new view, so the
    // just-added view is taken as the parent's last child. Otherwise the inflated view is used
    // directly, and in both cases it must be a LinearLayout.
    return new DocumentSummaryBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
