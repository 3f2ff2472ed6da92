/*
 * Scans external storage on a TaskExecutor thread for files ending in txt, pdf, doc or docx, then
 * lists their names on the UI thread. Tapping a name returns that file's name and path as the
 * activity result and closes the screen. Only the scan fills files, and names are built from it in
 * the same order, so one list position indexes both.
 */
package com.velbedor.pptsq.aiui.extract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.TaskExecutor;
import com.velbedor.pptsq.network.bean.Mp3Info;
import com.velbedor.pptsq.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the documents (txt, pdf, doc, docx) on the device; the one tapped goes back as an Mp3Info under "key". */
public class TextWordActivity extends Activity {
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_word);
        findViewById(R.id.m_back_iv).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.m_use_lv);
        // Shown while no adapter is set yet, and again if the scan finds nothing.
        list.setEmptyView(findViewById(R.id.m_common_empty));
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = files.get(position);
            setResult(RESULT_OK, new Intent().putExtra("key", new Mp3Info(f.getName(), f.getPath())));
            finish();
        });
        TaskExecutor.getInstance().execute(() -> {
            // Depth 6 lets the scan descend six directory levels below the storage root; files
            // inside the deepest of those levels are still checked.
            collect(Environment.getExternalStorageDirectory(), 6);
            List<String> names = new ArrayList<>();
            for (File f : files) {
                names.add(f.getName());
            }
            runOnUiThread(() -> list.setAdapter(new ArrayAdapter<>(this, R.layout.item_txt_word, R.id.m_name_tv, names)));
        });
    }

    private void collect(File dir, int depth) {
        File[] children = dir.listFiles();
        // listFiles gives null for unreadable paths and for non-directories. Depth -1 ends the
        // descent.
        if (children == null || depth < 0) {
            return;
        }
        // Sorts each directory's entries by path, so names appear in a stable order.
        Arrays.sort(children);
        for (File child : children) {
            // Hidden directories are skipped, but hidden files with a matching extension are kept.
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                collect(child, depth - 1);
            } else if (Arrays.asList("txt", "pdf", "doc", "docx").contains(FileUtil.getExtensionName(child.getName()))) {
                files.add(child);
            }
        }
    }
}
