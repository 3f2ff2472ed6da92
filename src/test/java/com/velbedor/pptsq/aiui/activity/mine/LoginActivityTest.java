/*
 * Walks each sign-in route of LoginActivity, starting from MainActivity's Mine tab, with
 * StandInServer running for the class. Before every test the static user id and channel are
 * cleared and a fresh MainActivity is set up, so the tab starts signed out; after the test it is
 * destroyed. Each test taps a login button. It then either answers the agreement dialog, or ticks
 * the on-screen choice beforehand so no dialog needs answering. assertSignedIn then checks the
 * tab's name, ID and VIP lines and the server's online record.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import static com.velbedor.pptsq.TestSupport.mineTab;
import static com.velbedor.pptsq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.manager.UserManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountCommands;
import server.StandInServer;

/** From the Mine tab's "请登录" through LoginActivity's ways in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Set up anew in openMineTab for every test; text() reads views only under tab.
     */
    private ActivityController<MainActivity> main;
    private View tab;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void openMineTab() {
        // Clearing these static values gives each test an empty user id and channel; the "请登录"
        // check below confirms the tab shows the signed-out state.
        UserManager.userId = "";
        AppConstants.channel = "";
        main = Robolectric.buildActivity(MainActivity.class).setup();
        tab = mineTab(main.get());
        assertEquals("请登录", text(R.id.m_name_tv));
    }

    @After
    public void close() {
        // Destroying MainActivity after each test keeps one test's screens from carrying into the
        // next.
        main.destroy();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Taps the tab's user view, which opens LoginActivity (Utils.goLogin). */
    private LoginActivity openLogin() {
        // The click only queues the intent; the test checks it targets LoginActivity and builds
        // that activity from it.
        tab.findViewById(R.id.m_userinfo_ll).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Answers the agreement gate. */
    private static void gate(boolean agree) {
        // The dialog must already be showing. The idle lets its dismissal run, so the final check
        // sees it closed.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById(agree ? R.id.positive : R.id.negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.isShowing());
    }

    /** The tab shows the signed-in user: a name starting with name, the ID, the VIP state. */
    private void assertSignedIn(Activity login, String name) throws InterruptedException {
        // The sign-in answer arrives asynchronously. The name's prefix depends on the route, for
        // example "qq_" or the phone number.
        waitFor(() -> text(R.id.m_name_tv).startsWith(name));
        assertTrue(login.isFinishing());
        assertEquals("ID：" + UserManager.userId, text(R.id.m_userinfo_tv));
        assertEquals("开通会员尊享高级特权", text(R.id.m_vip_time_tv));
        // Besides the screen, the server itself must record the new user id as online.
        assertTrue(AccountCommands.isOnline(UserManager.userId));
    }

    @Test
    public void weixinAfterTheGate() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.m_wx_ll).performClick();
        // Refusing the agreement must not sign in. The two seconds of idling let any delayed work
        // run before the check.
        gate(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(UserManager.getInstance().isLogin());
        login.findViewById(R.id.m_wx_ll).performClick();
        gate(true);
        assertSignedIn(login, "wxsession_");
    }

    @Test
    public void qqWhenAgreedOnTheScreen() throws Exception {
        LoginActivity login = openLogin();
        // Ticking m_choice_iv first means agreement is already given on the screen, so no dialog
        // has to be answered.
        login.findViewById(R.id.m_choice_iv).performClick();
        login.findViewById(R.id.m_qq_ll).performClick();
        assertSignedIn(login, "qq_");
    }

    @Test
    public void xiaomiOnItsChannel() throws Exception {
        // started as the "xiaomi2" channel build: the manifest's UMENG_CHANNEL names it
        Application app = RuntimeEnvironment.getApplication();
        // The channel is written into the app's manifest metadata and onCreate is run again, so
        // the app reads "xiaomi2" before LoginActivity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "xiaomi2");
        app.onCreate();
        LoginActivity login = openLogin();
        // With that channel the xiaomi button must be visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.m_xiaomi_ll).getVisibility());
        login.findViewById(R.id.m_xiaomi_ll).performClick();
        gate(true);
        assertSignedIn(login, "mi_");
    }

    @Test
    public void oneKeyGivesTheNumberThenThePhoneLogin() throws Exception {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Giving the phone a line number lets one-key login find "13800138000", which becomes both
        // the shown name and the stored telephone.
        shadowOf(tm).setLine1Number("13800138000");
        LoginActivity login = openLogin();
        login.findViewById(R.id.m_one_login_ll).performClick();
        gate(true);
        assertSignedIn(login, "13800138000");
        assertEquals("13800138000", UserManager.getInstance().telephone);
    }

    @Test
    public void oneKeyWithoutSimFails() throws Exception {
        // No line number is set here, so one-key login must fail with a toast and leave the user
        // signed out.
        LoginActivity login = openLogin();
        login.findViewById(R.id.m_choice_iv).performClick();
        login.findViewById(R.id.m_one_login_ll).performClick();
        waitFor(() -> "一键登录失败请使用其他登录方式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void mobileLoginWithTheSmsCode() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.m_mobile_ll).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Choosing phone login finishes LoginActivity and hands over to MobileLoginActivity.
        assertTrue(login.isFinishing());
        MobileLoginActivity mobile = Robolectric.buildActivity(MobileLoginActivity.class, next).setup().get();
        ((EditText) mobile.findViewById(R.id.m_mobile_et)).setText("13900139000");
        mobile.findViewById(R.id.m_code_tv).performClick();
        // Sending the code is asynchronous, so the test waits until the server holds a code for
        // the number.
        waitFor(() -> AccountCommands.smsCode("13900139000") != null);
        String code = AccountCommands.smsCode("13900139000");
        ((EditText) mobile.findViewById(R.id.m_code_et)).setText(code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        mobile.findViewById(R.id.m_login_tv).performClick();
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) mobile.findViewById(R.id.m_code_et)).setText(code);
        // Retyping the real code and submitting again must then sign the number in.
        mobile.findViewById(R.id.m_login_tv).performClick();
        assertSignedIn(mobile, "13900139000");
    }

    @Test
    public void backAsTheFirstScreenNeedsTwoPresses() {
        // With the "key" extra set to true, LoginActivity acts as the first screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("key", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The first back press only shows a toast and keeps the screen open.
        login.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(login.isFinishing());
        // The second press finishes LoginActivity and MainActivity too.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void termsOpenHelpActivityWithTheirPages() {
        LoginActivity login = openLogin();
        // The privacy link opens HelpActivity, which must show its title and load the server's
        // /privacy page in its WebView.
        login.findViewById(R.id.m_privacy_tv).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals("AI PPT隐私政策", ((TextView) help.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(StandInServer.url() + "/privacy", shadowOf((android.webkit.WebView) help.findViewById(R.id.m_wv)).getLastLoadedUrl());
    }
}
