/*
 * Tests the writing tools opened from tiles on the home screen's writing tab: CreateActivity forms
 * built from field rows, OriginalActivity rewriting, and the answers to a spent daily quota and a
 * banned account. loggedOut() clears the user id and the saved VIP status before each test, so
 * every test starts logged out and non-VIP and signs in as it needs. tapTile returns the intent
 * the tile started, and each screen is built from it, so the form receives the tile's extras.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.aiui.activity.mine.LoginActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.CommonSetting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.State;
import server.WritingCommands;

@RunWith(RobolectricTestRunner.class)
public class WritingToolsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void loggedOut() throws InterruptedException {
        UserManager.userId = "";
        // Clears the saved VIP status together with the user id, so a VIP sign-in from an earlier
        // test cannot pass the VIP check here.
        CommonSetting.instance().setVipStatus("0");
        // ChatApiClient refuses ("系统繁忙") a request with the last one's params within 800 ms: a previous test's quota check
        Thread.sleep(800);
    }

    /** Taps a tile of the writing tab on the home screen and opens the screen it starts. */
    static Intent tapTile(int tileId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets the home screen finish setting up its tabs before the tile
        // is found and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tileId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static EditText input(LinearLayout rows, int row) {
        // Each child of the form's container is one field row, and its m_input_et holds that
        // field's value.
        return rows.getChildAt(row).findViewById(R.id.m_input_et);
    }

    @Test
    public void writingTileOpensItsFormAndTheFilledFormShowsTheGeneratedText() throws Exception {
        signIn(true);
        CreateActivity form = Robolectric.buildActivity(CreateActivity.class, tapTile(R.id.m_full_write_iv)).setup().get();
        LinearLayout rows = form.getBinding().containerLl;
        // The full-writing form has three rows, and the second is the article-type row with a grid
        // of choices.
        assertEquals(3, rows.getChildCount());
        assertEquals("文章类型", ((TextView) rows.getChildAt(1).findViewById(R.id.m_name_tv)).getText().toString());
        input(rows, 0).setText("春天的校园");
        ((GridView) rows.getChildAt(1).findViewById(R.id.m_table_gv)).performItemClick(null, 2, 2);
        input(rows, 2).setText("99999");
        // Typing 99999 into the length row leaves 3000 in the field, and the generated text later
        // shows that capped value.
        assertEquals("3000", input(rows, 2).getText().toString());
        form.getBinding().generateTv.performClick();
        Intent result = started(form);
        assertEquals(ResultShowActivity.class.getName(), result.getComponent().getClassName());
        ResultShowActivity show = Robolectric.buildActivity(ResultShowActivity.class, result).setup().get();
        // ResultShowActivity fetches the text itself, so the test waits for the closing section
        // before checking the title and the chosen type and length.
        waitFor(() -> show.getBinding().resultTv.getText().toString().contains("结语"));
        String text = show.getBinding().resultTv.getText().toString();
        assertTrue(text, text.startsWith("《春天的校园》") && text.contains("记叙文、3000"));
    }

    @Test
    public void formChecksEmptyStarredFieldThenLoginThenVip() throws Exception {
        CreateActivity form = Robolectric.buildActivity(CreateActivity.class, tapTile(R.id.m_mail_iv)).setup().get();
        // The checks come in a fixed order: an empty required field gives a toast, a logged-out
        // user then gets an AlertDialog whose positive button opens LoginActivity after the looper
        // idles, and a signed-in non-VIP user gets the VIP toast and VipCenterActivity.
        form.getBinding().generateTv.performClick();
        assertEquals("请输入你想输入的内容！", ShadowToast.getTextOfLatestToast());
        input(form.getBinding().containerLl, 1).setText("周五下午三点开会");
        form.getBinding().generateTv.performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未登录，请先登录!", shadowOf(tip).getMessage().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        signIn(false);
        form.getBinding().generateTv.performClick();
        assertEquals("当前功能需要开通会员使用", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewriteToolReturnsARewrittenTextOfTheInput() throws Exception {
        signIn(true);
        OriginalActivity a = Robolectric.buildActivity(OriginalActivity.class, tapTile(R.id.m_original_iv)).setup().get();
        a.getBinding().inputEt.setText("我们认为这个方法非常重要。明天见！");
        a.getBinding().submitTv.performClick();
        waitFor(() -> a.getBinding().resultTv.getText().toString().contains("明天见"));
        assertEquals("咱们觉得这个方式十分关键。换句话说，明天见！", a.getBinding().resultTv.getText().toString());
    }

    @Test
    public void usedUpDailyQuotaGivesItsToastAndNoText() throws Exception {
        signIn(true);
        // Uses up the daily trial kind DAILY_USES times in the server state, so the next request
        // finds the quota spent; this screen is built without a tile intent.
        for (int i = 0; i < WritingCommands.DAILY_USES; i++) {
            State.useTrial(UserManager.userId, WritingCommands.dailyKind());
        }
        OriginalActivity a = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        a.getBinding().inputEt.setText("一段文字。");
        a.getBinding().submitTv.performClick();
        String tip = a.getString(R.string.today_trial_procedure);
        waitFor(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
        // A spent quota shows only the toast and leaves the result view empty.
        assertEquals("", a.getBinding().resultTv.getText().toString());
    }

    @Test
    public void aBannedVipWhoTapsGenerateSeesTheBanDialog() throws Exception {
        signIn(true);
        // Marks this user banned in the server state, so the request answers with a dialog and no
        // text; the flag is cleared at the end so later tests using the same user are not banned.
        State.user(UserManager.userId).banned = true;
        OriginalActivity a = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        a.getBinding().inputEt.setText("一段文字。");
        a.getBinding().submitTv.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", a.getBinding().resultTv.getText().toString());
        State.user(UserManager.userId).banned = false;
    }
}
