/*
 * Bundles the fields of a user message: message name, parameter root value, security code, phone
 * number and result value, all as Strings. It implements Serializable, so all five fields go into
 * the serialized form.
 */
package com.galdetor.youjia.javabean;

import java.io.Serializable;

public class User implements Serializable{
	/**
	 * 用户类
	 */
	//消息名
	private String messageName;
	//参数根元素
	private String messageValue;
	//密码
	private String securityCode;
	//用户名
	private String phoneNum;
	//返回结果
	private String resultValue;
	
	public User() {
		super();
	}

	/**
	 * Arguments follow field order: message name, message value, security code, phone number,
	 * result value; all are Strings, so a misordered call still compiles.
	 */
	public User(String messageName, String messageValue, String securityCode,
			String phoneNum, String resultValue) {
		super();
		this.messageName = messageName;
		this.messageValue = messageValue;
		this.securityCode = securityCode;
		this.phoneNum = phoneNum;
		this.resultValue = resultValue;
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

	public String getSecurityCode() {
		return securityCode;
	}

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}
		
}
