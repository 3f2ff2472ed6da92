/*
 * Lazily created singleton that mirrors saved_outline.md in getFilesDir. loadOutline reads the
 * file into memory, saveOutline writes the file and then memory, and getSavedOutline returns the
 * copy in memory.
 */
package com.velbedor.pptsq.manager;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The last outline the outline screen received, kept as markdown in the app's files. */
public class OutlineRepository {
    private static final String FILE = "saved_outline.md";
    private static volatile OutlineRepository instance;
    private String savedOutline = "";

    public static OutlineRepository getInstance() {
        if (instance == null) {
            synchronized (OutlineRepository.class) {
                if (instance == null) {
                    instance = new OutlineRepository();
                }
            }
        }
        return instance;
    }

    public void loadOutline(Context context) {
        File file = new File(context.getFilesDir(), FILE);
        try {
            // A missing file and a read error both leave an empty outline.
            savedOutline = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            savedOutline = "";
        }
    }

    public String getSavedOutline() {
        // Stays empty until loadOutline or a successful saveOutline has run.
        return savedOutline;
    }

    public void saveOutline(Context context, String outline) {
        try {
            Files.write(new File(context.getFilesDir(), FILE).toPath(), outline.getBytes(StandardCharsets.UTF_8));
            // Memory changes only after the write succeeds, so a failed save keeps the old outline
            // in memory.
            savedOutline = outline;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
