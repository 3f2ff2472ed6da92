/*
 * Wraps one inflated activity_long_text_to_ppt layout and holds its root plus thirteen child views
 * as final fields. The two inflate methods create the view tree, and bind accepts a tree that
 * already exists. Both routes end in bind, which looks up each child by ID in a fixed order and
 * calls the private constructor only after every lookup succeeds. Once built, the object keeps no
 * other state, and its references never change.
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

import com.flyco.tablayout.SegmentTabLayout;
import com.velbedor.baseutils.widget.GradientView;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.widget.ChineseNumberEditText;
import com.suke.widget.SwitchButton;

/**
 * Implementing ViewBinding lets callers take the screen's root through getRoot, for example to
 * pass it to setContentView.
 */
public final class LongTextToPptBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot; bind fills it by casting the view it was given.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView backIv;

    @NonNull public final TextView clearTv;

    @NonNull public final SwitchButton inputBtn;


    @NonNull public final ChineseNumberEditText inputEt;

    @NonNull public final LinearLayout inputLl;

    @NonNull public final TextView introduceTv;

    @NonNull public final TextView pasteTv;

    @NonNull public final TextView sizeTv;

    @NonNull public final GradientView submitGv;

    @NonNull public final ConstraintLayout titleLayout;

    @NonNull public final TextView titleTv;

    @NonNull public final SegmentTabLayout uploadSl;

    @NonNull public final ConstraintLayout txtPptEditLayout;

    /**
     * Passes a null parent and false, so the root is neither attached nor given layout params from
     * a container.
     */
    @NonNull
    public static LongTextToPptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LongTextToPptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and attaches by hand below. Inflating with
        // attach set to true would make LayoutInflater return the parent instead of the layout
        // root, and bind would then search the wrong view. The parent is still passed so that it
        // supplies the root's layout params.
        View root = inflater.inflate(R.layout.activity_long_text_to_ppt, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LongTextToPptBinding bind(@NonNull View rootView) {

        // Only read on the failure path, after some lookup has returned null.
        String missingId;
        // id is reassigned before every lookup, so when the chain falls through, id still holds
        // the ID that failed. For example, if m_paste_tv is absent, id equals R.id.m_paste_tv at
        // the throw, and the lookups after it never run.
        int id = R.id.m_back_iv;
        // findChildViewById searches the descendants of rootView; a null result means the view is
        // missing, and the nested ifs then skip to the throw.
        ImageView backIv = ViewBindings.findChildViewById(rootView, id);
        if (backIv != null) {
            id = R.id.m_clear_tv;
            TextView clearTv = ViewBindings.findChildViewById(rootView, id);
            if (clearTv != null) {
                id = R.id.m_input_btn;
                SwitchButton inputBtn = ViewBindings.findChildViewById(rootView, id);
                if (inputBtn != null) {
                    id = R.id.m_input_et;
                    ChineseNumberEditText inputEt = ViewBindings.findChildViewById(rootView, id);
                    if (inputEt != null) {
                        id = R.id.m_input_ll;
                        LinearLayout inputLl = ViewBindings.findChildViewById(rootView, id);
                        if (inputLl != null) {
                            id = R.id.m_introduce_tv;
                            TextView introduceTv = ViewBindings.findChildViewById(rootView, id);
                            if (introduceTv != null) {
                                id = R.id.m_paste_tv;
                                TextView pasteTv = ViewBindings.findChildViewById(rootView, id);
                                if (pasteTv != null) {
                                    id = R.id.m_size_tv;
                                    TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
                                    if (sizeTv != null) {
                                        id = R.id.m_submit_gv;
                                        GradientView submitGv = ViewBindings.findChildViewById(rootView, id);
                                        if (submitGv != null) {
                                            id = R.id.m_title_layout;
                                            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (titleLayout != null) {
                                                id = R.id.m_title_tv;
                                                TextView titleTv = ViewBindings.findChildViewById(rootView, id);
                                                if (titleTv != null) {
                                                    id = R.id.m_upload_sl;
                                                    SegmentTabLayout uploadSl = ViewBindings.findChildViewById(rootView, id);
                                                    if (uploadSl != null) {
                                                        id = R.id.txt_ppt_edit_layout;
                                                        ConstraintLayout txtPptEditLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (txtPptEditLayout != null) {
                                                            // rootView must itself be a ConstraintLayout, or
                                                            // this cast throws ClassCastException; the inflate
                                                            // methods pass the layout's own root, which bind
                                                            // expects to be one.
                                                            return new LongTextToPptBinding((ConstraintLayout) rootView, backIv,
                                                                    clearTv, inputBtn, inputEt, inputLl, introduceTv, pasteTv, sizeTv, submitGv,
                                                                    titleLayout, titleTv, uploadSl, txtPptEditLayout);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID into its resource name, so the error names the missing view
        // instead of a bare integer.
        missingId = rootView.getResources().getResourceName(id);
        // Failing here means no partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Private, so bind is the only way to build an instance, and every field is known to be
     * non-null by then.
     */
    private LongTextToPptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
                                 @NonNull TextView clearTv, @NonNull SwitchButton inputBtn,
                                 @NonNull ChineseNumberEditText inputEt, @NonNull LinearLayout inputLl,
                                 @NonNull TextView introduceTv, @NonNull TextView pasteTv, @NonNull TextView sizeTv,
                                 @NonNull GradientView submitGv, @NonNull ConstraintLayout titleLayout,
                                 @NonNull TextView titleTv, @NonNull SegmentTabLayout uploadSl,
                                 @NonNull ConstraintLayout txtPptEditLayout) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.clearTv = clearTv;
        this.inputBtn = inputBtn;
        this.inputEt = inputEt;
        this.inputLl = inputLl;
        this.introduceTv = introduceTv;
        this.pasteTv = pasteTv;
        this.sizeTv = sizeTv;
        this.submitGv = submitGv;
        this.titleLayout = titleLayout;
        this.titleTv = titleTv;
        this.uploadSl = uploadSl;
        this.txtPptEditLayout = txtPptEditLayout;
    }

    /**
     * Returns the layout root from bind, never the parent given to inflate, even when the root was
     * attached to that parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
