/*
 * Tests the Mine tab of a signed-in non-VIP user against StandInServer: redeem codes, bills,
 * reports, user info, customer service, About, the VIP refresh countdown and logout. Before each
 * test the main screen is built and the ViewPager moved to its last page, which holds the tab, and
 * the setup waits until the free-uses row shows 3 and the name shows USER, so the tab's data has
 * loaded. Menu rows are found by their title text, and the screens they start are built from the
 * intent recorded on MainActivity. close() destroys main only if the test has not already done so.
 */
package com.velbedor.pptsq.aiui.fragment;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.aiui.activity.mine.AboutActivity;
import com.velbedor.pptsq.aiui.activity.mine.BillsActivity;
import com.velbedor.pptsq.aiui.activity.mine.ContactCustomerServiceActivity;
import com.velbedor.pptsq.aiui.activity.mine.ReportActivity;
import com.velbedor.pptsq.aiui.activity.mine.SetActivity;
import com.velbedor.pptsq.aiui.activity.mine.UserInfoActivity;
import com.velbedor.pptsq.manager.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountCommands;
import server.StandInServer;
import server.State;

/** The Mine tab of a signed-in user - its menu entries, each against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The host activity for each test, rebuilt in setup; its shadow records the screens the tab
     * starts.
     */
    private ActivityController<MainActivity> main;
    /**
     * The Mine tab's root view, which every lookup in the tests searches.
     */
    private View tab;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void signInAndOpenTheTab() throws Exception {
        AppConstants.channel = "";
        signIn(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.m_view_pager);
        tab = mineTab(main.get());
        // The Mine tab is the last page; the waits that follow confirm that its user data has
        // arrived.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor(() -> "3".equals(menuText("免费次数", R.id.num_tv)));
        assertEquals(USER, text(tab, R.id.m_name_tv));
    }

    @After
    public void close() {
        // leavingDuringTheVipRefreshCountdownStopsIt destroys main itself, so it is destroyed here
        // only if still alive.
        if (!main.get().isDestroyed()) {
            main.destroy();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The menu row titled title (null if absent), or its text view with id. */
    private View menuRow(String title) {
        // Only the menu's current children are scanned, so a row the tab no longer shows, such as
        // free uses for a VIP, yields null.
        ViewGroup menu = tab.findViewById(R.id.m_service_rv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.equals(text(menu.getChildAt(i), R.id.tv))) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    private String menuText(String title, int id) {
        View row = menuRow(title);
        return row == null ? null : text(row, id);
    }

    /** Taps a menu row and starts the screen it asks for. */
    private <T extends Activity> T open(String title, Class<T> screen) {
        menuRow(title).performClick();
        return started(screen);
    }

    private <T extends Activity> T started(Class<T> screen) {
        // Rows in the tab start screens through their host activity, so the next intent is read
        // from main's shadow.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void redeemCodeMakesVipAndShowsInBillsAndReport() throws Exception {
        menuRow("兑换码").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.m_code_et)).setText("NO-SUCH-CODE");
        dialog.findViewById(R.id.m_sure_tv).performClick();
        // An unknown code puts the error text into the dialog's result view and leaves the VIP
        // expiry line absent.
        waitFor(() -> "兑换码无效或已被使用".equals(text(dialog.getWindow().getDecorView(), R.id.m_result_tv)));
        assertFalse(text(tab, R.id.m_vip_time_tv).startsWith("会员到期时间"));

        // System.nanoTime() makes each run's code new, so a code that was already redeemed on the
        // same server is never reused.
        String code = "VIP-" + System.nanoTime();
        AccountCommands.addRedeemCode(code, 30);
        ((EditText) dialog.findViewById(R.id.m_code_et)).setText(code);
        dialog.findViewById(R.id.m_sure_tv).performClick();
        waitFor(() -> text(tab, R.id.m_vip_time_tv).startsWith("会员到期时间"));
        assertEquals("兑换成功，会员增加30天", text(dialog.getWindow().getDecorView(), R.id.m_result_tv));
        // Once the user is VIP, the free-uses row is gone from the menu.
        assertEquals(null, menuRow("免费次数"));

        BillsActivity bills = open("消费记录", BillsActivity.class);
        ListView list = bills.findViewById(R.id.m_bill_lv);
        // The bill list must hold exactly one entry, the redemption, titled with the code.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("兑换码 " + code, ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("title"));

        ReportActivity report = open("我要举报", ReportActivity.class);
        ((EditText) report.findViewById(R.id.m_reporter_et)).setText("作品含有不良信息");
        report.findViewById(R.id.m_commit_tv).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
        // The newest entry in AccountCommands.REPORTS must carry the text typed into the report.
        assertEquals("作品含有不良信息", AccountCommands.REPORTS.get(AccountCommands.REPORTS.size() - 1).get("content"));
    }

    @Test
    public void userInfoServiceAboutAndVipRefresh() throws Exception {
        tab.findViewById(R.id.m_userinfo_ll).performClick();
        UserInfoActivity info = started(UserInfoActivity.class);
        ((EditText) info.findViewById(R.id.m_user_name_et)).setText("新名字");
        info.findViewById(R.id.m_save_tv).performClick();
        // Saving on UserInfoActivity updates both the name on the tab and the server's user
        // record.
        waitFor(() -> "新名字".equals(text(tab, R.id.m_name_tv)));
        assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", State.user(UserManager.userId).name);

        ContactCustomerServiceActivity service = open("联系客服", ContactCustomerServiceActivity.class);
        service.findViewById(R.id.m_submit_tv).performClick();
        // Submitting without a description gives a toast and leaves the screen open; with text, it
        // finishes and the server's newest message holds that text.
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) service.findViewById(R.id.m_feedback_et)).setText("无法导出");
        service.findViewById(R.id.m_submit_tv).performClick();
        waitFor(service::isFinishing);
        assertEquals("无法导出", AccountCommands.MESSAGES.get(AccountCommands.MESSAGES.size() - 1).get("content"));

        AboutActivity about = open("关于我们", AboutActivity.class);
        assertEquals("AI PPT", text(about.getWindow().getDecorView(), R.id.m_app_name));
        assertEquals(about.getString(R.string.版本号_) + "1.0", text(about.getWindow().getDecorView(), R.id.m_version_num_tv));

        TextView refresh = tab.findViewById(R.id.m_refresh_tv);
        refresh.performClick();
        // After 1.5 seconds the button shows a refreshed label and cannot be clicked; ten more
        // seconds bring back the refresh label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(refresh.getText().toString().startsWith("已刷新"));
        assertFalse(refresh.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("刷新会员", refresh.getText().toString());
    }

    @Test
    public void leavingDuringTheVipRefreshCountdownStopsIt() {
        tab.findViewById(R.id.m_refresh_tv).performClick();
        // The test passes if advancing the looper two seconds after main is destroyed, while the
        // countdown was running, raises nothing.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void logOutReturnsTheTabToPleaseLogIn() throws Exception {
        // Kept before logout clears UserManager.userId, so the server can be asked whether this
        // user is still online.
        String userid = UserManager.userId;
        SetActivity set = open("账户设置", SetActivity.class);
        set.findViewById(R.id.m_out_login_tv).performClick();
        waitFor(() -> "请登录".equals(text(tab, R.id.m_name_tv)));
        assertFalse(AccountCommands.isOnline(userid));
        // When logged out, the user-info row leads to LoginActivity, the third grid entry also
        // asks for login, and the first grid entry still opens VipCenterActivity.
        assertEquals(View.GONE, tab.findViewById(R.id.m_userinfo_tv).getVisibility());
        tab.findViewById(R.id.m_userinfo_ll).performClick();
        assertNotNull(started(com.velbedor.pptsq.aiui.activity.mine.LoginActivity.class));
        ViewGroup grid = tab.findViewById(R.id.m_main_service_rv);
        grid.getChildAt(2).performClick();
        assertEquals(com.velbedor.pptsq.aiui.activity.mine.LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        grid.getChildAt(0).performClick();
        assertEquals(com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
