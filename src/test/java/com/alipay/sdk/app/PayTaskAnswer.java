package com.alipay.sdk.app;

/** Lets a test make the Alipay stand-in answer paid. */
public class PayTaskAnswer {
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
