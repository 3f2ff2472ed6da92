/*
 * Holds the views of activity_ppt_preview: the title include, the bottom bar and its collect, edit
 * and export buttons. Only the three-argument inflate exists, and it calls the constructor
 * directly instead of a bind method. The root is kept as a plain View, so no cast is made.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** Views of activity_ppt_preview: title, the page's container and the collect / edit / export bar. */
public final class ActivityPptPreviewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final IncludeTitleBinding includeTitle;
    @NonNull
    public final View bottomLl;
    @NonNull
    public final TextView collectTv;
    @NonNull
    public final TextView editTv;
    @NonNull
    public final TextView exportTv;

    private ActivityPptPreviewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The include_title view is handed to IncludeTitleBinding.bind. The other fields are plain
        // lookups that stay null when absent, despite their NonNull marks.
        this.includeTitle = IncludeTitleBinding.bind(rootView.findViewById(R.id.include_title));
        this.bottomLl = rootView.findViewById(R.id.m_bottom_ll);
        this.collectTv = rootView.findViewById(R.id.m_collect_tv);
        // The edit button is bound to R.id.m_outline_ppt_edit.
        this.editTv = rootView.findViewById(R.id.m_outline_ppt_edit);
        this.exportTv = rootView.findViewById(R.id.m_export_tv);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPptPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches with addView afterwards, which needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ppt_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityPptPreviewBinding(root);
    }
}
