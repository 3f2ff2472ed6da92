/*
 * Robolectric test of the home screen's tab strip. It finds the title text views inside the
 * indicator and checks that they match the pager's pages and colours. It then taps the last title
 * and checks the pager, the page fragment's state and the restyled titles.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Start: the home screen shows the tab titles over the tab pages; tapping a title switches the page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingATitleSwitchesThePageAndRestylesTheTitles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.m_view_pager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        List<TextView> titles = new ArrayList<>();
        // Titles are gathered in view order, so title i is taken to belong to pager page i.
        collectTitles(activity.findViewById(R.id.magic_indicator), titles);

        assertEquals(adapter.getCount(), titles.size());
        assertTrue(titles.size() >= 2);
        assertEquals(activity.getString(R.string.创作), titles.get(0).getText().toString());
        // The selected title uses title_color and the others ff7786a0; the first tab starts out
        // selected.
        int selected = activity.getColor(R.color.title_color);
        int normal = activity.getColor(R.color.ff7786a0);
        assertEquals(selected, titles.get(0).getCurrentTextColor());
        assertEquals(normal, titles.get(1).getCurrentTextColor());

        // The clickable tab is the title's grandparent, not the text view itself.
        int last = titles.size() - 1;
        ((View) titles.get(last).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(last, pager.getCurrentItem());
        Fragment page = adapter.getItem(last);
        // The page must be both visible and resumed, not merely created.
        assertEquals(View.VISIBLE, page.getView().getVisibility());
        assertTrue(page.isResumed());
        assertEquals(selected, titles.get(last).getCurrentTextColor());
        assertEquals(normal, titles.get(0).getCurrentTextColor());
        // The first tab's indicator image, a sibling of its title, is hidden once that tab is
        // deselected.
        assertEquals(View.GONE, ((ViewGroup) titles.get(0).getParent()).findViewById(R.id.home_indicator_ima).getVisibility());
    }

    private static void collectTitles(View view, List<TextView> out) {
        // Recursion stops at a title view, so views inside a title are never searched.
        if (view.getId() == R.id.home_indicator_text) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
