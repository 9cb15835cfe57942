package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK (billing can't be had here): every payment answers unpaid
 * (resultStatus 6001, cancelled by the user) and no Alipay account is found on the device.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
