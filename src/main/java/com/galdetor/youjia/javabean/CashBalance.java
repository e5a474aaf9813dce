/*
 * Carries a cash-account reply as Strings stored without conversion: the message name, the result
 * text, two balances, an invoice total and a count named yaoYiYaoCount. Objects are either built
 * at once through the six-argument constructor or built empty and then filled through the setters.
 */
package com.galdetor.youjia.javabean;

/**
 * 现金账户信息的封装类
 *
 */
public class CashBalance {


    private String messageName; //信息名称
    private String result; //信息内容
    private String cashBalance; //现金余额
    private String invoicesBalance; //现金账户发票余额
    private String invoicesSum; //积分卡打印的发票实际总金额
    /**
     * This is a String like the other fields, so any counting or comparison needs the caller to
     * parse it first.
     */
    private String yaoYiYaoCount; //摇一摇的次数


    /**
     * Unlike AccountInfor, messageName comes first here and result second, so arguments must
     * follow this class's own order.
     */
    public CashBalance(String messageName, String result, String cashBalance, String invoicesBalance, String invoicesSum, String yaoYiYaoCount) {
        this.messageName = messageName;
        this.result = result;
        this.cashBalance = cashBalance;
        this.invoicesBalance = invoicesBalance;
        this.invoicesSum = invoicesSum;
        this.yaoYiYaoCount = yaoYiYaoCount;
    }

    public CashBalance() {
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

    public String getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(String cashBalance) {
        this.cashBalance = cashBalance;
    }

    public String getInvoicesBalance() {
        return invoicesBalance;
    }

    public void setInvoicesBalance(String invoicesBalance) {
        this.invoicesBalance = invoicesBalance;
    }

    public String getInvoicesSum() {
        return invoicesSum;
    }

    public void setInvoicesSum(String invoicesSum) {
        this.invoicesSum = invoicesSum;
    }

    public String getYaoYiYaoCount() {
        return yaoYiYaoCount;
    }

    public void setYaoYiYaoCount(String yaoYiYaoCount) {
        this.yaoYiYaoCount = yaoYiYaoCount;
    }
}
