/*
 * Bundles invitation data as seven Strings: the jifen value, a recommendation code, an address
 * string tied to that code, two user counts distinguished by the b_ and c_ prefixes, and the
 * shared result and messageName fields. Values pass through unchanged. Objects are built either
 * empty and then filled through setters, or through the seven-argument constructor, and toString
 * prints every field.
 */
package com.galdetor.youjia.javabean;

/**
 * 邀请好友的Bean封装类
 *
 */
public class InviteBean {

    private String jifen; //积分卡实际金额
    private String recommendedUserCode; //推荐人的推荐码
    /**
     * Only the address text is stored and no image data is held, so anything that shows the image
     * must load it from this string.
     */
    private String recommendedUserCodeURL; //推荐人的推荐码生成的二维码图片地址的字符串
    /**
     * The accessor names keep the underscore, giving getB_UserCount, setB_UserCount,
     * getC_UserCount and setC_UserCount.
     */
    private String b_UserCount; //实体店推荐人数
    private String c_UserCount; //网络推荐人数
    private String result;//result
    private String messageName;//messageName

    public InviteBean() {
    }

    /**
     * Parameter order follows field order, and every parameter is a String, so passing the two
     * counts in reverse compiles silently and swaps them.
     */
    public InviteBean(String jifen, String recommendedUserCode, String recommendedUserCodeURL, String b_UserCount, String c_UserCount, String result, String messageName) {
        this.jifen = jifen;
        this.recommendedUserCode = recommendedUserCode;
        this.recommendedUserCodeURL = recommendedUserCodeURL;
        this.b_UserCount = b_UserCount;
        this.c_UserCount = c_UserCount;
        this.result = result;
        this.messageName = messageName;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getRecommendedUserCode() {
        return recommendedUserCode;
    }

    public void setRecommendedUserCode(String recommendedUserCode) {
        this.recommendedUserCode = recommendedUserCode;
    }

    public String getRecommendedUserCodeURL() {
        return recommendedUserCodeURL;
    }

    public void setRecommendedUserCodeURL(String recommendedUserCodeURL) {
        this.recommendedUserCodeURL = recommendedUserCodeURL;
    }

    public String getB_UserCount() {
        return b_UserCount;
    }

    public void setB_UserCount(String b_UserCount) {
        this.b_UserCount = b_UserCount;
    }

    public String getC_UserCount() {
        return c_UserCount;
    }

    public void setC_UserCount(String c_UserCount) {
        this.c_UserCount = c_UserCount;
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

    @Override
    public String toString() {
        // The address string is printed in full, along with both codes.
        return "InviteBean [jifen=" + jifen + ", recommendedUserCode=" + recommendedUserCode
                + ", recommendedUserCodeURL=" + recommendedUserCodeURL + ", b_UserCount=" + b_UserCount
                + ", c_UserCount=" + c_UserCount + ", result=" + result + ", messageName=" + messageName + "]";
    }


}
