/*
 * Helpers around the works folder. Name parsing handles plain names, paths and URLs by dropping
 * the query and keeping what follows the last slash. Works records are looked up by file name or
 * built fresh, and a record's file always lives at the works folder plus that name. The export
 * dialogs open, share or copy a record's file, and copying goes through the channel helper.
 */
package com.velbedor.pptsq.utils;

import android.app.Activity;
import android.app.AlertDialog;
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

    /** Extension of a name, path or URL, lower case, without the dot ("" for none). */
    public static String getExtensionName(String name) {
        String fileName = getFileNameAndEx(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The last part of a path or URL. */
    public static String getFileNameAndEx(String path) {
        if (path == null) {
            return "";
        }
        // Everything from the first '?' on is dropped before the slash is looked for; a name with
        // no slash is returned whole.
        path = path.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutSuffix(String name) {
        String fileName = getFileNameAndEx(name);
        int dot = fileName.lastIndexOf('.');
        // Cuts at the last dot, so "a.b.ppt" gives "a.b" and ".ppt" gives "".
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    public static long getFileSize(String path) {
        // File.length() gives 0 for a file that does not exist, so 0 does not prove the file is
        // there.
        return new File(path).length();
    }

    /** A works record's file: the works folder and the record's file name. */
    public static String getFileSavePath(WorksFileBean bean) {
        return CommonConfig.getWorksPath() + bean.getFileName();
    }

    public static boolean fileChannelCopy(String from, String to) {
        // Makes the target's folders first, so a copy into a new folder works.
        new File(to).getParentFile().mkdirs();
        try (FileChannel in = new FileInputStream(from).getChannel(); FileChannel out = new FileOutputStream(to).getChannel()) {
            // Any exception, such as an absent source, turns into false instead of propagating.
            in.transferTo(0, in.size(), out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The record of a file imported under name: the stored one of that name (same copy path), else a new one. */
    public static WorksFileBean saveImportFile(String path, String name) {
        // Matches the stored FileName exactly; limit(1) keeps unique() to at most one row even
        // when several records share the name.
        WorksFileBean bean = DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                .where(WorksFileBeanDao.Properties.FileName.eq(name)).limit(1).unique();
        // A new record is only built here, not inserted; the caller has to store it.
        return bean != null ? bean : creatMyWorksFileBean(getExtensionName(name), name);
    }

    /** A new record for a file of this extension, named by the time. */
    public static WorksFileBean creatMyWorksFileBean(String ext) {
        // The name is the current millisecond count, a dot and ext, so two records made in the
        // same millisecond get the same name.
        return creatMyWorksFileBean(ext, System.currentTimeMillis() + "." + ext);
    }

    public static WorksFileBean creatMyWorksFileBean(String ext, String name) {
        WorksFileBean bean = new WorksFileBean();
        // Each record gets a fresh random id, and its title starts out equal to the file name.
        bean.setFileId(UUID.randomUUID().toString());
        bean.setFileName(name);
        bean.setFileTitle(name);
        return bean;
    }

    /** The file path behind a picked document's URI, null when it has none. */
    public static String getPathFromUriOnKitKat(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // External-storage document ids look like "primary:Download/a.ppt", which becomes the
        // storage root plus "/Download/a.ppt"; any other volume gives null.
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
        }
        // Other URIs are asked for their DATA column; a provider without that column, or any query
        // error, gives null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of an asset file, "" when it cannot be read. */
    public static String readJson(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            // The asset is read whole and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Asks how to export: 0 or 1 saves on the phone, 2 sends to WeChat (the listener hears the position). */
    public static void exportPPT(Activity activity, callback.OnItemsClickListener listener) {
        // The listener gets the index of the tapped item in the array; dismissing the dialog calls
        // nothing.
        new AlertDialog.Builder(activity).setItems(new String[]{"保存到手机", "保存并打开", "发送到微信"}, (d, which) -> listener.onItemsClick(which)).show();
    }

    /** Offers to open, share or save (to Download) a works file. */
    public static void exportPPT(Activity activity, WorksFileBean bean) {
        File file = new File(getFileSavePath(bean));
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtensionName(file.getName()));
        String type = mime == null ? "*/*" : mime;
        Uri uri = Uri.fromFile(file);
        new AlertDialog.Builder(activity).setTitle(bean.getFileName()).setItems(new String[]{"打开", "分享", "保存到手机"}, (d, which) -> {
            // Positions 0 and 1 build a view intent or a send intent on the same file URI; both
            // grant read access and are shown through a chooser.
            if (which < 2) {
                Intent intent = which == 0 ? new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                        : new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
                return;
            }
            // Position 2 copies the file into the public Download folder under the same name, then
            // toasts the saved path or a failure.
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getName());
            boolean ok = fileChannelCopy(file.getPath(), saved.getPath());
            Toast.makeText(activity, ok ? "已保存到：" + saved : "保存失败", Toast.LENGTH_LONG).show();
        }).show();
    }
}
