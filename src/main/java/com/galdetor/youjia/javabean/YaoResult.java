/*
 * Wraps a message name and a list of YaoYao entries; the field is MessageName, reached through
 * getMessageName and setMessageName.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

public class YaoResult {
	//消息名
	private String MessageName;
	/**
	 * Stored and returned by reference without copying; null until set.
	 */
	private List<YaoYao> result;
	public YaoResult() {
		super();
	}
	public YaoResult(String messageName, List<YaoYao> result) {
		super();
		MessageName = messageName;
		this.result = result;
	}
	public String getMessageName() {
		return MessageName;
	}
	public void setMessageName(String messageName) {
		MessageName = messageName;
	}
	public List<YaoYao> getResult() {
		return result;
	}
	public void setResult(List<YaoYao> result) {
		this.result = result;
	}
	
	
}
