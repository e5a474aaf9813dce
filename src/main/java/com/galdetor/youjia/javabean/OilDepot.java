/*
 * Holds one stock record as Strings: message name, result, oil type, volume and unit price. It
 * implements Serializable, and since every field is a String, Java serialization writes the whole
 * object.
 */
package com.galdetor.youjia.javabean;

import java.io.Serializable;

/**
 * 我的屯油的Bean封装类
 *
 */
public class OilDepot implements Serializable {

    private String messageName; //信息名称
    private String result; // 信息内容
    private String oilType; // 油品类型
    private String oilVolume; //用户屯油库存的油量
    /**
     * Price and volume are both text, so a total requires parsing and multiplying both; for
     * example, "7.5" and "20" give 150.
     */
    private String tunYouPrice; //用户屯油时的单价


    public OilDepot() {
    }

    /**
     * Field order here is messageName, then result, then the three oil values.
     */
    public OilDepot(String messageName, String result, String oilType, String oilVolume, String tunYouPrice) {
        this.messageName = messageName;
        this.result = result;
        this.oilType = oilType;
        this.oilVolume = oilVolume;
        this.tunYouPrice = tunYouPrice;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public void setOilVolume(String oilVolume) {
        this.oilVolume = oilVolume;
    }

    public String getTunYouPrice() {
        return tunYouPrice;
    }

    public void setTunYouPrice(String tunYouPrice) {
        this.tunYouPrice = tunYouPrice;
    }
}
