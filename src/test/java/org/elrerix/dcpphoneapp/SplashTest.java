/*
 * Checks that AdvertiseActivity starts nothing for 4900 ms of main-looper time, then finishes at
 * 5000 ms. It opens LoginActivity when no login is stored, and GridViewActivity after asAdmin.
 */
package org.elrerix.dcpphoneapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {

	private AdvertiseActivity afterFiveSeconds() {
		AdvertiseActivity splash = Robolectric.setupActivity(AdvertiseActivity.class);
		// Idling 4900 ms and then 100 ms more brackets the delay: nothing is started before 5000
		// ms, and at that point the screen is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		org.junit.Assert.assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		org.junit.Assert.assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	public void opensLoginWhenNobodyIsLoggedIn() {
		started(afterFiveSeconds(), LoginActivity.class);
	}

	@Test
	public void opensMainMenuWhenLoggedIn() {
		asAdmin();
		started(afterFiveSeconds(), GridViewActivity.class);
	}
}
