/*
 * One class serves both as the reply wrapper, through coupo, and as each coupon inside it, so the
 * type nests in a list of itself.
 */
package com.velbedor.pptsq.network.bean;

import java.util.List;

/** A coupon (price off, validity, description); the server's reply carries them in coupo. */
public class CouponInfos {
    public String price;
    public String desc;
    /** Server's last valid moment, "yyyy-MM-dd HH:mm:ss". */
    public String endtime;
    /** Validity on this device, in seconds. */
    public String start_time;
    public String end_time;
    public List<CouponInfos> coupo;
}
