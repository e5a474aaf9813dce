/*
 * Carries a message name and a list of ProvinceBean objects, each holding a single Province name
 * string.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 省份基础数据的Bean的封装类  参数：内容
 *
 */
public class ProvinceBase {

    private String MessageName; //信息名称
    /**
     * Stored by reference and null after the no-argument constructor, so callers must check it
     * before iterating.
     */
    private List<ProvinceBean> result; //信息内容


    public ProvinceBase() {
    }

    public ProvinceBase(String messageName, List<ProvinceBean> result) {
        MessageName = messageName;
        this.result = result;
    }

    public String getMessageName() {
        return MessageName;
    }

    public void setMessageName(String messageName) {
        MessageName = messageName;
    }

    public List<ProvinceBean> getResult() {
        return result;
    }

    public void setResult(List<ProvinceBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so instances are created as provinceBase.new ProvinceBean(name).
     */
    public class ProvinceBean {

        private String Province; //省份名称

        public ProvinceBean() {
        }

        public ProvinceBean(String province) {
            Province = province;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }
    }
}
