/*
 * Binds the material template search screen layout, exposing its title bar, content container,
 * empty state, list, refresh wrapper, search field and submit row as typed fields. The inflate
 * overloads inflate the screen layout and hand the root to bind, which looks up seven children by
 * id in a fixed order. Two of those children are included layouts, so bind passes them to their
 * own binding classes and stores the nested bindings rather than raw views. The first lookup that
 * returns null stops the chain and becomes an exception naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velbedor.pptsq.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class MaterialTemplaterSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final ConstraintLayout mCommonCl;

  @NonNull
  public final CommonEmptyBinding includeEmpty;

  @NonNull
  public final RecyclerView templateRv;

  @NonNull
  public final SmartRefreshLayout commonSl;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final LinearLayout submitLl;

  /**
   * Parameter names follow the layout ids while the fields use other names: includeEmpty receives
   * mCommonEmpty, templateRv receives mCommonRv and commonSl receives mCommonSl, so match
   * arguments by position when editing.
   */
  private MaterialTemplaterSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull ConstraintLayout mCommonCl,
      @NonNull CommonEmptyBinding mCommonEmpty, @NonNull RecyclerView mCommonRv,
      @NonNull SmartRefreshLayout mCommonSl, @NonNull EditText mSearchEt,
      @NonNull LinearLayout mSubmitLl) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.mCommonCl = mCommonCl;
    this.includeEmpty = mCommonEmpty;
    this.templateRv = mCommonRv;
    this.commonSl = mCommonSl;
    this.searchEt = mSearchEt;
    this.submitLl = mSubmitLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialTemplaterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialTemplaterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the inflater only borrows the parent's layout params; the root is
    // added to the parent on the next step only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_material_templater_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialTemplaterSearchBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The include is bound through its own binding class as soon as it is found, so its children
      // are resolved before the remaining ids of this layout are looked up.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_common_cl;
      ConstraintLayout mCommonCl = ViewBindings.findChildViewById(rootView, id);
      if (mCommonCl == null) {
        break missingId;
      }

      id = R.id.m_common_empty;
      View mCommonEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mCommonEmpty == null) {
        break missingId;
      }
      CommonEmptyBinding binding_mCommonEmpty = CommonEmptyBinding.bind(mCommonEmpty);

      id = R.id.m_common_rv;
      RecyclerView mCommonRv = ViewBindings.findChildViewById(rootView, id);
      if (mCommonRv == null) {
        break missingId;
      }

      id = R.id.m_common_sl;
      SmartRefreshLayout mCommonSl = ViewBindings.findChildViewById(rootView, id);
      if (mCommonSl == null) {
        break missingId;
      }

      id = R.id.m_search_et;
      EditText mSearchEt = ViewBindings.findChildViewById(rootView, id);
      if (mSearchEt == null) {
        break missingId;
      }

      id = R.id.m_submit_ll;
      LinearLayout mSubmitLl = ViewBindings.findChildViewById(rootView, id);
      if (mSubmitLl == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeeded; the root must itself be a ConstraintLayout
      // for this cast to hold.
      return new MaterialTemplaterSearchBinding((ConstraintLayout) rootView, binding_includeTitle,
          mCommonCl, binding_mCommonEmpty, mCommonRv, mCommonSl, mSearchEt, mSubmitLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
