/*
 * Binds the home screen's four lists. inflate creates fragment_home detached, attaches it when
 * asked, and hands it to bind. bind searches below the root for each RecyclerView in a fixed order
 * and throws on the first one absent, naming its id, so a returned binding always has all four
 * lists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;

/** View binding for R.layout.fragment_home. */
public final class PptCreateView implements ViewBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final RecyclerView mainServiceRv;
    @NonNull public final RecyclerView coursewareRecycler;
    @NonNull public final RecyclerView paperRecycler;
    @NonNull public final RecyclerView promptRecycler;

    private PptCreateView(@NonNull ScrollView rootView, @NonNull RecyclerView mainServiceRv, @NonNull RecyclerView coursewareRecycler, @NonNull RecyclerView paperRecycler, @NonNull RecyclerView promptRecycler) {
        this.rootView = rootView;
        this.mainServiceRv = mainServiceRv;
        this.coursewareRecycler = coursewareRecycler;
        this.paperRecycler = paperRecycler;
        this.promptRecycler = promptRecycler;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PptCreateView inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PptCreateView inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToParent out of the inflater call means root is always this layout, which
        // bind then casts to ScrollView.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PptCreateView bind(@NonNull View rootView) {
        // id is overwritten before every lookup, so it names the failing view when control breaks
        // out of the block.
        int id;
        missingId: {
            id = R.id.m_main_service_rv;
            RecyclerView mainServiceRv = ViewBindings.findChildViewById(rootView, id);
            if (mainServiceRv == null) {
                break missingId;
            }
            id = R.id.m_courseware_ppt_rv;
            RecyclerView coursewareRecycler = ViewBindings.findChildViewById(rootView, id);
            if (coursewareRecycler == null) {
                break missingId;
            }
            id = R.id.m_paper_ppt_rv;
            RecyclerView paperRecycler = ViewBindings.findChildViewById(rootView, id);
            if (paperRecycler == null) {
                break missingId;
            }
            // promptRecycler is the view with id m_workplace_ppt_rv. Field names and ids differ
            // here, so go by the id.
            id = R.id.m_workplace_ppt_rv;
            RecyclerView promptRecycler = ViewBindings.findChildViewById(rootView, id);
            if (promptRecycler == null) {
                break missingId;
            }
            // This line is reached only after all four lookups succeed; a root that is not a
            // ScrollView throws ClassCastException here.
            return new PptCreateView((ScrollView) rootView, mainServiceRv, coursewareRecycler, paperRecycler, promptRecycler);
        }
        // Example: a layout lacking m_paper_ppt_rv passes the first two checks and breaks with id
        // set to it, so the message ends in id/m_paper_ppt_rv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
