/*
 * Gives typed access to the views of the summary-generation layout, so callers need no id lookups
 * of their own. Both inflate overloads inflate R.layout.fragment_summary_generation and pass the
 * resulting root to bind. bind resolves each required child by id and either builds the binding
 * through the private constructor or throws, naming the first id it could not find. Every field is
 * final, so a binding never changes after bind returns. getRoot hands back the same root view that
 * bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbedor.baseutils.widget.GradientView;
import com.velbedor.pptsq.R;
import com.suke.widget.SwitchButton;

public final class FragmentSummaryGenerationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant return type gives callers the
   * ConstraintLayout without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchButton inputBtn;

  @NonNull
  public final LinearLayout inputLl;

  @NonNull
  public final LinearLayout languageEnLl;

  @NonNull
  public final LinearLayout languageSetLl;

  @NonNull
  public final LinearLayout languageZhLl;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView selectEnIv;

  @NonNull
  public final ConstraintLayout selectStyle;

  @NonNull
  public final ImageView selectZhIv;

  @NonNull
  public final TextView sizeTv;

  @NonNull
  public final GradientView submitGv;

  @NonNull
  public final ImageView typeIv;

  @NonNull
  public final ImageView uploadIv;

  @NonNull
  public final ConstraintLayout uploadLayout;

  @NonNull
  public final ConstraintLayout uploadStyle;

  @NonNull
  public final TextView uploadTv;

  /**
   * Private, so every instance comes from bind, which has already rejected any null lookup before
   * calling here.
   */
  private FragmentSummaryGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchButton inputBtn, @NonNull LinearLayout inputLl,
      @NonNull LinearLayout languageEnLl, @NonNull LinearLayout languageSetLl,
      @NonNull LinearLayout languageZhLl, @NonNull TextView nameTv,
      @NonNull ImageView selectEnIv, @NonNull ConstraintLayout selectStyle,
      @NonNull ImageView selectZhIv, @NonNull TextView sizeTv, @NonNull GradientView submitGv,
      @NonNull ImageView typeIv, @NonNull ImageView uploadIv,
      @NonNull ConstraintLayout uploadLayout, @NonNull ConstraintLayout uploadStyle,
      @NonNull TextView uploadTv) {
    this.rootView = rootView;
    this.inputBtn = inputBtn;
    this.inputLl = inputLl;
    this.languageEnLl = languageEnLl;
    this.languageSetLl = languageSetLl;
    this.languageZhLl = languageZhLl;
    this.nameTv = nameTv;
    this.selectEnIv = selectEnIv;
    this.selectStyle = selectStyle;
    this.selectZhIv = selectZhIv;
    this.sizeTv = sizeTv;
    this.submitGv = submitGv;
    this.typeIv = typeIv;
    this.uploadIv = uploadIv;
    this.uploadLayout = uploadLayout;
    this.uploadStyle = uploadStyle;
    this.uploadTv = uploadTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout attributes are not turned into LayoutParams, and the
   * view is left detached.
   */
  @NonNull
  public static FragmentSummaryGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummaryGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself rather than parent,
    // which is what bind needs; passing parent still lets the inflater build LayoutParams suited
    // to it.
    View root = inflater.inflate(R.layout.fragment_summary_generation, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order, from m_input_btn to m_upload_tv. If both m_size_tv and
   * m_upload_tv are absent, the exception names m_size_tv, because the block stops at the first
   * null. Lookups search the descendants of rootView, not rootView itself.
   */
  @NonNull
  public static FragmentSummaryGenerationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The labelled block is the only way out besides the return inside it, so any code reached
    // after it means id holds the lookup that came back null.
    missingId: {
      id = R.id.m_input_btn;
      SwitchButton inputBtn = ViewBindings.findChildViewById(rootView, id);
      if (inputBtn == null) {
        break missingId;
      }

      id = R.id.m_input_ll;
      LinearLayout inputLl = ViewBindings.findChildViewById(rootView, id);
      if (inputLl == null) {
        break missingId;
      }

      id = R.id.m_language_en_ll;
      LinearLayout languageEnLl = ViewBindings.findChildViewById(rootView, id);
      if (languageEnLl == null) {
        break missingId;
      }

      id = R.id.m_language_set_ll;
      LinearLayout languageSetLl = ViewBindings.findChildViewById(rootView, id);
      if (languageSetLl == null) {
        break missingId;
      }

      id = R.id.m_language_zh_ll;
      LinearLayout languageZhLl = ViewBindings.findChildViewById(rootView, id);
      if (languageZhLl == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.m_select_en_iv;
      ImageView selectEnIv = ViewBindings.findChildViewById(rootView, id);
      if (selectEnIv == null) {
        break missingId;
      }

      id = R.id.m_select_style;
      ConstraintLayout selectStyle = ViewBindings.findChildViewById(rootView, id);
      if (selectStyle == null) {
        break missingId;
      }

      id = R.id.m_select_zh_iv;
      ImageView selectZhIv = ViewBindings.findChildViewById(rootView, id);
      if (selectZhIv == null) {
        break missingId;
      }

      id = R.id.m_size_tv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      id = R.id.m_submit_gv;
      GradientView submitGv = ViewBindings.findChildViewById(rootView, id);
      if (submitGv == null) {
        break missingId;
      }

      id = R.id.m_type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      id = R.id.m_upload_iv;
      ImageView uploadIv = ViewBindings.findChildViewById(rootView, id);
      if (uploadIv == null) {
        break missingId;
      }

      id = R.id.m_upload_layout;
      ConstraintLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.m_upload_style;
      ConstraintLayout uploadStyle = ViewBindings.findChildViewById(rootView, id);
      if (uploadStyle == null) {
        break missingId;
      }

      id = R.id.m_upload_tv;
      TextView uploadTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type passes
      // every lookup and then fails here with a ClassCastException.
      return new FragmentSummaryGenerationBinding((ConstraintLayout) rootView, inputBtn, inputLl,
          languageEnLl, languageSetLl, languageZhLl, nameTv, selectEnIv, selectStyle, selectZhIv,
          sizeTv, submitGv, typeIv, uploadIv, uploadLayout, uploadStyle, uploadTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
