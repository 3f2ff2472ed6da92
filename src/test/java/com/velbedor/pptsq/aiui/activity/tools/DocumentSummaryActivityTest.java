/*
 * Tests DocumentSummaryActivity as reached from the home screen's tools list: a text file picked
 * through TextWordActivity, the summary it produces in ResultShowActivity, the toast when no file
 * is picked, and the VIP check. open() asserts that the tile starts this screen and then builds
 * the screen from that same intent, so extras from the home screen reach it as they would in the
 * app. Tests sign in first, because picking and summarizing depend on the user's VIP status.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.aiui.extract.TextWordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentSummaryActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** From the home screen's tools list. */
    private static DocumentSummaryActivity open() throws Exception {
        // The home screen is set up fresh on each call, and tapText finds the tile by its visible
        // label.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(home.getWindow().getDecorView(), "文档总结");
        Intent intent = started(home);
        assertEquals(DocumentSummaryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DocumentSummaryActivity.class, intent).setup().get();
    }

    @Test
    public void summaryOfAPickedTextDocumentShowsItsSentences() throws Exception {
        signIn(true);
        // Puts notes.txt under Documents so the picker can list it; its three sentences are what
        // the summary assertions look for.
        deviceFile("Documents/notes.txt", "季度销售额增长了两成。新客户主要来自华东地区。下季度将扩大线上渠道。");
        DocumentSummaryActivity a = open();

        a.getBinding().fileNameText.performClick();
        Intent pick = started(a);
        assertEquals(TextWordActivity.class.getName(), pick.getComponent().getClassName());
        TextWordActivity picker = Robolectric.buildActivity(TextWordActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.m_use_lv);
        // The picker fills its list asynchronously; the loop then walks to the row for notes.txt
        // and would run past the end and throw if the file were not listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int at = 0;
        while (!"notes.txt".equals(list.getAdapter().getItem(at))) {
            at++;
        }
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results between activities, so the picker's result code and
        // intent are handed to the summary screen by hand.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("notes.txt", a.getBinding().fileNameText.getText().toString());

        a.getBinding().summarizeButton.performClick();
        Intent result = started(a);
        assertEquals(ResultShowActivity.class.getName(), result.getComponent().getClassName());
        // The result intent carries "1066" under key and the summary text under result, and the
        // summary screen finishes itself after starting it.
        assertEquals("1066", result.getStringExtra("key"));
        String summary = result.getStringExtra("result");
        assertTrue(summary, summary.contains("季度销售额增长了两成") && summary.contains("新客户主要来自华东地区"));
        assertTrue(a.isFinishing());
        Activity shown = Robolectric.buildActivity(ResultShowActivity.class, result).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.m_result_tv)).getText().toString().contains("下季度将扩大线上渠道"));
    }

    @Test
    public void summarizingWithNoFilePickedShowsTheUploadersAnswer() throws Exception {
        signIn(true);
        DocumentSummaryActivity a = open();
        a.getBinding().summarizeButton.performClick();
        assertEquals("请先选择要上传的文件", ShadowToast.getTextOfLatestToast());
        // With no file picked, the expected toast appears, any progress dialog has already been
        // closed, and no screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aUserWhoIsNotVipIsSentToTheVipCenter() throws Exception {
        signIn(false);
        DocumentSummaryActivity a = open();
        a.getBinding().fileNameText.performClick();
        // A non-VIP tap on the file name shows the VIP toast and starts VipCenterActivity instead
        // of the picker.
        assertEquals("当前功能需要开通会员使用", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
