/*
 * Robolectric tests of the My Works screen against the HTTP test server. Works are created by
 * posting to the generate endpoint as the PPT page would. The screen is then driven through its
 * rows and row menus, and each change is checked both in the list and in the server's own records
 * from PreviewCommands. The tests share the static signed-in user, so each one signs in or clears
 * the id first.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.CommonConfig;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PreviewCommands;
import server.StandInServer;

/** My works - list (1046), open, rename and delete (1048), export (1068) and download. */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** A generation, as the PPT page runs it for the outline screen's key. */
    private static void generate(String title, String outline) throws Exception {
        // The JSON is built by hand, so the title and outline must not contain quotes; the doubled
        // backslash in the Java text reaches the server as a JSON \n escape, which is a real
        // newline once parsed.
        pagePost("/h5/generate", "{\"userid\":\"" + UserManager.userId + "\",\"title\":\"" + title + "\",\"outline\":\"" + outline + "\"}");
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets the adapter bind, so the view holder for the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_tv)).getText().toString();
    }

    private static void menu(RecyclerView list, int position, int item) {
        row(list, position).findViewById(R.id.more_iv).performClick();
        // The row menu is the latest dialog, and item is the id of the entry to tap in it.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void myWorksListsOpensRenamesDeletesAndExports() throws Exception {
        signIn(true);
        generate("春季营销方案", "# 春季营销方案\\n## 市场分析\\n- 客群\\n## 活动安排");
        generate("产品发布会", "# 产品发布会\\n## 新品亮点");
        ActivityController<MyWorkActivity> screen = Robolectric.buildActivity(MyWorkActivity.class).setup();
        MyWorkActivity works = screen.get();
        RecyclerView list = works.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Rows come newest first, so the second work generated sits at position 0.
        assertEquals("产品发布会", name(list, 0));

        row(list, 1).performClick();
        Intent open = shadowOf(works).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ConfigManager.getInstance().getBaseUrl() + "2", open.getStringExtra("PPTUrl"));
        PreviewCommands.Work spring = PreviewCommands.worksOf(UserManager.userId).get(1);
        // The preview intent carries the outline id the server stored for that work.
        assertEquals(spring.outlineId, open.getStringExtra("OutlineId"));

        menu(list, 1, R.id.rename_ll);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.input_cet);
        assertEquals("春季营销方案", input.getText().toString());
        input.setText("");
        rename.findViewById(R.id.submit_tv).performClick();
        // An empty name is refused with a toast, and the same dialog takes the next try.
        assertEquals(works.getString(R.string.请输入ppt主题), ShadowToast.getTextOfLatestToast());
        input.setText("春季促销方案");
        rename.findViewById(R.id.submit_tv).performClick();
        // Both the server record and the row must take the new name.
        waitFor(() -> "春季促销方案".equals(spring.pptName));
        waitFor(() -> "春季促销方案".equals(name(list, 1)));

        menu(list, 1, R.id.export_ll);
        File saved = new File(CommonConfig.getWorksPath(), "春季促销方案.pptx");
        // Export writes a .pptx named after the work's current name into the works folder and
        // shows its full path in a toast.
        waitFor(() -> (works.getString(R.string.保存成功_路径_) + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // A .pptx is a zip archive, so its slide entries can be checked directly.
        try (ZipFile pptx = new ZipFile(saved)) {
            assertTrue(pptx.getEntry("ppt/slides/slide3.xml") != null);
        }

        // Deleting row 0, the newer work, leaves only the renamed work, both on screen and on the
        // server.
        menu(list, 0, R.id.delete_ll);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("春季促销方案", name(list, 0));
        assertEquals(1, PreviewCommands.worksOf(UserManager.userId).size());
        screen.destroy();
    }

    @Test
    public void theEmptyNoteGoesWhenAGeneratedWorkArrives() throws Exception {
        signIn(true);
        ActivityController<MyWorkActivity> screen = Robolectric.buildActivity(MyWorkActivity.class).setup();
        View empty = screen.get().findViewById(R.id.m_empty_work);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        generate("年终总结", "# 年终总结\\n## 成绩");
        // as the PPT page's end of generation posts it
        RxBus.get().post("refresh", new RefreshEvent("SHOW_MY_WORK"));
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        screen.destroy();
    }

    @Test
    public void loggedOutMyWorksStaysEmpty() throws Exception {
        UserManager.userId = "";
        // With no user id the list stays empty and the empty note stays hidden.
        ActivityController<MyWorkActivity> screen = Robolectric.buildActivity(MyWorkActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.get().findViewById(R.id.m_empty_work).getVisibility());
        screen.destroy();
    }
}
