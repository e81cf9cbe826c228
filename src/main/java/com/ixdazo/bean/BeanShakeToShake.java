package com.ixdazo.bean;

import java.io.Serializable;

/**
 * Mutable Serializable record of six strings: an id, a shop id, a name, a start time, an end time
 * and a price. Times and price are stored as given and never parsed or compared, so keeping start
 * before end, or keeping the price numeric, is up to whoever fills it.
 */
public class BeanShakeToShake implements Serializable{
    /**
     * Package-private fields can also be written directly by classes in the same package, so the
     * setters are not the only way these values change.
     */
    String tempId;
    String shopId;
    String tempName;
    String startTime;
    String endTime;
    String tempPrice;

    public BeanShakeToShake(String tempId, String shopId, String tempName, String startTime, String endTime, String tempPrice) {
        this.tempId = tempId;
        this.shopId = shopId;
        this.tempName = tempName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tempPrice = tempPrice;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTempPrice() {
        return tempPrice;
    }

    public void setTempPrice(String tempPrice) {
        this.tempPrice = tempPrice;
    }
}
