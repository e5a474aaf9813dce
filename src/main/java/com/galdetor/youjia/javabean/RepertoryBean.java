/*
 * Pairs a message name with a single result value, both plain Strings; the no-argument constructor
 * leaves both null until the setters run.
 */
package com.galdetor.youjia.javabean;

public class RepertoryBean {
	private String messageName;
	private String resultValue;
	public RepertoryBean() {
		super();
	}
	public RepertoryBean(String messageName, String resultValue) {
		super();
		this.messageName = messageName;
		this.resultValue = resultValue;
	}
	public String getMessageName() {
		return messageName;
	}
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	public String getResultValue() {
		return resultValue;
	}
	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}
	
}
