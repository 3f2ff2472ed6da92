/*
 * App-wide helpers: network and device checks, package info, screen openers and server page URLs,
 * small view helpers, and dialogs whose buttons report an index to a listener. The one call that
 * reaches the server, writeRequestHelp, sends a JSON body and sorts the answer into allowed or
 * limited. The only shared state is the last accepted click time, which every caller of
 * isFastDoubleClick uses.
 */
package com.velbedor.pptsq.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;
import com.velbedor.baseutils.utils.ToastUtils;
import com.velbedor.pptsq.BaseApplication;
import com.velbedor.pptsq.aiui.activity.mine.ContactCustomerServiceActivity;
import com.velbedor.pptsq.aiui.activity.mine.LoginActivity;
import com.velbedor.pptsq.network.AiPptApiClient;
import com.velbedor.pptsq.network.ChatApiClient;

import callback.OnItemsClickListener;
import callback.ResponseCallback;
import listener.ItemsDialogListener;
import listener.RequestHelpListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Utils {
    /**
     * One timestamp serves the whole app, so a tap on one button can make a tap on another within
     * the interval count as a double click. Starting at 0 lets the first call pass.
     */
    private static long lastClickTime;

    public static boolean isHasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives false when the service or an active network is absent, or when the network is not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** ANDROID_ID, or an id made once and kept in the settings where the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtil.isEmpty(id)) {
            // Falls back in order: the system id, then the stored id, then a new one.
            id = (String) SPUtils.get("device_id", "");
            if (StringUtil.isEmpty(id)) {
                // A UUID without its four dashes leaves 32 hex characters; it is stored so that
                // later calls return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put("device_id", id);
            }
        }
        return id;
    }

    /** Opens the login screen. */
    public static void goLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /** The privacy policy page on the app's server. */
    public static String getPrivacyUrl() {
        return AiPptApiClient.BASE_URL + "/privacy";
    }

    /** The user terms page on the app's server. */
    public static String getUserStatementUrl() {
        return AiPptApiClient.BASE_URL + "/user/statement";
    }

    /** Readies the share SDK's sign-in. */
    public static void UMInit(Context context) {
        UMShareAPI.get(context);
    }

    /** Opens customer service (the contact form). */
    public static void goService(int type, Activity activity) {
        activity.startActivity(new Intent(activity, ContactCustomerServiceActivity.class));
    }

    /** Makes the works folder where saved files go. */
    public static void createDirectory() {
        new File(CommonConfig.getWorksPath()).mkdirs();
    }

    /** true when called again within intervalMillis of the last call that passed. */
    public static boolean isFastDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        // Example with 500 ms: a call at 1000 passes and is stored, one at 1300 is rejected
        // without moving the mark, and one at 1600 passes again.
        if (now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The channel named by the manifest's UMENG_CHANNEL meta-data, "" without one. */
    public static String getAppChannel() {
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value can be a number when the manifest holds digits, hence
            // String.valueOf instead of a cast.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Also reached when the package lookup fails.
        return "";
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so the checked exception is rethrown
            // unchecked and callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        // getLongVersionCode holds a major part in its upper 32 bits; the int cast keeps only the
        // lower versionCode.
        return (int) packageInfo().getLongVersionCode();
    }

    /** Formats a number given as text with a DecimalFormat pattern, e.g. ("#.##", "9.900") is "9.9". */
    public static String setFormat(String pattern, String value) {
        // parseDouble throws on text that is not a number. DecimalFormat follows the default
        // locale, so a comma-decimal locale prints "9,9"; "#.00" with "3" gives "3.00".
        return new DecimalFormat(pattern).format(Double.parseDouble(value));
    }

    /** The member agreement page on the app's server. */
    public static String getAgreementurl() {
        return AiPptApiClient.BASE_URL + "/vip/agreement";
    }

    /** Puts a drawable above a TextView's text; a width or height of -1 keeps the drawable's own. */
    public static void setTopDrawable(Activity activity, TextView textView, int resId, int width, int height) {
        Drawable drawable = activity.getDrawable(resId);
        // The bounds must be set first, because setCompoundDrawables draws with the given bounds
        // and not the intrinsic size.
        drawable.setBounds(0, 0, width == -1 ? drawable.getIntrinsicWidth() : width,
                height == -1 ? drawable.getIntrinsicHeight() : height);
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** true while the text field can still scroll up or down (more text than it shows). */
    public static boolean canVerticalScroll(EditText editText) {
        // Direction 1 checks downward and -1 checks upward.
        return editText.canScrollVertically(1) || editText.canScrollVertically(-1);
    }

    /**
     * Asks the server (1040) whether the signed-in user may use a writing tool of this type now; it counts the use.
     * The answer's data {userType, limitedType}: limitedType 0 goes to onSuccess, 3 (today's uses spent) or 5 (the
     * free trial spent) to onLimited. A refusal or no network shows its message; activity answers a ban or a lost session.
     */
    public static void writeRequestHelp(Activity activity, int type, RequestHelpListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The request body becomes {"type":type} as JSON.
        params.put("type", type);
        ChatApiClient.requestChecked(activity, "1040", GsonUtils.beanToJson(params), 0,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String body) {
                        // The body must hold a data object with numeric limitedType and userType;
                        // if a field is absent, this throws here.
                        JsonObject data = JsonParser.parseString(body)
                                .getAsJsonObject().getAsJsonObject("data");
                        int limitedType = data.get("limitedType").getAsInt();
                        if (limitedType == 0) {
                            listener.onSuccess(data.get("userType").getAsInt());
                        } else {
                            // Any nonzero value goes here, not only 3 and 5.
                            listener.onLimited(limitedType);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // An empty or null message shows nothing.
                        if (!StringUtil.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                    }

                    @Override
                    public void onError(String status, String msg) {
                        // Shown as given, even when empty.
                        ToastUtils.show(activity, msg);
                    }
                });
    }

    /** A tip with two buttons: the left answers 0, the right 1 (a null listener only closes it). */
    public static void showTip(Activity activity, String msg, String left, String right, ItemsDialogListener listener) {
        // Closing the dialog without a button, by back or by a tap outside, calls the listener
        // with nothing.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(left, (dialog, which) -> { if (listener != null) listener.onItemsClick(0); })
                .setPositiveButton(right, (dialog, which) -> { if (listener != null) listener.onItemsClick(1); })
                .show();
    }

    /** Says why the permissions are needed, then asks for them (all-files access through its settings page). */
    public static void goPermission(Context context, ArrayList<String> tips, ArrayList<String> permissions) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(TextUtils.join("\n", tips))
                .setNegativeButton("取消", null)
                .setPositiveButton("去授权", (dialog, which) -> {
                    // Works on a copy, so the caller's list stays as it was.
                    ArrayList<String> others = new ArrayList<>(permissions);
                    // All-files access cannot be requested at runtime, so its settings page for
                    // this package is opened instead, and the remaining permissions are still
                    // requested.
                    if (others.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                    // The rest are requested with request code 1, so the result arrives in that
                    // activity's onRequestPermissionsResult; with a context that is not an
                    // activity they are not requested.
                    if (!others.isEmpty() && context instanceof Activity) {
                        ((Activity) context).requestPermissions(others.toArray(new String[0]), 1);
                    }
                })
                .show();
    }

    /** The note shown before a payment starts: answers 1 to go on paying, 0 to stop. */
    public static void showPayTip(Activity activity, int channel, OnItemsClickListener listener) {
        // Only the two buttons call the listener; a dialog dismissed any other way gives no
        // answer.
        new AlertDialog.Builder(activity)
                .setTitle("支付提示")
                .setMessage("支付完成前请勿关闭支付页面，完成后回到本页查看结果")
                .setNegativeButton("取消", (dialog, which) -> listener.onItemsClick(0))
                .setPositiveButton("去支付", (dialog, which) -> listener.onItemsClick(1))
                .show();
    }
}
