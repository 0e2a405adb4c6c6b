/*
 * Starts an Allinpay payment with a randomly built request when the single button is tapped, and
 * shows the outcome in a dialog. pay() passes the string form of PaaCreator.randomPaa() to
 * APPayAssistEx.startPay. The outcome comes back through onActivityResult under request code 1356.
 * There the JSON in the "result" extra is parsed, and its allinpay_pay_res field chooses between
 * the success and failure messages.
 */
package onecity.onecity.com.onecity.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.allinpay.appayassistex.APPayAssistEx;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.util.PaaCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    Button btnOk;
    @Override
    protected void init() {
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_pay,null);
    }

    private void initEvent() {
        btnOk.setOnClickListener(this);
    }

    private void initView() {
       btnOk = (Button) findViewById(R.id.pay_btn_click);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under any other request code, or with no data, skip parsing and go straight to
        // the superclass.
        if (1356 == requestCode && data != null) {

            String payRes = null;
            String payAmount = null;
            String payTime = null;
            String payOrderId = null;
            // getString throws JSONException when a key is missing, and the fields after it stay
            // null. If payRes itself is absent, it stays null and the failure dialog appears.
            try {
                JSONObject jsonObject = new JSONObject(data.getExtras()
                        .getString("result"));
                payRes = jsonObject.getString("allinpay_pay_res");
                payAmount = jsonObject.getString("payAmount");
                payTime = jsonObject.getString("payTime");
                payOrderId = jsonObject.getString("payOrderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact string allinpay_pay_success counts as success. A null payRes or any
            // other value shows the failure message.
            if (payRes != null && payRes.equals("allinpay_pay_success")) {
                showAppayRes("支付成功！");
            } else {
                showAppayRes("支付失败！");
            }

            Log.d("payResult", "payRes: " + payRes
                    + "  payAmount: " + payAmount
                    + "  payTime: " + payTime
                    + "  payOrderId: " + payOrderId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void showAppayRes(String msg) {

        AlertDialog.Builder myMsg = new AlertDialog.Builder(PayActivity.this);
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        myMsg.setMessage(msg).setPositiveButton("确定", null).show();


    }

    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.pay_btn_click){
            pay();
        }
    }

    private void pay(){
        String  queryString = PaaCreator.randomPaa().toString();
        APPayAssistEx.startPay(PayActivity.this, queryString, "01");
    }

    }
