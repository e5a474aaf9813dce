/*
 * Holds the four text fields of one reply about an account's available oil volume: message name,
 * result, account flag and oil volume. Every value is a String kept exactly as given, with no
 * parsing or checks, and it is filled through the four-argument constructor or the setters.
 */
package com.galdetor.youjia.javabean;

public class Repertory {
	//消息名
	private String messageName;
	//返回结果
	private String result;
	//账号标志
	private String accountFlag;
	//可用油量
	private String availableOilVolume;
	
	public Repertory() {
		super();
	}

	/**
	 * Assigns the arguments in field order; all four are Strings, so swapping two at a call site
	 * still compiles but fills the wrong fields.
	 */
	public Repertory(String messageName, String result, String accountFlag,
			String availableOilVolume) {
		super();
		this.messageName = messageName;
		this.result = result;
		this.accountFlag = accountFlag;
		this.availableOilVolume = availableOilVolume;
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

	public String getAccountFlag() {
		return accountFlag;
	}

	public void setAccountFlag(String accountFlag) {
		this.accountFlag = accountFlag;
	}

	public String getAvailableOilVolume() {
		return availableOilVolume;
	}

	public void setAvailableOilVolume(String availableOilVolume) {
		this.availableOilVolume = availableOilVolume;
	}
	
}
