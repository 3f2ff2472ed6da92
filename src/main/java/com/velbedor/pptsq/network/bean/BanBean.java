/*
 * Holder whose private users and status fields have no constructor or setter, so only reflection
 * fills them; getUsers returns null when the reply lacks the key.
 */
package com.velbedor.pptsq.network.bean;

import java.util.List;

/** The server's answer to the ban check: the users asked about and their status ("0" banned). */
public class BanBean {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
