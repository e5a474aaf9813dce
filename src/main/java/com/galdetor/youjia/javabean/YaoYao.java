package com.galdetor.youjia.javabean;

/**
 * The fields start with capitals, but the accessors follow the usual getX form. Field-based tools
 * see OilVolume while accessor-based tools see oilVolume, so renaming one side changes only that
 * view.
 */
public class YaoYao {

	private String OilVolume;
	private String ValidityTime;
	private String OilType;
	private String ShareSecurityCode;
	private String infor;
	public YaoYao() {
		super();
	}
	/**
	 * All five parameters are Strings, so misordered arguments compile silently.
	 */
	public YaoYao(String oilVolume, String validityTime, String oilType,
			String shareSecurityCode, String infor) {
		super();
		OilVolume = oilVolume;
		ValidityTime = validityTime;
		OilType = oilType;
		ShareSecurityCode = shareSecurityCode;
		this.infor = infor;
	}
	/**
	 * @param OilVolume the OilVolume to set
	 */
	public void setOilVolume(String OilVolume) {
		this.OilVolume = OilVolume;
	}
	/**
	 * @return the OilVolume
	 */
	public String getOilVolume() {
		return OilVolume;
	}
	/**
	 * @param ValidityTime the ValidityTime to set
	 */
	public void setValidityTime(String ValidityTime) {
		this.ValidityTime = ValidityTime;
	}
	/**
	 * @return the ValidityTime
	 */
	public String getValidityTime() {
		return ValidityTime;
	}
	/**
	 * @param OilType the OilType to set
	 */
	public void setOilType(String OilType) {
		this.OilType = OilType;
	}
	/**
	 * @return the OilType
	 */
	public String getOilType() {
		return OilType;
	}
	/**
	 * @param ShareSecurityCode the ShareSecurityCode to set
	 */
	public void setShareSecurityCode(String ShareSecurityCode) {
		this.ShareSecurityCode = ShareSecurityCode;
	}
	/**
	 * @return the ShareSecurityCode
	 */
	public String getShareSecurityCode() {
		return ShareSecurityCode;
	}
	/**
	 * @param infor the infor to set
	 */
	public void setInfor(String infor) {
		this.infor = infor;
	}
	/**
	 * @return the infor
	 */
	public String getInfor() {
		return infor;
	}
	
}
