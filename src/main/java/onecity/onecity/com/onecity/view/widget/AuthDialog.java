/*
 * Shows a user's name and ID card number for confirmation and, on OK, submits them for real-name
 * authentication through the shared APIUtils instance while a loading dialog is visible. The
 * dialog registers itself as the authentication listener, so the result comes back through doAuth.
 * doAuth closes the loading dialog and either opens MainMapActivity or shows a toast with the
 * failure reason for the returned code.
 */
package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.activity.MainMapActivity;

public class AuthDialog extends Dialog implements View.OnClickListener,APIUtils.DoAuthListener{
    Button ok,cancel;
    Context mContext;
    String name,idCardNumber;
    LoadDialog loadDialog;
    /**
     * Failure text picked in doAuth from the result code; as a field it keeps whatever an earlier
     * callback set when a new code matches none of the listed ones.
     */
    String fail;

    public AuthDialog(Context context,String name,String idcard) {
        super(context, R.style.tip_dialog);
        this.name=name;
        this.idCardNumber=idcard;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        TextView tv_name=(TextView) findViewById(R.id.authdialog_tv_name);
        TextView tv_idcard=(TextView) findViewById(R.id.authdialog_tv_idcard);
        tv_name.setText(name);
        tv_idcard.setText(idCardNumber);
        ok = (Button) findViewById(R.id.authdialog_btn_ok);
        cancel = (Button) findViewById(R.id.authdialog_btn_cancel);
        //创建加载dialog
        loadDialog=new LoadDialog(mContext,"认证中");
        initClickEvent();
        initEvenet();

    }
    //初始化点击事件
    private void initClickEvent(){
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.authdialog_btn_cancel:goFinish();break;
                case R.id.authdialog_btn_ok:doSave();break;
            }

    }

    private void initEvenet(){}

    private void goFinish(){
        dismiss();
    }
    //确定保存信息
    private void doSave(){
        // Builds the request fragment, which begins with '&' and inserts both values exactly as
        // given.
        String params = "&idcard="+idCardNumber+"&realname="+name;
        //显示加载框
        loadDialog.show();
        APIUtils.getInstance(mContext).doAuth(params);
        // Registers this dialog on the same singleton that sent the request, so the result is
        // delivered to doAuth below.
        APIUtils.getInstance(mContext).setDoAuthListener(this);

    }

    @Override
    public void doAuth(final boolean isRefresh, final String result) {
        // The callback arrives on a worker thread, so the dialog and Toast work is posted to the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        //diss掉加载框
        loadDialog.cancel();
        if (isRefresh){
            Toast.makeText(mContext,"实名认证成功", Toast.LENGTH_SHORT).show();
            Intent intent=new Intent(mContext, MainMapActivity.class);
            mContext.startActivity(intent);
        }else {
            // result is read only when isRefresh is false; codes 20011 to 20014 then select
            // missing account, wrong ID number, missing real name or already authenticated.
            if (result.equals("20011"))
                fail = "账号不存在";
             else if (result.equals("20012"))
                fail = "身份证号码有误";
             else if (result.equals("20013"))
                fail = "用户真实姓名必传";
             else if (result.equals("20014"))
                fail = "已实名认证";
            Toast.makeText(mContext,"实名认证失败"+fail, Toast.LENGTH_SHORT).show();
        }
        }
        });
    }

}
