/*
 * Wraps a message name and a list of WashCarResult entries.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

public class WashResult {
	private String messageName;
	/**
	 * The list reference is stored and returned as-is, not copied, so changes made through either
	 * side show here; it stays null until set.
	 */
	private List<WashCarResult> result;
	public WashResult() {
		super();
	}
	public WashResult(String messageName, List<WashCarResult> result) {
		super();
		this.messageName = messageName;
		this.result = result;
	}
	public String getMessageName() {
		return messageName;
	}
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	public List<WashCarResult> getResult() {
		return result;
	}
	public void setResult(List<WashCarResult> result) {
		this.result = result;
	}
	
}
