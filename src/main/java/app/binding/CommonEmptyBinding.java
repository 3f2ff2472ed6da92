/*
 * Wraps a view that is already inflated as an empty-state block; there is no inflate method and no
 * child lookup. bind stores the given view, and getRoot returns that same view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The "nothing found" block of a list screen. */
public final class CommonEmptyBinding implements ViewBinding {
    @NonNull
    public final View emptyLayout;

    private CommonEmptyBinding(@NonNull View rootView) {
        this.emptyLayout = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return emptyLayout;
    }

    @NonNull
    public static CommonEmptyBinding bind(@NonNull View rootView) {
        return new CommonEmptyBinding(rootView);
    }
}
