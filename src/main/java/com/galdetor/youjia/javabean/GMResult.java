/*
 * Holds a generic reply made of a message name and its value. The no-arg constructor and setters
 * let a JSON library fill it, and subclasses inherit both fields.
 */
package com.galdetor.youjia.javabean;

/**
 * 只有信息名称和信息内容的通用返回结果
 *
 */
public class GMResult {

    private String messageName; //信息名称
    private String messageValue; //信息内容

    public GMResult() {
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageValue() {
        return messageValue;
    }

    public void setMessageValue(String messageValue) {
        this.messageValue = messageValue;
    }
}
