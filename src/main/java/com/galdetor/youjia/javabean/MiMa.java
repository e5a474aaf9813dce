package com.galdetor.youjia.javabean;

/**
 * 支付密码修改、验证码发送的返回结果
 *
 */
public class MiMa extends GMResult {
}
