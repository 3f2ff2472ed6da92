/*
 * Shared helpers for the Robolectric tests that drive the app against the HTTP test server.
 * Everything runs on the test thread. waitFor pumps the main looper while the app's background
 * work goes on. signIn resets and refills the static user state that the app and the other helpers
 * read. The preview helpers reach into PPTPreviewActivity's WebPptFragment, both to read the
 * JavaScript the app sent and to call the bridge as the page would.
 */
package com.velbedor.pptsq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedor.pptsq.aiui.activity.main.PPTPreviewActivity;
import com.velbedor.pptsq.aiui.fragment.MineFragment;
import com.velbedor.pptsq.aiui.fragment.WebPptFragment;
import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.CommonSetting;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.State;

/** What the tests share: waiting, signing in, started screens, device files, and the PPT page's side of the bridge. */
public final class TestSupport {
    /**
     * Name sent as both the display name and the auth name on every sign-in.
     */
    public static final String USER = "tester";

    private TestSupport() {
    }

    /** Runs the main looper, its clock going with real time, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about 10 seconds. Each round advances the looper
        // clock and also sleeps, so other threads make real progress; the final assert fails the
        // test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs a new user in through LoginManager and waits for the VIP info the sign-in asks; vip: the server makes the user VIP. */
    public static void signIn(boolean vip) throws Exception {
        // Clearing the user id and VIP status first keeps the wait below from being met by an
        // earlier test's sign-in.
        UserManager.userId = "";
        CommonSetting.instance().setVipStatus("");
        ParamsInfos p = new ParamsInfos();
        p.authtype = "xiaomi";
        p.authname = p.name = USER;
        p.authpassword = "session";
        // A union id that differs on every call makes the server treat each sign-in as a new user.
        p.authunionid = "t-" + System.nanoTime();
        p.sex = "m";
        p.photo = "";
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(p, new LoginManager.LoginCallback() {
            public void onSuccess() {
            }

            public void onFailed(String msg) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin() && !CommonSetting.instance().getVipStatus().isEmpty());
        if (vip) {
            // vipEnd is in seconds, here now plus 86400, one day ahead; the VIP info is then
            // requested again so that VipManager sees the change.
            State.user(UserManager.userId).vipEnd = System.currentTimeMillis() / 1000 + 86400;
            VipManager.getInstance().requestVipInfo("", null);
            waitFor(() -> VipManager.getInstance().isVip());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** The next activity the given one started, once it has. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The first intent seen is therefore
        // kept in next[0], and the short-circuit stops a second call from discarding it.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view of the home screen's Mine tab. */
    public static View mineTab(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Writes a file on the device's shared storage. */
    public static File deviceFile(String path, String text) throws Exception {
        // Parent folders are created as needed, and an existing file is overwritten.
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Taps the view under root showing text (the clickable view around it). */
    public static void tapText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(root, text);
        // Climbs from the matching text view to the nearest ancestor with a click listener;
        // running out of parents fails the assert.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("nothing tappable shows " + text, v != null);
        v.performClick();
    }

    private static View find(View v, String text) {
        // Looks for an exact text match, depth-first, and the first hit wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static PPTPreviewActivity openPreview(Intent intent) {
        PPTPreviewActivity a = Robolectric.buildActivity(PPTPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    public static WebPptFragment fragment(PPTPreviewActivity a) {
        // Takes the preview's first fragment to be the WebPptFragment; any other fragment fails
        // the cast.
        return (WebPptFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** The bridge the PPT page calls (the tests play the page). */
    public static WebPptFragment.JsBridge bridge(PPTPreviewActivity a) {
        // trans_obj is the name under which the fragment registers its interface with the WebView.
        return (WebPptFragment.JsBridge) shadowOf(fragment(a).getWebView()).getJavascriptInterface("trans_obj");
    }

    public static String lastJs(PPTPreviewActivity a) {
        return shadowOf(fragment(a).getWebView()).getLastLoadedUrl();
    }

    /** The argument of the page function the app called last: javascript:fn('x') or fn("json string"). */
    public static String jsArgument(PPTPreviewActivity a, String function) {
        String js = lastJs(a), prefix = "javascript:" + function + "(";
        assertTrue(js, js.startsWith(prefix));
        // Drops the prefix and the final parenthesis. A single-quoted argument loses its quotes as
        // it is; anything else is read as a JSON string literal, so fn("a\"b") gives a"b.
        String arg = js.substring(prefix.length(), js.length() - 1);
        return arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : new Gson().fromJson(arg, String.class);
    }

    /** As the page does: posts body to a path of the server. */
    public static JsonObject pagePost(String path, String body) throws Exception {
        // setDoOutput makes the request a POST. The reply must be a JSON object, and a non-success
        // status throws from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
