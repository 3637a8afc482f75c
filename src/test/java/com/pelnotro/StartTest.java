package com.pelnotro;

import static org.junit.Assert.assertTrue;

import com.pelnotro.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
