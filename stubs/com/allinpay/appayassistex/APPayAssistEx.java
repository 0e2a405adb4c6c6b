// Stand-in for Allinpay's APPayAssistEx payment SDK (no registry serves it). Billing stays in force: no payment
// is ever made, so every startPay answers unpaid. The answer reaches the caller's onActivityResult (request
// code 1356, extra "result" = JSON) through PayResultActivity.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class APPayAssistEx {
    static final int REQUEST_CODE_PAY = 1356;
    static final String EXTRA_RESULT = "result";

    public static void startPay(Activity activity, String payData, String mode) {
        JSONObject result = new JSONObject();
        try {
            result.put("allinpay_pay_res", "allinpay_pay_fail");
            result.put("payAmount", "0");
            result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
            result.put("payOrderId", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra(EXTRA_RESULT, result.toString());
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }
}
