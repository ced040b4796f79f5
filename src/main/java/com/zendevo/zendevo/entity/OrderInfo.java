/*
 * Carries one order's data: product, price, order time, status, order numbers, currency, device,
 * coupon, payment settings and address. The two constructors fill different subsets of the fields,
 * and the rest are filled later through setters or stay null. Product name, price, order time,
 * currency, device name and MAC have getters but no setters, so only a constructor can set them.
 */
package com.zendevo.zendevo.entity;

public class OrderInfo {
    private String _productName;
    private String _productPrice;
    private String _orderTime;
    private int _orderStatus;
    private String _tradeOrderNo;
    private String _capitalOrderNo;
    private String _currency;
    private String _productId;
    private String _deviceName;
    private String _ipcMac;
    private String _redirectUrl;
    private String valid;
    private String recurring;
    private String payChannel;
    private String treatyProductNo;
    private String _couponCode;
    private AddressInfo addressInfo;
    private String type;

    /**
     * Minimal form: only the trade order number and product id are set, every other String field
     * stays null and the status stays 0.
     */
    public OrderInfo(String tradeOrderNo, String productId) {
        _tradeOrderNo = tradeOrderNo;
        _productId = productId;
    }

    /**
     * Full form for a listed order; it leaves the product id, the redirect URL and every
     * setter-only field null.
     */
    public OrderInfo(String tradeOrderNo, String productName, String productPrice,
                     String orderTime, int orderStatus, String capitalOrderNo, String currency, String deviceName, String ipcMac, String couponCode) {
        _tradeOrderNo = tradeOrderNo;
        _productName = productName;
        _productPrice = productPrice;
        _orderTime = orderTime;
        _orderStatus = orderStatus;

        this._capitalOrderNo = capitalOrderNo;
        this._currency = currency;

        this._deviceName = deviceName;
        this._ipcMac = ipcMac;

        this._couponCode = couponCode;

    }

    public String get_productName() {
        return _productName;
    }

    public String get_productPrice() {
        return _productPrice;
    }

    public String get_orderTime() {
        return _orderTime;
    }

    public int get_orderStatus() {
        return _orderStatus;
    }

    public String get_tradeOrderNo() {
        return _tradeOrderNo;
    }

    public String get_productId() {
        return _productId;
    }

    /**
     * Status, capital order number and coupon code are the only constructor-filled fields that
     * have setters; the others are fixed once the object is built.
     */
    public void set_orderStatus(int _orderStatus) {
        this._orderStatus = _orderStatus;
    }

    public String get_capitalOrderNo() {
        return _capitalOrderNo;
    }

    public void set_capitalOrderNo(String _capitalOrderNo) {
        this._capitalOrderNo = _capitalOrderNo;
    }

    public String get_currency() {
        return _currency;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String get_deviceName() {
        return _deviceName;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String get_ipcMac() {
        return _ipcMac;
    }

    public String get_redirectUrl() {
        return _redirectUrl;
    }
    /**
     * No constructor sets the redirect URL, so it reads null until this is called.
     */
    public void set_redirectUrl(String redirectUrl) {
        _redirectUrl = redirectUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecurring() {
        return recurring;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTreatyProductNo() {
        return treatyProductNo;
    }

    public void setTreatyProductNo(String treatyProductNo) {
        this.treatyProductNo = treatyProductNo;
    }
    /**
     * Writes the same field as the last parameter of the full constructor, so it overwrites that
     * coupon code.
     */
    public void setCouponCode(String couponCode) {
        this._couponCode = couponCode;
    }

    public String getCouponCode() {
        return _couponCode;
    }
}
