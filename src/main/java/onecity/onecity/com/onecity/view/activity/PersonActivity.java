/*
 * Shows and edits the signed-in user's nickname and avatar, and handles logout. Both values are
 * read from SaveUtil storage when the views are created and again on every onResume, so a nickname
 * saved by ChangePersonNickNameActivity appears on return. Choosing an avatar opens ImageSelector.
 * Each path returned under request code 1002 is uploaded on a background thread through APIUtils.
 * The outcome arrives through the change or result callbacks, which switch to the UI thread,
 * update the stored avatar data and reload the image with Picasso. Logout clears stored data,
 * stops the fence service and opens LoginActivity.
 */
package onecity.onecity.com.onecity.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Set;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.YApplication;
import onecity.onecity.com.onecity.adapter.AvatorLoader;
import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.comoon.BaiDuFenceService;
import onecity.onecity.com.onecity.model.bean.BaseCallMessage;
import onecity.onecity.com.onecity.model.bean.BaseMessage;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.server.HttpUtil;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.imageselector.ImageConfig;
import onecity.onecity.com.onecity.util.imageselector.ImageSelector;
import onecity.onecity.com.onecity.view.widget.HeadBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This activity is registered as a listener on the objects returned by HttpUtil.getInstace and
 * APIUtils.getInstance, and on EventBus, so upload and user-change callbacks land here.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener,HttpUtil.ChangeUserListener,APIUtils.ChangeUserListener,APIUtils.UploadAvatorInterface {

    HeadBar head;
    CircleImageView clAvator;
    TextView tvNickName;
    RelativeLayout rlNickName, rlAvator;
    /**
     * Avatar file name, built as the userName value plus ".jpg". It is written by the upload
     * thread and read later in change(), so it holds a value only after an upload has started.
     */
    String newFile;
    Button quitLogin;

    @Override
    protected void init() {
        initView();
        initEvent();

    }

    @Override
    public View getRootView() {
        return View.inflate(this, R.layout.persondatailactivity, null);
    }

    private void initEvent() {
        quitLogin.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        clAvator.setOnClickListener(this);
        rlAvator.setOnClickListener(this);
        head.setBackListenr(new HeadBar.HeadBarBackListener() {
            @Override
            public void clickBack() {
                finish();
            }
        });
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        HttpUtil.getInstace(this).setChangeUserListener(this);
        APIUtils.getInstance(this).setChangeUserListener(this);
        APIUtils.getInstance(this).setUploadAvatorListener(this);

    }

    private void initView() {
        quitLogin = (Button) findViewById(R.id.setting_and_help_btn_quitlogin);
        head = (HeadBar) findViewById(R.id.person_headbar);
        tvNickName = (TextView) findViewById(R.id.person_tv_nickname);
        clAvator = (CircleImageView) findViewById(R.id.person_circle_avator);
        rlNickName = (RelativeLayout) findViewById(R.id.person_rl_nickname);
        rlAvator = (RelativeLayout) findViewById(R.id.person_rl_avator);
        setNickName();
        setAvator();





    }

    /**
     * 设置昵称
     */
    private void setNickName() {
        String userNickName = SaveUtil.getInstance(this).getString("userNickName");
        tvNickName.setText(userNickName);
    }

    /**
     * 设置头像
     */
    private void setAvator() {
        String userAvator = SaveUtil.getInstance(this).getString("user_avator");
        // The avatortime value is appended as a query string, so the URL changes after each
        // successful change(). For example, user_avator u1.jpg with avatortime 42 gives a path
        // ending headImgs/u1.jpg?=42. Together with invalidate below, this makes Picasso fetch the
        // image again instead of reusing a cached copy.
        String url = "http://avatars.example/unify-api/headImgs/" + userAvator+"?="+SaveUtil.getInstance(this).getString("avatortime");
        Uri uri = Uri.parse(url);
        // Drops any cached image for this exact URI before loading it.
        Picasso.with(PersonActivity.this).invalidate(uri);
        Log.i("change", "userAvator:" + userAvator + ",uri:" + uri);
        Picasso.with(PersonActivity.this).load(url)
                .into(clAvator);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reading again here picks up a nickname or avatar saved by another screen while this one
        // was paused.
        setNickName();
        setAvator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.person_circle_avator :
                //修改头像
                goChangeAvator();
                break;
            case  R.id.person_rl_nickname :
                //修改昵称
                goChangeNickName();
                break;
            case  R.id.person_rl_avator :
                goChangeAvator(); //修改头像
                break;
            case  R.id.person_tv_nickname :
                goChangeNickName();
                break;
            case R.id.setting_and_help_btn_quitlogin:
                quitLoginFun();
        }
    }


    /**
     * 修改头像
     */
    private void goChangeAvator() {
        // The result is read back in onActivityResult under request code 1002, from the
        // select_result list extra.
        ImageSelector.open(PersonActivity.this, new ImageConfig.Builder(
                new AvatorLoader())
                        // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                        // 标题栏颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                        // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                        // 标题字体颜色
                .titleTextColor(getResources().getColor(R.color.white))
                        // 开启剪切
                .crop(1,1,100,100)
                        // 设置单选模式
                .singleSelect()
                        // 是否开启相机
                .showCamera()
                        // 设置图片缓存路径，请确保已定义WRITE_EXTERNAL_STORAGE权限
                .filePath(Environment.getExternalStorageDirectory() + "/onecity/Pictures")
                        // 开始构建
                .build());
    }

    /**
     * 修改昵称
     */
    private void goChangeNickName() {
        String name = tvNickName.getText().toString().trim();
        Intent intent = new Intent(this, ChangePersonNickNameActivity.class);
        // The trimmed text currently shown is passed as the nickname extra. Any new value is
        // picked up by onResume when the user returns.
        intent.putExtra("nickname", name);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled, so a cancelled picker does nothing.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
                List<String> result = data.getStringArrayListExtra("select_result");
                // One upload thread is started for each returned path.
                for (final String path : result) {
                    //上传头像
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            String userId = SaveUtil.getInstance(PersonActivity.this).getString("userName");
                            // The name is derived from the stored userName: user 13800 gives
                            // 13800.jpg. It is saved to user_avator, and the local path to
                            // user_headfile, before the upload call is made.
                            newFile = userId + ".jpg";

                            SaveUtil.getInstance(PersonActivity.this).putString("user_headfile",path);
                            SaveUtil.getInstance(PersonActivity.this).putString("user_avator",newFile);
                            String userPassword = SaveUtil.getInstance(PersonActivity.this).getString("userPassword");
                            // Runs off the UI thread. The server's answer comes back later through
                            // change or result, and both of those post their work to the UI
                            // thread.
                            APIUtils.getInstance(PersonActivity.this).uploadAvator(userId,userPassword,path);
                        }
                    }).start();
                }

        }
    }

    @Override
    public void change(final boolean isChange) {
        // The callback may arrive on a worker thread, so the storage updates, the Toast and the
        // view reload are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isChange) {
                    Log.i("change","newFile:"+newFile);
                    SaveUtil.getInstance(PersonActivity.this).putString("user_avator", newFile);
                    // A fresh timestamp changes the query string that setAvator builds, so the
                    // reloaded URL does not match the cached image.
                    SaveUtil.getInstance(PersonActivity.this).putString("avatortime", "" + System.currentTimeMillis());
                    Toast.makeText(PersonActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                    setAvator();
                }else


                    Toast.makeText(PersonActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void result(final String result) {
        PersonActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "0" counts as success. Any other value shows the retry
                // message.
                if(result.equals("0")){
                    Log.i("yhongm","uploadAvator success");
                    Toast.makeText(PersonActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                    //设置头像
                    String userAvator = SaveUtil.getInstance(PersonActivity.this).getString("user_avator");
                    // Unlike setAvator, this URL has no avatortime suffix, so the bare path is
                    // what gets invalidated and loaded.
                    String url = "http://avatars.example/unify-api/headImgs/" + userAvator;
                    Uri uri = Uri.parse(url);
                    Picasso.with(PersonActivity.this).invalidate(uri);
                    DebugerUtils.debug("change", "userAvator:" + userAvator + ",uri:" + uri);


                    String useravator = SaveUtil.getInstance(PersonActivity.this).getString("user_avator");

                    String headfile_path = SaveUtil.getInstance(PersonActivity.this).getString("user_headfile");
                    DebugerUtils.debug("-------264-avatorUrl----" + url);

                    File headfile = new File(headfile_path);
                    Picasso.with(PersonActivity.this).load(url).into(clAvator);

                }else{
                    Toast.makeText(PersonActivity.this,"上传失败,请重试",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Subscribe
    public void onBaseMessage(BaseCallMessage message){
        Log.i("asia","result:"+message.result);
    }

    /**
     * 退出登录
     */
    private void quitLoginFun() {

        //退出登录清空所有信息
        APIUtils.getInstance(PersonActivity.this).LoginOut(SaveUtil.getInstance(PersonActivity.this).getString("userName"));
        // This is posted before stored data is cleared, so subscribers receive code 10006 with
        // stopService and stop while the session data still exists.
        EventBus.getDefault().post(new BaseMessage(10006,"stopService","stop"));//登出去关闭守护服务
        APIUtils.getInstance(PersonActivity.this).logout();
        // clear() wipes every stored value, so has_guide is written back right after it and
        // survives the logout.
        SaveUtil.getInstance(PersonActivity.this).clear();
        SaveUtil.getInstance(PersonActivity.this).putBoolean("has_guide", true); // 有引导
        // BaiDuFenceService is also stopped directly here, in addition to the EventBus message
        // above.
        Intent ree = new Intent(this,BaiDuFenceService.class);
        stopService(ree);
        YApplication application = (YApplication) getApplication();
        application.onTerminate();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        // Runs last, after LoginActivity has been started. Its callback only logs the outcome.
        setAlias();// 退出后清空推送别名
    }

    /** 设置清空推送别名 */
    public void setAlias() {
        // alias 为"" 既为清空别名
        JPushInterface.setAliasAndTags(this, "", null,
                new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias,
                                          Set<String> tags) {
                        // Code 0 is logged as success and 6002 with the retry-after-60s message.
                        // Any other code is ignored.
                        if (code == 0) {
                            // 操作成功
                            DebugerUtils.debug("---------290----------clear tag and alias success");
                        } else if (code == 6002) {
                            DebugerUtils.debug(
                                    "LoginActivity",
                                    "Failed to set alias and tags due to timeout. Try again after 60s.");

                        }
                    }
                });
    }

    @Subscribe
    public void de() {}

}
