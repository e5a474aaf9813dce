/*
 * Holds one oil grade name, such as "93#", as a bean with a no-arg constructor and a setter.
 */
package com.galdetor.youjia.javabean;

/**
 * 油品类型，如"93#"
 *
 */
public class OilType {

    private String oilType; //油品类型

    public OilType() {
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }
}
