/*
 * Handles JPush broadcasts by branching on the intent action. Connection changes and notification
 * clicks are only logged, and custom messages only turn the screen light on. A received
 * notification lights the screen, saves any alarm_type from its extras JSON, and parses the extras
 * into a DangerMessageBean. A state other than "1" opens ClearDangerActivity. State "1" records
 * the alarm in static lists and preferences and passes it to goToActivity, which opens
 * DangerActivity once and, while the static isGo stays false, forwards later alarms to the
 * registered JpSendMessage listener.
 */
package onecity.onecity.com.onecity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.util.PoweMangerLight;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.activity.ClearDangerActivity;
import onecity.onecity.com.onecity.view.activity.DangerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpReceiver extends BroadcastReceiver {
    public static final String TAG = "XX";
    int i = 1;
    /**
     * Static, so it is shared by every receiver instance the system creates for a broadcast; set
     * through setGetMessage and used by goToActivity only when DangerActivity is not launched.
     */
    public static JpSendMessage getMessage;
    /**
     * Each alarm with state "1" is appended here and nothing in this class removes entries; its
     * size is logged when an alarm is forwarded.
     */
    public static List<DangerMessageBean> mListMessage = new ArrayList<>();
    private static Map<String, Long> mMap = new HashMap<>();
    /**
     * MAC of each state "1" alarm in arrival order, duplicates included.
     */
    public static List mMacList = new ArrayList();
    private Map macMap = new HashMap();
    private int inteval = 1000;
    private long time;
    private long oldtime;
    /**
     * Gate for goToActivity: true lets the next alarm start DangerActivity and flips it to false,
     * so the alarms after it go to getMessage instead.
     */
    public static boolean isGo = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            DebugerUtils.debug("获取极光链接情况--------[MyReceiver]" + intent.getAction() + " connected:" + connected);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e("TAG", "onReceive: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages only wake the screen; their body is logged but not parsed.
            PoweMangerLight.getPoweMangerLight(context).setLightON();
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是else if：" + bundle.getString(JPushInterface.EXTRA_EXTRA));

//测试接收到报警后是否能打开屏幕
            DebugerUtils.debug("---------64--------->收到了自定义消息" + bundle.getString(JPushInterface.EXTRA_ALERT));
            PoweMangerLight.getPoweMangerLight(context).setLightON();

            // The extras carry the alarm JSON; an empty or missing value stops handling after the
            // screen is already lit.
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            //说明数据是空的
            if (json == null || json.isEmpty()) {
                DebugerUtils.debug("-----------71-------收到的广播消息是空" + json);
                return;
            }
            // Substring check before parsing; alarm_type is saved under the key alarm_type and
            // read back to print it, and a parse failure is only printed, so handling still
            // continues with Gson below.
            if (json.contains("alarm_type")) {
                JSONObject mjsonObject;
                try {
                    mjsonObject = new JSONObject(json);
                    SaveUtil.getInstance(context).putString("alarm_type",mjsonObject.getString("alarm_type")
                    );String type = SaveUtil.getInstance(context).getString("alarm_type");
                    System.out.println("-----------------"+type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            DangerMessageBean mes = new Gson().fromJson(json, DangerMessageBean.class);
            // Only the exact string "1" reaches the alarm path; for example state "0" opens
            // ClearDangerActivity and returns. Both isView branches only log, so the clear screen
            // opens either way.
            if (!"1".equals(mes.getState())) {
                DebugerUtils.debug("-----------------80---告警消息清除---已拦截不启动报警界面----------" + json);
                if (SaveUtil.getInstance(context).getBoolean("isView")) {
                    DebugerUtils.debug("-----------83---------告警消息清除---执行关闭报警界面----------" + json);

                } else {
                    DebugerUtils.debug("-----90-----不执行关闭报警界面----------");
                }
                goToClearDangerActivity(context, mes);
                return;//已经能处理的数据就不做处理了
            }
            // ygmac and ygmactype hold only the latest alarm's MAC and type, overwriting the
            // previous values.
            mMacList.add(mes.getMac());
            SaveUtil.getInstance(context).putString("ygmac", mes.getMac());
            SaveUtil.getInstance(context).putString("ygmactype", mes.getType());

            mListMessage.add(mes);

            // The alarm is stored before this call, so it is already in mListMessage when the
            // listener receives it.
            goToActivity(context, mes);
            DebugerUtils.debug("this is json-------------115" + json);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The alert text is read and discarded; opening a notification only logs.
            bundle.getString(JPushInterface.EXTRA_ALERT);
            DebugerUtils.debug("jpReceiver", "用户点击打开了通知");
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Writes the static field, so one call on any instance sets the listener for all later
     * broadcasts.
     */
    public void setGetMessage(JpSendMessage message) {
        this.getMessage = message;
        DebugerUtils.debug("----------------初始化了-------------message------------");
    }

    public void goToActivity(Context context, DangerMessageBean mes) {
        DebugerUtils.debug("--------------140----------------");

        // Example: first alarm with isGo true starts DangerActivity with mes as the "mes" extra
        // and sets isGo false; a second alarm goes to getMessage.sendMessage, or is only logged
        // when no listener is set.
        if (isGo) {
            isGo = false;
            Intent intent = new Intent(context, DangerActivity.class);
            // A receiver's Context is not an Activity, and starting an activity from such a
            // Context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mes", mes);
            context.startActivity(intent);
            DebugerUtils.debug("-------------129-----------跳转DangerActivity");
        } else {
            if (getMessage != null) {
                DebugerUtils.debug("jpReceiver", mListMessage.size() + "");
                getMessage.sendMessage(mes);
            }
            DebugerUtils.debug("-------------156----------->没有重新跳转DangerActivity");
        }
    }

    public void goToClearDangerActivity(Context context, DangerMessageBean mes) {
        // No isGo check here, so each clearing message opens a new ClearDangerActivity.
        Intent intent = new Intent(context, ClearDangerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mes", mes);
        context.startActivity(intent);
    }

    /**
     * sendMessage receives alarms that arrive after DangerActivity was started; sendEndMessage is
     * not called in this class.
     */
    public interface JpSendMessage {
        void sendMessage(DangerMessageBean message);

        void sendEndMessage(int inSataut);
    }
}
