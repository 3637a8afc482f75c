/*
 * Robolectric tests that SplashScreen, with no user saved, leads to LoginScreen, and that
 * recreating it early still starts LoginScreen only once.
 */
package com.pelnotro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelnotro.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	@Test
	public void splashScreenLeadsToLoginScreenWithNoUserSaved() {
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertTrue(Host.launchNext() instanceof LoginScreen);
	}

	@Test
	public void splashScreenRecreatedBeforeItsTimeLeadsToLoginScreenOnce() throws InterruptedException {
		// recreate() replaces the instance before its wait has passed.
		Robolectric.buildActivity(SplashScreen.class).setup().recreate();
		assertTrue(Host.launchNext() instanceof LoginScreen);
		// Gives any start still pending time to be queued; null then shows no second start
		// happened.
		Thread.sleep(1000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
