/*
 * Holds one oil-stocking reply: message name, result, oil volume, stocking price and advance
 * payment information, all Strings. It implements Serializable, so an instance can go through Java
 * object serialization, and its String fields serialize with it.
 */
package com.galdetor.youjia.javabean;

import java.io.Serializable;

public class StoreOil implements Serializable{
	//消息名
	private String messageName;
	//返回结果
	private String result;
	//可用油量
	private String oilVolume;
	//屯油价格
	private String tunYouPrice;
	//预支付
	private String advanceInfor;
	public StoreOil() {
		super();
	}
	/**
	 * Copies each argument into the field of the same name; no argument is checked, so a null is
	 * stored as null.
	 */
	public StoreOil(String messageName, String result, String oilVolume,
			String tunYouPrice, String advanceInfor) {
		super();
		this.messageName = messageName;
		this.result = result;
		this.oilVolume = oilVolume;
		this.tunYouPrice = tunYouPrice;
		this.advanceInfor = advanceInfor;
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
	public String getOilVolume() {
		return oilVolume;
	}
	public void setOilVolume(String oilVolume) {
		this.oilVolume = oilVolume;
	}
	public String getTunYouPrice() {
		return tunYouPrice;
	}
	public void setTunYouPrice(String tunYouPrice) {
		this.tunYouPrice = tunYouPrice;
	}
	public String getAdvanceInfor() {
		return advanceInfor;
	}
	public void setAdvanceInfor(String advanceInfor) {
		this.advanceInfor = advanceInfor;
	}
	
}
