/*
 * Shows in the console what a user would see on first start. The splash is idled for five seconds
 * and the screen it starts is opened with next. Only if that screen is LoginActivity does it fill
 * the settings dialog and the credentials, then poll for the login screen to finish. After a
 * finished login it opens the screen that follows. Each opened screen's visible texts are printed,
 * and the server is stopped in the finally block even when a step throws.
 */
package org.elrerix.dcpphoneapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PlatformServer;

/**
 * Starts the app in its host, Robolectric, from the launcher activity, against the platform
 * stand-in on 127.0.0.1 (-Dport, a free one by default), and walks a user's first steps: the
 * splash, the server settings, the login (-Duser, -Dpassword), the main menu. It prints each
 * screen's texts. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		// Integer.getInteger reads -Dport; the default 0 lets the system choose a free port.
		PlatformServer server = PlatformServer.start(Integer.getInteger("port", 0));
		try {
			Activity screen = Robolectric.setupActivity(AdvertiseActivity.class);
			print(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			screen = next(screen);
			// With a login already stored, the splash leads elsewhere and the walk ends after
			// printing that screen.
			if (screen instanceof LoginActivity) {
				screen.findViewById(R.id.setting).performClick();
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				((EditText) dialog.findViewById(R.id.ip)).setText("127.0.0.1");
				((EditText) dialog.findViewById(R.id.port)).setText(String.valueOf(server.getPort()));
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Idling runs the work that the settings dialog's button posted before the toast
				// is read.
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("settings: " + ShadowToast.getTextOfLatestToast());
				((EditText) screen.findViewById(R.id.editText_userName)).setText(System.getProperty("user", "admin"));
				((EditText) screen.findViewById(R.id.editText_password)).setText(System.getProperty("password", "admin123"));
				screen.findViewById(R.id.btn_login).performClick();
				// At most 250 polls of 20 ms, about five seconds, for the background login to
				// finish the screen.
				for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				System.out.println("login: " + (screen.isFinishing() ? "done" : ShadowToast.getTextOfLatestToast()));
				if (screen.isFinishing()) {
					next(screen);
				}
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		print(screen);
		return screen;
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Button and EditText are TextViews too. isShown also checks ancestors, so children of
		// hidden groups are skipped. Empty text prints the hint instead, e.g. " [admin] [密码]".
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			texts.append(" [").append(text.length() > 0 ? text : ((TextView) view).getHint()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
