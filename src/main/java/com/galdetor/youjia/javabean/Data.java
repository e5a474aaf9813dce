/*
 * Groups a security code string, a list of oil entries and a greeting string into one object,
 * built either empty or through the three-argument constructor.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 获取用户屯油的余额的封装类
 *
 */
public class Data {

    private String UserSecurityCode;
    /**
     * The constructor and the setter store the list reference as given, so later changes to the
     * caller's list show through getOilArray.
     */
    private List<String> oilArray;   // oilArray数组
    private String greetingFromObjC; // OC 向 JS 发送的内容

    public Data() {
    }

    public Data(String userSecurityCode, List<String> oilArray, String greetingFromObjC) {
        UserSecurityCode = userSecurityCode;
        this.oilArray = oilArray;
        this.greetingFromObjC = greetingFromObjC;
    }

    public String getUserSecurityCode() {
        return UserSecurityCode;
    }

    public void setUserSecurityCode(String userSecurityCode) {
        UserSecurityCode = userSecurityCode;
    }

    public List<String> getOilArray() {
        return oilArray;
    }

    public void setOilArray(List<String> oilArray) {
        this.oilArray = oilArray;
    }

    public String getGreetingFromObjC() {
        return greetingFromObjC;
    }

    public void setGreetingFromObjC(String greetingFromObjC) {
        this.greetingFromObjC = greetingFromObjC;
    }
}
