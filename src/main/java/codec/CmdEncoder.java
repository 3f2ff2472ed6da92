/*
 * Both methods pass the command to Base64DES.encrypt and differ only in the key, so a command must
 * go through the method that matches its API.
 */
package codec;

import com.velbedor.pptsq.utils.Base64DES;

/** The command number as requests carry it: Base64DES under the API's own key (v1 /ppt, v2 /aippt). */
public class CmdEncoder {
    private static final String KEY = "andpptsq";
    private static final String KEY_V2 = "aippt";

    public static String encodeCmd(String cmd) {
        return Base64DES.encrypt(cmd, KEY);
    }

    public static String encodeCmdV2(String cmd) {
        return Base64DES.encrypt(cmd, KEY_V2);
    }
}
