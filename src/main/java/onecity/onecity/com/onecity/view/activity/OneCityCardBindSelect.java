/*
 * Shows the card types a user can bind and lets only permitted ones open their bind screen. Each
 * onResume asks APIUtils for the current bind type, and the reply in bindType updates BindType.
 * onClick checks BindType before starting the avoid-lost or track card screens. On API 23 and
 * above, init also checks the camera permission, since binding scans a QR code; the request uses
 * code 101, which onRequestPermissionsResult matches. Both the header back and the system back
 * open MainMapActivity and finish this screen.
 */
package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.widget.HeadBar;

public class OneCityCardBindSelect extends BaseActivity implements View.OnClickListener,APIUtils.BindTypeListener,HeadBar.HeadBarBackListener{

    RelativeLayout rlBindAvoidLostCard;
    RelativeLayout rlBindTrackCard;
    RelativeLayout rlBindyanganhongwai;
    HeadBar headbar;
    /**
     * Starts at 0, so both card bind screens can open until bindType answers. 0 allows avoid-lost
     * and track, 1 allows track only, and 2 allows neither.
     */
    private    int BindType = 0;
    @Override
    protected void init() {

        initView();
        initEvent();
        initPermissions_camera();
    }

    @Override
    protected void onResume() {
        // Queried again on every resume, so the gate is refreshed after the user returns from a
        // bind screen.
        APIUtils.getInstance(this).getOneCityCardBindType();
        super.onResume();
    }

    private String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    private void initPermissions_camera() {

        // Runtime permission checks apply only from Android M onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission2 = ContextCompat.checkSelfPermission(this,PERMISSIONS_CAMERA[0]);
            if(checkCallPhonePermission2 == PackageManager.PERMISSION_GRANTED){
                Log.i("yhongm","已经被授权,不处理");
            }else{
                // A request is made only when shouldShowRequestPermissionRationale returns false;
                // otherwise no request is made here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_CAMERA[0])){
                    Toast.makeText(this,"一城是基于地理位置的应用，请到设置中打开一城定位权限",Toast.LENGTH_SHORT);
                    ActivityCompat.requestPermissions(this,
                            PERMISSIONS_CAMERA,
                            101
                            );
                }else{
                    Toast.makeText(this,"您还没有拍照权限，请到相应设置中打开拍照权限,绑定时候需要通过扫描二维码绑定一城卡",Toast.LENGTH_SHORT);
                }



            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 101 is the request code passed to requestPermissions in initPermissions_camera.
        if (requestCode == 101) {//检测是否有相机权限
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限被您拒绝，app将不能完全使用", Toast.LENGTH_SHORT);
            }else{
                Toast.makeText(this, "您可以正常使用绑定绑定一城卡的功能", Toast.LENGTH_SHORT);
                           }

        }

    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.activity_bind_select, null);
        return view;
    }

    private void initEvent() {
        rlBindAvoidLostCard.setOnClickListener(this);
        rlBindTrackCard.setOnClickListener(this);
        rlBindyanganhongwai.setOnClickListener(this);
        // Registers the bind-type callback that the onResume request then answers.
        APIUtils.getInstance(this).setBindTypeListener(this);
        headbar.setBackListenr(this);
    }

    private void initView() {
        rlBindAvoidLostCard = (RelativeLayout) findViewById(R.id.bind_select_avoidlostcard);
        rlBindTrackCard = (RelativeLayout) findViewById(R.id.bind_select_trackcard);
        rlBindyanganhongwai = (RelativeLayout) findViewById(R.id.bind_select_yanganhongwai);
        headbar=(HeadBar) findViewById(R.id.bind_select_headbar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_select_avoidlostcard:
                // Example: BindType 1 blocks this option and shows 不能继续绑定, while the track card
                // below still opens.
                if(BindType==0){
                    startActivity(new Intent(this, BindAvoidlostCardActivity.class));
                }else{
                    Toast.makeText(this, "不能继续绑定", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bind_select_trackcard:
                if(BindType>=0&&BindType<=1){
                    startActivity(new Intent(this, BindTrackCardActivity.class));
                }else{
                    Toast.makeText(this, "不能继续绑定", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.bind_select_yanganhongwai:
                // This option is not gated by BindType.
                startActivity(new Intent(this, BindYanGanHongWaiActivity.class));
                break;
        }
    }

    /**
     * Negative values, and any value above 2, leave BindType unchanged. The Toast is posted to the
     * UI thread.
     */
    @Override
    public void bindType(int bindtype) {

        int type = bindtype;
        if(type>=0){
        if(type==0){
            BindType = type;
        }  else if(type == 1 ){
            BindType = type;

        } else if(type == 2){
            // For 2 the refusal toast appears as soon as the reply arrives, before any click.
            BindType = type;//已被绑定
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OneCityCardBindSelect.this, "不能继续绑定", Toast.LENGTH_SHORT).show();
                }
            });
        }}
    }

    @Override
    public void clickBack() {
        // Both back paths go to the map and finish, instead of returning to whatever screen opened
        // this one.
        startActivity(new Intent(this, MainMapActivity.class));
        finish();
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainMapActivity.class));
        finish();
    }
}
