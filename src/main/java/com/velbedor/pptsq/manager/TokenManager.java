/*
 * Keeps an access token available in TokenStore.Cache, reusing the one saved in SPUtils while it
 * has more than an hour left and otherwise fetching a new one through ChatApiClient.
 * startAutoRefresh runs this check at once and then every 30 minutes on a Timer thread.
 */
package com.velbedor.pptsq.manager;

import com.velbedor.pptsq.BaseApplication;
import callback.ResponseCallback;
import com.velbedor.pptsq.network.ChatApiClient;
import com.velbedor.pptsq.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token管理类，单例模式实现
 */
public class TokenManager {

    // 单例实例
    private volatile static TokenManager instance;

    /**
     * 获取TokenManager单例实例
     * @return TokenManager实例
     */
    public static TokenManager getInstance() {
        // 双重检查锁定，确保线程安全
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动自动刷新Token的定时任务
     * 每30分钟刷新一次Token
     */
    public void startAutoRefresh() {
        // 创建定时任务，每30分钟执行一次
        new Timer().scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Each tick passes false, so it only reaches the network when the saved token is
                // missing or within an hour of expiring.
                refreshToken(false);
            }
        }, 0, 30 * 60 * 1000);
    }


    /**
     * 刷新Token
     * @param isForce 是否强制刷新
     */
    public void refreshToken(boolean isForce) {
        if(!isForce) {
            // 读取本地保存的Token过期时间（秒）
            Long time = (Long) SPUtils.get("token_expires_time",Long.valueOf(0L));
            // Both values are in seconds; with a saved expiry of 10000 and a current time of 6000
            // the gap is 4000, above 3600, so the saved token is reused. An unset expiry reads as
            // 0, which always leads to a request.
            Long currentTime = System.currentTimeMillis() / 1000;

            // 距离过期超过一小时则沿用本地Token
            if (time - currentTime > 3600) {
                TokenStore.Cache.setAccessToken((String) SPUtils.get("access_token",""));
                return;
            }
        }

        // 发送网络请求获取Token
        ChatApiClient.requestDefault(BaseApplication.getAppContext(), "1106", "", new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject tokenResponse = new JSONObject(result);
                    String access_token = tokenResponse.getString("access_token");
                    Long expires_time = tokenResponse.getLong("expires_time");
                    // The response's expires_time is divided by 1000 before it is stored, so the
                    // saved value is in the same seconds unit that the check above compares.
                    SPUtils.put("token_expires_time", Long.valueOf(expires_time / 1000));
                    SPUtils.put("access_token", access_token);
                    TokenStore.Cache.setAccessToken(access_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request, like a response that fails to parse, leaves both the saved values
            // and the cached token unchanged.
            @Override
            public void onFailed(String info) {

            }

        });
    }
}
