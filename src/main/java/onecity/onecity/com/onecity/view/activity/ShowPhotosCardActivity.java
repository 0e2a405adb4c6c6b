/*
 * Shows the photo stored on the server for one device and lets the user replace it with a new one.
 * onCreate reads the device MAC from the intent and asks APIUtils for the current photo. The
 * photos callback shows either that remote image or an "add photo" placeholder, and records
 * whether a photo exists. Tapping the image opens the large viewer when a photo exists; otherwise
 * it opens the image selector, whose result is filtered in onActivityResult. The submit button
 * compresses the chosen files and uploads them, and the upload callback re-queries the photo. Both
 * network callbacks move onto the UI thread before touching views.
 */
package onecity.onecity.com.onecity.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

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
import onecity.onecity.com.onecity.model.bean.OneCityCardPhotosBean;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.imageselector.ImageConfig;
import onecity.onecity.com.onecity.util.imageselector.ImageSelector;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class ShowPhotosCardActivity extends AppCompatActivity implements APIUtils.GetPhotosListener, APIUtils.UploadPhotosListener,View.OnClickListener,HeadBar.HeadBarBackListener {

    private  Button buttonCommit;
    ImageView imageView;
    private HeadBar headbar;
    /**
     * Extra key under which the caller passes the device MAC, which scopes both the photo query
     * and the upload.
     */
    public static String MAC_ADDRESS = "mac_address";
    public static final String CARDTYPE = "card_type";
    public static final String HASSUBMIT = "hasSubmit";
    private String mac_address;
    private int photosId;
    /**
     * Remote photo URL from the last successful photos callback; onClick hands it to the
     * large-photo viewer.
     */
    private String url;
    /**
     * Files picked in the selector, minus those that would not decode; null until a selection
     * returns, and the submit button uploads only when it is non-empty.
     */
    List<String> pathList;

    /**
     * True only after the server reports a non-empty photo URL; it decides whether tapping the
     * image opens the viewer or the selector, and which hint the submit button shows.
     */
    public boolean hasPhotos = false;
    private LoadDialog loadDialog;
    private boolean isCommitPhotos;
    private long exitTime;
    /**
     * 进入界面发送请求获取现存照片
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_photos_card);
        initView();
        initData();
    }

    private void initData() {
        mac_address = getIntent().getStringExtra(MAC_ADDRESS);
        // The listener is registered before the request so the reply has a target; upload later
        // reuses this same registration when it re-queries.
        APIUtils.getInstance(this).setGetPhotosListener(this);
        APIUtils.getInstance(this).getPhotos(mac_address);

    }
    private void initView() {
        imageView = (ImageView) findViewById(R.id.showphoto_imge);
        buttonCommit = (Button) findViewById(R.id.update_photos_btn_btnOk);
        headbar = (HeadBar) findViewById(R.id.submitcard_photos_headbar);
        imageView.setOnClickListener(this);
        buttonCommit.setOnClickListener(this);
        headbar.setBackListenr(this);
    }


    /**
     * 现存照片的请求回调、根据有无照片显示不同的缩略图
     * @param result
     * @param info
     */
    @Override
    public void photos(boolean result, String info) {

        Gson gson = new Gson();
        // The bean's result carries the photo URL, and an empty string means the device has no
        // photo.
        OneCityCardPhotosBean bean = gson.fromJson(info, OneCityCardPhotosBean.class);
        DebugerUtils.debug("------photo--url----------"+bean.getResult());
        // Both the request flag and a non-empty URL are needed, e.g. result true with "" still
        // shows the placeholder.
        if (result && !"".equals(bean.getResult())) {
            hasPhotos = true;
            url = bean.getResult();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(ShowPhotosCardActivity.this).load(url).into(imageView);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(R.mipmap.add_photo_to_server);
                    // Here the flag is cleared inside the UI runnable, whereas the success branch
                    // sets it straight away on the calling thread.
                    hasPhotos = false;
                }
            });
        }
    }


    /**
     * 添加click点击事件，实现不同点击方式实现不同响应
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showphoto_imge:
                // With a photo, the tap opens ShowBigPhotosActivity with the URL and device MAC
                // and closes this screen; without one, it starts the selector.
                if (hasPhotos) {
                    if(!"".equals(url)){
                        if(url!=null){
                        Intent intent = new Intent(ShowPhotosCardActivity.this,ShowBigPhotosActivity.class);
                        intent.putExtra("photo_position",photosId);
                        intent.putExtra("photourl",url);
                            DebugerUtils.debug("--------------deleteMac------"+mac_address);

                            intent.putExtra("deleteMac",mac_address );
                        startActivity(intent);
                        finish();
                    }

                }}
                else {
                    goAddPhoto();
                }
                break;
            case R.id.update_photos_btn_btnOk:
                // The button text doubles as state: upload sets it to "完成" after success so the
                // next tap closes the screen, while "提交" submits, and any other text does nothing.
                if("完成".equals(buttonCommit.getText())){
                   finish();
                }else if("提交".equals(buttonCommit.getText())){
                   if(pathList!=null&&pathList.size()>0){
                       startUploadPhotos(pathList);
                   }else{
                       // With nothing selected, the hint depends on whether a server photo already
                       // exists.
                       if(hasPhotos){
                           Toast.makeText(this, "请先删除当前图片！", Toast.LENGTH_SHORT).show();
                       }else{
                           Toast.makeText(this, "请选择图片上传！", Toast.LENGTH_SHORT).show();
                       }
                   }
                }
                break;
        }

    }

    /**
     * 动态添加权限
     */
    public boolean Dynamicpermissions(String permissionType) {
        // Only the "相机" label checks the camera permission and asks for it with request code 1;
        // the grant is not awaited, and every path returns true.
        if ("相机".equals(permissionType)) {
            DebugerUtils.debug("-----------------权限-----------"+ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA));
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }
            return true;
        }
        return true;
    }

    private void goAddPhoto() {
        Dynamicpermissions("");
        //初始化配置，进行配置色值、拍摄，裁剪
        ImageSelector.open(this, new ImageConfig.Builder(new AvatorLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                .crop(1, 1, 720, 1280)
                .singleSelect()
                .mutiSelect()
                .mutiSelectMaxSize(1)
                // 开启拍照功能
                .showCamera()
                // 拍照后存放的图片路径
                .filePath(Environment.getExternalStorageDirectory()+"/onecity/Pictures")
                .build(), 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful selector result with data is handled; a cancelled pick leaves the
        // previous pathList untouched.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            pathList = data.getStringArrayListExtra("select_result");
            DebugerUtils.debug("BBB","pathList:"+pathList);
            ArrayList<String> notImags = new ArrayList<>();
            Bitmap bitmap;
            // Each path is fully decoded as a test, and a null bitmap marks the file as not an
            // image. A path whose decode throws or runs out of memory is caught and kept.
            for(String path:pathList){
                try {
                    bitmap = BitmapFactory.decodeFile(path);
                    if(bitmap!=null){
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        if(width<=0&&height<=0){
                            notImags.add(path);
                        }
                        DebugerUtils.debug("AAA","width:"+width+",height:"+height);
                        // Freed right away so only one test bitmap is held at a time.
                        bitmap.recycle();
                    }else{
                        notImags.add(path);

                        DebugerUtils.debug("AAA", "width:,heigh22222222222222222t:" );
                    }
                } catch (Exception e) {
                    DebugerUtils.debug("AAA","width:333333----------内存溢出了"+e);
                } catch (OutOfMemoryError e) {
                    DebugerUtils.debug("AAA","width:333333----------内存溢出了"+e);
                }
            }
            // Undecodable paths are removed before the preview and upload, and are then only
            // logged.
            pathList.removeAll(notImags);
            notImg(notImags);

            if(!pathList.isEmpty()){
                try {
                    // The last remaining file becomes the preview; if decoding it runs out of
                    // memory, the previous image stays.
                    bitmap = BitmapFactory.decodeFile(pathList.get(pathList.size()-1));
                    if(bitmap!=null){
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (OutOfMemoryError e) {
                    DebugerUtils.debug("AAA","内存溢出了"+e);
                }
            }
        }
    }
    /**
     * 上传图片进行压缩处理
     *
     */
    private void startUploadPhotos(List<String> upload) {

        // For each path this decodes bounds, picks a sample size toward 500x500, decodes the
        // reduced bitmap, writes a compressed copy into uploadCompress, and finally uploads the
        // list of copies with the MAC.
        loadDialog = new LoadDialog(this, "上传中...");
        DebugerUtils.debug("AAA","-----上传中----upload:"+upload.size());
        String imgPath;
        ArrayList<String> compressArr = new ArrayList<>();
        for(String path:upload){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth/outHeight without allocating pixels;
            // caculateInSampleSize needs those sizes.
            options.inJustDecodeBounds = true;
            imgPath = path;
            BitmapFactory.decodeFile(imgPath, options);
            options.inSampleSize = caculateInSampleSize(options, 500, 500);
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;

            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(imgPath, options);

            } catch (OutOfMemoryError outOfMemoryError) {
                DebugerUtils.debug("AAA","jdoe mkDirs:"+outOfMemoryError);
            }

            if (bitmap != null) {
                File file,reFile=null;
                FileOutputStream fileOutputStream = null;

                // E.g. "/x/y/a.png" gives imgName "a.png" and imgType ".png"; with no dot, imgType
                // is "" and the file is written as JPEG. The match is case-sensitive, so ".PNG"
                // also goes to JPEG.
                String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                String imgType = imgName.lastIndexOf(".") >= 0 ? imgName.substring(imgName.lastIndexOf(".")) : "";
                String compressPath = Environment.getExternalStorageDirectory()+"/onecity/Pictures/uploadCompress";
                                    DebugerUtils.debug("jdoe","imgName:"+imgName+",imgType:"+imgType);

                file = new File(compressPath);
                if (!file.exists()) {
                    DebugerUtils.debug("AAA","jdoe mkDirs:"+file.mkdirs());
                }
                // The copy keeps the source file name, so a later upload of a same-named file
                // overwrites the earlier copy.
                File targetFile = new File(file,imgName);

                try {
                    // Opening the stream creates or truncates the target file; if that fails,
                    // reFile stays null and this image is left out of the upload list.
                    fileOutputStream = new FileOutputStream(targetFile);
                    reFile = targetFile;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (reFile != null) {

                    Log.i("jdoe", "afterImg:" + reFile.getAbsolutePath());
                    if (!reFile.exists()) {
                        try {
                            Log.i("jdoe","jdoe newFile:"+reFile.createNewFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i("jdoe", "jdoe:文件已经存在");
                    }
                    // compressArr only gets paths whose output stream opened.
                    compressArr.add(reFile.getAbsolutePath());
                }
                if (imgType.equals(".png")) {
                    compressFile(bitmap, Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                } else {
                    compressFile(bitmap, Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                }
                bitmap.recycle();
            }

        }
        // The listener is set right before the request so the upload callback reaches this
        // activity.
        APIUtils.getInstance(this).setUploadPhotosListener(this);
        APIUtils.getInstance(this).uploadPhotos(mac_address, compressArr);

    }

    /**
     * 文件压缩
     *
     * @param bitmap
     * @param format
     * @param quality
     * @param fileOutputStream
     */
    private void compressFile(Bitmap bitmap, Bitmap.CompressFormat format, int quality, FileOutputStream fileOutputStream) {
        // The bitmap is encoded in memory at the given quality, then re-encoded 10 points lower
        // while the result is over 100 KB (integer KB, so up to 103,423 bytes passes). From 80 it
        // tries 70, 60 … 10; reaching 0 breaks, leaving the quality-10 bytes. The final bytes are
        // written to the given stream, which is closed here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);// 压缩位图
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb，大于继续压缩
            quality -= 10;
            if (quality <= 0){
                break;
            }
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(format, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中

        }
        try {
            byte[] bt = baos.toByteArray();
            fileOutputStream.write(bt);
            fileOutputStream.flush();
            fileOutputStream.close();
            Log.i("jdoe", "jdoe:" + bt.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 图片的缩放方法
     *
     * @param options 图片参数
     * @param reqWidth 要显示的图片的宽度
     * @param reqHeight 要显示的图片的高度
     * @return
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // 源图片的高度和宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽高和目标宽高的比率
            int widthRatio = Math.round(width * 1.0f / reqWidth );
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        DebugerUtils.debug("------------inSamplesize--"+inSampleSize);

        return inSampleSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt( w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor( w / minSideLength),
                        Math.floor( h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }





    /**
     * 记录非图片文件
     * @param notImgs
     */
    private void notImg(ArrayList<String> notImgs){
        // The paths are joined with "与", and the closing message follows the last one; an empty
        // list logs only "upload:".
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<notImgs.size();i++){
            if(i==notImgs.size()-1){
                builder.append(notImgs.get(i)+"不是正确的图片，请稍后选择正确的图片重新上传");
            }else
                builder.append(notImgs.get(i)+"与");
        }
        Log.i("jdoe","upload:"+builder.toString());
    }


    /**
     * 照片上传的请求回调
     * @param result
     */
    @Override
    public void upload(final boolean result) {
        DebugerUtils.debug("--------------上传状态---"+result);
        // Stores the upload outcome reported by the callback.
        isCommitPhotos = result;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadDialog!=null){
                    // Only closes the loading dialog that startUploadPhotos created.
                    loadDialog.cancel();
                }
                if (result) {
                    Toast.makeText(ShowPhotosCardActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // Re-querying sends the reply to photos, which refreshes url, hasPhotos and
                    // the thumbnail from the server.
                    APIUtils.getInstance(ShowPhotosCardActivity.this).getPhotos(mac_address);
                    buttonCommit.setText("完成");
                } else {
                    Toast.makeText(ShowPhotosCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void clickBack() {
        // The header back arrow just closes this screen.
        finish();
    }

    public void exit() {
    }


}
