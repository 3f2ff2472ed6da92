/*
 * Binds the outline-input screen. inflate creates the layout without attaching, adds it to the
 * parent when asked, and passes it to bind. bind looks up five required children in a fixed order
 * and returns a binding only when all of them exist, so every public field is non-null once
 * construction succeeds. Otherwise it throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;

/** View binding for R.layout.fragment_markdown_outline. */
public final class FragmentOutlineInputBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView loadButton;
    @NonNull public final TextView clearButton;
    @NonNull public final TextView sampleButton;
    @NonNull public final EditText inputEditText;
    @NonNull public final TextView submitButton;

    private FragmentOutlineInputBinding(@NonNull LinearLayout rootView, @NonNull TextView loadButton, @NonNull TextView clearButton, @NonNull TextView sampleButton, @NonNull EditText inputEditText, @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.loadButton = loadButton;
        this.clearButton = clearButton;
        this.sampleButton = sampleButton;
        this.inputEditText = inputEditText;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOutlineInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOutlineInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to the inflater and calling addView keeps root pointing at the new layout
        // rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.fragment_markdown_outline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOutlineInputBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names exactly the
        // view that was missing.
        int id;
        // Each break jumps past the return to the throw below, so control only leaves this block
        // when a view is missing.
        missingId: {
            id = R.id.m_upload_tv;
            TextView loadButton = ViewBindings.findChildViewById(rootView, id);
            if (loadButton == null) {
                break missingId;
            }
            id = R.id.m_clear_tv;
            TextView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.m_example_tv;
            TextView sampleButton = ViewBindings.findChildViewById(rootView, id);
            if (sampleButton == null) {
                break missingId;
            }
            id = R.id.m_input_et;
            EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // This line is reached only when all five lookups succeeded; the root must be a
            // LinearLayout or the cast throws.
            return new FragmentOutlineInputBinding((LinearLayout) rootView, loadButton, clearButton, sampleButton, inputEditText, submitButton);
        }
        // getResourceName gives the full package:id/entry form, so a missing m_clear_tv yields a
        // message ending in id/m_clear_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
