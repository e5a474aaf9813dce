/*
 * Pairs a message name with a list of YaoYiYao entries.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

public class YaoYiYaoResult {
	private String MessageName;
	
	/**
	 * The list passed to the constructor or setter is kept by reference, not copied, so later
	 * edits to it are visible here; null until set.
	 */
	private List<YaoYiYao> result;
	public YaoYiYaoResult() {
		super();
	}
	public YaoYiYaoResult(String messageName, List<YaoYiYao> result) {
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
	public List<YaoYiYao> getResult() {
		return result;
	}
	public void setResult(List<YaoYiYao> result) {
		this.result = result;
	}
	
}
