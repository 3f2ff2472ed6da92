package com.velbedor.pptsq.aiui.activity.tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.VipManager2;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.CommonSetting;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.State;

/** What the summary and conversion tests share: a signed-in (VIP) user, device files, waiting, tapping by text. */
final class ConvertTestSupport {
    private ConvertTestSupport() {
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
        p.authname = "reader";
        p.authpassword = "session";
        p.authunionid = "mi-" + System.nanoTime();
        p.name = "reader";
        p.sex = "m";
        p.photo = "";
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(p, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitFor(() -> UserManager.getInstance().isLogin() && !CommonSetting.instance().getVipStatus().isEmpty());
        if (vip) {
            State.user(UserManager.userId).vipEnd = System.currentTimeMillis() / 1000 + 86400;
        }
        VipManager2.getInstance(RuntimeEnvironment.getApplication()).requestVipInfo("", null);
        waitFor(() -> VipManager.getInstance().isVip() == vip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /** Writes a file on the device's shared storage. */
    static File deviceFile(String path, String text) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Taps the view under root showing text (the clickable view around it). */
    static void tapText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertTrue("nothing tappable shows " + text, v != null);
        v.performClick();
    }

    private static View find(View v, String text) {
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

    /** The next activity the given one started, once it has. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
