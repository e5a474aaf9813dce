/*
 * Describes one facility entry: id, facilities number, registered address, coordinates,
 * advertisement text, facilities type, route length and telephone. Every value, including
 * longitude, latitude and route length, is a String, so any numeric use needs parsing by the
 * caller. WashResult holds a list of these entries.
 */
package com.galdetor.youjia.javabean;

public class WashCarResult {

	private String id;
	private String facilitiesNumber;
	private String registeredAddress;
	/**
	 * Longitude and latitude are separate Strings; nothing here pairs or range-checks them, so
	 * callers must set both together.
	 */
	private String longitude;
	private String latitude;
	private String advertisementInfor;
	private String facilitiesType;
	/**
	 * Kept as text with no unit or format enforced; parse it before ordering by distance, since
	 * string order puts 10 before 9.
	 */
	private String routeLength;
	private String telephone;
	public WashCarResult() {
		super();
	}
	/**
	 * Nine String parameters assigned in field order; longitude precedes latitude, so passing
	 * latitude first compiles but swaps the coordinates.
	 */
	public WashCarResult(String id, String facilitiesNumber,
			String registeredAddress, String longitude, String latitude,
			String advertisementInfor, String facilitiesType,
			String routeLength, String telephone) {
		super();
		this.id = id;
		this.facilitiesNumber = facilitiesNumber;
		this.registeredAddress = registeredAddress;
		this.longitude = longitude;
		this.latitude = latitude;
		this.advertisementInfor = advertisementInfor;
		this.facilitiesType = facilitiesType;
		this.routeLength = routeLength;
		this.telephone = telephone;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFacilitiesNumber() {
		return facilitiesNumber;
	}
	public void setFacilitiesNumber(String facilitiesNumber) {
		this.facilitiesNumber = facilitiesNumber;
	}
	public String getRegisteredAddress() {
		return registeredAddress;
	}
	public void setRegisteredAddress(String registeredAddress) {
		this.registeredAddress = registeredAddress;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getAdvertisementInfor() {
		return advertisementInfor;
	}
	public void setAdvertisementInfor(String advertisementInfor) {
		this.advertisementInfor = advertisementInfor;
	}
	public String getFacilitiesType() {
		return facilitiesType;
	}
	public void setFacilitiesType(String facilitiesType) {
		this.facilitiesType = facilitiesType;
	}
	public String getRouteLength() {
		return routeLength;
	}
	public void setRouteLength(String routeLength) {
		this.routeLength = routeLength;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
}
