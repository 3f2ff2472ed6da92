/*
 * Inflates activity_paper_to_ppt and binds its eight required views: back, title and right icon,
 * the input with its size counter, paste, clear and submit. inflate always reaches bind, which
 * checks each id in order and throws a NullPointerException naming the first one missing. A
 * successful bind therefore guarantees every field is non-null. The root must be a LinearLayout
 * for the cast in bind to succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

/** View binding for R.layout.activity_paper_to_ppt. */
public final class ActivityPaperToPptBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView backIv;
    @NonNull public final TextView titleTv;
    /**
     * Bound to R.id.m_right_iv; the field name and the id differ.
     */
    @NonNull public final ImageView setIv;
    @NonNull public final ChineseNumberEditText inputEt;
    @NonNull public final TextView sizeTv;
    @NonNull public final TextView pasteTv;
    @NonNull public final TextView clearTv;
    @NonNull public final TextView submitTv;

    private ActivityPaperToPptBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView titleTv, @NonNull ImageView setIv, @NonNull ChineseNumberEditText inputEt, @NonNull TextView sizeTv, @NonNull TextView pasteTv, @NonNull TextView clearTv, @NonNull TextView submitTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.setIv = setIv;
        this.inputEt = inputEt;
        this.sizeTv = sizeTv;
        this.pasteTv = pasteTv;
        this.clearTv = clearTv;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPaperToPptBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout attributes have no container to resolve against, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPaperToPptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so the parent only lends layout params; addView then attaches,
        // and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_paper_to_ppt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPaperToPptBinding bind(@NonNull View rootView) {
        // Lives outside the labelled block so the failing id survives a break.
        int id;
        // A break from any check jumps past the constructor call to the throw, so later views are
        // never looked up once one is missing.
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
            // pasteTv and clearTv are plain TextViews with their own ids, checked like the rest.
            id = R.id.m_paste_tv;
            TextView pasteTv = ViewBindings.findChildViewById(rootView, id);
            if (pasteTv == null) {
                break missingId;
            }
            id = R.id.m_clear_tv;
            TextView clearTv = ViewBindings.findChildViewById(rootView, id);
            if (clearTv == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityPaperToPptBinding((LinearLayout) rootView, backIv, titleTv, setIv, inputEt, sizeTv, pasteTv, clearTv, submitTv);
        }
        // Example: if m_back_iv through m_input_et are found but m_size_tv is not, id holds
        // R.id.m_size_tv, and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
