/*
 * Shows the installed version and, when the check button is tapped, asks the server whether a
 * newer build exists and updates the screen from the answer. init reads the version name, binds
 * the views and wires the click and back listeners. checkfun registers this activity as the
 * APIUtils update callback before it starts the request, so the reply arrives in appUpdate. When
 * an update exists, appUpdate opens a full-width download dialog pinned to the top and mirrors its
 * progress in the page's progress bar; otherwise it reports the outcome on the button text or in a
 * toast.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.widget.HeadBar;
import onecity.onecity.com.onecity.view.widget.UpdateDialog;
import onecity.onecity.com.onecity.view.widget.UpdateDownLoadProgress;

public class CheckUpdateActivity extends BaseActivity implements View.OnClickListener ,APIUtils.CheckAppUpdate {

    Button btnCheckVersion;
    Button btnIntroduction;
    TextView tvVersion;
    HeadBar head;
    String versionName;
    RelativeLayout checkRl;
    UpdateDownLoadProgress updateDownLoadProgress;

    String code = "oc";//APP唯一标识
    String type = "1";//制定类型安卓


    /**
     * The version is read before initView because initView writes it into tvVersion; if the
     * package lookup fails, versionName stays null and the label reads "V null".
     */
    @Override
    protected void init() {
        try {
            versionName = Utils.getInstance(this).getAppVersonName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        initEvent();
    }

    @Override
    public View getRootView() {
        View view = View.inflate(this, R.layout.checkupdate_activity, null);
        return view;
    }

    private void initEvent() {
        btnCheckVersion.setOnClickListener(this);
        btnIntroduction.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                CheckUpdateActivity.this.finish();
            }
        });
    }

    private void initView() {
        head = (HeadBar) findViewById(R.id.checkupdate_activity);
        tvVersion = (TextView) findViewById(R.id.checkupdate_btn_introduction);
        btnIntroduction = (Button) findViewById(R.id.checkupdate_btn_introduction);
        btnCheckVersion = (Button) findViewById(R.id.checkupdate_btn_checkupdate);
        checkRl = (RelativeLayout) findViewById(R.id.checkupdate_updatedownload_rl);
        updateDownLoadProgress = (UpdateDownLoadProgress) findViewById(R.id.checkupdate_updatedownload_progressbar_progress);
        tvVersion.setText("当前版本：V " + versionName);
    }

    /**
     * Re-reads the version name and puts the button into its checking state. The callback is
     * registered before CheckUpdate so that the reply reaches appUpdate. The button text is
     * restored later, either by appUpdate's no-update branches or when the download reaches 100.
     */
    public void checkfun(){
        try {
            btnCheckVersion.setText("正在检查更新");
            versionName = Utils.getInstance(this).getAppVersonName();
            Log.i("check", "versionCode:" + versionName);
            String params = "code=" + code + "&version=" + versionName + "&type=" + type;
            APIUtils.getInstance(this).setCheckAppUpdate(this);
            APIUtils.getInstance(this).CheckUpdate(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the check button's id is handled here; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.checkupdate_btn_checkupdate:
                checkfun();
                break;

        }
    }

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
    }

    // 检查更新
    @Override
    public void appUpdate(boolean result, final String down_url, final int i_ac) {
        // Gives the calling thread its own message loop so the dialog can be built and serviced
        // here. Looper.prepare throws if the thread already has a looper, so this callback must
        // arrive off the main thread. The looper is captured so that the dismiss listener, or the
        // no-URL branch, can quit it.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        // result true means a newer version exists: the check area is hidden and the progress bar
        // is shown on the main thread.
        if (result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkRl.setVisibility(View.GONE);
                    updateDownLoadProgress.setVisibility(View.VISIBLE);
                }
            });
            Log.i("checkUpdate", "有新版本");
            if (down_url != null && "" != null) {
                Log.i("checkUpdate", "down_url:" + down_url);
                UpdateDialog dialog = new UpdateDialog(this, down_url, "", "");
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                window.getDecorView().setPadding(0, 0, 0, 0);
                // The dialog is stretched to the full screen width, pinned to the top, and has its
                // decor padding removed, so it spans edge to edge.
                int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                        .getWidth();
                wlp.width = screenWidth;   //设置宽度
                wlp.gravity = Gravity.TOP;
                window.setAttributes(wlp);
                // Because the dialog is not cancelable it closes only through its own actions, and
                // each close fires the dismiss listener that ends Looper.loop.
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        looper.quit();
                    }
                });
                dialog.show();
                // Progress values are forwarded to the main thread. For example, 40 only moves the
                // bar, while 100 moves the bar to 100 and then swaps back to the check area with
                // the button text reset.
                dialog.setUpdateProgress(new UpdateDialog.UpdateProgress() {

                    @Override
                    public void progress(final int i) {
                        Log.i("checkUpdate", "i_ac:" + i);
                        CheckUpdateActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDownLoadProgress.setProgress(i);
                                if (i == 100) {
                                    checkRl.setVisibility(View.VISIBLE);
                                    btnCheckVersion.setText("检查更新");
                                    updateDownLoadProgress.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
            } else {
                // With no URL the looper is quit before loop starts, so Looper.loop returns at
                // once instead of blocking.
                looper.quit();
            }
            // Blocks this thread, processing the dialog's messages, until looper.quit is called.
            Looper.loop();
        } else {
            // When result is false, i_ac 1 means the app is already up to date; any other value
            // shows the "not detected" toast and resets the button.
            if (i_ac == 1) {//无新版本
                runOnUiThread(new Runnable() {
                    public void run() {
                        btnCheckVersion.setText("已是最新版本");
                    }
                });
                Log.i("checkUpdate", "无新版本");
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(CheckUpdateActivity.this, "未检测到版本", Toast.LENGTH_SHORT).show();
                        btnCheckVersion.setText("检查更新");
                    }
                });
            }

        }


    }
}
