// Stand-in for the maker's common analytics context (com.mingyang.common.AppContext): holds the config
// (user id, session id) that analytics events carry.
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
        private String userid;
        private String sid;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
