/*
 * Checks the main menu grid. Each tile opens its screen or a browser URL that carries the stored
 * credentials, and a first back press shows a warning. The device position reaches the server
 * longitude first, and the position is no longer sent once the menu is destroyed.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends AppTest {

	@Test
	public void tilesOpenTheirScreens() {
		asAdmin();
		GridViewActivity menu = start(GridViewActivity.class, null);

		menu.findViewById(R.id.mainlayout0).performClick();
		started(menu, RealTimeDataActivity.class);
		menu.findViewById(R.id.mainlayout1_2).performClick();
		started(menu, HistoryDataActivity.class);
		menu.findViewById(R.id.mainlayout1_1).performClick();
		started(menu, DTInfoActivity.class);
		menu.findViewById(R.id.mainlayout2).performClick();
		started(menu, UserInfoCenterActivity.class);
		// Both web tiles open the same login URL, with the stored name and password as query
		// parameters.
		String url = "http://127.0.0.1:" + server.getPort() + "/DCPWeb/loginA.action?username1=admin&password1=admin123";
		for (int tile : new int[] { R.id.mainlayout3, R.id.mainlayout4 }) {
			menu.findViewById(tile).performClick();
			Intent web = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals(url, web.getDataString());
		}

		// A name with a space and a password with & and = must be encoded so they parse back
		// unchanged.
		loggedIn("wang wu", "p&w=d", "U003", "5");
		menu.findViewById(R.id.mainlayout4).performClick();
		Uri web = shadowOf(menu).getNextStartedActivity().getData();
		assertEquals("wang wu", web.getQueryParameter("username1"));
		assertEquals("p&w=d", web.getQueryParameter("password1"));
	}

	@Test
	public void firstBackPressAsksForASecond() {
		asAdmin();
		GridViewActivity menu = start(GridViewActivity.class, null);
		// Only one back press is sent, and a warning toast is expected rather than the screen
		// closing.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForToast("再按一次返回键退出");
	}

	@Test
	public void positionReachesTheServerLongitudeFirst() throws Exception {
		asAdmin();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// A last known GPS fix is set before the menu starts, so the menu has a position to
		// report.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		ActivityController<GridViewActivity> menu = Robolectric.buildActivity(GridViewActivity.class).setup();

		// The upload happens in the background, so the test waits until the server holds a
		// longitude for user U001.
		waitFor(() -> server.user("U001").has("lon"));
		assertEquals(121.47, server.user("U001").get("lon").getAsDouble(), 1e-9);
		assertEquals(31.23, server.user("U001").get("lat").getAsDouble(), 1e-9);

		// After destroy, a changed location plus ten minutes of main-looper time must not cause a
		// new upload, so the stored longitude stays 121.47.
		menu.destroy();
		here.setLongitude(100.5);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		// Gives any background request time to arrive before the final check.
		Thread.sleep(1000);
		assertEquals(121.47, server.user("U001").get("lon").getAsDouble(), 1e-9);
	}
}
