package onecity.onecity.com.onecity.util.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import onecity.onecity.com.onecity.R;

/**
 * Image picker opened by ImageSelector. Lists the images of the media store and of the configured
 * folder; a tap returns one image (single) or toggles it (muti, up to the max, returned by the
 * submit button). The optional first cell takes a photo into the folder. With crop set, a single
 * returned image first goes through the system crop screen when one is installed.
 */
public class ImageSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    static final String EXTRA_CONFIG = "config";
    static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_PERMISSION_STORAGE = 3;
    private static final int REQUEST_PERMISSION_CAMERA = 4;

    private ImageConfig config;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final Map<String, Uri> mediaUris = new HashMap<>();
    private ImageAdapter adapter;
    private TextView tvSubmit;
    private String cameraPath;
    private String cropPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            cropPath = savedInstanceState.getString("cropPath");
        }
        setContentView(R.layout.imageselector_activity);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }
        findViewById(R.id.imageselector_title_bar).setBackgroundColor(config.getTitleBgColor());
        TextView tvBack = (TextView) findViewById(R.id.imageselector_back);
        TextView tvTitle = (TextView) findViewById(R.id.imageselector_title);
        tvSubmit = (TextView) findViewById(R.id.imageselector_submit);
        tvBack.setTextColor(config.getTitleTextColor());
        tvTitle.setTextColor(config.getTitleTextColor());
        tvSubmit.setTextColor(config.getTitleSubmitTextColor());
        tvSubmit.setVisibility(config.isMutiSelect() ? View.VISIBLE : View.GONE);
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        GridView grid = (GridView) findViewById(R.id.imageselector_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
        loadImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putString("cropPath", cropPath);
    }

    /**
     * 读取系统图库和配置目录下的图片,新的在前
     */
    private void loadImages() {
        images.clear();
        mediaUris.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path != null && new File(path).isFile() && !images.contains(path)) {
                        images.add(path);
                        mediaUris.put(path, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File[] files = new File(config.getFilePath()).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && file.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png") || name.endsWith(".bmp") || name.endsWith(".webp"))
                        && !images.contains(file.getAbsolutePath())) {
                    images.add(file.getAbsolutePath());
                }
            }
        }
        selected.retainAll(images);
        adapter.notifyDataSetChanged();
        updateSubmit();
    }

    private void updateSubmit() {
        tvSubmit.setText("确定(" + selected.size() + "/" + config.getMaxSize() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageselector_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.imageselector_submit:
                if (selected.isEmpty()) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    finishWith(new ArrayList<>(selected));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (config.isShowCamera()) {
            if (position == 0) {
                openCamera();
                return;
            }
            position--;
        }
        String path = images.get(position);
        if (!config.isMutiSelect()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.getMaxSize()) {
            Toast.makeText(this, "最多选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateSubmit();
    }

    /**
     * 返回结果,需要剪切时先剪切单张图片
     */
    private void finishWith(ArrayList<String> paths) {
        if (config.isCrop() && paths.size() == 1 && startCrop(paths.get(0))) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = newImageFile("IMG_");
        if (intent.resolveActivity(getPackageManager()) == null || file == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 调用系统剪切,没有可用的剪切程序时返回false
     */
    private boolean startCrop(String path) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File out = newImageFile("CROP_");
        if (out == null) {
            return false;
        }
        Uri source = mediaUris.get(path);
        Uri output;
        try {
            if (source == null) {
                source = uriForFile(new File(path));
            }
            output = uriForFile(out);
        } catch (IllegalArgumentException e) {
            return false;
        }
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", config.getAspectX());
        intent.putExtra("aspectY", config.getAspectY());
        intent.putExtra("outputX", config.getOutputX());
        intent.putExtra("outputY", config.getOutputY());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ClipData clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output);
        clipData.addItem(new ClipData.Item(source));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        cropPath = out.getAbsolutePath();
        startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    private File newImageFile(String prefix) {
        File dir = new File(config.getFilePath());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriForFile(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && cameraPath != null) {
            File file = new File(cameraPath);
            if (resultCode == RESULT_OK && file.length() > 0) {
                ArrayList<String> result = new ArrayList<>();
                result.add(cameraPath);
                finishWith(result);
            } else {
                file.delete();
            }
            cameraPath = null;
        } else if (requestCode == REQUEST_CROP && cropPath != null) {
            File file = new File(cropPath);
            if (resultCode == RESULT_OK && file.length() > 0) {
                ArrayList<String> result = new ArrayList<>();
                result.add(cropPath);
                Intent intent = new Intent();
                intent.putStringArrayListExtra(EXTRA_RESULT, result);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                file.delete();
            }
            cropPath = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE && granted) {
            loadImages();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            if (config.isShowCamera()) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageSelectorActivity.this).inflate(R.layout.imageselector_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.imageselector_item_image);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.imageselector_item_camera);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.imageselector_item_check);
            String path = (String) getItem(position);
            if (path == null) {
                image.setImageDrawable(null);
                tvCamera.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                tvCamera.setVisibility(View.GONE);
                config.getImageLoader().displayImage(ImageSelectorActivity.this, path, image);
                check.setVisibility(config.isMutiSelect() ? View.VISIBLE : View.GONE);
                check.setChecked(selected.contains(path));
            }
            return convertView;
        }
    }
}
