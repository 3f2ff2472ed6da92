/*
 * Holds the views of the conversion-result screen, each looked up once by id in the constructor,
 * while TitleBar does the same inside the included title view. A missing id leaves a field null,
 * but a missing include_title makes TitleBar's constructor throw.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_format_conversion_result. */
public final class FormatConversionResultBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TitleBar titleBar;
  public final TextView fileNameText;
  public final View exportButton;

  /** The title row: backView goes back. */
  public static final class TitleBar {
    public final View backView;

    TitleBar(View root) {
      backView = root.findViewById(R.id.m_back_iv);
    }
  }

  private FormatConversionResultBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = new TitleBar(rootView.findViewById(R.id.include_title));
    fileNameText = rootView.findViewById(R.id.m_name_tv);
    exportButton = rootView.findViewById(R.id.m_export_tv);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormatConversionResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_format_conversion_result, parent, attachToParent);
    // With attachToParent true the inflater returns the parent, so the new root is taken as its
    // last child; either way the root must be a LinearLayout or the cast throws.
    return new FormatConversionResultBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
