/*
 * Describes one listing with six Strings: record id, oil type, unit price, volume, total and
 * province name. It implements Serializable, so an instance can be passed whole through Java
 * serialization, and toString prints all six fields in declaration order.
 */
package com.galdetor.youjia.javabean;

import java.io.Serializable;

/**
 * 随便逛逛的listview里面需要的的封装类
 *
 *
 */
public class PutAwayInfo implements Serializable {

    /**
     * The field is spelled sellRecorID, so the accessors are getSellRecorID and setSellRecorID.
     */
    private String sellRecorID; // 挂卖单编号
    private String oilType; // 油品类型
    private String price; // 油品单价
    private String oilVolume; // 挂卖油量
    /**
     * Set independently of price and oilVolume, and no code here derives it from them. With price
     * "7.5" and volume "20", it holds whatever was passed in, not necessarily "150".
     */
    private String salesTotal; // 挂卖总价
    private String provinceName; // 加油省份

    public PutAwayInfo() {

    }

    /**
     * The six parameters follow field order, starting with sellRecorID.
     */
    public PutAwayInfo(String sellRecorID, String oilType, String price, String oilVolume, String salesTotal,
                       String provinceName) {
        this.sellRecorID = sellRecorID;
        this.oilType = oilType;
        this.price = price;
        this.oilVolume = oilVolume;
        this.salesTotal = salesTotal;
        this.provinceName = provinceName;
    }

    public String getSellRecorID() {
        return sellRecorID;
    }

    public void setSellRecorID(String sellRecorID) {
        this.sellRecorID = sellRecorID;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public void setOilVolume(String oilVolume) {
        this.oilVolume = oilVolume;
    }

    public String getSalesTotal() {
        return salesTotal;
    }

    public void setSalesTotal(String salesTotal) {
        this.salesTotal = salesTotal;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        return "PutAwayInfo [sellRecorID=" + sellRecorID + ", oilType=" + oilType + ", price=" + price + ", oilVolume="
                + oilVolume + ", salesTotal=" + salesTotal + ", provinceName=" + provinceName + "]";
    }

}
