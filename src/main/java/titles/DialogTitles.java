/*
 * Constant title for the download progress dialog.
 */
package titles;

/** Titles of the app's dialogs. */
public class DialogTitles {
    public static final String DOWNLOAD = "正在下载";
}
