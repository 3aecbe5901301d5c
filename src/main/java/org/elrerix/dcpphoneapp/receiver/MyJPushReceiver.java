/*
 * Reacts to JPush broadcasts. Registration, unregistration, custom-message and opened-notification
 * actions are only logged, while a received notification raises an alarm if the user is logged in.
 * The alarm plays a raw sound, loops a vibration and shows a system-level dialog. Either dialog
 * button ends the alarm through endNotification(), which cancels the stored notification id and
 * stops the player and vibrator.
 */
package org.elrerix.dcpphoneapp.receiver;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import org.elrerix.dcpphoneapp.LoginActivity;
import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.utils.AccountManager;

public class MyJPushReceiver extends BroadcastReceiver {
	
	/**
	 * Wait 1000 ms, buzz 100, pause 1000, buzz 100. With repeat index 1 the pattern loops from the
	 * first buzz until vibrator.cancel() runs.
	 */
	private static final long [] VIBRATOR_PATTERN =new long[]{1000, 100, 1000, 100};
	private MediaPlayer player=null;
	private Vibrator vibrator=null;
	private NotificationManager notificationManager=null;
	/**
	 * Id of the last notification this instance alarmed for; endNotification() cancels this id.
	 */
	private int notifactionId;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Lazy setup makes player, vibrator and manager non-null before endNotification(), which
		// uses them without checks.
		if(player==null){
			player=MediaPlayer.create(context, R.raw.alarm);
		}
		if(vibrator==null){
			vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if(notificationManager==null){
			notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e("MyJPushReceiver", "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {

			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.e("MyJPushReceiver", "接收UnRegistration Id : " + regId);
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
			String regId = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			Log.e("MyJPushReceiver", "接收到推送下来的自定义消息: " + regId);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// When not logged in, the notification gets no sound, vibration or dialog.
			if(AccountManager.getInstance().isLogined()){		//如果已经登录
				notifactionId=bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.e("MyJPushReceiver", "接收到推送下来的通知的ID: " + notifactionId);
				startNotification(context);
				// EXTRA_ALERT carries the notification's text, which becomes the dialog message.
				showDialog(context, bundle.getString(JPushInterface.EXTRA_ALERT));
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.e("MyJPushReceiver", "用户点击打开了通知");
		} else {
			Log.e("MyJPushReceiver", "Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Both buttons end the alarm before dismissing. Only the positive one opens LoginActivity, and
	 * it needs FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an Activity.
	 */
	private void showDialog(Context context,String msg){
		AlertDialog.Builder builder=new AlertDialog.Builder(context).setTitle("紧急情况").setMessage(msg)
				.setPositiveButton("去了解情况", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						endNotification();
						Intent i = new Intent(context, LoginActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						endNotification();
						dialog.dismiss();
					}
				});;
		AlertDialog dialog=builder.create();
		// A receiver's context has no window of its own, so the dialog is raised as a system alert
		// window that can appear over other apps.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	private void startNotification(Context context){
		playMusic(context);
		vibrator.vibrate(VIBRATOR_PATTERN, 1);
	}
	
	/**
	 * Runs from either dialog button. After stop() and release() the player cannot be reused until
	 * playMusic() creates a new one.
	 */
	private void endNotification(){
		notificationManager.cancel(notifactionId);
		player.stop();
		player.release();
		vibrator.cancel();
	}
	
	private void playMusic(Context context){
		try {
			// A fresh player replaces the field on each alarm once the old one is released, and
			// endNotification() stops and releases this one. A failure is only logged so vibration
			// and the dialog still go ahead.
			if(player!=null){
				player.release();
			}
			player=MediaPlayer.create(context, R.raw.alarm);
			player.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
