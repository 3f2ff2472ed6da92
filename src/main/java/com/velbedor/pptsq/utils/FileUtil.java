package com.velbedor.pptsq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.velbedor.pptsq.greendao.DbManager;
import com.velbedor.pptsq.greendao.WorksFileBeanDao;
import com.velbedor.pptsq.network.bean.WorksFileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/** Files of the works folder: names, paths, copies, sizes, and their records. */
public class FileUtil {

    /** Extension of a name, path or URL in lower case, without the dot; "" when there is none. */
    public static String getExtensionName(String name) {
        if (name == null) {
            return "";
        }
        String fileName = getFileNameAndEx(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The last part of a path or URL: the file name with its extension. */
    public static String getFileNameAndEx(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutSuffix(String name) {
        String fileName = getFileNameAndEx(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Where a works record's file lies: the works folder and the record's file name. */
    public static String getFileSavePath(WorksFileBean bean) {
        return CommonConfig.getWorksPath() + bean.getFileName();
    }

    /** Copies a file, making the target's folder; false when it cannot. */
    public static boolean fileChannelCopy(String from, String to) {
        File target = new File(to);
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileChannel in = new FileInputStream(from).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()) {
            in.transferTo(0, in.size(), out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The record of a file imported into the works folder under name: the stored one of that name
     * (its copy lies at the same path), else a new one.
     */
    public static WorksFileBean saveImportFile(String path, String name) {
        WorksFileBean bean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                .where(WorksFileBeanDao.Properties.FileName.eq(name)).limit(1).unique();
        if (bean == null) {
            bean = creatMyWorksFileBean(getExtensionName(name), name);
        }
        bean.setFileSize(getFileSize(path));
        return bean;
    }

    /** A new works record for a file of this extension, named by the time. */
    public static WorksFileBean creatMyWorksFileBean(String ext) {
        return creatMyWorksFileBean(ext, System.currentTimeMillis() + "." + ext);
    }

    /** A new works record for a file called name. */
    public static WorksFileBean creatMyWorksFileBean(String ext, String name) {
        WorksFileBean bean = new WorksFileBean();
        bean.setFileId(UUID.randomUUID().toString());
        bean.setFileName(name);
        bean.setFileTitle(name);
        return bean;
    }

    /** The file path behind a picked document's URI, null when it has none. */
    public static String getPathFromUriOnKitKat(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length == 2) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The text of an asset file, "" when it cannot be read. */
    public static String readJson(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Asks how to export a PPT: the listener hears 1 (save it to the phone) or 2 (send it to WeChat). */
    public static void exportPPT(Activity activity, callback.OnItemsClickListener listener) {
        com.velbedor.pptsq.aiui.dialog.CommonDialog.CommonDialogBuilder<?> builder =
                new com.velbedor.pptsq.aiui.dialog.CommonDialog.CommonDialogBuilder<>(activity)
                        .setLayout(com.velbedor.pptsq.R.layout.dialog_share).setGravity(android.view.Gravity.BOTTOM);
        builder.setOnClickListener(com.velbedor.pptsq.R.id.save_tv, (dialog, v) -> {
            dialog.dismiss();
            listener.onItemsClick(1);
        }).setOnClickListener(com.velbedor.pptsq.R.id.wx_tv, (dialog, v) -> {
            dialog.dismiss();
            listener.onItemsClick(2);
        }).setOnClickListener(com.velbedor.pptsq.R.id.cancel_tv, (dialog, v) -> dialog.dismiss());
        builder.show();
    }

    /** Offers to open, share or save a works file. */
    public static void exportPPT(Activity activity, WorksFileBean bean) {
        File file = new File(getFileSavePath(bean));
        if (!file.isFile()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String ext = getExtensionName(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        String type = mime == null ? "*/*" : mime;
        Uri uri = Uri.fromFile(file);
        new AlertDialog.Builder(activity)
                .setTitle(bean.getFileName())
                .setItems(new String[]{"打开", "分享", "保存到手机"}, (dialog, which) -> {
                    if (which == 0) {
                        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(view, "打开"));
                    } else if (which == 1) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType(type)
                                .putExtra(Intent.EXTRA_STREAM, uri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(send, "分享"));
                    } else {
                        File saved = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS), file.getName());
                        if (fileChannelCopy(file.getAbsolutePath(), saved.getAbsolutePath())) {
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                            Toast.makeText(activity, "已保存到：" + saved.getAbsolutePath(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }
}
