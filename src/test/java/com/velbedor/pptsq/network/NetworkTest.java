/*
 * Runs ChatApiClient and TokenManager under Robolectric against the StandInServer and checks which
 * ResponseCallback method fires, recorded as strings in calls, plus the toasts, dialogs and
 * preferences that follow. Answers from the server are awaited with waitFor, whereas refusals the
 * client makes on its own, such as no network or a cached flagged word, are asserted straight
 * after the call.
 */
package com.velbedor.pptsq.network;

import static com.velbedor.pptsq.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velbedor.pptsq.manager.IllegalTextCache;
import com.velbedor.pptsq.manager.TokenManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.SPUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ResponseCallback;
import server.StandInServer;
import server.State;

/** The token, the ban state, the illegal-text cache and the network layer's error paths, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks may be added on another thread while the test thread polls
     * this list in waitFor.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @Before
    public void reset() {
        // Cleared before every test because userId is static and the cache is a singleton, so both
        // would otherwise carry over from the previous test.
        UserManager.userId = "";
        IllegalTextCache.getInstance().setIllegalTexts(new ArrayList<>());
    }

    /** Records every callback as "name:args". */
    private ResponseCallback recorder() {
        // onError keeps only the status and onIllegal appends the list's toString, so code 200
        // with one word gives illegal:200[word].
        return new ResponseCallback() {
            public void onSuccess(String body) { calls.add("success:" + body); }
            public void onFailed(String message) { calls.add("failed:" + message); }
            public void onError(String status, String msg) { calls.add("error:" + status); }
            public void onIllegal(String code, List<String> texts) { calls.add("illegal:" + code + texts); }
        };
    }

    private void signIn() {
        UserManager.userId = State.createUser("测试用户").userid;
    }

    @Test
    public void flaggedWordComesBackCachedAndBlocksTheNextRequest() throws Exception {
        signIn();
        ChatApiClient.requestChecked(app, "9902", "{\"content\":\"赌博\"}", 0, recorder());
        waitFor(() -> !calls.isEmpty());
        assertEquals("illegal:200[赌博]", calls.get(0));
        assertEquals("[赌博]", IllegalTextCache.getInstance().getIllegalTexts().toString());

        // The cached word is inside this content, so the request is refused without waiting:
        // onFailed with an empty message is already in calls when the call returns.
        ChatApiClient.requestChecked(app, "9902", "{\"content\":\"拒绝赌博\"}", 0, recorder());
        assertEquals("failed:", calls.get(1));
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查敏感词[赌博]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannedUserIsRefusedWithTheBanDialog() throws Exception {
        signIn();
        State.user(UserManager.userId).banned = true;
        // A set-up Activity is passed instead of the application so the ban dialog has an activity
        // to show in.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChatApiClient.requestChecked(activity, "1047", "{\"keyword\":\"汇报\"}", 0, recorder());
        waitFor(() -> !calls.isEmpty());
        assertEquals("failed:", calls.get(0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noNetworkGives500() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, error 500 arrives before request returns, so calls is checked
        // without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        ChatApiClient.request(app, "1106", "", 0, recorder());
        assertEquals(List.of("error:500"), calls);
    }

    @Test
    public void deadServerGives999AfterTheRetries() throws Exception {
        StandInServer.stop();
        try {
            ChatApiClient.request(app, "1106", "", 0, recorder());
            ChatApiClient.requestChecked(app, "1046", "{\"pageNo\":1}", 0, recorder());
            waitFor(() -> calls.size() == 2);
            assertEquals(List.of("error:999", "error:999"), calls);
        } finally {
            // Restarted in finally so later tests reach the server even when an assertion here
            // fails.
            StandInServer.ensureStarted();
        }
    }

    @Test
    public void refreshTokenStoresTheTokenFrom1106() throws Exception {
        TokenManager.getInstance().refreshToken(true);
        waitFor(() -> !"".equals(SPUtils.get("access_token", "")));
        String token = (String) SPUtils.get("access_token", "");
        assertTrue(State.sessionOwner(token) != null);
        // The stored expiry is in epoch seconds, so subtracting the current seconds gives the
        // remaining lifetime; a 7200-second token read 3 seconds after storing leaves 7197, inside
        // the accepted range.
        long left = (Long) SPUtils.get("token_expires_time", 0L) - System.currentTimeMillis() / 1000;
        assertTrue(left > 7000 && left <= 7200);
    }
}
