package scratchconvert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + " click=" + v.hasOnClickListeners() + t + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void t() throws Exception {
        Activity home = Robolectric.buildActivity(com.velbedor.pptsq.aiui.activity.main.MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View rv = home.findViewById(com.velbedor.pptsq.R.id.m_main_service_rv);
        View item = ((ViewGroup) rv).getChildAt(0);
        androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) rv;
        System.out.println("POS " + r.getChildAdapterPosition(item) + " click=" + item.performClick());
        System.out.println("NEXT " + shadowOf(home).getNextStartedActivity());
        System.out.println("NEXT2 " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
