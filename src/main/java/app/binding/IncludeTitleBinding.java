/*
 * Wraps an already inflated title bar without looking up any children. Having no inflate method,
 * it is reached only through bind, so BaseVBActivity's reflective inflate cannot create it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The title bar include (common_title): its root is the bar kept below the status bar. */
public final class IncludeTitleBinding implements ViewBinding {
    @NonNull
    public final View commonEmpty;

    private IncludeTitleBinding(@NonNull View rootView) {
        this.commonEmpty = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return commonEmpty;
    }

    @NonNull
    public static IncludeTitleBinding bind(@NonNull View rootView) {
        return new IncludeTitleBinding(rootView);
    }
}
