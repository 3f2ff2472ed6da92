package com.velbedor.pptsq.aiui.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedor.pptsq.aiui.fragment.WebPptFragment;
import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.VipManager2;
import com.velbedor.pptsq.network.bean.ParamsInfos;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;
import server.State;

/** Sign-in, waiting, and the PPT page's side of the bridge (the page is played by calling JsBridge). */
final class PreviewTestSupport {
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void signIn(boolean vip) throws Exception {
        UserManager.userId = "";
        ParamsInfos p = new ParamsInfos();
        p.authtype = "xiaomi";
        p.authname = p.name = "viewer";
        p.authpassword = "session";
        p.authunionid = "pv-" + System.nanoTime();
        p.sex = "f";
        p.photo = "";
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(p, new LoginManager.LoginCallback() {
            public void onSuccess() {
            }

            public void onFailed(String msg) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin());
        if (vip) {
            State.user(UserManager.userId).vipEnd = System.currentTimeMillis() / 1000 + 86400;
        }
        // asks the VIP info until it stays as the server now says (the sign-in's own asking may answer later)
        for (int i = 0, stable = 0; i < 600 && stable < 30; i++, stable = VipManager.getInstance().isVip() == vip ? stable + 1 : 0) {
            if (i % 60 == 0) {
                VipManager2.getInstance(RuntimeEnvironment.getApplication()).requestVipInfo("", null);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(VipManager.getInstance().isVip() == vip);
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

    static WebPptFragment.JsBridge bridge(PPTPreviewActivity a) {
        return (WebPptFragment.JsBridge) shadowOf(fragment(a).getWebView()).getJavascriptInterface("trans_obj");
    }

    static String lastJs(PPTPreviewActivity a) {
        return shadowOf(fragment(a).getWebView()).getLastLoadedUrl();
    }

    /** The argument of the page function the app called last: javascript:fn('x') or fn("json string"). */
    static String jsArgument(PPTPreviewActivity a, String function) {
        String js = lastJs(a), prefix = "javascript:" + function + "(";
        assertTrue(js, js.startsWith(prefix));
        String arg = js.substring(prefix.length(), js.length() - 1);
        return arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : new Gson().fromJson(arg, String.class);
    }

    /** As the page does: posts body to a path of the server. */
    static JsonObject pagePost(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
