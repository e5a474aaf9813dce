/*
 * Holds a message name and a list of PriceBean entries, each pairing two String results named
 * TunYouPriceYouHuiResult and ComputeResult. Nothing is computed in this class; the values arrive
 * already formed through the constructors or setters.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 自由加油的加油卡计算的Bean封装类
 *
 */
public class PriceResult {

    private String MessageName; //信息名称
    /**
     * Kept by reference and null until set.
     */
    private List<PriceBean> result; //信息内容

    public PriceResult() {
    }

    public PriceResult(String messageName, List<PriceBean> result) {
        MessageName = messageName;
        this.result = result;
    }

    public String getMessageName() {
        return MessageName;
    }

    public void setMessageName(String messageName) {
        MessageName = messageName;
    }

    public List<PriceBean> getResult() {
        return result;
    }

    public void setResult(List<PriceBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, created through an enclosing PriceResult as priceResult.new
     * PriceBean(youHui, compute).
     */
    public class PriceBean {

        private String TunYouPriceYouHuiResult; //卡内每升油提供的优惠
        private String ComputeResult; //卡内每升油屯油的最终实际价格

        public PriceBean() {
        }

        /**
         * The first argument fills TunYouPriceYouHuiResult and the second fills ComputeResult;
         * both are Strings, so swapping them compiles unnoticed.
         */
        public PriceBean(String tunYouPriceYouHuiResult, String computeResult) {
            TunYouPriceYouHuiResult = tunYouPriceYouHuiResult;
            ComputeResult = computeResult;
        }

        public String getTunYouPriceYouHuiResult() {
            return TunYouPriceYouHuiResult;
        }

        public void setTunYouPriceYouHuiResult(String tunYouPriceYouHuiResult) {
            TunYouPriceYouHuiResult = tunYouPriceYouHuiResult;
        }

        public String getComputeResult() {
            return ComputeResult;
        }

        public void setComputeResult(String computeResult) {
            ComputeResult = computeResult;
        }
    }


}
