/*
 * Sends the app's AI requests to one server, mostly as server-sent event streams that feed a
 * StreamCallback. Every call builds a ParamsInfos envelope with a common "base" block from
 * createBaseInfos, sets the server command name, and nests the caller's ParamsInfos under "param".
 * The envelope is serialized with Gson and passed through Base64DES.encrypt with the command
 * number; the result is posted to a URL carrying the same number. A lazily built shared
 * OkHttpClient and the last EventSource are kept on the singleton so cancelRequest can stop work,
 * and IllegalTextCache carries rejected-text results from one stream to later streamBd calls.
 */
package com.velbedor.pptsq.network;

import android.content.Context;

import com.google.gson.Gson;
import com.velbedor.pptsq.AppConfig;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.manager.IllegalTextCache;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.network.bean.ChatInfo;
import com.velbedor.pptsq.network.bean.IllegalBean;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.utils.Base64DES;
import com.velbedor.pptsq.utils.GsonUtils;
import com.velbedor.pptsq.utils.StringUtil;
import com.velbedor.pptsq.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import annotation.Internal;
import callback.ResponseCallback;
import callback.StreamCallback;
import logging.Logger;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * A process-wide singleton; callers reach it only through getInstance because the constructor is
 * private.
 */
public class AiPptApiClient implements ApiInterface.ServiceApi, ApiInterface.StreamingApi {
    /** The server: the system property pptsq.server, else the app's own address. */
    public static final String BASE_URL = System.getProperty("pptsq.server", "https://api.example");

    /**
     * Created on first use by initClient and then reused by every streaming call, so all streams
     * share its timeouts, connection pool and dispatcher.
     */
    private OkHttpClient okHttpClient;
    /**
     * Overwritten by each startEventStream, so it only ever refers to the most recently started
     * stream.
     */
    private EventSource eventSource;

    /**
     * Comes from BaseApplication.getAppContext in getInstance and is used only to read the device
     * id.
     */
    private Context context;

    /**
     * volatile so a thread that sees a non-null value also sees a fully constructed client under
     * the double-checked locking below.
     */
    private static volatile AiPptApiClient instance;

    private AiPptApiClient(Context context) {
        this.context = context;
    }

    public static AiPptApiClient getInstance() {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (AiPptApiClient.class) {
                if (instance == null) {
                    instance = new AiPptApiClient(BaseApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Cancels only the latest event stream directly; streams started earlier are still reached
        // by the dispatcher cancel below.
        if (eventSource != null) {
            eventSource.cancel();
        }
        // cancelAll stops every queued and running call on the shared client, including SSE calls
        // from any still-open stream, so one cancel ends all work on this client.
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }

    private void initClient() {
        // Built only once and never rebuilt, so changing the settings below only affects a new
        // process; this method must run before startEventStream, which reads okHttpClient.
        if (okHttpClient == null) {
            // 180 seconds for connect, read and write allows long gaps between streamed chunks;
            // the pool keeps up to 20 idle connections for 5 minutes each.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES))
                    .build();
        }
    }

    /**
     * Builds the envelope whose nested "base" object carries identity and client fields shared by
     * all streaming calls; a new object is made each call, so no request sees another's fields.
     */
    @Internal
    private ParamsInfos createBaseInfos() {
        ParamsInfos paramsInfos = new ParamsInfos();
        paramsInfos.base = new ParamsInfos();
        paramsInfos.base.sha1 = AppConfig.getInstance().getSha1();
        paramsInfos.base.userid = UserManager.userId;
        paramsInfos.base.deviceid = Utils.getDeviceId(context);
        // Milliseconds since the epoch as a string, taken when the envelope is built, so two calls
        // to the same endpoint produce different JSON.
        paramsInfos.base.timestamp = System.currentTimeMillis() + "";
        // The fields from here on are fixed literals, apart from channel, version and ua, which
        // come from app-wide config.
        paramsInfos.base.sid = "";
        paramsInfos.base.osid = "android";
        paramsInfos.base.lg = "zh_hans";
        //df df-渠道
        paramsInfos.base.df = AppConstants.channel;
        paramsInfos.base.version = AppConfig.getInstance().getVersion();
        paramsInfos.base.ua = AppConfig.getInstance().getUa();
        paramsInfos.base.ap = "wifi";
        paramsInfos.base.pid = "ppt";
        paramsInfos.base.apiVersion = "4";
        paramsInfos.base.appId = "andpptsq";
        // Set only here; requestAigcText builds its own base block and does not set newFormat, pid
        // or timestamp.
        paramsInfos.base.newFormat = true;
        return paramsInfos;
    }

    /**
     * 根据原文获取整合大纲
     */
    public void streamOutlineByOriginal(ParamsInfos paramsInfos, StreamCallback callBackListener) {
        // The command number is used twice: in the URL query and as the second argument to
        // Base64DES.encrypt, so both must change together, e.g. "1087" gives
        // ".../aippt/api/c=1087&v=4&a=andpptsq".
        String cmd = "1087";
        String url = BASE_URL + "/aippt/api/c=1087&v=4&a=andpptsq";
        Logger.log(url);
        // A fresh envelope per call; the caller's ParamsInfos becomes its "param" field, not a
        // copy merged into base.
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineIntegrationByOriginal";
        param.param = paramsInfos;
        Logger.log("paramsInfos.longtext = " + paramsInfos.longText);
        String json = new Gson().toJson(param);
        // The encrypted string, not the JSON, becomes the request body in startEventStream; the
        // JSON is kept only for logging.
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        // Must come before startEventStream, which passes okHttpClient to
        // EventSources.createFactory.
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    /**
     * 根据大纲文本获取大纲
     */
    public void streamOutlineByOutline(ParamsInfos paramsInfos, StreamCallback callBackListener) {
        // Same flow as the other outline calls; only the command number, URL and server command
        // name differ.
        String cmd = "1071";
        String url = BASE_URL + "/aippt/api/c=1071&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineByOutline";
        param.param = paramsInfos;
        Logger.log("paramsInfos.outlineText = " + paramsInfos.outlineText);
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * 获取大纲
     */
    public void streamOutline(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Each stream method returns at once; results arrive later through the StreamCallback
        // passed on to startEventStream.
        String cmd = "1055";
        String url = BASE_URL + "/aippt/api/c=1055&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutline";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    /**
     * 年终总结:获取大纲
     */
    public void streamOutlineYearEnd(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // The year-end variant keeps the "/aippt" path and differs only in its command number and
        // name.
        String cmd = "1082";
        String url = BASE_URL + "/aippt/api/c=1082&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineYearEnd";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    /**
     * AI 课件生成大纲
     */
    public void streamOutlineForCourseware(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // The courseware variant sends command "1086" both in the URL and to the encrypt call.
        String cmd = "1086";
        String url = BASE_URL + "/aippt/api/c=1086&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineIntegration4Courseware";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * 插件:获取大纲
     */
    public void streamOutlinePlugin(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // The plugin variant logs the caller's content field before sending.
        String cmd = "1056";
        String url = BASE_URL + "/aippt/api/c=1056&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "outlinePluginStream";
        param.param = paramsInfos;
        Logger.log("paramsInfos.content = " + paramsInfos.content);
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * 获取整合大纲
     */
    public void streamOutlineIntegration(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1080" with server command name "getStreamOutlineIntegration".
        String cmd = "1080";
        String url = BASE_URL + "/aippt/api/c=1080&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineIntegration";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    /**
     * 根据文章原文生成PPT大纲
     */
    public void streamOutlineByTirade(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1076"; content is logged, and the same content is later passed back in
        // onResult.
        String cmd = "1076";
        String url = BASE_URL + "/aippt/api/c=1076&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineByTirade";
        param.param = paramsInfos;
        Logger.log("paramsInfos.content = " + paramsInfos.content);
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    /**
     * 根据长文本生成ppt大纲
     */
    public void streamOutlineByLongText(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1070"; longText is the field logged for this request.
        String cmd = "1070";
        String url = BASE_URL + "/aippt/api/c=1070&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineByLongText";
        param.param = paramsInfos;
        Logger.log("paramsInfos.longtext = " + paramsInfos.longText);
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * 根据大纲获取整合大纲
     */
    public void streamOutlineByOutlineIntegration(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1085", on the "/aippt" path like the other outline calls.
        String cmd = "1085";
        String url = BASE_URL + "/aippt/api/c=1085&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineByOutlineIntegration";
        param.param = paramsInfos;
        Logger.log("paramsInfos.longtext = " + paramsInfos.longText);
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * 获取专题整合大纲
     */
    public void streamOutlineSpecialSubject(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1088"; the last of the outline endpoints, all sharing the same envelope and
        // stream handling.
        String cmd = "1088";
        String url = BASE_URL + "/aippt/api/c=1088&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "getStreamOutlineSpecialSubjectIntegration";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    /**
     * Same request as the last one rejected for illegal texts is not sent again.
     */
    public void streamBd(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Unlike the outline calls, the chat commands post to the "/chat/api" path.
        String cmd = "1012";
        String url = BASE_URL + "/chat/api/c=1012&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "bdStream";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        // Both conditions are needed: the cache must hold a result, and the envelope serialized by
        // GsonUtils must equal the stored JSON; only then is the request skipped.
        if (IllegalTextCache.getInstance().isCached() && (GsonUtils.beanToJson(param).equals(IllegalTextCache.getInstance().getLastJson()))) {
            // The request is not sent, so the caller gets onFailure right away and no stream
            // events follow.
            showToast("请调整文案后重试");
            callBackListener.onFailure();
        } else {
            // Otherwise the call goes through the same stream path as every other chat command.
            initClient();
            startEventStream(paramsInfos, callBackListener, url, param, des);
        }
    }

    public void streamPseudoBd(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1020" on the chat path; unlike streamBd, no IllegalTextCache check is made
        // before sending.
        String cmd = "1020";
        String url = BASE_URL + "/chat/api/c=1020&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "pseudoBd";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    public void streamPseudoMaxBd(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1019"; same flow as streamPseudoBd with a different command name.
        String cmd = "1019";
        String url = BASE_URL + "/chat/api/c=1019&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "pseudoMaxBd";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }


    public void streamMagicChat(ParamsInfos paramsInfos, StreamCallback callBackListener) {

        // Command "1038"; its events are handled by the same handleMessage rules as the other
        // streams.
        String cmd = "1038";
        String url = BASE_URL + "/chat/api/c=1038&v=4&a=andpptsq";
        Logger.log(url);
        ParamsInfos param = createBaseInfos();
        param.cmd = "magicChatStream";
        param.param = paramsInfos;
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        Logger.log(json);
        Logger.log(des);
        initClient();
        startEventStream(paramsInfos, callBackListener, url, param, des);

    }

    public void requestAigcText(ResponseCallback callBackListener) {

        // A single blocking request that returns the whole response body through a
        // ResponseCallback instead of an event stream.
        String cmd = "1113";
        String url = BASE_URL + "/chat/api/c=1113&v=4&a=andpptsq";
        Logger.log(url);
        // The base block is built here by hand, not by createBaseInfos, so it has no timestamp,
        // pid or newFormat and fills some fields differently.
        ParamsInfos param = new ParamsInfos();
        param.cmd = "aigcText";
        param.base = new ParamsInfos();
        param.base.sha1 = AppConfig.getInstance().getSha1();
        param.base.userid = UserManager.userId;
        // A logged-in user sends the device id held by UserManager; otherwise the id is read from
        // the device as in createBaseInfos.
        param.base.deviceid = UserManager.getInstance().isLogin() ? UserManager.getInstance().deviceId : Utils.getDeviceId(context);
        param.base.sid = "";
        param.base.osid = "android";
        param.base.lg = "zh_hans";
        //df df-渠道
        param.base.df = Utils.getAppChannel();
        param.base.version = Utils.getVersionName();
        // An empty or null user agent is replaced by "1", so ua is never empty in this request.
        param.base.ua = StringUtil.isEmpty(AppConfig.getInstance().getUa()) ? "1" : AppConfig.getInstance().getUa();
        param.base.ap = "wifi";
        param.base.apiVersion = "4";
        param.base.appId = "andpptsq";
        String json = new Gson().toJson(param);
        String des = Base64DES.encrypt(json, cmd);
        initClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), des);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            // execute() blocks the calling thread until the server answers, so this method must
            // not be called on the Android main thread.
            Response response = new OkHttpClient().newCall(request).execute();
            // The body is read in full before close, since OkHttp's body cannot be read after the
            // response is closed.
            String responseText = response.body().string();
            response.close();
            callBackListener.onSuccess(responseText);
        } catch (Exception e) {
            e.printStackTrace();
            callBackListener.onFailed(e.getMessage());
        }
    }


    /**
     * 启动事件流请求
     *
     * @param url              请求地址
     * @param param            参数
     */
    private void startEventStream(ParamsInfos paramsInfos, StreamCallback callBackListener, String url, ParamsInfos param, String encrypted) {

        // The body holds the encrypted text, labelled as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), encrypted);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            // Stored in the field so cancelRequest can reach it; the factory uses the shared
            // client, so its 180-second read timeout applies between events.
            eventSource = EventSources.createFactory(okHttpClient).newEventSource(request, new EventSourceListener() {

                @Override
                public void onEvent(final EventSource eventSource, final String id, final String type, final String data) {
                    // Each event's data is handled through runAsync, together with its id and the
                    // caller's ParamsInfos.
                    runAsync(() -> {
                        handleMessage(data, callBackListener, eventSource, paramsInfos, id);
                    });
                }


                @Override
                public void onOpen(final EventSource eventSource, final Response response) {
                    Logger.log("onOpen");
                }

                // Called for network errors and for non-stream responses; t and response can each
                // be null, so both are checked before logging.
                @Override
                public void onFailure(final EventSource eventSource, final Throwable t, final Response response) {
                    Logger.log("onFailure");
                    if (t != null) {
                        Logger.log("onFailure  " + t.getMessage());
                    }
                    if (response != null) {
                        Logger.log("onFailure  " + response.message());
                    }
                    // The caller learns only that the stream failed; the cause is logged, not
                    // passed on.
                    runAsync(callBackListener::onFailure);
                }

                @Override
                public void onClosed(final EventSource eventSource) {
                    Logger.log("onClosed");
                    if (callBackListener != null) {
                        runAsync(callBackListener::onComplete);
                    }
                }

                // Sorts each chunk into illegal-text results, which stop the stream, or normal
                // results passed on; the checks run in a fixed order and the first match returns.
                private void handleMessage(String data, StreamCallback callBack, EventSource eventSource, ParamsInfos paramsInfos, String id) {
                    Logger.log(data);
                    // Data that does not start with "{" is only logged: no callback fires and the
                    // cache is left as it is.
                    if (data.startsWith("{")) {
                        ChatInfo chatInfo = GsonUtils.jsonToBean(data, ChatInfo.class);
                        if (chatInfo != null) {
                            // First case: the message field itself holds JSON with illegalTexts,
                            // which is parsed again as an IllegalBean; the first entry of
                            // data.results is passed as the third argument.
                            if (chatInfo.message != null && chatInfo.message.contains("illegalTexts")) {
                                IllegalBean illegalBean = GsonUtils.jsonToBean(chatInfo.message, IllegalBean.class);
                                List<String> illegalTexts = illegalBean.getIllegalTexts();
                                IllegalTextCache.getInstance().setIllegalTexts(illegalTexts);
                                callBack.onIllegalText("400", illegalTexts, chatInfo.data.results.get(0));
                                // Cancelling stops further chunks, so nothing after a rejection
                                // reaches onResult.
                                eventSource.cancel();
                                return;
                            }
                            // Second case: illegal texts are listed in the data object; a null or
                            // empty list falls through to the next check.
                            if (chatInfo.data != null && chatInfo.data.getIllegalTexts() != null && !chatInfo.data.getIllegalTexts().isEmpty()) {
                                IllegalTextCache.getInstance().setIllegalTexts(chatInfo.data.getIllegalTexts());
                                callBack.onIllegalText("400", chatInfo.data.getIllegalTexts(), chatInfo.message);
                                eventSource.cancel();
                                return;
                            }
                            // Third case: code 417 with a message containing the sensitive-word
                            // marker; the data's outputContent is passed instead of the message.
                            if (chatInfo.code == 417 && chatInfo.message.contains("敏感词")) {
                                IllegalTextCache.getInstance().setIllegalTexts(chatInfo.data.getIllegalTexts());
                                callBack.onIllegalText("400", chatInfo.data.getIllegalTexts(), chatInfo.data.outputContent);
                                eventSource.cancel();
                                return;
                            }
                        }
                        // A JSON chunk that matched none of the cases, or that failed to parse,
                        // resets the cached illegal texts to an empty list before being passed on.
                        IllegalTextCache.getInstance().setIllegalTexts(new ArrayList<>());
                        // The caller gets the raw chunk plus the request's own content and the
                        // event id; the chunk is not parsed for it here.
                        callBack.onResult(eventSource, paramsInfos.content, id, data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
