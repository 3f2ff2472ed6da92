/*
 * Holds the collections screen. inflate creates activity_my_collect detached, attaches it when
 * asked, and wraps the title bar found at m_common_cl in an IncludeTitleBinding; no other child is
 * looked up here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** Views of activity_my_collect: the title bar (m_common_cl) over the fragment container. */
public final class MyCollectBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final IncludeTitleBinding commonCl;

    private MyCollectBinding(@NonNull View rootView, @NonNull IncludeTitleBinding commonCl) {
        this.rootView = rootView;
        this.commonCl = commonCl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MyCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The title view is fetched from the new root, not from the parent. If m_common_cl is
        // absent, commonCl wraps null.
        return new MyCollectBinding(root, IncludeTitleBinding.bind(root.findViewById(R.id.m_common_cl)));
    }
}
