/*
 * Carries one payment between the page and the payment code as plain mutable fields with no
 * checks: amount defaults to 0 and each String field to null until it is set. productId through
 * orderID can be both written and read, so those are the fields the rest of the program can read
 * back from an instance.
 */
package com.miririx;

/**
 * One payment: what the page asks for, then the order fields the pay host returns.
 */
public class NKPayInfo {
    private String productId;
    private String productName;
    private String extra;
    private int amount;
    private String orderID;
    private int exchangeRatio;
    private String moneyName;
    private String prepayid;
    private String time;
    private String sign;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * From here on the fields have setters only, so the exchange ratio, money name, prepayid, time
     * and sign can be stored but not read back through this class.
     */
    public void setExchangeRatio(int exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    public void setMoneyName(String moneyName) {
        this.moneyName = moneyName;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
