/*
 * Shows a splash screen, then sends the user to the guide, the login screen or the main map. init
 * checks permissions and the network, binds the views, asks APIUtils for a splash picture and
 * registers this activity for the banner and login callbacks. It then starts a two-second timer
 * thread. When the timer ends, goMain opens the guide on first run, logs in automatically with
 * saved credentials, or goes to login. The login result arrives in errorCode, which picks the next
 * screen.
 */
package onecity.onecity.com.onecity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import onecity.onecity.com.onecity.base.BaseActivity;
import onecity.onecity.com.onecity.server.APIUtils;
import onecity.onecity.com.onecity.util.NetWorkType;
import onecity.onecity.com.onecity.util.SaveUtil;
import onecity.onecity.com.onecity.util.Utils;
import onecity.onecity.com.onecity.view.activity.GuideActivity;
import onecity.onecity.com.onecity.view.activity.LoginActivity;
import onecity.onecity.com.onecity.view.activity.MainMapActivity;
import onecity.onecity.com.onecity.view.widget.LoadDialog;

public class SpalshActivity extends BaseActivity implements APIUtils.LoadBanner, APIUtils.BeiJingLogin {


	RelativeLayout rlIv;

	ImageView iv;

	LoadDialog loadDialog;

	@Override
	protected void init() {

		// Calls Utils.CheckPermission once for each index from 0 through 5.
		for (int i = 0; i < 6; i++) {
			Utils.getInstance(this).CheckPermission(this, i);
		}

		// A network type of 0 stops init here, so no view, callback or timer is set up and the
		// user stays on the splash.
		if (NetWorkType.getNet(this).getNetworkType() == 0) {
			Toast.makeText(this, "网络异常，请先连接网络,重启应用", Toast.LENGTH_SHORT).show();
			return;
		}

		initView();
		initEvent();
		startGoMain();

	}

	@Override
	public View getRootView() {
		return View.inflate(this, R.layout.splashactivity, null);
	}

	private void initView() {
		rlIv = (RelativeLayout) findViewById(R.id.splash_bg);
		iv = (ImageView) findViewById(R.id.splash_iv);
		loadDialog = new LoadDialog(this, "登陆中");
	}

	private void initEvent() {

		APIUtils.getInstance(this).getSplashPic();
		APIUtils.getInstance(this).setLoadBanner(this);
		APIUtils.getInstance(this).setBeiJingLogin(this);
	}

	private void startGoMain() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the UI thread, so the sleep holds the splash for about 2000 ms
				// without freezing it.
				SystemClock.sleep(2000);
				goMain();
			}
		}).start();
	}

	private void goMain() {
		// 判断是否第一次使用
		Boolean hasGuide = SaveUtil.getInstance(this).getBoolean("has_guide");

		Log.i("hasguide", "hasGuide:" + hasGuide);

		if (hasGuide) {//有引导 则直接登录

			String userName = SaveUtil.getInstance(this).getString("userName");
			String userPassword = SaveUtil.getInstance(this).getString("userPasswordMW");

			// Both saved values must be non-null and non-empty; otherwise the automatic login is
			// skipped and the login screen opens.
			if (userName != null && !userName.equals("") && userPassword != null && !userPassword.equals("")) {
				APIUtils.getInstance(this).Login(userName, userPassword);
			} else {
				LoginPages();
			}

		} else {
			// The guide is marked as shown before it opens, so the next launch takes the login
			// branch.
			SaveUtil.getInstance(this).putBoolean("has_guide", true);
			startActivity(new Intent(SpalshActivity.this, GuideActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void loadBanner(boolean success, final String picUrl) {
		if (success) {
			Log.i("splash", picUrl);
			// Picasso's into must be called on the main thread, which is why this runs through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (iv != null) {
						Picasso.with(SpalshActivity.this).load(picUrl).into(iv);
					}
				}
			});
		}
	}

	@Override
	public void errorCode(final String result, String data, String token) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("asia", "result:" + result);
				// Only "200" leads to the main map; "1001", "401", "1003" and any other code show
				// a matching toast and return to login.
				if (result.equals("200")) {
					loadDialog.dismiss();
					SubmitMain();
				} else if (result.equals("1001")) {
					loadDialog.dismiss();
					Toast.makeText(SpalshActivity.this, "账号不存在，请注册", Toast.LENGTH_SHORT).show();
					LoginPages();
				} else if (result.equals("401")) {
					loadDialog.dismiss();
					Toast.makeText(SpalshActivity.this, "账号密码不匹配", Toast.LENGTH_SHORT).show();
					LoginPages();
				} else if (result.equals("1003")) {
					loadDialog.dismiss();
					Toast.makeText(SpalshActivity.this, "密码无效", Toast.LENGTH_SHORT).show();
					LoginPages();
				} else {
					loadDialog.dismiss();
					Toast.makeText(SpalshActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
					LoginPages();
				}
			}
		});
	}

	protected void LoginPages() {
		startActivity(new Intent(SpalshActivity.this, LoginActivity.class));
		finish();
	}

	protected void SubmitMain() {
		startActivity(new Intent(SpalshActivity.this, MainMapActivity.class));
		finish();
	}

}
