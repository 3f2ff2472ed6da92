/*
 * Binds the prompt-entry screen, whose root is a ScrollView. inflate creates the layout detached,
 * attaches it when asked, and defers to bind. bind fetches six required children in order through
 * ViewBindings.findChildViewById, which searches below the root: the input field, the word count,
 * the clear icon, the submit button and two lists. It throws on the first one not found, so a
 * returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.widget.ChineseNumberEditText;

/** View binding for R.layout.fragment_topic. */
public final class FragmentPromptBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;
    /**
     * The view at m_input_et must be a ChineseNumberEditText, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull public final ChineseNumberEditText inputEdit;
    @NonNull public final TextView wordCount;
    @NonNull public final ImageView clearButton;
    @NonNull public final TextView submitButton;
    @NonNull public final RecyclerView promptList;
    @NonNull public final RecyclerView historyList;

    private FragmentPromptBinding(@NonNull ScrollView rootView, @NonNull ChineseNumberEditText inputEdit, @NonNull TextView wordCount, @NonNull ImageView clearButton, @NonNull TextView submitButton, @NonNull RecyclerView promptList, @NonNull RecyclerView historyList) {
        this.rootView = rootView;
        this.inputEdit = inputEdit;
        this.wordCount = wordCount;
        this.clearButton = clearButton;
        this.submitButton = submitButton;
        this.promptList = promptList;
        this.historyList = historyList;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPromptBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and then calling addView means root stays the new ScrollView either
        // way. If attachToParent is true, a null parent fails in addView.
        View root = inflater.inflate(R.layout.fragment_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPromptBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the throw below can report which view was missing.
        int id;
        missingId: {
            id = R.id.m_input_et;
            ChineseNumberEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
            if (inputEdit == null) {
                break missingId;
            }
            id = R.id.m_size_tv;
            TextView wordCount = ViewBindings.findChildViewById(rootView, id);
            if (wordCount == null) {
                break missingId;
            }
            id = R.id.m_clear_iv;
            ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.m_submit_tv;
            TextView submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // promptList is bound to m_special_rv and historyList to m_theme_rv. The order of the
            // checks decides which id is reported when several are absent.
            id = R.id.m_special_rv;
            RecyclerView promptList = ViewBindings.findChildViewById(rootView, id);
            if (promptList == null) {
                break missingId;
            }
            id = R.id.m_theme_rv;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList == null) {
                break missingId;
            }
            return new FragmentPromptBinding((ScrollView) rootView, inputEdit, wordCount, clearButton, submitButton, promptList, historyList);
        }
        // Example: if only m_size_tv is absent, inputEdit is found, id holds m_size_tv at the
        // break, and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
