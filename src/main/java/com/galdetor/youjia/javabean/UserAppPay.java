/*
 * Holds a payment reply: a result, a flag telling whether a password is needed, a message name and
 * a message value, all Strings, with toString listing all four.
 */
package com.galdetor.youjia.javabean;

public class UserAppPay {
	//返回结果
	private String result;
	//是否需要密码
	private String securityPayFlag;
	//消息名称
	private String messageName;
	//消息内容
	private String messageValue;
	public UserAppPay() {
		super();
	}
	/**
	 * Result comes first and messageName third here, so positional calls must follow this exact
	 * signature.
	 */
	public UserAppPay(String result, String securityPayFlag,
			String messageName, String messageValue) {
		super();
		this.result = result;
		this.securityPayFlag = securityPayFlag;
		this.messageName = messageName;
		this.messageValue = messageValue;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getSecurityPayFlag() {
		return securityPayFlag;
	}
	public void setSecurityPayFlag(String securityPayFlag) {
		this.securityPayFlag = securityPayFlag;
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
	
	/**
	 * A default instance prints UserAppPay [result=null, securityPayFlag=null, messageName=null,
	 * messageValue=null], since concatenation turns null into the text null.
	 */
	@Override
	public String toString() {
		return "UserAppPay [result=" + result + ", securityPayFlag="
				+ securityPayFlag + ", messageName=" + messageName
				+ ", messageValue=" + messageValue + "]";
	}
	
}
