/*
 * Holds two telephone values, b_UserTelphone and c_UserTelphone, plus a result and a message name,
 * all Strings. The getters and setters keep the underscore names, and toString lists all four
 * fields.
 */
package com.galdetor.youjia.javabean;

public class UserList {
	private String b_UserTelphone;
	private String c_UserTelphone;
	private String result;
	private String messageName;
	public UserList() {
		super();
	}
	/**
	 * The two telephone arguments come first and are both Strings, so swapping them compiles and
	 * stores each in the other field.
	 */
	public UserList(String b_UserTelphone, String c_UserTelphone,
			String result, String messageName) {
		super();
		this.b_UserTelphone = b_UserTelphone;
		this.c_UserTelphone = c_UserTelphone;
		this.result = result;
		this.messageName = messageName;
	}
	public String getB_UserTelphone() {
		return b_UserTelphone;
	}
	public void setB_UserTelphone(String b_UserTelphone) {
		this.b_UserTelphone = b_UserTelphone;
	}
	public String getC_UserTelphone() {
		return c_UserTelphone;
	}
	public void setC_UserTelphone(String c_UserTelphone) {
		this.c_UserTelphone = c_UserTelphone;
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
	 * For example, phones set to 1 and 2 with the other fields null print UserList
	 * [b_UserTelphone=1, c_UserTelphone=2, result=null, messageName=null].
	 */
	@Override
	public String toString() {
		return "UserList [b_UserTelphone=" + b_UserTelphone
				+ ", c_UserTelphone=" + c_UserTelphone + ", result=" + result
				+ ", messageName=" + messageName + "]";
	}
	
}
