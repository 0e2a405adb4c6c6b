// Part of the stand-in for Allinpay's payment SDK: an invisible activity that hands APPayAssistEx's answer back
// to the activity that started the payment, then finishes.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(APPayAssistEx.EXTRA_RESULT, getIntent().getStringExtra(APPayAssistEx.EXTRA_RESULT));
        setResult(RESULT_OK, data);
        finish();
    }
}
