/*
 * Holds a message name and a list of RepairPayBean objects, each carrying a single
 * securityFlagCode string.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 屯油确认支付的Bean的封装类
 *
 */
public class RepairPayBase {

    private String messageName; //信息名称
    /**
     * Null after the empty constructor; the other constructor and the setter store it by
     * reference.
     */
    private List<RepairPayBean> result; //信息内容


    public RepairPayBase(String messageName, List<RepairPayBean> result) {
        this.messageName = messageName;
        this.result = result;
    }

    public RepairPayBase() {

    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public List<RepairPayBean> getResult() {
        return result;
    }

    public void setResult(List<RepairPayBean> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RepairPayBase and is created as
     * repairPayBase.new RepairPayBean(code).
     */
    public class RepairPayBean {

        private String securityFlagCode; //屯油确认的安全码


        public RepairPayBean() {
        }

        public RepairPayBean(String securityFlagCode) {
            this.securityFlagCode = securityFlagCode;
        }

        public String getSecurityFlagCode() {
            return securityFlagCode;
        }

        public void setSecurityFlagCode(String securityFlagCode) {
            this.securityFlagCode = securityFlagCode;
        }
    }


}
