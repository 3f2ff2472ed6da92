/*
 * Declares the two sign-in calls, one with a parameter object and one by mobile number, each
 * reporting through LoginManager.LoginCallback.
 */
package com.velbedor.pptsq.manager;

/** The login contract: the manager side is what LoginManager does. */
public interface LoginContract {
    interface Manager {
        void login(com.velbedor.pptsq.network.bean.ParamsInfos paramInfo, LoginManager.LoginCallback callBack);

        void loginBySms(String mobile, LoginManager.LoginCallback callBack);
    }
}
