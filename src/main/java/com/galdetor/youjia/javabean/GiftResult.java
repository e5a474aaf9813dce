/*
 * Holds a message name and a list of GiftBean items, each carrying an operation security code and
 * an exchange method as Strings. GiftBean is declared inside GiftResult, so the list element type
 * is GiftResult.GiftBean.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 礼品列表的Bean封装类
 *
 */
public class GiftResult {

    private String messageName; //信息名称
    private List<GiftBean> result; //信息内容


    /**
     * Both constructors keep result as given, and the empty one leaves it null, so callers
     * iterating getResult must check for null first.
     */
    public GiftResult(String messageName, List<GiftBean> result) {
        this.messageName = messageName;
        this.result = result;
    }

    public GiftResult() {

    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public List<GiftBean> getResult() {
        return result;
    }

    public void setResult(List<GiftBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing GiftResult and is
     * created as giftResult.new GiftBean(code, method).
     */
    public class GiftBean {

        private String operateSecurityCode; //操作安全码
        private String giftExchangeMethod; //礼品兑换方式


        public GiftBean() {
        }

        public GiftBean(String operateSecurityCode, String giftExchangeMethod) {
            this.operateSecurityCode = operateSecurityCode;
            this.giftExchangeMethod = giftExchangeMethod;
        }

        public String getOperateSecurityCode() {
            return operateSecurityCode;
        }

        public void setOperateSecurityCode(String operateSecurityCode) {
            this.operateSecurityCode = operateSecurityCode;
        }

        public String getGiftExchangeMethod() {
            return giftExchangeMethod;
        }

        public void setGiftExchangeMethod(String giftExchangeMethod) {
            this.giftExchangeMethod = giftExchangeMethod;
        }
    }

}
