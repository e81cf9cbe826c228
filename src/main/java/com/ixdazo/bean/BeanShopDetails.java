/*
 * Holds a shop's profile: name, logo, phone, opening time, address, area, four Double scores each
 * paired with a *_right value, and a QR code string. The phone and area getters substitute a
 * placeholder text when the value is empty, and store it back. Every other getter returns its
 * field untouched.
 */
package com.ixdazo.bean;

import android.text.TextUtils;

public class BeanShopDetails {
    String logo;
    String shopName;
    /**
     * The constructor always assigns telphono and area, even with null, so the fallback that
     * matters is the one in the getters.
     */
    String telphono = "暂无";
    String time;
    String address;
    String area = "暂无";
    /**
     * These are boxed Doubles and may hold null. Unboxing one, for example in arithmetic or by
     * assigning it to a double, then throws NullPointerException.
     */
    Double describe;
    Double logistics;
    Double service;
    Double send;
    Double describe_right;
    Double logistics_right;
    Double service_right;
    Double send_right;
    /**
     * Not a constructor argument; it stays null until setQrCode runs.
     */
    String qrCode;

    /**
     * Puts shopName before logo, unlike the field order. The four scores come before their four
     * *_right partners, in the same describe, logistics, service, send sequence.
     */
    public BeanShopDetails(String shopName, String logo, String telphono, String time,
                           String address, String area, Double describe, Double logistics,
                           Double service, Double send, Double describe_right, Double logistics_right,
                           Double service_right, Double send_right){
        this.shopName = shopName;
        this.logo = logo;
        this.telphono = telphono;
        this.time = time;
        this.address = address;
        this.area = area;
        this.describe = describe;
        this.logistics = logistics;
        this.service = service;
        this.send = send;
        this.describe_right = describe_right;
        this.logistics_right= logistics_right;
        this.service_right= service_right;
        this.send_right= send_right;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * TextUtils.isEmpty catches both null and "", so either becomes the placeholder; a string of
     * spaces is returned as is. The setter can store an empty value again, and the next call
     * replaces it.
     */
    public String getTelphono() {
        if (TextUtils.isEmpty(telphono))
            telphono = "暂无";
        return telphono;
    }

    public void setTelphono(String telphono) {
        this.telphono = telphono;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        if (TextUtils.isEmpty(area))
            area = "暂无";
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Double getDescribe() {
        return describe;
    }

    public void setDescribe(Double describe) {
        this.describe = describe;
    }

    public Double getLogistics() {
        return logistics;
    }

    public void setLogistics(Double logistics) {
        this.logistics = logistics;
    }

    public Double getService() {
        return service;
    }

    public void setService(Double service) {
        this.service = service;
    }

    public Double getSend() {
        return send;
    }

    public void setSend(Double send) {
        this.send = send;
    }

    public Double getDescribe_right() {
        return describe_right;
    }

    public void setDescribe_right(Double describe_right) {
        this.describe_right = describe_right;
    }

    public Double getLogistics_right() {
        return logistics_right;
    }

    public void setLogistics_right(Double logistics_right) {
        this.logistics_right = logistics_right;
    }

    public Double getService_right() {
        return service_right;
    }

    public void setService_right(Double service_right) {
        this.service_right = service_right;
    }

    public Double getSend_right() {
        return send_right;
    }

    public void setSend_right(Double send_right) {
        this.send_right = send_right;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
