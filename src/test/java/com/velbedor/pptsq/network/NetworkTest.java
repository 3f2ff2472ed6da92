package com.velbedor.pptsq.network;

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
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import callback.ResponseCallback;
import callback.StreamCallback;
import okhttp3.sse.EventSource;
import server.StandInServer;
import server.State;

/** Job 4 and the network layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureStarted();
    }

    @After
    public void reset() {
        UserManager.userId = "";
        IllegalTextCache.getInstance().setIllegalTexts(new ArrayList<>());
    }

    /** Records every callback as "name:args". */
    private ResponseCallback recorder() {
        return new ResponseCallback() {
            public void onSuccess(String body) { calls.add("success:" + body); }
            public void onFailed(String message) { calls.add("failed:" + message); }
            public void onError(String status, String msg) { calls.add("error:" + status); }
            public void onIllegal(String code, List<String> texts) { calls.add("illegal:" + code + texts); }
        };
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void signIn() {
        UserManager.userId = State.createUser("测试用户").userid;
    }

    @Test
    public void requestCheckedDeliversTheServersAnswer() throws Exception {
        ChatApiClient.requestChecked(app, "1047", "{\"keywords\":\"\",\"pageNo\":1,\"pageSize\":10}", 0, recorder());
        await(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("success:"));
        JSONObject answer = new JSONObject(calls.get(0).substring("success:".length()));
        assertEquals(200, answer.getInt("code"));
    }

    @Test
    public void flaggedWordComesBackCachedAndBlocksTheNextRequest() throws Exception {
        signIn();
        ChatApiClient.requestChecked(app, "9902", "{\"content\":\"赌博\"}", 0, recorder());
        await(() -> !calls.isEmpty());
        assertEquals("illegal:200[赌博]", calls.get(0));
        assertEquals("[赌博]", IllegalTextCache.getInstance().getIllegalTexts().toString());

        ChatApiClient.requestChecked(app, "9902", "{\"content\":\"拒绝赌博\"}", 0, recorder());
        assertEquals("failed:", calls.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查敏感词[赌博]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkGives500() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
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
            await(() -> calls.size() == 2);
            assertEquals(List.of("error:999", "error:999"), calls);
        } finally {
            StandInServer.ensureStarted();
        }
    }

    @Test
    public void outlineStreamsInOrderThenCompletes() throws Exception {
        signIn();
        ParamsInfos p = new ParamsInfos();
        p.content = "人工智能";
        AiPptApiClient.getInstance().streamOutline(p, new StreamCallback() {
            public void onResult(EventSource es, String content, String id, String data) {
                try {
                    calls.add(id + ":" + new JSONObject(data).getJSONObject("data").getString("outputContent"));
                } catch (Exception e) {
                    calls.add("bad:" + data);
                }
            }
            public void onIllegalText(String code, List<String> texts, String text) { calls.add("illegal"); }
            public void onFailure() { calls.add("failure"); }
            public void onComplete() { calls.add("complete"); }
        });
        await(() -> calls.contains("complete") || calls.contains("failure"));
        assertEquals("complete", calls.get(calls.size() - 1));
        assertTrue(calls.size() > 3);
        assertTrue(calls.get(0), calls.get(0).startsWith("1:# ") && calls.get(0).contains("人工智能"));
        for (int i = 0; i < calls.size() - 1; i++) {
            assertTrue(calls.get(i), calls.get(i).startsWith((i + 1) + ":"));
        }
    }

    @Test
    public void refreshTokenStoresTheTokenFrom1106() throws Exception {
        TokenManager.getInstance().refreshToken(true);
        await(() -> !"".equals(SPUtils.get("access_token", "")));
        String token = (String) SPUtils.get("access_token", "");
        assertTrue(State.sessionOwner(token) != null);
        long left = (Long) SPUtils.get("token_expires_time", 0L) - System.currentTimeMillis() / 1000;
        assertTrue(left > 7000 && left <= 7200);
    }

    @Test
    public void userInfoUploaderSends1005AndReportsTheAnswer() throws Exception {
        signIn();
        UserManager.getInstance().name = "小明";
        UserManager.getInstance().telephone = "13800000000";
        new UserInfoUploader(app).upload(new UserInfoUploader.Callback() {
            public void onFailed(String message) { calls.add("failed:" + message); }
            public void onSuccess(String message) { calls.add("success:" + message); }
        });
        await(() -> !calls.isEmpty());
        assertEquals("success:资料已保存", calls.get(0));
        assertEquals("小明", State.user(UserManager.userId).name);
        assertEquals("13800000000", State.user(UserManager.userId).telephone);
    }
}
