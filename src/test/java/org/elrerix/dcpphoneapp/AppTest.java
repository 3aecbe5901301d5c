package org.elrerix.dcpphoneapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.LoginConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.PlatformServer;

/** Starts the platform stand-in on a free port and points the app at it through its settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected PlatformServer server;

	@Before
	public void startServer() throws Exception {
		server = PlatformServer.start(0);
		LoginConfig config = AccountManager.getInstance().getLoginConfig();
		config.setIpAddrr("127.0.0.1");
		config.setPort(String.valueOf(server.getPort()));
		AccountManager.getInstance().saveLoginConfig(config);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores the account as LoginActivity does after a successful login. */
	protected static void loggedIn(String userName, String password, String userNo, String userType) {
		LoginConfig config = AccountManager.getInstance().getLoginConfig();
		config.setUserName(userName);
		config.setUserPwd(password);
		config.setUserNo(userNo);
		config.setUserType(userType);
		config.setRemmemberPwd(true);
		config.setLogined(true);
		AccountManager.getInstance().saveLoginConfig(config);
	}

	protected static void asAdmin() {
		loggedIn("admin", "admin123", "U001", "2");
	}

	/** Runs the main looper until the condition holds (AsyncTasks run on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 10_000_000_000L;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The list, once its adapter holds the given number of rows. */
	protected static ListView loaded(Activity screen, int list, int rows) {
		ListView view = screen.findViewById(list);
		waitFor(() -> view.getAdapter().getCount() == rows);
		return view;
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String cell(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Taps a row and returns the intent of the screen it opened. */
	protected static Intent tap(Activity screen, ListView list, int position, Class<?> next) {
		list.performItemClick(row(list, position), position, position);
		return started(screen, next);
	}

	/** The activity that the given one started last, checked to be of the given type. */
	protected static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", next);
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}
