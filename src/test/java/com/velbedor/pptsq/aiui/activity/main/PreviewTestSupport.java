package com.velbedor.pptsq.aiui.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedor.pptsq.aiui.fragment.WebPptFragment;
import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.VipManager2;
import com.velbedor.pptsq.network.bean.ParamsInfos;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.State;

/** Shared by the preview / templates / works tests: sign-in, waiting, and the PPT page's side of the bridge. */
final class PreviewTestSupport {
    private PreviewTestSupport() {
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Signs in through LoginManager; vip: the server makes the user VIP and the app refreshes its VIP info. */
    static void signIn(boolean vip) throws Exception {
        UserManager.userId = "";
        ParamsInfos p = new ParamsInfos();
        p.authtype = "xiaomi";
        p.authname = "viewer";
        p.authpassword = "session";
        p.authunionid = "pv-" + System.nanoTime();
        p.name = "viewer";
        p.sex = "f";
        p.photo = "";
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(p, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin());
        if (vip) {
            State.user(UserManager.userId).vipEnd = System.currentTimeMillis() / 1000 + 86400;
        }
        VipManager2.getInstance(RuntimeEnvironment.getApplication()).requestVipInfo("", null);
        waitFor(() -> VipManager.getInstance().isVip() == vip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    static PPTPreviewActivity openPreview(Intent intent) {
        PPTPreviewActivity a = Robolectric.buildActivity(PPTPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static WebPptFragment fragment(PPTPreviewActivity a) {
        return (WebPptFragment) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** What the page calls as "trans_obj". */
    static WebPptFragment.JsBridge bridge(PPTPreviewActivity a) {
        return (WebPptFragment.JsBridge) shadowOf(fragment(a).getWebView()).getJavascriptInterface("trans_obj");
    }

    static String lastJs(PPTPreviewActivity a) {
        return shadowOf(fragment(a).getWebView()).getLastLoadedUrl();
    }

    /** The argument of the page function that the app called last: javascript:fn('x') or fn("json string"). */
    static String jsArgument(PPTPreviewActivity a, String function) {
        String js = lastJs(a);
        String prefix = "javascript:" + function + "(";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        String arg = js.substring(prefix.length(), js.length() - 1);
        return arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : new Gson().fromJson(arg, String.class);
    }

    /** As the page does: posts body to a path of the server, answers its JSON. */
    static JsonObject pagePost(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String get(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
