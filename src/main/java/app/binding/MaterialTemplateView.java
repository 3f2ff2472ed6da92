/*
 * Holds the material-template page. inflate creates the layout detached, optionally adds it to the
 * parent, and the constructor looks up the search row and the ViewPager by id. There is no bind
 * method, so an instance is built only through inflate, and a missing id leaves its field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.R;

/** Views of fragment_material_template: the search row over the template pages. */
public final class MaterialTemplateView implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View searchButton;

    @NonNull
    public final ViewPager viewPager;

    private MaterialTemplateView(@NonNull View rootView) {
        this.rootView = rootView;
        this.searchButton = rootView.findViewById(R.id.m_search_ll);
        // The view at m_view_pager must be a ViewPager or this assignment throws
        // ClassCastException.
        this.viewPager = rootView.findViewById(R.id.m_view_pager);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MaterialTemplateView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_material_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MaterialTemplateView(root);
    }
}
