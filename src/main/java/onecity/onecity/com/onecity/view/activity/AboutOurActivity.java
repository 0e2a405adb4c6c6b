/*
 * Shows an about screen with the app's version name, a link that opens WebActivity and a label
 * that dials a fixed support number. init reads the version first, then binds the views, wires the
 * listeners through initEvent, and finally writes the version into its TextView. The header's back
 * arrow closes the screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    private TextView callPhone;
    private TextView webTv;//企业官网
    private TextView version;

    HeadBar headp;

    @Override
    protected void init() {
        // getVersionCode returns the versionName string, not the numeric version code, and returns
        // an empty string if the lookup fails.
        String versionName=getVersionCode();//版本号
        webTv = (TextView) findViewById(R.id.web_tv);
        version=(TextView)findViewById(R.id.aboutout_version_tv);
        callPhone = (TextView) findViewById(R.id.calltelphone);
        headp=(HeadBar) findViewById(R.id.aboutour_title);
        initEvent();
        version.setText(versionName);



    }
    private void initEvent() {
        webTv.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        // The header reports back taps through this callback, and finish pops the screen.
        headp.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });

    }
    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.activity_about_our, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_tv:
                startActivity(new Intent(AboutOurActivity.this, WebActivity.class));
                break;
            case R.id.calltelphone:
                // ACTION_CALL dials at once without showing the dialer, and it needs the
                // CALL_PHONE runtime permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                // Without the permission the tap returns quietly, with no call and no request for
                // the permission, so the user sees nothing happen.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
                startActivity(intent);
                break;
        }
    }

/**
 * The package name is looked up from a fixed string rather than from getPackageName, so the lookup
 * only succeeds while it matches the installed package. If NameNotFoundException is thrown, the
 * stack trace is printed and the initial empty string is returned.
 */
public String getVersionCode(){
    String version = "";
    try {
        version = getPackageManager().getPackageInfo(
                "onecity.onecity.com.onecity",
                0).versionName;
        DebugerUtils.debug("--version----95--AboutOur--" + version);

    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }
    return version;
}
}
