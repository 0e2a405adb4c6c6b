/*
 * Shows one photo full screen and lets the user delete it on the server. onCreate reads the photo
 * URL and device mac from the launching Intent and loads the image with Picasso. The delete
 * control opens a confirmation dialog, and its confirm button shows the loading dialog and calls
 * APIUtils.deletePhoto with that mac and URL. APIUtils reports back through deleteIsSuccess, which
 * returns to DeviceActivity on success and reopens the dialog in its retry form on failure.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.model.bean.OneCityCardPhotosBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.view.MerchantsDialog;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

/**
 * Description:查看大图
 */
public class ShowBigPhotosActivity extends AppCompatActivity implements View.OnClickListener, APIUtils.DeletePhotoListener {

    ArrayList<OneCityCardPhotosBean> mList;
    //前页面传递进来数组
    public static final String PHOTOLIST = "photo_list";
    //前页面传递进来开始位数
    public static final String PHOTO_POSITION = "photo_position";

    private ImageView bigImageView;
    //背景图片的地址
    private String url;
    private ImageView backImageView;
    private RelativeLayout deleteImageView;
    private int photoId;
    private String mac;
    private MerchantsDialog dialog;//遮罩
    private LoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_photos);
        mList = getIntent().getParcelableArrayListExtra(PHOTOLIST);

        bigImageView = (ImageView) findViewById(R.id.showbig_photos);
        backImageView = (ImageView) findViewById(R.id.showbig_photo_rlheadbar_iv_back);
        deleteImageView = (RelativeLayout) findViewById(R.id.showbig_photo_rlheadbar_iv_delete);
        // This URL both drives the Picasso load and is sent, together with mac, as the identity of
        // the photo in the delete request.
        url = getIntent().getStringExtra("photourl");
        mac = getIntent().getStringExtra("deleteMac");
        photoId = getIntent().getIntExtra(PHOTO_POSITION, 1);
        Picasso.with(this)
                .load(url)
                .into(bigImageView);
        intEvent();
    }

    private void intEvent() {
        // The loading dialog is created once and reused for every attempt, so the show in the
        // confirm handler and the dismiss in deleteIsSuccess act on the same instance.
        loadDialog = new LoadDialog(this,"正在删除中，请稍等！");
        deleteImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showbig_photo_rlheadbar_iv_back:
                finish();
                DebugerUtils.debug("----------showBigPhtosActivity----50--statdeletephotos---");
                break;
            case R.id.showbig_photo_rlheadbar_iv_delete:
                // Style 0 selects the first-time question; style 1 is passed only after a failed
                // delete.
                showDeletePhotosDialog(0);
                DebugerUtils.debug("----------showBigPhtosActivity----50--statdeletephotos---");
                break;
        }
    }

    private void deletePhotoFromServer(String mac, String url) {
        // The listener is set right before each request, so APIUtils holds this activity as the
        // delete listener when deletePhoto is called.
        APIUtils.getInstance(this).setDeletePhotoListener(this);
        APIUtils.getInstance(this).deletePhoto(mac, url);

    }

    /**
     * The loading dialog is dismissed before the result is checked, so it closes on both success
     * and failure. Both branches switch to the UI thread.
     */
    @Override
    public void deleteIsSuccess(Boolean isSuccess) {
        if(loadDialog != null){
            loadDialog.dismiss();
        }
        if (isSuccess == true) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShowBigPhotosActivity.this,"删除成功!",Toast.LENGTH_SHORT).show();
                    // After a successful delete this screen is closed and a new DeviceActivity is
                    // started, so the deleted photo is not left on screen.
                    finish();
                    Intent intent = new Intent(ShowBigPhotosActivity.this, DeviceActivity.class);
                    startActivity(intent);
                    finish();

                }
            });

        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the confirmation comes back with retry text, and confirming it
                    // repeats deletePhotoFromServer with the same mac and url.
                    showDeletePhotosDialog(1);
                    Toast.makeText(ShowBigPhotosActivity.this,"删除失败，请稍后重试!",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a new MerchantsDialog on every call and stores it in dialog, so the button handlers
     * dismiss the one created last. Style 1 shows the retry question, and any other value shows
     * the first delete question.
     */
    public void showDeletePhotosDialog(int style) {
        View view = LayoutInflater.from(this).inflate(R.layout.zhuizongdialog_item, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.dialog_tracking_tv);
        if(style == 1){
            tv_cancel.setText("            删除失败，是否重试？          ");
        }else {
            tv_cancel.setText("            是否要删除该照片？          ");
        }

        dialog = new MerchantsDialog(ShowBigPhotosActivity.this, view, R.style.customDialog);
        dialog.setEnSureText("确定", R.id.zz_sure,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading dialog appears before the confirmation closes and the
                        // request starts, so it covers the whole wait until deleteIsSuccess
                        // dismisses it.
                        if (loadDialog != null) {
                            loadDialog.show();
                        }
                        dialog.dismiss();
                        deletePhotoFromServer(mac, url);

                    }
                });
        dialog.setEnSureText("取消", R.id.zz_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        DebugerUtils.debug(" start 取消追踪功能e-----3156---");
                    }
                });

        // Touches outside are ignored, so the dialog closes only through confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
