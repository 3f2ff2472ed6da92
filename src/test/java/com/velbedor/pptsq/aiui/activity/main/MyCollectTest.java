/*
 * Robolectric test of collecting a template. A new user's collection screen shows its empty note,
 * and the collect label in the template preview flips after a tap. A fresh collection screen then
 * lists that template and opens its preview with the template's URL, id and collected status.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A template collected in its preview shows in my collection, which opens it again. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Test
    public void collectedTemplateIsListedInMyCollectionAndOpensItsPreview() throws Exception {
        signIn(false);
        MyCollectActivity collection = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A freshly signed-in user has no collection, so the empty view must appear once the list
        // loads.
        waitFor(() -> collection.findViewById(R.id.m_empty_ll).getVisibility() == View.VISIBLE);

        PPTPreviewActivity preview = openPreview(PptPreviewTest.templateFromSearch("培训"));
        TextView collect = preview.findViewById(R.id.m_collect_tv);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        // The label changes only after the asynchronous collect completes, hence the wait.
        waitFor(() -> "已收藏".equals(collect.getText().toString()));

        // A new screen loads the collection again; the one opened earlier is not reused.
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.m_recycler_view);
        // Waits for exactly one row, the template just collected.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新员工入职培训PPT模板", ((TextView) row.findViewById(R.id.m_title_tv)).getText().toString());
        row.performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(ConfigManager.getInstance().getBaseUrl() + "0", open.getStringExtra("PPTUrl"));
        assertEquals("1011", open.getStringExtra("TemplateId"));
        // CollectStatus 1 is the value the collected template opens with.
        assertEquals(1, open.getIntExtra("CollectStatus", 0));
    }
}
