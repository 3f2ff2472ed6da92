// Stand-in for the maker's common analytics context (com.mingyang.common.AppContext): plain, its config takes
// the user id and session id and keeps nothing.
package com.mingyang.common;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final Config config = new Config();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public void setUserid(String userid) {
        }

        public void setSid(String sid) {
        }
    }
}
