/*
 * Full-screen alarm screen that wakes and unlocks the device, lists the alarm message passed in
 * the launching intent, and plays looping sound and vibration according to stored settings.
 * getMessage stores a value derived from the alarm type under "110voice" before play reads it to
 * pick an asset track, so that order must hold. Further messages arrive through sendMessage into
 * the list the adapter shows, while EventBus events only raise a toast. Leaving the screen through
 * onStop stops sound and vibration, resets static flags and lists shared with JpReceiver and
 * TestsSrevice, and finishes the activity.
 */
package onecity.onecity.com.onecity.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.R;
import onecity.onecity.com.onecity.adapter.DangerAdapter;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.model.bean.StateBean;
import onecity.onecity.com.onecity.model.test.DangerMessage;
import onecity.onecity.com.onecity.model.test.TestsSrevice;
import onecity.onecity.com.onecity.receiver.JpReceiver;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.PoweMangerLight;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.trackshow.MerchantsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DangerActivity extends Activity implements
        JpReceiver.JpSendMessage, APIUtils.DoState {
    private ListView mListView;
    private List<DangerMessageBean> messages = new ArrayList<DangerMessageBean>();
    private DangerAdapter mDangerAdapter;
    private MediaPlayer mediaPlayer;
    private AssetManager manager;
    private Vibrator mVibrator;
    private SharedPreferences mSharedPreferences;
    /**
     * Every instance adds itself here in onCreate, and onStop empties the list.
     */
    public  static List<Activity> saveActivity=new ArrayList<Activity>();
    private boolean mVoice_boolean;
    private boolean mVibrator_boolean;
    private JpReceiver mJpReceiver;
    private ImageView mImageView;
    private AnimationDrawable animationDrawable;
    private Button reOnfinish;
    private MerchantsDialog dialog;
    public boolean isViewing=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//锁屏时显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);//亮屏并解锁
        setContentView(R.layout.activity_danger);
        // Registers this screen to receive the result of searchstate through CallBackState.
        APIUtils.getInstance(this).setStateCallBack(this);
        // This receiver is given this screen as its message sink, so its messages reach
        // sendMessage.
        mJpReceiver=new JpReceiver();
        mJpReceiver.setGetMessage(this);
        // initView must come first, because getMessage inside initData sets the button text and
        // list adapter on views found there.
        initView();
        initData();
        saveActivity.add(this);
        SaveUtil.getInstance(this).putBoolean("isView",true);
        // TestsSrevice posts its further alarms while this screen is open.
        EventBus.getDefault().register(this);
    }


    /**
     * Reads the switches written by ControlMessageActivity; a missing key counts as on. getMessage
     * runs before play because it writes the "110voice" value that play uses to choose the track.
     */
    @SuppressLint("WrongConstant")
    private void initData() {
        /**
         * 使用SharedPreferences保存语音和振动的状态
         */
        mSharedPreferences = getSharedPreferences("alerts_onecity", Context.MODE_APPEND);
        mImageView.setImageResource(R.drawable.animotion);//设置动画帧
        animationDrawable = (AnimationDrawable) mImageView.getDrawable();//获取动画帧
        mVoice_boolean = mSharedPreferences.getBoolean("voice", true);//声音是否开启、默认开启
        mVibrator_boolean = mSharedPreferences.getBoolean("vibrator", true);//振动是否开启、默认开启
        getMessage();
        play();

    }

    /**
     * Picks a track by the stored "110voice" value. "110" uses 110.mp3 and then rewrites the value
     * to "120", so the next alarm falls back to voice.mp3 unless a new type overwrites it. "5"
     * uses fir.mp3, "21" and "22" use elctr.mp3, and anything else, including "2" stored for type
     * "02", uses voice.mp3.
     */
    private void play() {
        mediaPlayer = new MediaPlayer();
        manager = getResources().getAssets();//打开assets目录,因为是打开工程目录文件，所以获取的是Assets，如果要打开raw文件夹下文件，获取的是Resources
        String name = SaveUtil.getInstance(this).getString("110voice");
        try {
            if("110".equals(name)){
                DebugerUtils.debug("========110animal/voice=======1111111111111111111111111111111");
                AssetFileDescriptor afd = manager.openFd("animal/110.mp3");//加载出来的就是音乐的AssetFileDescriptor
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());/// FileDescriptor object
                afd.close();
                mediaPlayer.prepareAsync();//准备操作
                SaveUtil.getInstance(this).putString("110voice","120");
            }else if("5".equals(name)){
                AssetFileDescriptor afd = manager.openFd("animal/fir.mp3");//加载出来的就是音乐的AssetFileDescriptor
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());/// FileDescriptor object
                afd.close();
                mediaPlayer.prepareAsync();//准备操作
            }else if("21".equals(name)){
                AssetFileDescriptor afd = manager.openFd("animal/elctr.mp3");//加载出来的就是音乐的AssetFileDescriptor
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());/// FileDescriptor object
                afd.close();
                mediaPlayer.prepareAsync();
            }else if("22".equals(name)){
                AssetFileDescriptor afd = manager.openFd("animal/elctr.mp3");//加载出来的就是音乐的AssetFileDescriptor
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());/// FileDescriptor object
                afd.close();
                mediaPlayer.prepareAsync();
            }else {
                AssetFileDescriptor afd = manager.openFd("animal/voice.mp3");//加载出来的就是音乐的AssetFileDescriptor
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());/// FileDescriptor object
                afd.close();
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
            DebugerUtils.debug("the Mediaplayer is error");
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // With sound off the track is still prepared but never started, since no prepared listener
        // is set.
        if (mVoice_boolean) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startMedia();//播放音乐
                }
            });
        }
        // Pattern entries alternate wait and vibrate times in milliseconds: wait 400, buzz 800,
        // wait 1200, buzz 1600. Repeat index 2 then loops the last pair until cancel is called.
        if (mVibrator_boolean) {
            //启动震动
            mVibrator.vibrate(new long[]{400,800,1200,1600},2);
        }
        animationDrawable.start();
    }

    private void initView() {
        mImageView = (ImageView) findViewById(R.id.danger_imageview);
        mListView = (ListView) findViewById(R.id.danger_list);
        reOnfinish = (Button) findViewById(R.id.bt_out);
        reOnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMessage sets "endtime" for a type "7" alarm. The first press then asks the
                // server to record the end time, with the answer going to CallBackState. It
                // replaces the value with "restart", so later presses skip the request.
                String end = SaveUtil.getInstance(DangerActivity.this).getString("endtime");
                if("endtime".equals(end)){
                    APIUtils.getInstance(DangerActivity.this).searchstate();
                    SaveUtil.getInstance(DangerActivity.this).putString("endtime","restart");
                    SaveUtil.getInstance(DangerActivity.this).putString("showcallpolice","show");
                }

                // Whatever the alarm type, the press opens the map screen and closes this one.
                Intent intent = new Intent(DangerActivity.this,MainMapActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Runs from onStop, so the alarm ends whenever the screen stops. The player is stopped and the
     * vibrator cancelled only when their switch was on, matching play, where they were only
     * started in that case. The player is released in every case. Setting JpReceiver.isGo and
     * TestsSrevice.isGos and clearing the shared lists resets the static state those classes share
     * with this screen.
     */
    public void unBindDanger() {
        JpReceiver.mMacList.clear();
        if (mVoice_boolean) {
            mediaPlayer.stop();//关闭音乐
        }
        mediaPlayer.release();
        if (mVibrator_boolean) {
            mVibrator.cancel();
        }
        JpReceiver.isGo = true;
        TestsSrevice.isGos=true;
        JpReceiver.mListMessage.clear();
        finish();
        DebugerUtils.debug("已经关闭振动器和播放器数据重置了");
        PoweMangerLight.getPoweMangerLight(DangerActivity.this).setLightOFF();
        JpReceiver.mMacList.clear();

        String password = SaveUtil.getInstance(this).getString("ygmac");
        String type = SaveUtil.getInstance(this).getString("ygmactype")+"";
    }

    /**
     * 播放音乐
     */
    private void startMedia() {
        // Each time playback completes, the listener starts it again, so the sound loops until
        // unBindDanger or clearInfo stops it.
        mediaPlayer.start();//开始播放音乐
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                mediaPlayer.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mVibrator_boolean) {
            // Restarts the same repeating pattern when the screen comes back, if vibration is on.
            mVibrator.vibrate(new long[]{400,800,1200,1600},2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription made in onCreate.
        EventBus.getDefault().unregister(this);
        JpReceiver.isGo = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        JpReceiver.isGo = true;


    }

    /**
     * 跳转到主界面
     */

    private void goToMainMapActivity() {
        // An empty stored user name is taken as logged out: the screen closes, a toast says so and
        // the login screen opens. Otherwise the map screen opens.
        String userName = SaveUtil.getInstance(this).getString("userName");
        DebugerUtils.debug("---------------->"+userName);
        if(userName.equals("")){
            finish();
            Toast.makeText(this, "您尚未登陆", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));

        }else {
            startActivity(new Intent(this, MainMapActivity.class));
            DebugerUtils.debug("已经登录");
        }
    }

    /**
     * 收到新的报警信息时加入列表并提示
     *
     * @param getdangermesage
     */

    @Override
    public void sendMessage(DangerMessageBean getdangermesage) {
        // messages is the list the adapter was built on in getMessage, so this needs getMessage to
        // have run first.
        messages.add(getdangermesage);
        mDangerAdapter.notifyDataSetChanged();
        Toast.makeText(this, "您有一条新的报警信息，请注意防范!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendEndMessage(int type) {

    }
    /**
     * Runs on the main thread for each DangerMessage posted on the EventBus. It only shows a toast
     * and does not add to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDangerMessage(DangerMessage danger) {
        Toast.makeText(this, "您有一条新的报警信息，请注意防范!", Toast.LENGTH_LONG).show();
    }

    public void getMessage() {
        Intent intent = this.getIntent();
        // The launching intent carries the alarm under "mes"; it may be absent.
        DangerMessageBean dangermesage = (DangerMessageBean) intent.getSerializableExtra("mes");
        if (dangermesage != null) {
            // Type "7" relabels the button and stores the "endtime" marker with the message's mac
            // and time, which the button's click handler checks.
            if(dangermesage.getType().equals("7")){
                reOnfinish.setText("已收到报警");
                SaveUtil.getInstance(this).putString("endtime","endtime");
                SaveUtil.getInstance(this).putString("Mac",dangermesage.getMac());
                SaveUtil.getInstance(this).putString("strattime",dangermesage.getTime());
            }
            // Maps the message type to the value play reads: "13" becomes "110", "02" or "2"
            // becomes "2", "05" or "5" becomes "5", and "21" and "22" stay as they are. Other
            // types leave the previous value in place, so they replay the earlier track choice.
            if( dangermesage.getType().equals("13")){
                SaveUtil.getInstance(this).putString("110voice","110");
            }else if(dangermesage.getType().equals("02")||dangermesage.getType().equals("2")){
                SaveUtil.getInstance(this).putString("110voice","2");
            }else if( dangermesage.getType().equals("21")){
                SaveUtil.getInstance(this).putString("110voice","21");
            }else if( dangermesage.getType().equals("22")){
                SaveUtil.getInstance(this).putString("110voice","22");
            }else if( dangermesage.getType().equals("05")||dangermesage.getType().equals("5")){
                SaveUtil.getInstance(this).putString("110voice","5");
            }
        }
        // The adapter wraps this same list, which later sendMessage calls extend. The list view
        // gets the adapter only when the intent carried a message, whose entry is then first in
        // the list.
        messages.add(dangermesage);
        mDangerAdapter = new DangerAdapter(this,messages);
        if (dangermesage == null) {
            DebugerUtils.debug("intent传过来的数据为空");
        }else {
            DebugerUtils.debug("intent传过来的数据" + messages.get(0).getAddress());
            mListView.setAdapter(mDangerAdapter);
        }

    }

    @Override
    protected void onStop() {
        unBindDanger();
        saveActivity.clear();
        super.onStop();

    }

    /**
     * Like unBindDanger, but it stops sound and vibration regardless of the switches, also sets
     * TestsSrevice.isHuo, and empties the visible message list.
     */
    public void clearInfo() {
        mVibrator.cancel();
        mediaPlayer.stop();//关闭音乐
        mediaPlayer.release();
        JpReceiver.isGo = true;
        TestsSrevice.isGos=true;
        TestsSrevice.isHuo = true;
        JpReceiver.mListMessage.clear();
        messages.clear();
        finish();
        PoweMangerLight.getPoweMangerLight(DangerActivity.this).setLightOFF();

        String password = SaveUtil.getInstance(this).getString("ygmac");
        String type = SaveUtil.getInstance(this).getString("ygmactype")+"";

        DebugerUtils.debug("------22------"+password);
        JpReceiver.mMacList.clear();
    }

    @Override
    public void CallBackState(StateBean bean) {
        // A null result is reported as a network error. Result 0 means the end time was updated
        // and 1 that it was not; other values are ignored.
        if(bean == null){
            Toast.makeText(this, "网络异常，请重新登陆", Toast.LENGTH_SHORT).show();
            return;
        }else if(bean.getResult()==0){
            DebugerUtils.debug("修改一键报警结束时间成功");
        }else  if(bean.getResult()==1){
            DebugerUtils.debug("修改一键报警结束时间失败");
        }
    }

}
