/*
 * Carries the parameters of one payment order, with field names that match the order's parameter
 * keys. It has only getters and no declared constructor, so nothing in this class sets the fields.
 * They stay null unless something outside fills them by reflection, for example a JSON library.
 */
package com.galdetor.youjia.javabean;

/**
 * 支付宝订单信息
 *
 */
public class PInfor {

    private String partner; //签约合作者身份ID
    private String seller_id; //签约卖家支付宝账号
    private String out_trade_no; //商户网站唯一订单号
    private String subject; //商品名称
    private String body; //商品详情
    private String total_fee; //商品金额
    private String notify_url; //服务器异步通知页面路径
    private String service; //服务接口名称
    private String payment_type; //支付类型

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getService() {
        return service;
    }

    public String getPayment_type() {
        return payment_type;
    }

}
