package com.pelnotro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.pelnotro.PelnoTroTabActivity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.RegisterDeRegisterResponse;
import com.pelnotro.servercommunication.CallWebService;
import com.pelnotro.servercommunication.CreatingSoapObject;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubWebService;

/**
 * The host's part of a run under Robolectric: the stand-in web service on a free port of this
 * machine (the app is pointed at it through the pelnotro.ws.url property), the host fixes that
 * let a tab group start its children, and waiting for the app's worker threads.
 */
public final class Host {

	private static StubWebService _server = null;

	private static int _users = 0;

	private Host() {
	}

	/** Starts the stand-in web service once and points the app at it. */
	public static synchronized StubWebService server() {
		if (_server == null) {
			_server = StubWebService.start(0);
			System.setProperty("pelnotro.ws.url", _server.getUrl());
		}
		return _server;
	}

	/** Called before each run: server up, host fixes in place, no listener of an earlier run left. */
	public static void prepare() {
		server();
		// SDK 35 asks the package manager about SDK sandboxes when an ActivityGroup starts a
		// child; Robolectric's package manager cannot answer, and the app uses no SDK sandbox.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		ReflectionHelpers.setStaticField(WebServiceCommunicator.class, "ref", null);
		RegisterDeRegisterResponse.ref = null;
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds; fails after 15 seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts and starts it as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launchNext() {
		final Intent[] started = new Intent[1];
		waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		try {
			Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses the device's Back key on the screen, down then up, and runs what it starts. */
	public static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Whether the screen is the one its tab group shows. */
	public static boolean shown(Activity screen) {
		return screen.getWindow().getDecorView().getParent() != null;
	}

	/** The texts a screen shows, in view order. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collectTexts(activity.getWindow().getDecorView(), out);
		return out.toString().trim();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Calls the stand-in web service through the app's own client (the banner services' path). */
	public static String call(String method, String... namesAndValues) {
		HashMap<String, String> properties = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			properties.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return CallWebService.getInstance().callWebService(WebServiceDetails.URL_WS_USER, new CreatingSoapObject(properties, method));
	}

	/** Calls the stand-in web service as the user of a login row (its UserId and AccessToken first). */
	public static String callAs(HashMap<String, String> user, String method, String... namesAndValues) {
		String[] all = new String[namesAndValues.length + 4];
		all[0] = "UserId";
		all[1] = user.get("UserId");
		all[2] = "AccessToken";
		all[3] = user.get("AccessToken");
		System.arraycopy(namesAndValues, 0, all, 4, namesAndValues.length);
		return call(method, all);
	}

	/** The password in the last mail the stand-in web service "sent" to this address. */
	public static String mailedPassword(String email) {
		String password = null;
		for (String[] mail : StubWebService.mails()) {
			if (mail[0].equals(email)) {
				password = mail[2].replaceAll("(?s).*Password: (\\S+).*", "$1");
			}
		}
		return password;
	}

	/**
	 * Registers a new account, signs it in and keeps its login row as LoginScreen does, so the
	 * app starts signed in; answers the row (UserId, AccessToken, SpotId, ...).
	 */
	public static HashMap<String, String> newUser() {
		String email = "user" + (++_users) + "." + System.nanoTime() + "@surf.example";
		call("SaveUser", "FirstName", "Test", "LastName", "Surfer", "MobileNumber", "5550100", "EmailId", email);
		List<HashMap<String, String>> rows = ResponseParser.parseStringData(call("AuthenticateUser", "EmailId", email, "Password", mailedPassword(email), "UDId", ""));
		HashMap<String, String> row = rows.get(0);
		row.put("EmailId", email);
		SharedPref.putInSharedPref(RuntimeEnvironment.getApplication(), row);
		return row;
	}

	/** Starts the tab screen as SplashScreen or LoginScreen would, on its Home tab. */
	public static PelnoTroTabActivity startTabs() {
		PelnoTroTabActivity tabs = Robolectric.buildActivity(PelnoTroTabActivity.class).setup().get();
		idle();
		return tabs;
	}

	/** The screen on top of the current tab's group. */
	public static Activity tabScreen(PelnoTroTabActivity tabs) {
		Activity group = tabs.getLocalActivityManager().getCurrentActivity();
		return ((android.app.ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}
}
