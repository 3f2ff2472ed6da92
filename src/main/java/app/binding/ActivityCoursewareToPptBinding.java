/*
 * Inflates activity_courseware_to_ppt and resolves its fourteen required child views into final
 * fields, so a screen can hold one object instead of repeating lookups. Both inflate overloads end
 * in bind, which walks the ids in a fixed order and stops at the first absent view, naming it in a
 * NullPointerException. The inflater is never allowed to attach the view itself; the optional
 * parent only supplies layout parameters until addView runs. The root must be a LinearLayout,
 * because bind casts to it and getRoot returns that narrower type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

/** View binding for R.layout.activity_courseware_to_ppt. */
public final class ActivityCoursewareToPptBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView backIv;
    @NonNull public final TextView titleTv;
    /**
     * Bound to R.id.m_right_iv; the field name and the id differ.
     */
    @NonNull public final ImageView setIv;
    @NonNull public final LinearLayout gradeLl;
    @NonNull public final TextView gradeTv;
    @NonNull public final LinearLayout courseLl;
    @NonNull public final TextView courseTv;
    @NonNull public final ChineseNumberEditText inputEt;
    @NonNull public final TextView sizeTv;
    @NonNull public final EditText teachingContentEt;
    @NonNull public final EditText teachingPurposeEt;
    @NonNull public final TextView exampleTv;
    /**
     * Bound to R.id.m_recycler_view, an id that other bindings here also use for their list.
     */
    @NonNull public final RecyclerView exampleRv;
    @NonNull public final TextView submitTv;

    /**
     * Private so instances only come from bind, which has already checked every argument for null.
     */
    private ActivityCoursewareToPptBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView titleTv, @NonNull ImageView setIv, @NonNull LinearLayout gradeLl, @NonNull TextView gradeTv, @NonNull LinearLayout courseLl, @NonNull TextView courseTv, @NonNull ChineseNumberEditText inputEt, @NonNull TextView sizeTv, @NonNull EditText teachingContentEt, @NonNull EditText teachingPurposeEt, @NonNull TextView exampleTv, @NonNull RecyclerView exampleRv, @NonNull TextView submitTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.setIv = setIv;
        this.gradeLl = gradeLl;
        this.gradeTv = gradeTv;
        this.courseLl = courseLl;
        this.courseTv = courseTv;
        this.inputEt = inputEt;
        this.sizeTv = sizeTv;
        this.teachingContentEt = teachingContentEt;
        this.teachingPurposeEt = teachingPurposeEt;
        this.exampleTv = exampleTv;
        this.exampleRv = exampleRv;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoursewareToPptBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the XML root's layout attributes are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoursewareToPptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the whole tree is built first and the parent
        // only provides layout params. addView then attaches it, and with attachToParent true the
        // parent must be non-null or that call throws.
        View root = inflater.inflate(R.layout.activity_courseware_to_ppt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoursewareToPptBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        // Any break leaves the block, skipping the constructor call and reaching the throw below.
        // Because lookups run in field order, only the first missing id is ever reported.
        missingId: {
            id = R.id.m_back_iv;
            ImageView backIv = ViewBindings.findChildViewById(rootView, id);
            if (backIv == null) {
                break missingId;
            }
            id = R.id.m_title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }
            id = R.id.m_right_iv;
            ImageView setIv = ViewBindings.findChildViewById(rootView, id);
            if (setIv == null) {
                break missingId;
            }
            id = R.id.m_grade_ll;
            LinearLayout gradeLl = ViewBindings.findChildViewById(rootView, id);
            if (gradeLl == null) {
                break missingId;
            }
            id = R.id.m_grade_tv;
            TextView gradeTv = ViewBindings.findChildViewById(rootView, id);
            if (gradeTv == null) {
                break missingId;
            }
            id = R.id.m_course_ll;
            LinearLayout courseLl = ViewBindings.findChildViewById(rootView, id);
            if (courseLl == null) {
                break missingId;
            }
            id = R.id.m_course_tv;
            TextView courseTv = ViewBindings.findChildViewById(rootView, id);
            if (courseTv == null) {
                break missingId;
            }
            id = R.id.m_input_et;
            ChineseNumberEditText inputEt = ViewBindings.findChildViewById(rootView, id);
            if (inputEt == null) {
                break missingId;
            }
            id = R.id.m_size_tv;
            TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
            if (sizeTv == null) {
                break missingId;
            }
            id = R.id.m_teachingContent_et;
            EditText teachingContentEt = ViewBindings.findChildViewById(rootView, id);
            if (teachingContentEt == null) {
                break missingId;
            }
            id = R.id.m_teachingPurpose_et;
            EditText teachingPurposeEt = ViewBindings.findChildViewById(rootView, id);
            if (teachingPurposeEt == null) {
                break missingId;
            }
            id = R.id.m_example_tv;
            TextView exampleTv = ViewBindings.findChildViewById(rootView, id);
            if (exampleTv == null) {
                break missingId;
            }
            id = R.id.m_recycler_view;
            RecyclerView exampleRv = ViewBindings.findChildViewById(rootView, id);
            if (exampleRv == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }
            // The cast only succeeds when the layout's root is a LinearLayout; any other root
            // throws ClassCastException here instead.
            return new ActivityCoursewareToPptBinding((LinearLayout) rootView, backIv, titleTv, setIv, gradeLl, gradeTv, courseLl, courseTv, inputEt, sizeTv, teachingContentEt, teachingPurposeEt, exampleTv, exampleRv, submitTv);
        }
        // Turns the numeric id into its full resource name. For example, if the eight lookups
        // through m_input_et succeed and m_size_tv is absent, id still holds R.id.m_size_tv, and
        // the message ends with that view's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
