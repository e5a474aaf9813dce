/*
 * Describes one rule as seven String fields: an id, a gift type name, needJiFenCount, units and
 * exchange method, plus result and messageName, which also appear on AccountInfor and InviteBean.
 * It can be built empty and filled through setters, or built in one call through the
 * seven-argument constructor. toString prints all fields for logging.
 */
package com.galdetor.youjia.javabean;

/**
 * 积分规则的Bean
 *
 */
public class IntegralRules {

    private String id; //id
    private String giftTypeName; //	礼品类型名称
    /**
     * Stored as text, so comparing it with AccountInfor.getJifen requires parsing both values;
     * compared as Strings, "100" sorts before "80".
     */
    private String needJiFenCount; //	兑换所需积分
    private String units; //	单位
    private String exchangeMethod;   //	兑换方式
    private String result; //result
    private String messageName; //messageName

    public IntegralRules() {
    }

    /**
     * All seven parameters are Strings, so the compiler cannot catch a swapped pair such as units
     * and exchangeMethod.
     */
    public IntegralRules(String id, String giftTypeName, String needJiFenCount, String units, String exchangeMethod, String result, String messageName) {
        this.id = id;
        this.giftTypeName = giftTypeName;
        this.needJiFenCount = needJiFenCount;
        this.units = units;
        this.exchangeMethod = exchangeMethod;
        this.result = result;
        this.messageName = messageName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftTypeName() {
        return giftTypeName;
    }

    public void setGiftTypeName(String giftTypeName) {
        this.giftTypeName = giftTypeName;
    }

    public String getNeedJiFenCount() {
        return needJiFenCount;
    }

    public void setNeedJiFenCount(String needJiFenCount) {
        this.needJiFenCount = needJiFenCount;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getExchangeMethod() {
        return exchangeMethod;
    }

    public void setExchangeMethod(String exchangeMethod) {
        this.exchangeMethod = exchangeMethod;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    @Override
    public String toString() {
        // result and messageName print last, after the rule fields.
        return "IntegralRules [id=" + id + ", giftTypeName=" + giftTypeName + ", needJiFenCount=" + needJiFenCount
                + ", units=" + units + ", exchangeMethod=" + exchangeMethod + ", result=" + result + ", messageName="
                + messageName + "]";
    }

}
