/*
 * Plain holder for one product row, filled by Gson in ChargeListRequest; the private fields have
 * only getters, so only reflection sets them.
 */
package com.velbedor.pptsq.manager.bean;

/** One VIP product of the charge list: its id, name, list price and the price actually charged. */
public class ChargeInfo {
    private String productId;
    private String name;
    private String price;
    /**
     * Public, unlike the other fields, so any caller can overwrite the charged price directly.
     */
    public String promotionPrice;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }
}
