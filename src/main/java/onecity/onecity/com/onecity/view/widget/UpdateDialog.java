package onecity.onecity.com.onecity.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.util.downloadutil.DownLoadUtil;
import onecity.onecity.com.onecity.util.downloadutil.DownloadListener;

/**
 * 询问是否更新，确定后下载 downUrl 的安装包，通过 UpdateProgress 回报百分比，下载完成后安装
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    String downUrl;
    String version;
    String content;
    TextView tvTitle;
    TextView tvContent;
    Button btnOk;
    Button btnCancel;
    UpdateProgress updateProgress;

    public UpdateDialog(Context context, String downUrl, String version, String content) {
        super(context, R.style.tip_dialog);
        mContext = context;
        this.downUrl = downUrl;
        this.version = version;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        tvTitle = (TextView) findViewById(R.id.update_dialog_tv_title);
        tvContent = (TextView) findViewById(R.id.update_dialog_tv_content);
        btnOk = (Button) findViewById(R.id.update_dialog_btn_ok);
        btnCancel = (Button) findViewById(R.id.update_dialog_btn_cancel);
        if (version != null && !"".equals(version)) {
            tvTitle.setText("发现新版本 V" + version);
        }
        if (content != null && !"".equals(content)) {
            tvContent.setText(content);
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setUpdateProgress(UpdateProgress updateProgress) {
        this.updateProgress = updateProgress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_dialog_btn_ok:
                dismiss();
                download();
                break;
            case R.id.update_dialog_btn_cancel:
                dismiss();
                break;
        }
    }

    private void download() {
        String target = Environment.getExternalStorageDirectory() + "/onecity/";
        File dir = new File(target);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String apkPath = target + "onecity_anfang.apk";
        new DownLoadUtil().download(mContext, downUrl, apkPath, new DownloadListener() {
            long total = 0;
            int percent = -1;

            @Override
            public void onPreDownload(HttpURLConnection connection) {
                total = connection.getContentLength();
            }

            @Override
            public void onStart(long size) {
                if (size > 0) {
                    total = size;
                }
            }

            @Override
            public void onProgress(long done) {
                if (total <= 0) {
                    return;
                }
                int p = (int) Math.min(100, done * 100 / total);
                if (p != percent) {
                    percent = p;
                    report(p);
                }
            }

            @Override
            public void onComplete() {
                if (percent != 100) {
                    report(100);
                }
                install(apkPath);
            }
        });
    }

    private void report(int p) {
        if (updateProgress != null) {
            updateProgress.progress(p);
        }
    }

    private void install(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, "onecity.onecity.com.onecity.fileprovider", new File(apkPath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    public interface UpdateProgress {
        void progress(int i);
    }
}
