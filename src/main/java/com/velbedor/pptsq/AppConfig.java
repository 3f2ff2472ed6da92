/*
 * Supplies the app-identity values that requests carry, through one shared instance. The SHA-1 is
 * computed on the first call and cached, while the version and user agent are read fresh on each
 * call.
 */
package com.velbedor.pptsq;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.velbedor.pptsq.utils.Utils;

import java.security.MessageDigest;

/** The app's identity as the requests carry it: signing certificate SHA-1, version and user agent. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private String sha1;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Hex SHA-1 of the first signing certificate, "" when the package carries none. */
    public synchronized String getSha1() {
        // sha1 is assigned before the lookup, so a failed or signature-less lookup is cached as
        // well and never retried. synchronized keeps two threads from computing it at once.
        if (sha1 == null) {
            sha1 = "";
            Context context = BaseApplication.getAppContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                        // Each byte becomes two uppercase hex digits, so the 20-byte digest turns
                        // into a 40-character string.
                        sb.append(String.format("%02X", b));
                    }
                    sha1 = sb.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return sha1;
    }

    public String getVersion() {
        return Utils.getVersionName();
    }

    /** The system's HTTP user agent. */
    public String getUa() {
        return System.getProperty("http.agent", "");
    }
}
