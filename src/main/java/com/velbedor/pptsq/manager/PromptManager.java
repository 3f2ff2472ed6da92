/*
 * Loads assets/prompts.json once, on the first getInstance call, into a map keyed by promptId, and
 * then answers every lookup from memory.
 */
package com.velbedor.pptsq.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.network.bean.SortInfo;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The prompts shipped with the app (assets/prompts.json), looked up by prompt id. */
public class PromptManager {
    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile PromptManager instance;
    private final Map<String, SortInfo> prompts = new HashMap<>();

    private PromptManager() {
        try (Reader reader = new InputStreamReader(
                BaseApplication.getAppContext().getAssets().open("prompts.json"), StandardCharsets.UTF_8)) {
            // Any failure while reading or parsing is printed, not rethrown, and lookups then
            // return null for ids that were never added.
            List<SortInfo> list = new Gson().fromJson(reader, new TypeToken<List<SortInfo>>() {}.getType());
            for (SortInfo info : list) {
                // When two entries share a promptId, the later one is kept.
                prompts.put(info.promptId, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PromptManager getInstance() {
        if (instance == null) {
            synchronized (PromptManager.class) {
                if (instance == null) {
                    instance = new PromptManager();
                }
            }
        }
        return instance;
    }

    /** The prompt with this id, or null when the app ships none. */
    public SortInfo getPromptInfo(String promptId) {
        return prompts.get(promptId);
    }
}
