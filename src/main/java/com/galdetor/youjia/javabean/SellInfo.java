/*
 * Describes one sale record: record number, oil type, price, oil volume and sales total, each held
 * as a String exactly as supplied.
 */
package com.galdetor.youjia.javabean;

public class SellInfo {
	//销售记录号
	private String sellRecorID;
	//油品类型
	private String oilType;
	//合作商零售价
	private String price;
	//油量
	private String oilVolume;
	/**
	 * The total is a separate String, not computed from price and oil volume, so callers must set
	 * it themselves.
	 */
	private String salesTotal;
	
	public SellInfo() {
		super();
	}

	/**
	 * Parameter order matches field order; all five are Strings, so a reordered call still
	 * compiles.
	 */
	public SellInfo(String sellRecorID, String oilType, String price,
			String oilVolume, String salesTotal) {
		super();
		this.sellRecorID = sellRecorID;
		this.oilType = oilType;
		this.price = price;
		this.oilVolume = oilVolume;
		this.salesTotal = salesTotal;
	}

	public String getSellRecorID() {
		return sellRecorID;
	}

	public void setSellRecorID(String sellRecorID) {
		this.sellRecorID = sellRecorID;
	}

	public String getOilType() {
		return oilType;
	}

	public void setOilType(String oilType) {
		this.oilType = oilType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOilVolume() {
		return oilVolume;
	}

	public void setOilVolume(String oilVolume) {
		this.oilVolume = oilVolume;
	}

	public String getSalesTotal() {
		return salesTotal;
	}

	public void setSalesTotal(String salesTotal) {
		this.salesTotal = salesTotal;
	}
	
}
