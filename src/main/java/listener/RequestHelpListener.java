/*
 * Callback pair for the quota request: onSuccess carries the user type and onLimited the limit
 * code.
 */
package listener;

/** Answer of the usage-quota request (Utils.writeRequestHelp). */
public interface RequestHelpListener {
    void onSuccess(int userType);

    /** 3: today's uses are spent; 5: the free trial is spent. */
    void onLimited(int limitedType);
}
