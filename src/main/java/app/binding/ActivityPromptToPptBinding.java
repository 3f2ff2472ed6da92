/*
 * Inflates activity_prompt_to_ppt and binds five required views: back icon, title, right icon, a
 * content container and the submit button. inflate always ends in bind, which checks each id in
 * turn and throws a NullPointerException naming the first one absent. A returned binding therefore
 * has no null fields. The root must be a LinearLayout.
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

/** View binding for R.layout.activity_prompt_to_ppt. */
public final class ActivityPromptToPptBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView backIv;
    @NonNull public final TextView titleTv;
    /**
     * Bound to R.id.m_right_iv; the field name and the id differ.
     */
    @NonNull public final ImageView setIv;
    @NonNull public final LinearLayout contentLl;
    @NonNull public final TextView submitTv;

    private ActivityPromptToPptBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView titleTv, @NonNull ImageView setIv, @NonNull LinearLayout contentLl, @NonNull TextView submitTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.setIv = setIv;
        this.contentLl = contentLl;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPromptToPptBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so nothing is attached and root layout attributes have no container to
        // resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPromptToPptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation stays detached and addView attaches afterwards, so attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_prompt_to_ppt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPromptToPptBinding bind(@NonNull View rootView) {
        // Outside the labelled block so the id of a failed lookup is still available after the
        // break.
        int id;
        // Any break skips the constructor and reaches the throw; lookups after the first missing
        // view do not run.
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
            id = R.id.m_content_ll;
            LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
            if (contentLl == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here.
            return new ActivityPromptToPptBinding((LinearLayout) rootView, backIv, titleTv, setIv, contentLl, submitTv);
        }
        // Example: if m_content_ll is absent, id still holds R.id.m_content_ll, and its resource
        // name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
