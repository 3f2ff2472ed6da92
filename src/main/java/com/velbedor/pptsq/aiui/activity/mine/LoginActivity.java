/*
 * Drives the login screen, which signs the user in by one of four routes: one-tap carrier login,
 * QQ or WeChat authorization through UMShareAPI, and MiCommplatform login. Every route is gated by
 * the shared agreed flag, and a ConsentDialog stands in when it is unset. Each route ends in a
 * LoginManager call that reports back through onSuccess or onFailed. Both callbacks post a message
 * to handler, which dismisses the spinner and finishes the activity. The one-tap route chains
 * token, then server phone lookup, then loginBySms, with handler message 2000 joining the last two
 * steps.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.pptsq.AppConstants;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.BaseVBActivity;
import com.velbedor.pptsq.aiui.dialog.ConsentDialog;
import com.velbedor.pptsq.aiui.dialog.CommonDialog;
import com.velbedor.pptsq.manager.TaskExecutor;
import com.velbedor.pptsq.manager.LoginManager;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.SPUtils;
import com.velbedor.pptsq.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import androidx.annotation.NonNull;

import app.binding.LoginBinding;

import callback.ResponseCallback;

/**
 * 代表类 LoginActivity 各种登陆
 */
public class LoginActivity extends BaseVBActivity<LoginBinding> implements LoginManager.LoginCallback, OnLoginProcessListener {


    /**
     * Account returned by the last successful MiCommplatform login; set only in the -3007 branch
     * of finishLoginProcess.
     */
    MiAccountInfo miAccount;
    /**
     * Phone number parsed from the server reply in requestTelephone and read later by
     * loginWithTelephone when handler receives message 2000.
     */
    String telephone;
    /**
     * Reassigned in prepareAuthPage with the application context but the same tokenListener, so
     * both instances report to the callbacks built in initAuthHelper.
     */
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    /**
     * Created lazily by showLoading and reused for every later message; dismissLoading tolerates
     * it still being null.
     */
    private ProgressDialog loadingDialog;
    /**
     * Mirrors the agreement checkbox; toggleAgreement flips it, and each login route's consent
     * dialog sets it true before proceeding.
     */
    boolean agreed = false;
    UMShareAPI shareApi;

    private void onXiaomiClick(View v) {
        loginWithXiaomi();
    }


    private void openPrivacyPolicy() {
        HelpActivity.start(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPrivacyUrl());
    }

    /**
     * Read from the launching intent's "key" extra; it decides whether back exits the app or just
     * closes this screen, and is passed on to MobileLoginActivity.
     */
    boolean fromMobileLogin = false;

    private void onOneKeyClick(View v) {
        checkAgreementForOneKey();
    }

    private void onQqClick(View v) {
        loginWithQq();
    }

    private void onUserStatementClick(View v) {
        openUserStatement();
    }

    /**
     * Final step of the one-tap route, reached only through handler message 2000 after
     * requestTelephone has stored telephone.
     */
    private void loginWithTelephone() {
        showLoading(getString(R.string.登录中_));

        // LoginManager reports back through this activity's onSuccess or onFailed, which turn the
        // result into handler messages 0 or 1.
        LoginManager.getInstance(this).loginBySms(telephone, this);

    }

    private void loginWithQq() {
        // Without consent, the dialog's confirm button both ticks the checkbox and starts the same
        // request, so one tap suffices after agreeing.
        if (!agreed) {
            ConsentDialog.show(this, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(CommonDialog dialog, View v) {
                    LoginActivity.this.agreed = true;
                    getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
                    // The "logining" event goes to every subscriber of the "refresh" tag,
                    // including onRefresh here, which ignores any type other than
                    // "login_complete".
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                }
            });
        } else {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
            RxBus.get().post("refresh", new RefreshEvent("logining"));
        }
    }


    /**
     * Builds the one-tap helper and its token listener once, in initView; prepareAuthPage later
     * reuses the stored listener.
     */
    private void initAuthHelper(String sdkInfo) {
        // The listener is assigned inside the getInstance argument so tokenListener is set before
        // the helper exists and can be reused.
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(String json) {
                // Both the helper's loading state and this activity's spinner are cleared first,
                // so the screen never stays blocked whatever the code was.
                authHelper.hideLoginLoading();
                dismissLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(json);
                    // Codes "700000" and "700001" only close the carrier page silently; every
                    // other failure code shows a toast suggesting another login method.
                    if ("700000".equals(tokenRet.getCode())) {
                        authHelper.quitLoginPage();
                    } else if ("700001".equals(tokenRet.getCode())) {
                        authHelper.quitLoginPage();
                    } else {
                        ToastUtils.show(LoginActivity.this, "一键登录失败请使用其他登录方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Detaching the listener after any failure stops further token callbacks until the
                // listener is attached again.
                authHelper.setAuthListener(null);
            }

            @Override
            public void onTokenSuccess(String json) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(json);
                    "600001".equals(tokenRet.getCode());
                    // Only code "600000" carries a usable token; other success codes fall through
                    // and leave the listener attached.
                    if ("600000".equals(tokenRet.getCode())) {
                        handleAccessToken(tokenRet.getToken());
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        authHelper.getReporter().setLoggerEnable(true);

        authHelper.setAuthSDKInfo(sdkInfo);

        // Styles the carrier authorization page; where a setter is called twice, the later call's
        // value is the one the builder keeps.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setNavColor(0xff026ed2)
                .setStatusBarColor(0xff026ed2)
                .setNavText("免密登录")
                .setNavTextColor(0xffffffff)
                .setNumberColor(0xffffffff)
                .setNumberSize(28)
                .setNumberColor(0xff000000)
                .create());
    }


    private void onWeixinClick(View v) {
        loginWithWeixin();
    }

    private void loginWithXiaomi() {
        if (!agreed) {
            ConsentDialog.show(this, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(CommonDialog dialog, View v) {
                    LoginActivity.this.agreed = true;
                    getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
                    // This activity is both the context and the OnLoginProcessListener, so the
                    // result arrives in finishLoginProcess.
                    MiCommplatform.getInstance().miLogin(LoginActivity.this, LoginActivity.this, 0, "mi_sdk", null);
                }
            });
        } else {
            MiCommplatform.getInstance().miLogin(this, this, 0, "mi_sdk", null);
        }
    }

    @Override
    public void finishLoginProcess(int code, @NonNull MiAccountInfo miAccountInfo) {
        // Only -3007 continues to a server login; -4002 and -1001 map to their own messages and
        // any other code is shown raw after a prefix.
        switch (code) {
            case -3007://成功
                this.miAccount = miAccountInfo;
                // The session id acts as the password and the uid as the union id; sex is always
                // "m" and contact fields are empty strings.
                ParamsInfos params = new ParamsInfos();
                params.authtype = "xiaomi";
                params.authname = miAccount.getNickName();
                params.authpassword = miAccount.getSessionId();
                params.authunionid = miAccount.getUid();
                params.name = miAccount.getNickName();
                params.sex = "m";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = miAccount.getHeadImg();
                thirdPartyLogin(params);
                // The uid is persisted after the login request is issued, regardless of whether
                // that request later succeeds.
                SPUtils.put("xiaomi_uid", miAccount.getUid());
                break;
            case -4002:     //参数错误
                Toast.makeText(this, getString(R.string.参数错误), Toast.LENGTH_SHORT).show();
                break;

            case -1001:    //-1001 过于频繁处理
                Toast.makeText(this, getString(R.string.点太快了_), Toast.LENGTH_SHORT).show();
                break;

            default:
                Toast.makeText(this, getString(R.string.返回码) + code, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Each view is wired to a method reference; the xiaomi view is bound even when initView has
     * hidden its container.
     */
    private void bindClickListeners() {
        getBinding().oneKeyView.setOnClickListener(this::onOneKeyClick);
        getBinding().agreeIcon.setOnClickListener(this::onAgreeClick);
        getBinding().userStatementView.setOnClickListener(this::onUserStatementClick);
        getBinding().privacyView.setOnClickListener(this::onPrivacyClick);

        getBinding().mobileLoginView.setOnClickListener(this::onMobileLoginClick);
        getBinding().weixinView.setOnClickListener(this::onWeixinClick);
        getBinding().qqView.setOnClickListener(this::onQqClick);
        getBinding().xiaomiView.setOnClickListener(this::onXiaomiClick);
    }

    private void checkAgreementForOneKey() {
        if (!agreed) {
            ConsentDialog.show(this, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(CommonDialog dialog, View v) {
                    LoginActivity.this.agreed = true;
                    getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
                    // prepareAuthPage requests the token and shows a spinner; the outcome arrives
                    // asynchronously in tokenListener.
                    prepareAuthPage();
                }
            });
        } else {
            prepareAuthPage();
        }
    }

    private void openUserStatement() {
        HelpActivity.start(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
    }

    private void openMobileLogin() {
        Intent intent = new Intent();
        intent.setClass(this, MobileLoginActivity.class);
        // Passes fromMobileLogin forward, then finishes this screen, so back from
        // MobileLoginActivity does not return here.
        intent.putExtra("key", this.fromMobileLogin);
        startActivity(intent);
        finish();
    }

    /**
     * 开始获取Token，调用授权页拉起接口
     */
    private void prepareAuthPage() {
        // Rebinding with the application context keeps the helper from holding this activity.
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), tokenListener);
        authHelper.checkEnvAvailable(2);
        authHelper.keepAuthPageLandscapeFullSreen(true);
        // Timeout is in milliseconds, so the token request waits up to five seconds before failing
        // through onTokenFailed.
        requestLoginToken(5000);
    }

    private void loginWithWeixin() {
        if (!agreed) {
            ConsentDialog.show(this, new CommonDialog.ConfirmListener() {
                @Override
                public void onConfirm(CommonDialog dialog, View v) {
                    LoginActivity.this.agreed = true;
                    getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
                    shareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                }
            });
        } else {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            RxBus.get().post("refresh", new RefreshEvent("logining"));
        }
    }

    /**
     * Flips the flag and swaps the checkbox icon together so they never disagree.
     */
    private void toggleAgreement() {
        if (agreed) {
            this.agreed = false;
            getBinding().agreeIcon.setImageResource(R.mipmap.icon_unchoose);
        } else {
            this.agreed = true;
            getBinding().agreeIcon.setImageResource(R.mipmap.icon_choice_blue);
        }
    }


    /**
     * Exchanges the carrier access token for a phone number through server request "1092", with
     * the token sent as a one-field JSON object.
     */
    private void requestTelephone(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        ChatApiClient.requestDefault(this, "1092", new Gson().toJson(params), new ResponseCallback() {
            @Override
            public void onFailed(String errorStr) {
                LoginActivity.this.onFailed(errorStr);
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString throws if "telephone" is missing, which falls into the catch and
                    // ends as a failure message instead of a login.
                    telephone = jsonObject.getString("telephone");
                    // Posting through handler moves the follow-up login onto the main thread,
                    // since the response callback's thread is not fixed here.
                    handler.sendEmptyMessage(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginActivity.this.onFailed("一键登录失败请使用其他登录方式");
                }
            }
        });

    }

    private void onPrivacyClick(View v) {
        openPrivacyPolicy();
    }

    /**
     * Shared by the QQ, WeChat and MiCommplatform routes; each builds its own ParamsInfos and the
     * result comes back through onSuccess or onFailed.
     */
    private void thirdPartyLogin(ParamsInfos paramInfo) {
        LoginManager.getInstance(this).login(paramInfo, this);
    }

    private void onAgreeClick(View v) {
        toggleAgreement();
    }

    private void onMobileLoginClick(View v) {
        openMobileLogin();
    }

    @Override
    protected void initView() {
        // Registration lets onRefresh receive "refresh" events; onDestroy unregisters to keep the
        // bus from holding a finished activity.
        RxBus.get().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromMobileLogin = intent.getBooleanExtra("key", false);
        }

        // Must run before any one-tap click, because prepareAuthPage reuses the tokenListener
        // created here.
        initAuthHelper("YOUR_AUTH_SDK_SECRET");
        shareApi = UMShareAPI.get(LoginActivity.this);
        Utils.UMInit(this);
        // The MiCommplatform entry is shown only for the "xiaomi2" channel and hidden for every
        // other value.
        if ("xiaomi2".equals(AppConstants.channel)) {
            findViewById(R.id.m_xiaomi_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.m_xiaomi_ll).setVisibility(View.GONE);
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (LoginActivity.this.fromMobileLogin) {
                    long currentTime = System.currentTimeMillis();

                    // Example: a press at 10000 ms stores the time and shows the toast; another at
                    // 11500 ms is within 2000 ms and exits, while one at 13000 ms restarts the
                    // cycle.
                    if (lastBackPressTime == 0 || currentTime - lastBackPressTime > 2000L) {
                        lastBackPressTime = currentTime;
                        showToast("再按一次退出程序");
                    } else {
                        BaseApplication.getInstance().exit();
                    }
                } else {
                    // When not opened from mobile login, back simply closes this screen.
                    finish();
                }
            }
        });

        bindClickListeners();
    }

    /**
     * Zero means no back press has been recorded yet, so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so UMShareAPI can complete QQ and WeChat authorization and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (authHelper != null) {
            // Clearing the listener keeps the helper from calling into this activity after it is
            // destroyed.
            authHelper.setAuthListener(null);
        }
    }


    @Override
    public void onFailed(String errorStr) {

        // Failures from LoginManager and requestTelephone are funneled through handler so the
        // spinner, toast and finish run on the main thread.
        Message message = new Message();
        message.what = 1;
        message.obj = errorStr;
        handler.sendMessage(message);
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent refresh) {
        // A "login_complete" event closes this screen; other event types, including this
        // activity's own "logining", are ignored.
        if (refresh.type.equals("login_complete")) {
            finish();
        }
    }

    /**
     * Receives UMShareAPI results for both QQ and WeChat and branches on the platform name.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

            // Only the not-installed error produces feedback; other errors and cancellations leave
            // the screen unchanged.
            if (throwable.getMessage().contains("没有安装应用")) {
                if (platform.getName().contains("wx")) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.请先安装微信));
                } else if (platform.getName().equals("qq")) {
                    ToastUtils.show(LoginActivity.this, getString(R.string.请先安装QQ));
                }
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // WeChat is detected by "wx" in the platform name, QQ by an exact "qq" match.
            if (platform.getName().contains("wx")) {
                ParamsInfos params = new ParamsInfos();
                params.authtype = "weixin";
                params.authname = map.get("name");
                // Password is the unionid with a fixed suffix appended, while authunionid holds
                // the bare unionid.
                params.authpassword = map.get("unionid") + "qiaojiao";
                params.authunionid = map.get("unionid");
                params.name = map.get("name");
                // "男" maps to "m"; any other value, including a missing gender, maps to "f".
                params.sex = "男".equals(map.get("gender")) ? "m" : "f";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = map.get("iconurl");
                // Successful WeChat authorization also records that the app is present on the
                // device.
                SPUtils.put("isWeixinInstalled", true);
                thirdPartyLogin(params);

            } else if (platform.getName().equals("qq")) {
                ParamsInfos params = new ParamsInfos();
                params.authtype = "qq";
                params.authname = map.get("name");
                // Unlike WeChat, the QQ password is the uid rather than the unionid.
                params.authpassword = map.get("uid");
                params.authunionid = map.get("unionid");
                params.name = map.get("name");
                params.sex = "男".equals(map.get("gender")) ? "m" : "f";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = map.get("iconurl");
                thirdPartyLogin(params);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Created during field initialization on the main thread, so its callback runs there and
     * serializes every login outcome.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once the activity is finishing, late messages are dropped so no dialog or toast is
            // shown on a closing screen.
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                // Success stores the current version code before closing the screen.
                case 0:
                    SPUtils.put("version", Utils.getVersionCode());
                    dismissLoading();
                    finish();
                    break;
                // Failure shows the message and still finishes, so the user leaves the login
                // screen either way.
                case 1:
                    String result = (String) msg.obj;
                    dismissLoading();
                    showToast(result);
                    finish();
                    break;
                // Posted by requestTelephone once telephone has been stored.
                case 2000:
                    loginWithTelephone();
                    break;

            }
            return false;
        }
    });


    /**
     * LoginManager success callback; it only posts message 0, and handler does the UI work.
     */
    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);

    }

    /**
     * Callers may show it repeatedly; the same dialog instance is reused and only its message
     * changes.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(true);

        loadingDialog.show();
    }


    /**
     * Starts the token request before showing the spinner; tokenListener hides the spinner on
     * failure.
     */
    public void requestLoginToken(int timeout) {
        authHelper.getLoginToken(this, timeout);
        showLoading(getString(R.string.正在唤起授权页));
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The phone request is asynchronous, so the spinner is dismissed here before its reply, and
     * loginWithTelephone shows a new one.
     */
    public void handleAccessToken(String accessToken) {
        requestTelephone(accessToken);
        dismissLoading();
        // Closing the carrier page is deferred to a TaskExecutor task that posts back to the UI
        // thread, so it runs after this callback returns.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authHelper.quitLoginPage();
                    }
                });
            }
        });
    }
}
