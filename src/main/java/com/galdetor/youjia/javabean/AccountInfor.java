/*
 * Holds one account snapshot as seven String fields, with an empty constructor, a full
 * constructor, paired getters and setters, and a toString that prints every field. No value is
 * parsed or checked, so numeric-looking amounts stay text and null is kept as given.
 */
package com.galdetor.youjia.javabean;

/**
 * 账户信息的封装类
 *
 *
 */
public class AccountInfor {

    private String jifen;// 积分
    private String xiCheQuan;// 洗车卷
    private String cashBalance;// 现金余额
    private String invoicesBalance;// 发票余额
    /**
     * This field is capitalized, unlike the others. The constructor and setter therefore assign it
     * without a this prefix, and because the parameter name differs in case, no shadowing occurs.
     */
    private String InvoicesSum; // 发票累计
    private String result; // result
    private String messageName; // messageName

    public AccountInfor() {

    }

    /**
     * Argument order matters because every parameter is a String: swapping cashBalance and
     * invoicesBalance compiles but stores each value in the other field.
     */
    public AccountInfor(String jifen, String xiCheQuan, String cashBalance, String invoicesBalance,
                        String invoicesSum, String result, String messageName) {
        this.jifen = jifen;
        this.xiCheQuan = xiCheQuan;
        this.cashBalance = cashBalance;
        this.invoicesBalance = invoicesBalance;
        InvoicesSum = invoicesSum;
        this.result = result;
        this.messageName = messageName;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getXiCheQuan() {
        return xiCheQuan;
    }

    public void setXiCheQuan(String xiCheQuan) {
        this.xiCheQuan = xiCheQuan;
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
        return InvoicesSum;
    }

    public void setInvoicesSum(String invoicesSum) {
        InvoicesSum = invoicesSum;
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

    /**
     * Fields print in declaration order; for example, with only jifen set to "5", every other
     * field prints as null.
     */
    @Override
    public String toString() {
        return "AccountInfor [jifen=" + jifen + ", xiCheQuan=" + xiCheQuan + ", cashBalance=" + cashBalance
                + ", invoicesBalance=" + invoicesBalance + ", InvoicesSum=" + InvoicesSum + ", result=" + result
                + ", messageName=" + messageName + "]";
    }
}
