/*
 * Mutable holder for a chat reply; results and illegalTexts are lists of strings, and the Data
 * getter only mirrors the public illegalTexts field.
 */
package com.velbedor.pptsq.network.bean;

import java.util.List;

/** An answer of the chat/aippt commands: {code, message, data:{results, illegalTexts, outputContent}}. */
public class ChatInfo {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<String> results;
        public List<String> illegalTexts;
        public String outputContent;

        public List<String> getIllegalTexts() {
            return illegalTexts;
        }
    }
}
