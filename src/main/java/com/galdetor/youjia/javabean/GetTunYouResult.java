/*
 * Describes one entry of GetTunYouCardListResult with four String fields: volume, validity time,
 * oil type and a share security code. They are filled by the four-argument constructor or by the
 * setters.
 */
package com.galdetor.youjia.javabean;

/**
 * 获取用户可用的屯油卡的数组
 *
 */
public class GetTunYouResult {

    private String OilVolume; //油卡的油量
    /**
     * Stored as raw text, so no date format is enforced; any comparison or expiry check must parse
     * it first.
     */
    private String ValidityTime; //油卡的有效期
    private String OilType; //屯油类型
    private String ShareSecurityCode; //操作安全码

    public GetTunYouResult() {
    }

    /**
     * The parameters are lowercase while the fields are capitalized, which is why each assignment
     * needs no this prefix.
     */
    public GetTunYouResult(String oilVolume, String validityTime, String oilType, String shareSecurityCode) {
        OilVolume = oilVolume;
        ValidityTime = validityTime;
        OilType = oilType;
        ShareSecurityCode = shareSecurityCode;
    }

    public String getOilVolume() {
        return OilVolume;
    }

    public void setOilVolume(String oilVolume) {
        OilVolume = oilVolume;
    }

    public String getValidityTime() {
        return ValidityTime;
    }

    public void setValidityTime(String validityTime) {
        ValidityTime = validityTime;
    }

    public String getOilType() {
        return OilType;
    }

    public void setOilType(String oilType) {
        OilType = oilType;
    }

    public String getShareSecurityCode() {
        return ShareSecurityCode;
    }

    public void setShareSecurityCode(String shareSecurityCode) {
        ShareSecurityCode = shareSecurityCode;
    }
}
