/*
 * Acts as the home menu reached after login. Each tile opens a screen, and two tiles open the
 * browser at the web client's login address. On creation it registers the user's number as a push
 * tag, starts periodic location updates whose fixes are posted to the server in a background task,
 * wires the tiles, and checks for an app update. Back must be pressed twice within two seconds to
 * end the process, and the location client is stopped in onDestroy.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

public class GridViewActivity extends Activity {
	/**
	 * Set by the first back press and cleared by a timer two seconds later; a back press while it
	 * is true exits.
	 */
	private boolean isExit = false;
	private LinearLayout mainLayout0;
	private RelativeLayout mainLayout1_1;
	private RelativeLayout mainLayout1_2;
	private RelativeLayout mainLayout2;
	private RelativeLayout mainLayout3;
	private RelativeLayout mainLayout4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_gridview);
		initJPush();
		initLocationClient();
		findViewAndSetClickListener();
		UmengUpdateAgent.update(this);
	}
	
	private void findViewAndSetClickListener() {
		mainLayout0 = (LinearLayout) findViewById(R.id.mainlayout0);
		mainLayout1_2 = (RelativeLayout) findViewById(R.id.mainlayout1_2);
		mainLayout1_1 = (RelativeLayout) findViewById(R.id.mainlayout1_1);
		mainLayout2 = (RelativeLayout) findViewById(R.id.mainlayout2);
		mainLayout3 = (RelativeLayout) findViewById(R.id.mainlayout3);
		mainLayout4 =  (RelativeLayout) findViewById(R.id.mainlayout4);
		
		mainLayout0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GridViewActivity.this, RealTimeDataActivity.class);
				startActivity(intent);
			}
		});
		
		mainLayout1_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GridViewActivity.this, HistoryDataActivity.class);
				startActivity(intent);
			}
		});
		
		mainLayout1_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GridViewActivity.this, DTInfoActivity.class);
				startActivity(intent);
			}
		});
		
		mainLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GridViewActivity.this,UserInfoCenterActivity.class);
				startActivity(intent);
			}
		});
		
		// This tile and mainLayout4 open the same web login address in a browser.
		mainLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
		        i.setAction(Intent.ACTION_VIEW);
		        Uri content_url = Uri.parse(getWebClientUrl());
		        i.setData(content_url);
		        startActivity(i);
			}
		});
		
		mainLayout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
		        i.setAction(Intent.ACTION_VIEW);
		        Uri content_url = Uri.parse(getWebClientUrl());
		        i.setData(content_url);
		        startActivity(i);
			}
		});
	}
	
	// Login URL of the web client built from the stored account
	private static String getWebClientUrl(){
		// Uri.encode keeps reserved characters in the stored name and password from breaking the
		// query string; for example, a name a&b is sent as a%26b.
		String LOGIN_ACTION = String.format("http://%s:%s/DCPWeb/loginA.action?username1=%s&password1=%s", 
				AccountManager.getInstance().getLoginConfig().getIpAddrr(), 
				AccountManager.getInstance().getLoginConfig().getPort(), 
				Uri.encode(AccountManager.getInstance().getUserName()),
				Uri.encode(AccountManager.getInstance().getUserPwd()));
		return LOGIN_ACTION;
	}
	
	@SuppressWarnings("deprecation")
	private void initJPush(){
		JPushInterface.init(this);
		Set<String> tags = new HashSet<String>();
		// The user number is the only tag, so pushes can target this user; the alias is passed as
		// null.
		tags.add(AccountManager.getInstance().getLoginConfig().getUserNo());
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				switch (code) {
				// Only result 6002 is handled. When the network is up, registration is retried a
				// minute later by calling initJPush again. All other codes are ignored.
				case 6002:
					if (AndroidDeviceStateUtil.isNetworkAvailable(getApplicationContext())) {
						// 延迟 60 秒来调用 Handler 设置别名
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								initJPush();
							}
						}, 1000 * 60);
					}
					break;
					
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isExit) {
				// Ends the whole process instead of finishing just this activity.
				System.exit(0);
			} else {
				CommonUtils.showToast(this, "再按一次返回键退出");
				isExit = true;
				// The reset runs on the Timer's own thread. Example: presses at 0 s and 1.5 s
				// exit; presses at 0 s and 2.5 s show the toast twice.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}}, 2000);
			}
		}
		// super.dispatchKeyEvent is not called, so key events, back included, are not passed to
		// the views or to the activity's default handling such as onBackPressed.
		return false;
	}
	
	private LocationClient mLocClient = null;
	private LocationData locData = null;
	private void initLocationClient() {
		// mLocClient is created here and stopped in onDestroy; locData holds the latest fix for
		// the upload task.
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000 * 60 * 10); //10分钟发起一次定位
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Null fixes are skipped; each non-null fix is kept and uploaded at once.
				mBDLocation = location;
				sendLoacationInfo(mBDLocation);
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private BDLocation mBDLocation = null;
	/**
	 * Coordinates are copied into the shared locData before the task starts, and the task reads
	 * them back from that field. It sends longitude before latitude as strings and skips sending
	 * when there is no network.
	 */
	private void sendLoacationInfo(BDLocation location) {
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		new AsyncTask<String, Void, Void>() {
			protected void onPreExecute() {
				super.onPreExecute();
			};
			@Override
			protected Void doInBackground(String... params) {
				if(AndroidDeviceStateUtil.isNetworkAvailable(GridViewActivity.this)){
					BaseService.sendLocation(AccountManager.getInstance().getLoginConfig().getUserNo(),String.valueOf(locData.longitude),String.valueOf(locData.latitude));
				}
				return null;
			}
		}.execute();
	}
}
