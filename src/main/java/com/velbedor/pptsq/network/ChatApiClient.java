/*
 * Sends numbered commands to the server as JSON POSTs through RxHttp and passes each reply to a
 * ResponseCallback on the Android main thread. The request path checks a plain status field, while
 * requestWithType first applies a duplicate-click guard, a login gate and a cached sensitive-word
 * block, then parses the reply as ChatInfo. On a transport error, both paths call themselves again
 * with time + 1 until MAX_RETRY_COUNT is reached. Static state shared across calls is lastParams,
 * plus the IllegalTextCache that replies fill and later sends consult.
 */
package com.velbedor.pptsq.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import callback.ResponseCallback;
import codec.CmdEncoder;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.mingyang.common.utils.TimeUtils;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.manager.IllegalTextCache;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.manager.VipManager;
import com.velbedor.pptsq.manager.bean.BanInfo;
import com.velbedor.pptsq.network.bean.ChatInfo;
import com.velbedor.pptsq.network.bean.IllegalBean;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import org.json.JSONException;
import org.json.JSONObject;
import rxhttp.RxHttp;

public class ChatApiClient {
    /**
     * Attempts count from 0, so a call started at time 0 makes up to six attempts: failures at
     * times 0 through 4 send again, and the failure at time 5 reports error 999.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Holds the params of the previous requestWithType call, so the next call can spot a repeated
     * click.
     */
    private static String lastParams = "";


    @SuppressLint("CheckResult")
    public static void request(Context context, String cmd, String params, int time, final ResponseCallback responseCallback) {
        // Without network the callback gets onError with code 500 at once, and nothing is sent or
        // retried.
        if (Utils.isHasNet(context)) {
            // The timestamp is read on each attempt, so every retry builds a fresh URL.
            RxHttp.postJson("/ppt/api.php?c=" + cmd + "&v=3.0&a=andpptsq&t=" + TimeUtils.getTimestamp())
                    .add("cmd", CmdEncoder.encodeCmd(cmd))
                    .add("param", GsonUtils.jsonToBean(params, HashMap.class))
                    .asString()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> handleResponse(cmd, responseCallback, body),
                            e -> retryRequest(time, context, cmd, params, responseCallback, e));
        } else {
            responseCallback.onError("500", "没有网络,请联网");
        }
    }

    /**
     * Re-enters request, which checks the network again, so losing the network between attempts
     * ends in onError 500 rather than 999.
     */
    private static void retryRequest(int time, Context context, String cmd, String params, ResponseCallback responseCallback, Throwable e) throws Throwable {
        if (time < MAX_RETRY_COUNT) {
            request(context, cmd, params, time + 1, responseCallback);
        } else {
            responseCallback.onError("999", "数据获取失败");
        }
    }

    /**
     * Command 1106 passes through raw without parsing. Any other reply must be a JSON object whose
     * status is the string "0" to reach onSuccess; otherwise its descinfo goes to onFailed, and a
     * body that is not an object or lacks either key ends in onFailed through the catch.
     */
    private static void handleResponse(String cmd, ResponseCallback responseCallback, String body) throws Throwable {
        try {
            if (cmd.equals("1106")) {
                responseCallback.onSuccess(body);
                return;
            }
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getString("status").equals("0")) {
                responseCallback.onSuccess(body);
            } else {
                responseCallback.onFailed(jsonObject.getString("descinfo"));
            }
        } catch (JSONException e) {
            responseCallback.onFailed("数据获取失败");
            e.printStackTrace();
        }
    }

    /**
     * Starts the plain request path at attempt 0, which gives it the full retry budget.
     */
    public static void requestDefault(Context context, String cmd, String params, final ResponseCallback responseCallback) {
        request(context, cmd, params, 0, responseCallback);
    }

    @SuppressLint("CheckResult")
    public static void requestWithType(Context context, String cmd, String params, int time, int type, final ResponseCallback responseCallback) {
        //避免防止狂点、避免参数连续2次是一样的
        if (time == 0 && !"1069".equals(cmd) && !"1047".equals(cmd) && !"1072".equals(cmd)) {
            // Rejects only an identical params string repeated within the 800 ms click window.
            // Retries, commands 1069, 1047 and 1072 skip this, and an empty lastParams never matches.
            if (Utils.isFastDoubleClick(800) && !StringUtil.isEmpty(lastParams) && lastParams.equals(params)) {
                ToastUtils.show("系统繁忙");
                responseCallback.onFailed("");
                return;
            }
        }
        // Stored before the network, login and sensitive-word checks, so even a call those checks
        // block becomes the reference for the next duplicate test.
        lastParams = params;


        if (Utils.isHasNet(context)) {
            // Only commands 1047, 1069, 1072, 1046 and 1050 may be sent with no logged-in user.
            // For any other command the context must be an Activity, because the login redirect
            // casts it.
            if (!"1047".equals(cmd) && !"1069".equals(cmd) && !"1072".equals(cmd) && !"1046".equals(cmd) && !"1050".equals(cmd)) {
                if (!UserManager.getInstance().isLogin()) {
                    responseCallback.onFailed("");
                    Utils.goLogin((Activity) context);
                    return;
                }
            }

            // Blocks the send when params contain the first cached sensitive word, which
            // handleChatResponse stored from an earlier reply. Only index 0 is tested, so with a
            // cache of [a, b] a text holding only b still goes out.
            if (IllegalTextCache.getInstance().isEnabled() && !IllegalTextCache.getInstance().getIllegalTexts().isEmpty()) {
                if (params.contains(IllegalTextCache.getInstance().getIllegalTexts().get(0))) {
                    ToastUtils.show(String.format("请检查敏感词[%s]", IllegalTextCache.getInstance().getIllegalTexts().get(0)));
                    responseCallback.onFailed("");
                    return;
                }
            }

            RxHttp.postJson("/aippt/api/c=" + cmd + "&v=3.0&a=andpptsq&t=" + TimeUtils.getTimestamp())
                    .鰁街唶惘找蔟姐硋貐偿()
                    .add("cmd", CmdEncoder.encodeCmdV2(cmd))
                    .add("param", GsonUtils.jsonToBean(params, HashMap.class))
                    .asString()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> handleChatResponse(responseCallback, context, body),
                            e -> onRequestErrorWithType(time, context, cmd, params, type, responseCallback, e));
        } else {
            responseCallback.onError("500", "没有网络,请联网");
        }
    }

    /**
     * A retry skips the duplicate-click guard because time is no longer 0, but the login and
     * sensitive-word checks run again.
     */
    private static void onRequestErrorWithType(int time, Context context, String cmd, String params, int type, ResponseCallback responseCallback, Throwable e) throws Throwable {
        if (time < MAX_RETRY_COUNT) {
            requestWithType(context, cmd, params, time + 1, type, responseCallback);
        } else {
            responseCallback.onError("999", "数据获取失败");
        }
    }

    /**
     * Checks run in a fixed order: sensitive words, then ban code 406, then the quota and
     * missing-user messages, and only then code 200. The sensitive-word, ban and missing-user
     * cases return early.
     */
    private static void handleChatResponse(ResponseCallback responseCallback, Context context, String body) throws Throwable {
        try {
            ChatInfo mInfo = GsonUtils.jsonToBean(body, ChatInfo.class);
            if (mInfo != null) {
                // Sensitive words can arrive as a JSON string in message or as a list in data.
                // Either way they replace the cache and go to onIllegal instead of onSuccess or
                // onFailed.
                if (mInfo.message != null && mInfo.message.contains("illegalTexts")) {
                    IllegalBean bean = GsonUtils.jsonToBean(mInfo.message, IllegalBean.class);
                    List<String> illegalTexts = bean.getIllegalTexts();
                    IllegalTextCache.getInstance().setIllegalTexts(illegalTexts);
                    responseCallback.onIllegal("200", illegalTexts);
                    return;
                } else if (mInfo.data != null && mInfo.data.getIllegalTexts() != null && !mInfo.data.getIllegalTexts().isEmpty()) {
                    IllegalTextCache.getInstance().setIllegalTexts(mInfo.data.getIllegalTexts());
                    responseCallback.onIllegal("200", mInfo.data.getIllegalTexts());
                    return;
                }

                // A reply with no sensitive words clears the cache, which lifts the block
                // requestWithType applies to later sends.
                IllegalTextCache.getInstance().setIllegalTexts(new ArrayList<>());
                if (mInfo.code == 406) {
                    responseCallback.onFailed("");
                    // Needs context to be an Activity; the dialog shown depends on the user's
                    // specialType.
                    IllegalTextCache.getInstance().showBanDialog((Activity) context, UserManager.getInstance().specialType);
                    return;
                }
                // This branch shows a notice but does not return, so the callback still gets
                // onFailed or onSuccess from the code check below.
                if ("次数已用完".equals(mInfo.message)) {
                    if (!VipManager.getInstance().isVip()) {
                        ToastUtils.show(R.string.trial_procedure);
                        context.startActivity(new Intent(context, VipCenterActivity.class));
                    } else ToastUtils.show(mInfo.message);
                } else if ("用户id不存在".equals(mInfo.message)) {
                    Utils.goLogin((Activity) context);
                    responseCallback.onFailed("您尚未登录，请先登录!");
                    return;
                }
                if (mInfo.code == 200)
                    responseCallback.onSuccess(body);
                else
                    responseCallback.onFailed(mInfo.message);
            } else {
                // A reply that parses to null counts as success. The banTipShown flag makes the
                // ban lookup run once, at most, until something sets it again.
                if (AppConstants.banTipShown) {
                    BanInfo info = IllegalTextCache.getInstance().getBanInfo(UserManager.getInstance().specialType);
                    AppConstants.banTipShown = false;
                    if (info != null) {
                        IllegalTextCache.getInstance().setBanType(UserManager.getInstance().specialType);
                        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    }
                }
                responseCallback.onSuccess(body);

            }
        } catch (Exception e) {
            // Any exception here, from parsing or from a callback, is reported as onFailed with an
            // empty message.
            responseCallback.onFailed("");
            e.printStackTrace();
        }
    }

    /**
     * Same as requestWithType with type 5. Pass time 0 to get the full retry budget and the
     * duplicate-click guard.
     */
    public static void requestChecked(Context context, String cmd, String params, int time, final ResponseCallback responseCallback) {
        requestWithType(context, cmd, params, time, 5, responseCallback);
    }


}
