/*
 * Shows the photos already stored for one device and lets the user add one more picture, which is
 * compressed and uploaded. Setup reads the device address, card type and submit flag from the
 * intent, then asks the shared APIUtils for the photo list; that list arrives in photos() and
 * fills the grid adapter. The adapter's add callback opens the image selector, and its result
 * comes back in onActivityResult. There, pictures that fail to decode are filtered out and the
 * rest are compressed into a separate folder and uploaded. The upload callback dismisses the
 * loading dialog, sets the static success flag and, on success, reloads the list.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.AvatorLoader;
import onecity.onecity.com.onecity.adapter.PhotosAdapter;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.model.bean.OneCityCardPhotosBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.util.imageselector.ImageConfig;
import onecity.onecity.com.onecity.util.imageselector.ImageSelector;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class SubmitPhotosActivity extends BaseActivity implements View.OnClickListener, APIUtils.GetPhotosListener, PhotosAdapter.AddPhotoListener, APIUtils.UploadPhotosListener, HeadBar.HeadBarBackListener {

    HeadBar headbar;
    GridView grContaion;
    ImageView imageView;
    Button btnOk;
    /**
     * Paths returned by the image selector; after filtering it holds only the pictures that
     * decoded.
     */
    List<String> pathList;
    PhotosAdapter photosAdapter;
    String mac_address;
    boolean hasSubmit;
    private int currentPhotosSize = 0;

    LoadDialog loadDialog;
    String cardType;

    public static final String HASSUBMIT = "hasSubmit";
    public static String MAC_ADDRESS = "mac_address";
    public static final String CARDTYPE = "card_type";
    /**最近一次上传是否成功**/
    public static boolean isCommitPhotos=false;
    @Override
    protected void init() {
        initView();
        initEvent();
        initPhotoData();

    }

    @Override
    public View getRootView() {
        View contentView = View.inflate(this, R.layout.activity_submit_photos, null);
        return contentView;
    }

    private void initView() {
        headbar = (HeadBar) findViewById(R.id.submit_photos_headbar);
        grContaion = (GridView) findViewById(R.id.submit_photos_ll_contaion);
        btnOk = (Button) findViewById(R.id.submit_photos_btn_btnOk);
        loadDialog = new LoadDialog(this, "上传中");

    }

    private void initEvent() {
        Intent intent = getIntent();
        mac_address = intent.getStringExtra(MAC_ADDRESS);
        hasSubmit = intent.getBooleanExtra(HASSUBMIT, false);

        cardType = intent.getStringExtra(CARDTYPE);
        // With the submit flag set, the back arrow is hidden and the OK button is the way forward
        // to the bind-success screen; otherwise the button is removed from the layout.
        if (hasSubmit) {
            headbar.setLeftIsShow(false);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setClickable(true);
            btnOk.setOnClickListener(this);


        } else {
            btnOk.setVisibility(View.GONE);
            btnOk.setClickable(false);

        }
        headbar.setBackListenr(this);
        // The list request and both listeners go through one shared APIUtils instance, so the list
        // arrives in photos() and upload results in upload().
        APIUtils.getInstance(this).getPhotos(mac_address);
        APIUtils.getInstance(this).setGetPhotosListener(this);
        APIUtils.getInstance(this).setUploadPhotosListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again each time the screen resumes, including after the selector
        // closes, so the grid reflects the server's current photos.
        APIUtils.getInstance(SubmitPhotosActivity.this).getPhotos(mac_address);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_photos_btn_btnOk:
                // The card type read in initEvent is forwarded to the success screen before this
                // screen closes.
                goBindComplete();
                finish();
                break;
        }
    }

    private void goBindComplete() {
        Intent intent = new Intent(this, OneCityCardBindSuccess.class);
        intent.putExtra("cardtype", cardType);
        startActivity(intent);
    }

    private void goAddPhoto() {
        //调用图片框架，选择相册图片信息
        ImageSelector.open(this, new ImageConfig
                .Builder(new AvatorLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop(1, 1, 500, 500)
                .mutiSelect()
                .mutiSelectMaxSize(1)
                .showCamera()
                .filePath(Environment.getExternalStorageDirectory() + "/onecity/Pictures")
                .build());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, a cancelled result or no data are ignored.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    pathList = data.getStringArrayListExtra("select_result");
                    Log.i("pathList", "pathList:" + pathList);
                    //不是图片的数据集
                    ArrayList<String> list = new ArrayList<String>();
                    // Each path is decoded once just to test it; the bitmap is recycled at once
                    // and decoded again later for compression.
                    for (String s : pathList) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(s);
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // A decoded bitmap is only counted as invalid when both width and
                                // height are non-positive; a null decode counts as invalid too.
                                if (width <= 0 && height <= 0)
                                    list.add(s);
                                DebugerUtils.debug("AAA", "width:" + width + ",height:" + height);
                                bitmap.recycle();
                            } else {
                                list.add(s);
                                DebugerUtils.debug("AAA", "width:,heigh22222222222222222t:");
                            }
                        } catch (Exception e) {
                            DebugerUtils.debug("AAA", "width:333333" + e);

                        }
                    }
                    // Invalid paths are removed from pathList in place, so only decodable ones
                    // reach the upload.
                    pathList.removeAll(list);
                    notImg(list);
                    if (pathList.size() > 0)
                        startUploadPhotos(pathList);
                }
            }
        }

    }

    private void startUploadPhotos(List<String> uploadPhotos) {
        // The loading dialog stays up until upload() cancels it.
        loadDialog.show();
        Log.i("photoupload", "upload:" + uploadPhotos.size());
        ArrayList<String> list = new ArrayList<String>();
        FileOutputStream fos;
        for (String s : uploadPhotos) {

            Bitmap bitmap = BitmapFactory.decodeFile(s);
            if (bitmap != null) {
                // The name after the last '/' is reused, e.g. "/sdcard/DCIM/x.jpg" gives "x.jpg"
                // in the uploadCompress folder. Opening the stream truncates any earlier copy with
                // the same name.
                String imgName = s.substring(s.lastIndexOf("/") + 1);
                // The type is taken from the last '.' in the name, e.g. "a.b.png" gives ".png".
                // A name with no '.' gets an empty type and is written as JPEG.
                String imgType = imgName.lastIndexOf(".") >= 0 ? imgName.substring(imgName.lastIndexOf(".")) : "";
                String path = Environment.getExternalStorageDirectory() + "/onecity/Pictures/uploadCompress";
                Log.i("photoupload", "imgName:" + imgName + ",imgType:" + imgType);
                File file = new File(path);
                if (!file.exists()) {
                    boolean flag = file.mkdirs();
                    Log.i("photoupload", "photoupload mkDirs:" + flag);
                }
                File newFile = new File(file, imgName);
                fos = null;
                try {
                    fos = new FileOutputStream(newFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null) {
                    Log.i("photoupload", "afterImg:" + newFile.getAbsolutePath());
                    if (!newFile.exists()) {
                        try {

                            boolean createNewFile = newFile.createNewFile();
                            Log.i("photoupload", "photoupload newFile:" + createNewFile);
                        } catch (IOException e) {

                            e.printStackTrace();

                        }
                    } else {
                        Log.i("photoupload", "photoupload:文件已经存在");

                    }
                    // Only files whose stream opened are sent, and they are the compressed copies,
                    // not the originals.
                    list.add(newFile.getAbsolutePath());
                }
                // The match is exact and case-sensitive: ".png" is written as PNG, while ".PNG" or
                // ".jpg" are written as JPEG.
                if (imgType.equals(".png")) {
                    compressFile(bitmap, Bitmap.CompressFormat.PNG, 80, fos);
                } else
                    compressFile(bitmap, Bitmap.CompressFormat.JPEG, 80, fos);
                // The bitmap is recycled only after compressFile has written it, because
                // compressFile still reads its pixels.
                bitmap.recycle();
            }
        }
        // The upload is started once, with every compressed copy, even when the list is empty.
        APIUtils.getInstance(this).uploadPhotos(mac_address, list);
    }

    /**
     * Quality steps down by 10 while the output is over 100 KB: 80, 70, ..., 10. At quality 0 the
     * loop stops and the last output is kept. PNG ignores the quality value, so a large PNG
     * repeats the same size every pass. The stream is always closed here, also when the write fails.
     */
    private void compressFile(Bitmap bitmap, Bitmap.CompressFormat pngs, int quanity, FileOutputStream fos) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(pngs, quanity, baos);
        int options = quanity;
        // The size is compared in whole kilobytes by integer division: 102,400 bytes gives 100 and
        // stops, while 103,424 gives 101 and compresses again.
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;//每次都减少10
            if (options <= 0) break;
            baos.reset();//重置baos即清空baos
            bitmap.compress(pngs, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        try {
            byte[] bytes = baos.toByteArray();
            fos.write(bytes);
            fos.flush();
            fos.close();
            Log.i("photoupload", "photoupload:" + bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void notImg(ArrayList<String> list) {
        // Joins the rejected paths with "与" and ends with the message, e.g. ["a", "b"] gives "a与b"
        // plus the message. The text is only logged; an empty list logs just the prefix.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i) + "不是正确的图片，请稍后选择正确的图片重新上传");
            } else {
                sb.append(list.get(i) + "与");
            }
        }

        Log.i("photoupload", "upload:" + sb.toString());

    }

    private void initPhotoData() {

    }


    @Override
    public void photos(final boolean isGet, final String photo) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed fetch leaves the grid as it is.
                if (isGet) {
                    Utils.getInstance(SubmitPhotosActivity.this);
                    // The JSON is parsed into a new bean, and a new adapter replaces the old one
                    // on every successful fetch. The add listener is set on each new adapter so
                    // that its add button reaches goAddPhoto.
                    OneCityCardPhotosBean oneCityCardPhotosBean = new Gson().fromJson(photo, OneCityCardPhotosBean.class);
                    photosAdapter = new PhotosAdapter(oneCityCardPhotosBean, SubmitPhotosActivity.this);
                    grContaion.setAdapter(photosAdapter);
                    photosAdapter.setAddPhotoListener(SubmitPhotosActivity.this);
                }
            }

        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void add() {
        goAddPhoto();
    }

    /**
     * This callback may arrive on any thread; the UI work is posted to the UI thread.
     */
    @Override
    public void upload(final boolean isSuccess) {
        // Other classes can read this static flag to see the outcome of the latest upload.
        isCommitPhotos=isSuccess;
        SubmitPhotosActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadDialog != null)
                    loadDialog.cancel();
                if (isSuccess) {
                    Toast.makeText(SubmitPhotosActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // On success the list is fetched again, which comes back through photos() and
                    // rebuilds the grid with the new picture.
                    APIUtils.getInstance(SubmitPhotosActivity.this).getPhotos(mac_address);
                } else {
                    Toast.makeText(SubmitPhotosActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    @Override
    public void clickBack() {
        finish();
    }
}
