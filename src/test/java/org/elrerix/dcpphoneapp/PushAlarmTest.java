/*
 * Tests the push receiver's alarm. While a user is logged in, a received notification shows an
 * emergency dialog, plays the alarm sound and vibrates. OK stops both, removes the notification
 * and opens the login screen in a new task, while Cancel only stops them. With no login, or for
 * any other push action, no alarm is raised and the receiver only writes log lines.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Not an AppTest subclass, so no server is started, though alarm() still uses AppTest's static
 * login helper.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmTest {

	private Application app;
	private NotificationManager notifications;
	private Vibrator vibrator;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Registers a 600 ms duration with no preparation delay for the raw alarm resource, so
		// ShadowMediaPlayer can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo(600, 0));
		// Keeps the last MediaPlayer the code creates so the tests can inspect its state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer[0] = player);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void broadcast(String action, String extra, Object value) {
		// Adds the package name as the category, and puts the extra as an int or a string
		// depending on its runtime type.
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		if (value instanceof Integer) {
			intent.putExtra(extra, (Integer) value);
		} else {
			intent.putExtra(extra, (String) value);
		}
		// Only received notifications carry alert text, which becomes the dialog's message.
		if (action.equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
			intent.putExtra(JPushInterface.EXTRA_ALERT, "一号楼火警");
		}
		app.sendBroadcast(intent);
		// Runs the main looper so the receiver and any dialog have finished before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog alarm() {
		AppTest.asAdmin();
		// Posts notification 7 first so the test can later see it cancelled.
		notifications.notify(7, new Notification());
		broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("紧急情况", shadowOf(dialog).getTitle().toString());
		assertEquals("一号楼火警", shadowOf(dialog).getMessage().toString());
		// Vibration repeats from index 1 of a four-element pattern.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1, shadowOf(vibrator).getRepeat());
		assertEquals(4, shadowOf(vibrator).getPattern().length);
		return dialog;
	}

	private MediaPlayer player() {
		return lastPlayer[0];
	}

	/**
	 * A one-slot holder, so the create-listener lambda can store the player.
	 */
	private final MediaPlayer[] lastPlayer = new MediaPlayer[1];

	@Test
	public void notificationRaisesTheAlarmAndLeadsToTheApp() {
		AlertDialog dialog = alarm();
		assertTrue(player().isPlaying());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(shadowOf(vibrator).isVibrating());
		// The player must be released and reach END, not merely paused.
		assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player())).getState());
		assertNull(shadowOf(notifications).getNotification(7));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Because it is started from the Application context, the login screen needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void cancelStopsTheAlarm() {
		alarm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(player().isPlaying());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loggedOutOrOtherActionsRaiseNothing() {
		// No login is stored in this test, so the notification arrives while logged out.
		broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		broadcast(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
		broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "自定义消息");
		broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_NOTIFICATION_ID, 7);

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(shadowOf(vibrator).isVibrating());
		// The other three actions only write lines under the receiver's log tag.
		String logged = ShadowLog.getLogsForTag("MyJPushReceiver").toString();
		assertTrue(logged, logged.contains("接收Registration Id : reg-1"));
		assertTrue(logged, logged.contains("接收到推送下来的自定义消息: 自定义消息"));
		assertTrue(logged, logged.contains("用户点击打开了通知"));
	}
}
