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

/**
 * Lists the documents (txt, pdf, doc, docx) on the device's storage; the one tapped goes back to
 * the caller as an Mp3Info under "key".
 */
public class TextWordActivity extends Activity {
    private static final List<String> TYPES = Arrays.asList("txt", "pdf", "doc", "docx");
    private static final int MAX_DEPTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_word);
        findViewById(R.id.m_back_iv).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.m_use_lv);
        listView.setEmptyView(findViewById(R.id.m_common_empty));
        List<File> files = new ArrayList<>();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            setResult(RESULT_OK, new Intent().putExtra("key", new Mp3Info(file.getName(), file.getAbsolutePath())));
            finish();
        });
        TaskExecutor.getInstance().execute(() -> {
            List<File> found = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), 0, found);
            runOnUiThread(() -> {
                files.addAll(found);
                List<String> names = new ArrayList<>();
                for (File f : found) {
                    names.add(f.getName());
                }
                listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_txt_word, R.id.m_name_tv, names));
            });
        });
    }

    private static void collect(File dir, int depth, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(child, depth + 1, out);
                }
            } else if (TYPES.contains(FileUtil.getExtensionName(child.getName()))) {
                out.add(child);
            }
        }
    }
}
