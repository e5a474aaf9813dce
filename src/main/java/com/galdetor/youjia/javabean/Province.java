/*
 * Has fields for a reply wrapper (messageName, and result holding the payload string) and for one
 * province (provinceName). When an instance is filled from JSON that lacks some of these fields,
 * those fields stay null.
 */
package com.galdetor.youjia.javabean;

/**
 * 省份列表的Bean封装类
 *
 */
public class Province {

    private String messageName; //信息名称
    private String result; //信息内容
    private String provinceName; //省份名称

    public Province() {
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
