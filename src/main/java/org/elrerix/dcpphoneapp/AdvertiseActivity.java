/*
 * Shows an advertisement screen for five seconds, then opens the main grid if the account is
 * logged in or the login screen if not, and closes itself.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import org.elrerix.dcpphoneapp.utils.AccountManager;

public class AdvertiseActivity extends Activity {
	private Handler handler;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_ad);
	};
	protected void onStart() {
		super.onStart();
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToAppNextActivity();
			}
		}, 5000);
	};
	protected void onStop() {
		super.onStop();
		// Dropping every pending callback stops the timed jump once the screen leaves view; the
		// next onStart posts a fresh five-second wait.
		handler.removeCallbacksAndMessages(null);
	};
	
	private void goToAppNextActivity(){
		if(AccountManager.getInstance().isLogined()){
			startActivity(new Intent(AdvertiseActivity.this,GridViewActivity.class));
			overridePendingTransition(R.anim.gd_grow_from_topright_to_bottomleft,R.anim.gd_grow_from_topright_to_bottomleft);
		}else{
			startActivity(new Intent(AdvertiseActivity.this,LoginActivity.class));
			overridePendingTransition(R.anim.gd_grow_from_topright_to_bottomleft,R.anim.gd_grow_from_topright_to_bottomleft);
		}
		finish();
	}
}
