package com.pelnotro;

import android.app.Activity;

import com.pelnotro.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app under Robolectric, its host: launches the launcher activity SplashScreen
 * against the stand-in web service, lets its looper and its 4-second timer run, and reports the
 * screen it lands on. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.prepare();
		Robolectric.buildActivity(SplashScreen.class).setup();
		System.out.println("Started SplashScreen; web service at " + Host.server().getUrl());
		Activity screen = Host.launchNext();
		System.out.println("Landed on " + screen.getClass().getSimpleName() + ", showing:");
		System.out.println(Host.texts(screen));
	}
}
