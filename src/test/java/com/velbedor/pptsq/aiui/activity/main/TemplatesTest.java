/*
 * Exercises MainActivity's templates tab and MaterialTemplateSearchActivity against StandInServer.
 * It covers the tab's first page, search paging by pulling up at the list's bottom, a failed page
 * fetch while the server is stopped, an empty result, a filtered result, and the intent that opens
 * a preview. Scrolling is driven by synthetic touch events in pullUp. The main looper is idled
 * after each step, so layout and listeners run before rows are read. The second test checks that
 * off-screen rows get view holders only after they are scrolled into view.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static com.velbedor.pptsq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.rv.TemplateAdapter;
import com.velbedor.pptsq.manager.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The templates tab and the template search (1047, paging, empty result), opening a preview. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    /**
     * Runs once per class; the paging test stops this server and restarts it with the same call.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** A finger dragging up over the view (a pull at the bottom of a list). */
    private static void pullUp(View view) {
        // All events share one down time t and x = 100, while y goes 400, 250, 100: a 300-pixel
        // drag upward, ending where the finger lifts.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            // obtain takes down time, event time, action, x, y and meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Idling lets the scroll and load-more handlers triggered by the drag run before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(RecyclerView list, int position) {
        // Idles first so the row is laid out; a position off screen has no holder and this line
        // would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.m_title_tv)).getText().toString();
    }

    @Test
    public void templatesTabListsTemplatesAndTheSearchPagesAndOpensThePreview() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ViewPager pager = main.findViewById(R.id.m_view_pager);
        // Page 4 of the pager holds the templates tab; the idle lets its fragment create its
        // views.
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up under the search bar's parent, so findViewById searches only
        // within that tab's view tree.
        View tab = ((ViewGroup) main.findViewById(R.id.m_search_ll).getParent());
        RecyclerView catalogue = tab.findViewById(R.id.m_recycler_view);
        // The adapter may still be null until the first answer arrives; the first page holds 10
        // templates.
        waitFor(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getItemCount() == 10);

        tab.findViewById(R.id.m_search_ll).performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        // The search bar's click only queues an intent, so the search activity is built from that
        // intent.
        MaterialTemplateSearchActivity search = Robolectric.buildActivity(MaterialTemplateSearchActivity.class, searchIntent).setup().get();
        RecyclerView list = search.getBinding().templateRv;
        search.getBinding().searchEt.setText("模板");
        search.getBinding().submitLl.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Pulls until the list cannot scroll further down, because only at the bottom does a pull
        // on commonSl ask for the next page.
        while (list.canScrollVertically(1)) {
            pullUp(list);
        }
        // Stopping the server makes the next-page fetch fail. The finally block restarts it even
        // if the wait fails, so later tests still have a server.
        StandInServer.stop();
        try {
            pullUp(search.getBinding().commonSl);
            waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StandInServer.ensureStarted();
        }
        pullUp(search.getBinding().commonSl);
        // After the restart the same pull loads page two: 12 rows in all, so index 11 is the
        // second and last row of that page.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("高效学习方法分享PPT模板", ((TemplateAdapter) list.getAdapter()).getItem(11).getFileName());

        search.getBinding().searchEt.setText("火星");
        search.getBinding().submitLl.performClick();
        // A word with no match empties the list and shows a toast and the empty layout.
        waitFor(() -> "暂无相关模板".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.getBinding().includeEmpty.emptyLayout.getVisibility());

        search.getBinding().searchEt.setText("汇报");
        search.getBinding().submitLl.performClick();
        // This search gives 3 rows. The empty layout must be hidden again, and every title must
        // contain the search word.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, search.getBinding().includeEmpty.emptyLayout.getVisibility());
        for (int i = 0; i < 3; i++) {
            assertTrue(title(list, i).contains("汇报"));
        }
        // Tapping row 1 must start PPTPreviewActivity with the base URL plus "0", that row's id
        // and its title as MainIdea.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(search).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(ConfigManager.getInstance().getBaseUrl() + "0", preview.getStringExtra("PPTUrl"));
        assertEquals(((TemplateAdapter) list.getAdapter()).getItem(1).getId(), preview.getStringExtra("TemplateId"));
        assertEquals(title(list, 1), preview.getStringExtra("MainIdea"));
        // Only the MainActivity controller is destroyed; the search activity is left as is.
        home.destroy();
    }

    @Test
    public void searchResultsScrollToTheRowsPastTheScreen() throws Exception {
        MaterialTemplateSearchActivity search = Robolectric.buildActivity(MaterialTemplateSearchActivity.class).setup().get();
        RecyclerView list = search.getBinding().templateRv;
        search.getBinding().searchEt.setText("模板");
        search.getBinding().submitLl.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first layout only the top rows fit, so position 9 has no view holder yet.
        assertNull(list.findViewHolderForAdapterPosition(9));
        // The pull at the top is followed by a scroll of one full list height, which moves row 0
        // off screen and brings row 9 in.
        pullUp(list);
        list.scrollBy(0, list.getHeight());
        assertNull(list.findViewHolderForAdapterPosition(0));
        View last = list.findViewHolderForAdapterPosition(9).itemView;
        // The row must be shown and its top must fall in [0, list height), so it is really on
        // screen and not merely bound.
        assertTrue(last.isShown() && last.getTop() >= 0 && last.getTop() < list.getHeight());
        last.performClick();
        Intent preview = shadowOf(search).getNextStartedActivity();
        // Tapping the scrolled-in row opens the preview for item 9, so clicks on late-bound rows
        // use the right item.
        assertEquals(((TemplateAdapter) list.getAdapter()).getItem(9).getId(), preview.getStringExtra("TemplateId"));
    }
}
