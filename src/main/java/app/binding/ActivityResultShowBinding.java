/*
 * Wraps an inflated activity_result_show view. The constructor fetches the title include, result
 * text and copy button with unchecked findViewById calls, so any missing id leaves a null field.
 * bind only casts the root to LinearLayout, and both inflate overloads go through it.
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

/** View binding of activity_result_show (ResultShowActivity). */
public final class ActivityResultShowBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final View titleBar;
  public final TextView resultTv;
  public final TextView copyTv;

  private ActivityResultShowBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Holds the include_title view itself; nothing inside it is looked up.
    titleBar = rootView.findViewById(R.id.include_title);
    resultTv = rootView.findViewById(R.id.m_result_tv);
    copyTv = rootView.findViewById(R.id.m_copy_tv);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation then addView; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_result_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultShowBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityResultShowBinding((LinearLayout) rootView);
  }
}
