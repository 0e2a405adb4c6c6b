/*
 * Started service that keeps querying an HTTP endpoint for two fixed device MAC values and reacts
 * when a newer alarm time appears. Each start replaces the countdown timer. Every tick of the
 * timer launches one worker thread per device, and the timer's finish restarts it, so querying
 * goes on until onDestroy cancels it. A worker acts only when the JSON reply has result 0, the MAC
 * matches and createTime has moved forward by more than 10000; it then works under a lock on
 * String.class shared by both workers. Acting means recording the time in the fields and the
 * "alerts" preferences, opening DangerActivity, or posting a DangerMessage on EventBus, depending
 * on isGos and num.
 */
package onecity.onecity.com.onecity.model.test;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;

import onecity.onecity.com.onecity.ConfigDebugUtils.DebugerUtils;
import onecity.onecity.com.onecity.model.bean.DangerMessageBean;
import onecity.onecity.com.onecity.model.bean.TestDangerEntity;
import onecity.onecity.com.onecity.server.OneCityHttp;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.view.activity.DangerActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TestsSrevice extends Service {
	/**
	 * The single active timer: onStartCommand cancels any previous one before replacing it, and
	 * onDestroy cancels it.
	 */
	private QueryCurrentDanger queryCurrentDanger ;
	/**
	 * Static and read by both workers, since conethuo checks it too, so the first alarm accepted
	 * on either path turns it off for both; nothing in this class sets it back to true.
	 */
	public static boolean isGos  = true;
	public static boolean isHuo  = true;
	/**
	 * Sent as the mac parameter by conet and compared against the MAC in the reply; mTestMachuo
	 * plays the same role for conethuo.
	 */
	private String mTestMac="d131010000ab";
	/**
	 * The coordinates are compared against the reply only to print a line; they decide nothing.
	 */
	private String mTestlon="116.6587732452";
	private String mTestlat="39.836322707307";
    /**
     * Last accepted createTime for the conet device; onCreate overwrites this initializer from the
     * "createtime" preference, which defaults to 123456.
     */
    private long createTime=12345l;
	SharedPreferences mSharedPreferences ;
	/**
	 * One editor shared by both workers, used only inside the String.class lock; commit writes
	 * synchronously before the worker goes on.
	 */
	private SharedPreferences.Editor editor;
	private String mTestMachuo="d131010000fe";
	/**
	 * Counterpart of createTime for conethuo, stored under "createtimehuo".
	 */
	private long createTimehong=123456l;
	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences("alerts", Context.MODE_APPEND);
		editor = mSharedPreferences.edit();
		createTime = mSharedPreferences.getLong("createtime", 123456);
		createTimehong = mSharedPreferences.getLong("createtimehuo", 123456);
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling first keeps repeated start requests from leaving several timers querying in
		// parallel.
		if (queryCurrentDanger != null) {
			queryCurrentDanger.cancel();
		}
		// Three-second countdown ticking every second; each tick fires both workers, so requests
		// go out about once a second per device.
		queryCurrentDanger=new QueryCurrentDanger(1000*3,1000);
		queryCurrentDanger.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	public class QueryCurrentDanger extends CountDownTimer {

		public QueryCurrentDanger(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			System.out.println("----------------3秒后启动");
			conet();
			conethuo();
		}

		// restarts the countdown so polling never stops
		@Override
		public void onFinish() {
			queryCurrentDanger.start();
			
		}
	}
	public void conet(){
		final OneCityHttp cityHttp = new OneCityHttp(this);
		final String params = "account=" + SaveUtil.getInstance(this).getString("userName") + "&mac=" + mTestMac;
		// Each tick starts a new thread, so replies from successive ticks can overlap; the lock
		// below serialises the steps that change state.
		new Thread(new Runnable() {
			@Override
			public void run() {

				String content = cityHttp.getResponse("https://service.example/onecity-api/v1/currentLocus", params, false);
				System.out.println("---------------------->https://service.example/onecity-api/v1/currentLocus"+params);
				// A null reply is only logged, and this tick does nothing else for this device.
				if(content ==null)Log.d("MainMapActivity", "空数据");
				else {
					System.out.println("d----------------报警假数据------------>>>>>>......" + content.toString());
					try {
						JSONObject jsonObject = new JSONObject(content);
						// A response with no "result" key (or a non-numeric one) becomes -1, so only result 0 goes on.
						int result = jsonObject.has("result") ? jsonObject.optInt("result", -1) : -1;
						if (result == 0) {
							final TestDangerEntity dangerEntity = new Gson().fromJson(content, TestDangerEntity.class);
							String mac = dangerEntity.getData().getMac();
							String lon = dangerEntity.getData().getLongitude();
							String lat = dangerEntity.getData().getLatitude();
							System.out.println("----mac-------->" + mac);
							System.out.println("----lon-------->" + lon);
							System.out.println("----lat-------->" + lat);
							if(lon.equals(mTestlon))
								System.out.println("-----------------------mTestlon不等------>");
							if(lat.equals(mTestlat))
								System.out.println("-----------------------mTestlat------>");
							// Only a reply for this worker's own MAC goes on.
							if (mac.equals(mTestMac)) {
								long createTime1 = dangerEntity.getData().getCreateTime();
								System.out.println("-----------------------2218------>"+createTime);
                                // Example: with 123456 stored, a reply of 140000 gives 16544,
                                // which is over 10000, so it proceeds; a reply of 130000 gives
                                // 6544 and is dropped.
                                if (createTime!=createTime1 && (createTime1 - createTime > 10000) ){
									// The test is repeated inside the lock because another thread
									// may have advanced createTime after the outer check, and
									// return then ends this worker's run.
									synchronized (String.class) {
										if (createTime == createTime1 || createTime1 - createTime <= 10000) return;
										if(isGos){
											isGos = false;
											// num starts at 1 and is shared with conethuo, so the
											// first alarm either worker accepts only records its
											// time and opens nothing; with isGos now false, the
											// goToDangerActivity call below runs only if other
											// code sets isGos back to true.
											if (num==1){
												num =2;
												createTime =  createTime1;
												// Persisting lets onCreate resume from this time
												// when the service is created again, so this alarm
												// does not pass the check a second time.
												editor.putLong("createtime",createTime);
												editor.commit();
												DebugerUtils.debug("Test----------------------------");
												return;
											}
											goToDangerActivity(dangerEntity,0);
											createTime =  createTime1;
											editor.putLong("createtime",createTime);
											editor.commit();
											System.out.println("-----------------------2218------>"+createTime);
										}else {
											// Here the new time is kept only in memory, so after a
											// restart onCreate reloads the last persisted value;
											// the posted DangerMessage has type 0 because the
											// one-argument constructor leaves it unset.
											createTime =  createTime1;
											EventBus.getDefault().post(new DangerMessage("y北京市通州区X015(张台路)"));
										}

									}
								}else{
									System.out.println("------------------------2280-------------");
								}
							}
							else
								System.out.println("---------------------条件不等--------------");
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON only prints the error, ending this tick
						// for this device.
						e.printStackTrace();
						System.out.println("---------------------2217---------------------->"+e);
					}
				}
			}
		}).start();
	}
	/**
	 * Shared one-shot flag for both workers, read and changed only inside the String.class lock.
	 */
	int num =1;
	/**
	 * Same flow as conet for the second MAC, using createTimehong and the "createtimehuo" key. It
	 * shares isGos, num, the lock and the editor with conet, and it opens DangerActivity with type
	 * 1 or posts the address string beginning with h.
	 */
	public void conethuo(){
		final OneCityHttp cityHttp = new OneCityHttp(this);
		final String params = "account=" + SaveUtil.getInstance(this).getString("userName") + "&mac=" + mTestMachuo;
		new Thread(new Runnable() {
			@Override
			public void run() {

				String content = cityHttp.getResponse("https://service.example/onecity-api/v1/currentLocus", params, false);
				if(content ==null)Log.d("MainMapActivity", "空数据");
				else {
					System.out.println("d----------------报警假数据--红外---------->>>>>>......" + content.toString());
					try {
						JSONObject jsonObject = new JSONObject(content);
						int result = jsonObject.has("result") ? jsonObject.optInt("result", -1) : -1;
						if (result == 0) {
							final TestDangerEntity dangerEntity = new Gson().fromJson(content, TestDangerEntity.class);
							String mac = dangerEntity.getData().getMac();
							String lon = dangerEntity.getData().getLongitude();
							String lat = dangerEntity.getData().getLatitude();
							System.out.println("----mac-------->" + mac);
							System.out.println("----lon-------->" + lon);
							System.out.println("----lat-------->" + lat);
							if(lon.equals(mTestlon))
								System.out.println("--------------红外---------mTestlon不等------>");
							if(lat.equals(mTestlat))
								System.out.println("---------------红外--------mTestlat------>");
							if (mac.equals(mTestMachuo)) {
								long createTime1 = dangerEntity.getData().getCreateTime();
								System.out.println("-----------------红外------2218------>"+createTimehong);
								// Same threshold of more than 10000 as conet, measured against
								// createTimehong.
								if (createTimehong !=createTime1 && (createTime1 - createTimehong > 10000) ){
									synchronized (String.class) {
										if (createTimehong == createTime1 || createTime1 - createTimehong <= 10000) return;
										if(isGos){
											isGos = false;
											if (num==1){
												num =2;
												createTimehong =  createTime1;
												editor.putLong("createtimehuo",createTimehong);
												editor.commit();
												DebugerUtils.debug("Test----------------------------");
												return;
											}
											goToDangerActivity(dangerEntity,1);
											createTimehong =  createTime1;
											editor.putLong("createtimehuo",createTimehong);
											editor.commit();
											System.out.println("-----------------------2218--红外---->"+createTime);
										}else {
											createTimehong =  createTime1;
											EventBus.getDefault().post(new DangerMessage("h北京市朝阳区黄厂路"));
										}

									}
								}
							}
							else
								System.out.println("---------------------条件不等--红外------------");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("---------------------2217---------------------->"+e);
					}
				}
			}
		}).start();

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the tick-and-finish cycle, but worker threads already started still run
		// to the end.
		if (queryCurrentDanger != null) {
			queryCurrentDanger.cancel();
		}
	}

	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only when started.
		return null;
	}


	public void goToDangerActivity(TestDangerEntity dangerEntity,int tytpe) {
		Intent intent = new Intent(getBaseContext(), DangerActivity.class);
		// type 0 is the smoke device ("y"), type 1 the infrared one ("h"); any other value adds no extra.
		if (tytpe==0)
          intent.putExtra("mes", new DangerMessageBean("1", dangerEntity.getData().getMac(), "2", "y北京市通州区X015(张台路)", null));
			if(tytpe==1)
			intent.putExtra("mes", new DangerMessageBean("1", dangerEntity.getData().getMac(), "3", "h北京市朝阳区黄厂路", null));
		// Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK because there
		// is no calling activity's task to join.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The callers have already taken isGos under their lock.
		this.startActivity(intent);
}


}
