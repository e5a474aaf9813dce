/*
 * Pairs a message name with a list of GetTunYouResult objects. The list is kept by reference, and
 * getResult returns null until one is set.
 */
package com.galdetor.youjia.javabean;

import java.util.List;

/**
 * 获取用户可用的屯油卡的Bean
 *
 */
public class GetTunYouCardListResult {

    /**
     * Because the field is capitalized and the parameter is not, the assignment needs no this
     * prefix.
     */
    private String MessageName; //信息名称
    private List<GetTunYouResult> result; //数组内容

    public GetTunYouCardListResult() {
    }

    public GetTunYouCardListResult(String messageName, List<GetTunYouResult> result) {
        MessageName = messageName;
        this.result = result;
    }

    public String getMessageName() {
        return MessageName;
    }

    public void setMessageName(String messageName) {
        MessageName = messageName;
    }

    public List<GetTunYouResult> getResult() {
        return result;
    }

    public void setResult(List<GetTunYouResult> result) {
        this.result = result;
    }
}
