/*
 * Carries one reply: message name, message value, result, the paying user's telephone and cash
 * balance. All are unparsed Strings set through the constructor or setters, and toString gives a
 * one-line text form of all five fields.
 */
package com.galdetor.youjia.javabean;

public class Result {
	//返回名称
	private String messageName;
	//返回参数
	private String messageValue;
	//结果
	private String result;
	private String payUserTelephone;
	private String cashBalance;
	public Result() {
		super();
	}
	/**
	 * Arguments go in field order; the two trailing Strings cannot be told apart by the compiler,
	 * so swapping them compiles.
	 */
	public Result(String messageName, String messageValue, String result,
			String payUserTelephone, String cashBalance) {
		super();
		this.messageName = messageName;
		this.messageValue = messageValue;
		this.result = result;
		this.payUserTelephone = payUserTelephone;
		this.cashBalance = cashBalance;
	}
	public String getMessageName() {
		return messageName;
	}
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	public String getMessageValue() {
		return messageValue;
	}
	public void setMessageValue(String messageValue) {
		this.messageValue = messageValue;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getPayUserTelephone() {
		return payUserTelephone;
	}
	public void setPayUserTelephone(String payUserTelephone) {
		this.payUserTelephone = payUserTelephone;
	}
	public String getCashBalance() {
		return cashBalance;
	}
	public void setCashBalance(String cashBalance) {
		this.cashBalance = cashBalance;
	}


	/**
	 * Concatenation writes null fields as the text null, so a default instance prints Result
	 * [messageName=null, messageValue=null, result=null, payUserTelephone=null, cashBalance=null].
	 */
	@Override
	public String toString() {
		return "Result [messageName=" + messageName + ", messageValue="
				+ messageValue + ", result=" + result + ", payUserTelephone="
				+ payUserTelephone + ", cashBalance=" + cashBalance + "]";
	}
	
	
}
