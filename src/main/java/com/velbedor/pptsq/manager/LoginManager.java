/*
 * Starts sign-in requests and reports their outcome to one caller-supplied callback. login and
 * loginBySms store the callback, wrap their input in a Message and post it to a Handler, so the
 * LoginRequest call runs later on that Handler's thread rather than inside the caller. On success
 * each path posts a "refresh" login event, increments a per-method login counter in SPUtils and
 * asks VipManager for fresh VIP info; on failure it forwards the message.
 */
package com.velbedor.pptsq.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.velbedor.pptsq.aiui.activity.personal.PersonalInfoStore;
import com.velbedor.pptsq.network.LoginRequest;
import com.velbedor.pptsq.network.bean.ParamsInfos;
import com.velbedor.pptsq.rxbus.RefreshEvent;
import com.velbedor.pptsq.utils.SPUtils;

/**
 * 登录管理类
 * 单例模式，处理用户登录相关操作
 */
public class LoginManager implements LoginContract.Manager {
    // 登录回调接口
    private LoginCallback callback;
    // 应用程序上下文
    private Context context;

    // 单例实例
    private static LoginManager instance;

    /**
     * 私有构造函数，防止外部实例化
     * @param context 应用程序上下文
     */
    private LoginManager(Context context) {
        // The context is kept for the lifetime of the singleton and handed to every LoginRequest,
        // and later getInstance calls ignore their argument, so only the first caller's context is
        // ever used.
        this.context = context;
    }

    /**
     * 获取 LoginManager 单例实例
     * @param context 应用程序上下文
     * @return LoginManager 实例
     */
    public synchronized static LoginManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * 短信验证登录处理器
     */
    @SuppressLint("HandlerLeak")
    Handler smsHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that creates this
        // object, so the first getInstance call has to come from a thread that has one, or
        // construction fails.
        public void handleMessage(Message msg) {
            // 获取手机号
            String mobile = (String) msg.obj;
            // 发起登录请求
            new LoginRequest(context).authLogin(new LoginRequest.Callback() {

                // On SMS success the caller's callback runs first, before the counter is updated
                // and the refresh event is posted; the password path below does the reverse.
                @Override
                public void onSuccess(String result) {
                    // 调用登录成功回调
                    callback.onSuccess();
                    // 获取登录次数
                    int loginNum= (int) SPUtils.get(PersonalInfoStore.KEY_SMS_LOGIN_COUNT,0);
                    // 更新登录次数
                    SPUtils.put(PersonalInfoStore.KEY_SMS_LOGIN_COUNT,loginNum+1);
                    // 发送登录成功事件
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    VipManager.getInstance().requestVipInfo("", null);
                }

                @Override
                public void onFailed(String message) {
                    // 调用登录失败回调
                    callback.onFailed(message);
                }
            },"SMS",mobile,mobile+"andpptsq", mobile,"","",mobile, "", "", "",mobile);
        }
    };

    /**
     * 登录处理器
     */
    @SuppressLint("HandlerLeak")
    Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 获取登录参数
            ParamsInfos params = (ParamsInfos) msg.obj;
            // 发起登录请求
            new LoginRequest(context).authLogin(new LoginRequest.Callback() {

                // Here the refresh event and the KEY_AUTH_LOGIN_COUNT update come before the
                // callback; the count reads as 0 when unset, so the first success stores 1.
                @Override
                public void onSuccess(String result) {
                    // 发送登录成功事件
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    // 获取账号登录次数
                    int loginNum= (int) SPUtils.get(PersonalInfoStore.KEY_AUTH_LOGIN_COUNT,0);
                    // 更新账号登录次数
                    SPUtils.put(PersonalInfoStore.KEY_AUTH_LOGIN_COUNT,loginNum+1);
                    VipManager.getInstance().requestVipInfo("", null);
                    // 调用登录成功回调
                    callback.onSuccess();
                }

                // Only this path also posts hide_logining on failure; a failed SMS login sends no
                // event.
                @Override
                public void onFailed(String message) {
                    // 调用登录失败回调
                    callback.onFailed(message);
                    // 发送隐藏登录加载动画事件
                    RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
                }

            },params.authtype,params.authname, params.authpassword,params.name,params.sex,"","","","",params.photo,params.authunionid);
        }
    };

    /**
     * 登录方法
     * @param paramInfo 登录参数
     * @param callBack 登录回调接口
     */
    public void login(ParamsInfos paramInfo,final LoginCallback callBack) {
        // callback is a single shared field, so if another login starts before this one answers,
        // both results go to the newer callback.
        this.callback = callBack;
        Message message = new Message();
        message.what = 0;
        message.obj = paramInfo;
        // sendMessage returns at once; the request is made when the Handler's Looper processes the
        // message, and only msg.obj is read there.
        loginHandler.sendMessage(message);
    }

    /**
     * 短信验证登录方法
     * @param mobile 手机号
     * @param callBack 登录回调接口
     */
    public void loginBySms(String mobile, final LoginCallback callBack) {
        this.callback = callBack;
        Message message = new Message();
        message.what = 0;
        message.obj = mobile;
        smsHandler.sendMessage(message);
    }

    /**
     * 登录回调接口
     */
    public interface LoginCallback {
        /**
         * 登录成功回调
         */
        public void onSuccess();

        /**
         * 登录失败回调
         * @param message 失败信息
         */
        void onFailed(String message);
    }
}
