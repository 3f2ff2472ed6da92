/*
 * Robolectric tests of the creation flow from each input screen to the streaming outline screen,
 * run against the HTTP test server. The helpers open MainActivity on a home tab and take the
 * intents it starts. They run PPTOutlineStreamActivity until its loading label stops saying the
 * outline is being built, then read the outline items from the OutlineAdapter. Before every test
 * the static user is signed out, so each test signs in as it needs. Server-side quota state comes
 * from State and AccountCommands.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static com.velbedor.pptsq.TestSupport.signIn;
import static com.velbedor.pptsq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.adapter.rv.OutlineAdapter;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.bean.PptOutlineItemBean;
import com.velbedor.pptsq.utils.CommonSetting;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountCommands;
import server.StandInServer;
import server.State;

/** PPT creation: the input screens send their input to the outline screen, which streams the outline. */
@RunWith(RobolectricTestRunner.class)
public class PptCreationTest {
    /**
     * The MainActivity most recently opened by tab; started reads intents from it, so tab must run
     * first.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void loggedOut() {
        // Reset before each test to no user and a VIP status of 0, so an earlier test's sign-in
        // does not carry over.
        UserManager.userId = "";
        CommonSetting.instance().setVipStatus("0");
    }

    /** Opens the app on the given home tab and returns that tab's view. */
    private View tab(int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.m_view_pager);
        // Switching the pager before idling lets the chosen page create and lay out its view.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView();
    }

    private Intent started() {
        // Takes and removes the next intent the home screen started, or returns null when there is
        // none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the outline screen of an intent until its stream has ended. */
    private static PPTOutlineStreamActivity outline(Intent intent) throws Exception {
        assertEquals(PPTOutlineStreamActivity.class.getName(), intent.getComponent().getClassName());
        PPTOutlineStreamActivity a = Robolectric.buildActivity(PPTOutlineStreamActivity.class, intent).setup().get();
        TextView state = a.findViewById(R.id.m_loading_tv);
        // The label keeps its loading prefix while the stream runs. Any other text means the
        // outline finished or the stream stopped with a message, which the last two tests read.
        waitFor(() -> !state.getText().toString().startsWith("大纲生成中"));
        return a;
    }

    private static List<PptOutlineItemBean> items(PPTOutlineStreamActivity a) {
        return ((OutlineAdapter) ((RecyclerView) a.findViewById(R.id.m_recycler_view)).getAdapter()).getData();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling 100 ms of looper time also runs tasks that the click posted with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void topicStreamsItsOutlineWhichCanBeEditedAndGenerated() throws Exception {
        View page = tab(1);
        click(page, R.id.m_submit_tv);
        // With an empty topic, a toast asks for one and nothing starts.
        assertEquals("请输入PPT主题", ShadowToast.getTextOfLatestToast());
        EditText input = page.findViewById(R.id.m_input_et);
        input.setText("人工智能");
        // The counter shows the typed length out of 50; 人工智能 gives 4.
        assertEquals("4/50", ((TextView) page.findViewById(R.id.m_size_tv)).getText().toString());
        click(page, R.id.m_submit_tv);
        // While signed out, submitting shows a login alert and starts no screen.
        assertEquals("您尚未登录，请先登录!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(started());

        signIn(false);
        click(page, R.id.m_submit_tv);
        // After signing in, the same page and text now open the outline screen.
        PPTOutlineStreamActivity a = outline(started());
        List<PptOutlineItemBean> items = items(a);
        assertEquals("人工智能", items.get(0).getTitle());
        assertEquals("认识人工智能", items.get(1).getTitle());
        // The outline is a tree: item 0 is the title, item 1 a chapter, and its children are
        // sections.
        assertEquals("人工智能的背景", items.get(1).getChildren().get(0).getTitle());

        RecyclerView list = a.findViewById(R.id.m_recycler_view);
        // Tapping a chapter title opens a rename dialog.
        click(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_cet)).setText("什么是人工智能");
        click(rename.getWindow().getDecorView(), R.id.submit_tv);
        // The new title is written into the bean and shown in the rebound row.
        assertEquals("什么是人工智能", items.get(1).getTitle());
        assertEquals("什么是人工智能", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        click(a.getWindow().getDecorView(), R.id.m_submit_tv);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Generating opens the preview with a JSON key that holds the title and the outline.
        JsonObject key = JsonParser.parseString(preview.getStringExtra("key")).getAsJsonObject();
        assertEquals("人工智能", key.get("title").getAsString());
        // The outline is rebuilt as markdown from the edited items, with # for the title, ## for
        // chapters and ### for sections, so the rename appears as ## 什么是人工智能.
        assertTrue(key.get("outline").getAsString().startsWith("# 人工智能\n## 什么是人工智能\n### 人工智能的背景\n"));
    }

    @Test
    public void promptFormSendsItsAnswersAndSettingsToTheOutline() throws Exception {
        signIn(true);
        View page = tab(0);
        ((RecyclerView) page.findViewById(R.id.m_workplace_ppt_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The form's intent is kept so the same form can be reopened at the end.
        Intent form = started();
        PromptToPptActivity f = Robolectric.buildActivity(PromptToPptActivity.class, form).setup().get();
        View screen = f.getWindow().getDecorView();
        assertEquals("工作总结", ((TextView) f.findViewById(R.id.m_title_tv)).getText().toString());
        click(screen, R.id.m_submit_tv);
        // With every answer empty, submitting only shows a toast.
        assertEquals("请输入你想输入的内容！", ShadowToast.getTextOfLatestToast());
        // Each child of m_content_ll is one question row with its own input; row 1 also has an
        // info list whose fourth entry is tapped before its text is typed.
        ViewGroup rows = f.findViewById(R.id.m_content_ll);
        ((EditText) rows.getChildAt(0).findViewById(R.id.m_input_et)).setText("产品经理");
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.m_info_rv)).findViewHolderForAdapterPosition(3).itemView.performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.m_input_et)).setText("半年");
        ((EditText) rows.getChildAt(2).findViewById(R.id.m_input_et)).setText("上线三个版本");

        click(screen, R.id.m_right_iv);
        View setUp = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picking the third length option in the popup sets the label 超长页数20-25页, and later the
        // sheep extra superLengthy.
        click(setUp, R.id.m_sheep_ll);
        RecyclerView sheep = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.m_sheep_rv);
        sheep.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("超长页数20-25页", ((TextView) setUp.findViewById(R.id.m_sheep_tv)).getText().toString());
        ((EditText) setUp.findViewById(R.id.m_reporter_et)).setText("王经理");
        click(setUp, R.id.m_sure_tv);

        click(screen, R.id.m_submit_tv);
        Intent intent = shadowOf(f).getNextStartedActivity();
        assertEquals("superLengthy", intent.getStringExtra("sheep"));
        List<PptOutlineItemBean> items = items(outline(intent));
        assertEquals("产品经理", items.get(0).getTitle());
        // Each answer feeds its part of the outline: the first becomes the title, and the second
        // and third return in third-level points as 半年背景要点 and 上线三个版本现状要点.
        assertEquals("半年背景要点", items.get(1).getChildren().get(0).getChildren().get(0).getTitle());
        assertEquals("上线三个版本现状要点", items.get(2).getChildren().get(0).getChildren().get(0).getTitle());

        // Reopening the form with the same intent shows the reporter name saved earlier.
        PromptToPptActivity again = Robolectric.buildActivity(PromptToPptActivity.class, form).setup().get();
        click(again.getWindow().getDecorView(), R.id.m_right_iv);
        assertEquals("王经理", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.m_reporter_et)).getText().toString());
    }

    @Test
    public void markdownOutlineGivesItsOwnChapters() throws Exception {
        signIn(true);
        View page = tab(2);
        EditText input = page.findViewById(R.id.m_input_et);
        input.setText("大学生心理健康");
        click(page, R.id.m_submit_tv);
        // Plain text is refused with a format toast.
        assertEquals("大纲格式不正确！", ShadowToast.getTextOfLatestToast());
        input.setText("# 读书\n## 为什么读书\n### 读书明理\n## 怎样读书\n- 精读");
        click(page, R.id.m_submit_tv);
        Intent intent = started();
        // Markdown reaches the outline screen unchanged, as CustomOutline.
        assertEquals("# 读书\n## 为什么读书\n### 读书明理\n## 怎样读书\n- 精读", intent.getStringExtra("CustomOutline"));
        List<PptOutlineItemBean> items = items(outline(intent));
        // There are three items, the title and two chapters; both the ### line and the - line
        // become children of the chapter above them.
        assertEquals(3, items.size());
        assertEquals("为什么读书", items.get(1).getTitle());
        assertEquals("读书明理", items.get(1).getChildren().get(0).getTitle());
        assertEquals("精读", items.get(2).getChildren().get(0).getTitle());
        input.setText("");
        // With the field empty, the upload button fills it with the same outline plus a trailing
        // newline.
        click(page, R.id.m_upload_tv);
        assertEquals("# 读书\n## 为什么读书\n### 读书明理\n## 怎样读书\n- 精读\n", input.getText().toString());
    }

    @Test
    public void coursewarePaperAndLongTextEachReachTheOutlineScreen() throws Exception {
        signIn(true);
        View page = tab(0);
        RecyclerView courseware = page.findViewById(R.id.m_courseware_ppt_rv);
        // Courseware template 1 is 小学课件; its outline title joins the grade and course labels with
        // the lesson topic.
        courseware.findViewHolderForAdapterPosition(1).itemView.performClick();
        CoursewareToPptActivity c = Robolectric.buildActivity(CoursewareToPptActivity.class, started()).setup().get();
        assertEquals("小学课件", ((TextView) c.findViewById(R.id.m_title_tv)).getText().toString());
        ((EditText) c.findViewById(R.id.m_input_et)).setText("认识钟表");
        click(c.getWindow().getDecorView(), R.id.m_submit_tv);
        List<PptOutlineItemBean> items = items(outline(shadowOf(c).getNextStartedActivity()));
        String grade = ((TextView) c.findViewById(R.id.m_grade_tv)).getText().toString();
        String course = ((TextView) c.findViewById(R.id.m_course_tv)).getText().toString();
        assertEquals(grade + course + "：认识钟表", items.get(0).getTitle());
        assertEquals("导入：走进认识钟表", items.get(2).getTitle());

        RecyclerView paper = page.findViewById(R.id.m_paper_ppt_rv);
        paper.findViewHolderForAdapterPosition(0).itemView.performClick();
        PaperToPptActivity p = Robolectric.buildActivity(PaperToPptActivity.class, started()).setup().get();
        ((EditText) p.findViewById(R.id.m_input_et)).setText("城市绿地研究。绿地改善空气，调节温度。\n结论与建议。应增加社区绿地。");
        click(p.getWindow().getDecorView(), R.id.m_submit_tv);
        // From two lines of text, the outline takes the first sentence plus 毕业答辩 as its title,
        // each line's opening sentence as a chapter, and the sentence after it as that chapter's
        // section.
        items = items(outline(shadowOf(p).getNextStartedActivity()));
        assertEquals("城市绿地研究 毕业答辩", items.get(0).getTitle());
        assertEquals("城市绿地研究", items.get(1).getTitle());
        assertEquals("绿地改善空气，调节温度", items.get(1).getChildren().get(0).getTitle());
        assertEquals("结论与建议", items.get(2).getTitle());

        ((RecyclerView) page.findViewById(R.id.m_main_service_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        LongTextToPptActivity l = Robolectric.buildActivity(LongTextToPptActivity.class, started()).setup().get();
        ((EditText) l.findViewById(R.id.m_input_et)).setText("家庭理财入门。先记账再预算。");
        // This screen's submit button has the id m_submit_gv, and its intent asks for the lengthy
        // page count.
        click(l.getWindow().getDecorView(), R.id.m_submit_gv);
        Intent intent = shadowOf(l).getNextStartedActivity();
        assertEquals("lengthy", intent.getStringExtra("sheep"));
        items = items(outline(intent));
        assertEquals("家庭理财入门", items.get(0).getTitle());
        // Long text gives its first sentence as the title and the next sentence as the first
        // chapter.
        assertEquals("先记账再预算", items.get(1).getTitle());
    }

    @Test
    public void itemMenuAddsASectionButKeepsOneWithTitledPages() throws Exception {
        signIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTOutlineStreamActivity.class);
        // The section has its own - point, so the only section under the chapter has a child.
        intent.putExtra("CustomOutline", "# 读书\n## 为什么读书\n### 读书明理\n- 明理");
        PPTOutlineStreamActivity a = outline(intent);
        List<PptOutlineItemBean> sections = items(a).get(1).getChildren();
        RecyclerView list = a.findViewById(R.id.m_recycler_view);
        RecyclerView children = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        // iv_edit_3 opens the item menu for the first section of chapter 1.
        click(children.findViewHolderForAdapterPosition(0).itemView, R.id.iv_edit_3);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(menu, R.id.tv_delete);
        // Delete is refused while the section has children, and the menu stays open for Add.
        assertEquals("当前内容存在下属节点，无法删除", ShadowToast.getTextOfLatestToast());
        click(menu, R.id.tv_add);
        // Add inserts an untitled level-3 sibling after it, so the chapter now has two sections.
        assertEquals(2, sections.size());
        assertEquals(3, sections.get(1).getLevel());
        assertNull(sections.get(1).getTitle());
    }

    @Test
    public void flaggedWordStopsTheStreamWithTheIllegalTextMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTOutlineStreamActivity.class);
        // This test runs signed out, as @Before leaves it; the label ends as the illegal-text
        // message naming 赌博, and no items are shown.
        intent.putExtra("MainIdea", "网络赌博的危害");
        PPTOutlineStreamActivity a = outline(intent);
        assertEquals("'赌博'以上内容含有违规，请修改后重试!", ((TextView) a.findViewById(R.id.m_loading_tv)).getText().toString());
        assertTrue(items(a).isEmpty());
    }

    @Test
    public void withoutVipTheFreeUsesRunOut() throws Exception {
        signIn(false);
        // Recording FREE_USES trials straight into server state uses up the allowance before the
        // outline is requested.
        for (int i = 0; i < AccountCommands.FREE_USES; i++) {
            State.useTrial(UserManager.userId, "free");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTOutlineStreamActivity.class);
        intent.putExtra("MainIdea", "人工智能");
        PPTOutlineStreamActivity a = outline(intent);
        // The stream ends with the free-uses message and no items.
        assertEquals("免费次数已用完，请开通会员", ((TextView) a.findViewById(R.id.m_loading_tv)).getText().toString());
        assertTrue(items(a).isEmpty());
    }
}
