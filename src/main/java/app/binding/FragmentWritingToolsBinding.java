/*
 * Holds the writing-tools screen. inflate creates the layout detached, optionally adds it to the
 * parent, and bind casts the root to ScrollView before fourteen tool tiles are looked up once by
 * id. The lookups go through findViewById with no null check, so a tile missing from the layout
 * leaves its field null. A tile that exists but is not a TextView makes the constructor throw
 * ClassCastException at its assignment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velbedor.pptsq.R;

/** View binding of fragment_write (WritingToolsFragment): one tile per writing tool. */
public final class FragmentWritingToolsBinding implements ViewBinding {
  private final ScrollView rootView;
  public final TextView fullEssayLayout;
  public final TextView outlineAssistLayout;
  public final TextView draftLayout;
  public final TextView emailWritingLayout;
  public final TextView originalLayout;
  public final TextView mediaWritingLayout;
  public final TextView shortVideoScriptLayout;
  public final TextView videoNarrationLayout;
  public final TextView mentalCareLayout;
  public final TextView ecommerceLayout;
  public final TextView essayLayout;
  public final TextView reportLayout;
  public final TextView workPlanLayout;
  public final TextView activityPlanLayout;

  private FragmentWritingToolsBinding(ScrollView rootView) {
    this.rootView = rootView;
    // Field names do not always match the ids: draftLayout is m_speech_script_iv and
    // mentalCareLayout is m_experience_iv, so go by the id when changing the layout.
    fullEssayLayout = rootView.findViewById(R.id.m_full_write_iv);
    outlineAssistLayout = rootView.findViewById(R.id.m_outline_assistant_iv);
    draftLayout = rootView.findViewById(R.id.m_speech_script_iv);
    emailWritingLayout = rootView.findViewById(R.id.m_mail_iv);
    originalLayout = rootView.findViewById(R.id.m_original_iv);
    mediaWritingLayout = rootView.findViewById(R.id.m_media_write_iv);
    shortVideoScriptLayout = rootView.findViewById(R.id.m_video_script_iv);
    videoNarrationLayout = rootView.findViewById(R.id.m_film_narrate_iv);
    mentalCareLayout = rootView.findViewById(R.id.m_experience_iv);
    ecommerceLayout = rootView.findViewById(R.id.m_online_retailers_iv);
    essayLayout = rootView.findViewById(R.id.m_full_score_essay_iv);
    reportLayout = rootView.findViewById(R.id.m_report_on_work_iv);
    workPlanLayout = rootView.findViewById(R.id.m_work_plan_iv);
    activityPlanLayout = rootView.findViewById(R.id.m_event_plan_iv);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWritingToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWritingToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // root is the new layout itself because the inflater never attaches. addView does the
    // attaching when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWritingToolsBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a ScrollView.
    return new FragmentWritingToolsBinding((ScrollView) rootView);
  }
}
