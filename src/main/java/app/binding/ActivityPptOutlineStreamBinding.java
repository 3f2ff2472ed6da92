/*
 * Inflates activity_ppt_outline_stream and binds five required views: back icon, title, loading
 * text, outline list and submit button. Both inflate overloads funnel into bind, which checks each
 * id in a fixed order and throws a NullPointerException naming the first missing one. Fields are
 * final and never null once bind returns. The layout's root must be a LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;

/** View binding for R.layout.activity_ppt_outline_stream. */
public final class ActivityPptOutlineStreamBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView backIv;
    @NonNull public final TextView titleTv;
    @NonNull public final TextView loadingTv;
    /**
     * Bound to R.id.m_recycler_view.
     */
    @NonNull public final RecyclerView outlineRv;
    @NonNull public final TextView submitTv;

    private ActivityPptOutlineStreamBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv, @NonNull TextView titleTv, @NonNull TextView loadingTv, @NonNull RecyclerView outlineRv, @NonNull TextView submitTv) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.titleTv = titleTv;
        this.loadingTv = loadingTv;
        this.outlineRv = outlineRv;
        this.submitTv = submitTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPptOutlineStreamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and root layout attributes are not
        // applied against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPptOutlineStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation followed by addView; a null parent with attachToParent true makes
        // addView throw.
        View root = inflater.inflate(R.layout.activity_ppt_outline_stream, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPptOutlineStreamBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so it still names the failing lookup after a break.
        int id;
        // The first null lookup breaks out and skips the constructor. For example, if m_loading_tv
        // is missing, m_recycler_view and m_submit_tv are never searched.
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
            id = R.id.m_loading_tv;
            TextView loadingTv = ViewBindings.findChildViewById(rootView, id);
            if (loadingTv == null) {
                break missingId;
            }
            id = R.id.m_recycler_view;
            RecyclerView outlineRv = ViewBindings.findChildViewById(rootView, id);
            if (outlineRv == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }
            // The cast to LinearLayout fails with ClassCastException for any other root type.
            return new ActivityPptOutlineStreamBinding((LinearLayout) rootView, backIv, titleTv, loadingTv, outlineRv, submitTv);
        }
        // Resolves the stored id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
