/*
 * Wraps an inflated activity_original view. The constructor fetches the title include, tip strip,
 * input, counter, submit button, result text and copy button with findViewById. None of these
 * lookups is checked, so a missing id simply leaves that field null. bind casts the root to
 * LinearLayout, and both inflate overloads go through it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of activity_original (OriginalActivity). */
public final class ActivityOriginalBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final View titleBar;
  public final View vipTipView;
  public final EditText inputEt;
  public final TextView sizeTv;
  public final TextView submitTv;
  public final TextView resultTv;
  public final TextView copyTv;

  private ActivityOriginalBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.include_title);
    // Looked up from the root rather than through a holder for layout_vip_tip. findViewById
    // searches the whole tree, so the nested strip is still found.
    vipTipView = rootView.findViewById(R.id.m_vip_tip_ll);
    inputEt = rootView.findViewById(R.id.m_input_et);
    sizeTv = rootView.findViewById(R.id.m_size_tv);
    // The submit button is bound to R.id.m_ai_original_tv, not m_submit_tv.
    submitTv = rootView.findViewById(R.id.m_ai_original_tv);
    resultTv = rootView.findViewById(R.id.m_result_tv);
    copyTv = rootView.findViewById(R.id.m_copy_tv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOriginalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOriginalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view; addView does it afterwards, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_original, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOriginalBinding bind(@NonNull View rootView) {
    return new ActivityOriginalBinding((LinearLayout) rootView);
  }
}
