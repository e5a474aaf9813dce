/*
 * Holds one station record as eleven Strings: messageName and result, then an ID, facilities
 * number, address, longitude, latitude, advertisement text, type, route length and telephone. It
 * implements Serializable, and since every field is a String, default serialization covers all of
 * them. Instances come either from the eleven-argument constructor or from the empty constructor
 * followed by setters.
 */
package com.galdetor.youjia.javabean;

import java.io.Serializable;

/**
 * 寻油加的加油站
 */
public class RefuelOil implements Serializable {

    private String messageName; //信息名称
    private String result;// 信息内容

    private String ID; // 分店ID
    private String facilitiesNumber; // 加油站的相关编码
    private String registeredAddress; // 加油站地址
    /**
     * Coordinates are stored as text, so map or distance code must parse both longitude and
     * latitude (for example "116.40" and "39.90") before using them.
     */
    private String longitude; // 加油站经度
    private String latitude; // 加油站纬度
    private String advertisementInfor; // 加油站相关信息
    private String facilitiesType; // 加油站类别
    /**
     * Kept as received; no unit or numeric form is enforced here.
     */
    private String routeLength; // 加油站路线长度
    private String telephone; // 加油站电话

    /**
     * The eleven String parameters follow field order. Because none differ in type, an argument
     * shifted by one position still compiles and fills every later field with the wrong value.
     */
    public RefuelOil(String messageName, String result, String ID, String facilitiesNumber, String registeredAddress, String longitude, String latitude, String advertisementInfor, String facilitiesType, String routeLength, String telephone) {
        this.messageName = messageName;
        this.result = result;
        this.ID = ID;
        this.facilitiesNumber = facilitiesNumber;
        this.registeredAddress = registeredAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.advertisementInfor = advertisementInfor;
        this.facilitiesType = facilitiesType;
        this.routeLength = routeLength;
        this.telephone = telephone;
    }

    /**
     * Leaves all eleven fields null until the setters run.
     */
    public RefuelOil() {
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getFacilitiesNumber() {
        return facilitiesNumber;
    }

    public void setFacilitiesNumber(String facilitiesNumber) {
        this.facilitiesNumber = facilitiesNumber;
    }

    public String getRegisteredAddress() {
        return registeredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        this.registeredAddress = registeredAddress;
    }

    public String getAdvertisementInfor() {
        return advertisementInfor;
    }

    public void setAdvertisementInfor(String advertisementInfor) {
        this.advertisementInfor = advertisementInfor;
    }

    public String getFacilitiesType() {
        return facilitiesType;
    }

    public void setFacilitiesType(String facilitiesType) {
        this.facilitiesType = facilitiesType;
    }

    public String getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(String routeLength) {
        this.routeLength = routeLength;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The accessors are grouped differently from the fields: result, longitude and latitude come
     * last.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
