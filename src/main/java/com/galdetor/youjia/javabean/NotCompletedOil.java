/*
 * Holds a message name and a list of NotCompletedBean records, each made of five Strings: OilType,
 * UserApplyTime, ApplyFuellingOilVolume, FuellingIdentifyCode and RefuellingType. The outer object
 * is filled either by its two-argument constructor or by setters, and the list is kept by
 * reference.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 未完成加油提醒的Bean
 *
 */
public class NotCompletedOil {

    private String MessageName; //信息名称
    /**
     * Null after the no-argument constructor; callers reading getResult must treat a null list
     * differently from an empty one.
     */
    private List<NotCompletedBean> result; //信息内容

    public NotCompletedOil() {
    }

    public NotCompletedOil(String messageName, List<NotCompletedBean> result) {
        MessageName = messageName;
        this.result = result;
    }

    public String getMessageName() {
        return MessageName;
    }

    public void setMessageName(String messageName) {
        MessageName = messageName;
    }

    public List<NotCompletedBean> getResult() {
        return result;
    }

    public void setResult(List<NotCompletedBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing NotCompletedOil and is created
     * as notCompletedOil.new NotCompletedBean(...).
     */
    public class NotCompletedBean {

        private String OilType; //油品类型
        /**
         * Stored as plain text with no format check, so sorting entries by this value as Strings
         * gives the right order only if every value uses the same fixed-width layout.
         */
        private String UserApplyTime; //用户屯油提交的时间
        private String ApplyFuellingOilVolume; //未加的油量
        private String FuellingIdentifyCode; //加油标识码
        private String RefuellingType; //加油类型

        public NotCompletedBean() {
        }

        /**
         * Capitalized fields paired with lowercase parameters let each line assign without this.
         */
        public NotCompletedBean(String oilType, String userApplyTime, String applyFuellingOilVolume, String fuellingIdentifyCode, String refuellingType) {
            OilType = oilType;
            UserApplyTime = userApplyTime;
            ApplyFuellingOilVolume = applyFuellingOilVolume;
            FuellingIdentifyCode = fuellingIdentifyCode;
            RefuellingType = refuellingType;
        }

        public String getOilType() {
            return OilType;
        }

        public void setOilType(String oilType) {
            OilType = oilType;
        }

        public String getUserApplyTime() {
            return UserApplyTime;
        }

        public void setUserApplyTime(String userApplyTime) {
            UserApplyTime = userApplyTime;
        }

        public String getApplyFuellingOilVolume() {
            return ApplyFuellingOilVolume;
        }

        public void setApplyFuellingOilVolume(String applyFuellingOilVolume) {
            ApplyFuellingOilVolume = applyFuellingOilVolume;
        }

        public String getFuellingIdentifyCode() {
            return FuellingIdentifyCode;
        }

        public void setFuellingIdentifyCode(String fuellingIdentifyCode) {
            FuellingIdentifyCode = fuellingIdentifyCode;
        }

        public String getRefuellingType() {
            return RefuellingType;
        }

        public void setRefuellingType(String refuellingType) {
            RefuellingType = refuellingType;
        }
    }


}
