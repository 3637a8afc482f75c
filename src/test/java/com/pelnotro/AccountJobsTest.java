/*
 * Drives the account screens under Robolectric against the StubWebService server that Host holds,
 * and checks routing, toasts, alerts, stored preferences and sent mails. Each test starts after
 * Host.prepare, builds a screen, clicks its views, and then reads the started intents, the latest
 * toast or alert, SharedPref values and the server's mail list. Screens the app starts do not run
 * by themselves: next takes each started intent off the application's queue, and start builds and
 * sets up that screen from it, so a test walks the flow one screen at a time. Anything that waits
 * on a server reply goes through Host.waitFor instead of being asserted at once.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnotro.host.Host;
import com.pelnotro.prefrence.SharedPref;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubWebService;

/** The account jobs: start routing, sign in, forgot password, register, Facebook, trial notice, welcome video. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Toast expected once a password mail has gone out, after forgot password and after
	 * registration; REFUSED is the toast for a rejected sign-in and for an unknown forgot-password
	 * address.
	 */
	private static final String SENT = "An email has been sent containing your password.";
	private static final String REFUSED = "User is not authenticated.";

	/**
	 * Runs Host.prepare before every test; the tests rely on it for the server and app state they
	 * read.
	 */
	@Before
	public void setUp() {
		Host.prepare();
	}

	/** The next screen the app started (not started yet), checked to be of type. */
	private static Intent next(Class<? extends Activity> type) {
		// A one-element array, because the lambda below cannot assign a local that is not
		// effectively final; it carries the intent out of the wait condition.
		final Intent[] started = new Intent[1];
		// Each check pops the next started activity from the application shadow, so the condition
		// holds on the first intent started, and that intent is no longer queued for later checks.
		Host.waitFor(type.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Fails when the first started screen is of another class, so an unexpected extra screen
		// is also caught.
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> type) {
		// setup runs create, start and resume with the started intent, so the screen sees the
		// extras the app put on it.
		return Robolectric.buildActivity(type, next(type)).setup();
	}

	private static LoginScreen login() {
		// A fresh login screen without an intent; each call builds a new instance, which shows
		// what the screen restores from preferences.
		return Robolectric.buildActivity(LoginScreen.class).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Types the fields, clicks the button and answers the toast it shows at once. */
	private static String click(Activity screen, int button, int[] fields, String... texts) {
		// fields and texts pair up by index; texts must hold at least as many values as fields.
		for (int i = 0; i < fields.length; i++) {
			type(screen, fields[i], texts[i]);
		}
		// Clearing first makes a null result mean the click showed no toast synchronously, not
		// that an older toast was left over.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void waitForToast(String toast) {
		// Toasts caused by a server reply appear after the click returns, so the latest toast text
		// is waited on rather than read once.
		Host.waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * View ids in the order click types its texts: email then password for sign-in; first name,
	 * last name, mobile, email and confirm email for registration.
	 */
	private static final int[] SIGN_IN = { R.id.username, R.id.password };
	private static final int[] FORM = { R.id.editfirstname, R.id.editlastname, R.id.mobilenumber, R.id.emailadd, R.id.confirmemail };

	/** The trial notice after a sign-in: its text, then the screen it leads to. */
	private static String trialNotice(Class<? extends Activity> then) {
		// Reads the body text before next, because next also checks the screen the notice starts
		// afterwards.
		String shown = text(start(TrialPeriodSplashScreen.class).get(), R.id.bodytext);
		next(then);
		return shown;
	}

	@Test
	public void splashRoutesANewUserToTheWelcomeVideoAndAfterItStraightToTheTabs() {
		// A fresh account whose UserId and AccessToken are reused to ask the server for the same
		// video address the welcome screen loads.
		HashMap<String, String> user = Host.newUser();
		Robolectric.buildActivity(SplashScreen.class).setup();
		ActivityController<WellcomeScreen> welcome = start(WellcomeScreen.class);
		String video = Host.call("GetSurfVideo", "UserId", user.get("UserId"), "AccessToken", user.get("AccessToken"));
		// The welcome screen's private _videoUrl is read by reflection and compared with the
		// server answer until they match.
		Host.waitFor("the video address", () -> video.equals(ReflectionHelpers.getField(welcome.get(), "_videoUrl")));
		welcome.get().findViewById(R.id.watchvideobtn).performClick();
		// The video opens through an ACTION_VIEW intent carrying the address, not through another
		// app screen.
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(video, viewer.getDataString());
		// Walking the screen from pause back to resume mimics returning from the video viewer;
		// afterwards the watched flag is stored and the tabs are started.
		welcome.pause().stop().restart().start().resume();
		assertEquals("1", SharedPref.getValue(welcome.get(), "IsVideoWatched"));
		next(PelnoTroTabActivity.class);
		// A second splash, with the flag now set, goes straight to the tabs and skips the welcome
		// screen.
		Robolectric.buildActivity(SplashScreen.class).setup();
		next(PelnoTroTabActivity.class);
	}

	@Test
	public void signInShowsTheTrialNoticeThenTheTabsAndStaySignedInRemembersUntilUnticked() {
		LoginScreen login = login();
		type(login, R.id.username, "tester@surf.example");
		type(login, R.id.password, "surf1234");
		// Ticking stay signed in before signing in makes the credentials remembered.
		login.findViewById(R.id.staysignin).performClick();
		login.findViewById(R.id.signinbtn).performClick();
		assertEquals("20 days remaining before a subscription is required", trialNotice(PelnoTroTabActivity.class));
		// A successful sign-in finishes the login screen and stores the login row in the session
		// preferences.
		assertTrue(login.isFinishing());
		assertEquals("1", SharedPref.getValue(login, "UserId"));
		// A new login screen fills in the remembered credentials and shows the box ticked.
		LoginScreen again = login();
		assertEquals("tester@surf.example", text(again, R.id.username));
		assertEquals("surf1234", text(again, R.id.password));
		CheckBox stay = (CheckBox) again.findViewById(R.id.staysignin);
		assertTrue(stay.isChecked());
		// Unticking the box clears the remembered credentials, so the third screen starts empty
		// and unticked.
		stay.performClick();
		LoginScreen third = login();
		assertEquals("", text(third, R.id.username));
		assertFalse(((CheckBox) third.findViewById(R.id.staysignin)).isChecked());
	}

	@Test
	public void signInChecksTheFieldsAndRefusesAWrongPassword() {
		LoginScreen login = login();
		// Each field check answers with a toast at once: both empty, email empty, password empty,
		// then a malformed email.
		assertEquals("Please enter your email and password", click(login, R.id.signinbtn, SIGN_IN, "", ""));
		assertEquals("Please enter your email", click(login, R.id.signinbtn, SIGN_IN, "", "surf1234"));
		assertEquals("Please enter your Password.", click(login, R.id.signinbtn, SIGN_IN, "tester@surf.example", ""));
		assertEquals("Please enter valid Email.", click(login, R.id.signinbtn, SIGN_IN, "tester.surf.example", "surf1234"));
		// The malformed-email check also leaves both fields empty.
		assertEquals("", text(login, R.id.username) + text(login, R.id.password));
		// A well-formed but wrong sign-in shows no toast synchronously; the refusal comes with the
		// server's reply.
		assertNull(click(login, R.id.signinbtn, SIGN_IN, "tester@surf.example", "wrong"));
		waitForToast(REFUSED);
		// The refused sign-in stores no UserId and starts no screen.
		assertNull(SharedPref.getValue(login, "UserId"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordMailsTheSignInPasswordAfterItsChecks() {
		HashMap<String, String> user = Host.newUser();
		String email = user.get("EmailId");
		// Mail count before the clicks, so the rejected inputs can be shown to have sent nothing.
		int mails = StubWebService.mails().size();
		LoginScreen login = login();
		int[] field = { R.id.username };
		assertEquals("Please enter email above and then click forget password button.", click(login, R.id.forgetpassword, field, ""));
		assertEquals("Please enter valid Email.", click(login, R.id.forgetpassword, field, "user.surf.example"));
		assertEquals(mails, StubWebService.mails().size());
		// For the new user's address the click itself shows nothing; SENT follows the reply.
		assertNull(click(login, R.id.forgetpassword, field, email));
		waitForToast(SENT);
		// The newest mail: index 0 is compared with the address and index 2 is searched for the
		// password Host reports for it.
		String[] mail = StubWebService.mails().get(StubWebService.mails().size() - 1);
		assertEquals(email, mail[0]);
		assertTrue(mail[2].contains(Host.mailedPassword(email)));
		// An address with no account is refused with the same toast as a wrong sign-in.
		assertNull(click(login, R.id.forgetpassword, field, "nobody@surf.example"));
		waitForToast(REFUSED);
	}

	@Test
	public void registerShowsTheTermsThenTheFeedbackAndTheMailedPasswordSignsIn() {
		login().findViewById(R.id.signupbtn).performClick();
		ActivityController<RegistrationScreen> form = start(RegistrationScreen.class);
		// nanoTime makes the address unique per run, so the server does not refuse it as already
		// registered.
		String email = "new." + System.nanoTime() + "@surf.example";
		// A valid form shows no toast; the terms screen opens before anything is registered.
		assertNull(click(form.get(), R.id.submit, FORM, "Nia", "New", "5550111", email, email));
		Intent termsIntent = next(TermsOfUseScreen.class);
		TermsOfUseScreen terms = Robolectric.buildActivity(TermsOfUseScreen.class, termsIntent).setup().get();
		terms.findViewById(R.id.btnacceptterms).performClick();
		assertTrue(terms.isFinishing());
		// The terms screen's result code is handed to the form by hand, because the two screens
		// were built separately; the form then registers.
		shadowOf(form.get()).receiveResult(termsIntent, shadowOf(terms).getResultCode(), null);
		RegisteredFeedbackSpalshScreen feedback = start(RegisteredFeedbackSpalshScreen.class).get();
		// Registration reports the password mail with the SENT toast.
		assertEquals(SENT, ShadowToast.getTextOfLatestToast());
		assertEquals(Constants.TRIALTEXTFIRST, text(feedback, R.id.registeredfeedbacktext));
		LoginScreen login = start(LoginScreen.class).get();
		// Signs in with the password Host reads back for the new address.
		click(login, R.id.signinbtn, SIGN_IN, email, Host.mailedPassword(email));
		// A new account gets 30 days and, with the video not yet watched, goes on to the welcome
		// screen.
		assertEquals("30 days remaining before a subscription is required", trialNotice(WellcomeScreen.class));
		assertEquals("Nia", SharedPref.getValue(login, "FirstName"));
	}

	@Test
	public void registrationChecksTheFormAndTheTermsLinkOpensTheTerms() {
		RegistrationScreen form = Robolectric.buildActivity(RegistrationScreen.class).setup().get();
		String t = "tester@surf.example";
		// Each check answers at once: a missing mobile number, a malformed confirm email, then two
		// valid but different addresses; none starts a screen.
		assertEquals("Please enter all details", click(form, R.id.submit, FORM, "Tess", "Tester", "", t, t));
		assertEquals("Please enter valid email address", click(form, R.id.submit, FORM, "Tess", "Tester", "5550101", t, "tester.surf.example"));
		assertEquals("Email address and confirm email address should be same.", click(form, R.id.submit, FORM, "Tess", "Tester", "5550101", t, "late@surf.example"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		TextView link = (TextView) form.findViewById(R.id.termsconditiontext);
		((Spannable) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		// The first clickable span in the terms text opens the terms screen.
		next(TermsOfUseScreen.class);
		click(form, R.id.submit, FORM, "Tess", "Tester", "5550101", t, t);
		// A valid form for an existing address is refused in an alert after the reply, and no
		// screen follows.
		Host.waitFor("the refusal", () -> "This e-mail is already registered.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void facebookSignInRegistersTheAccountAndShowsTheTrialNotice() {
		Constants.roadMap = 1; // as left by a wall post earlier in the session
		LoginScreen login = login();
		login.findViewById(R.id.btnfblogin).performClick();
		TrialPeriodSplashScreen notice = start(TrialPeriodSplashScreen.class).get();
		assertEquals("30 days remaining before a subscription is required", text(notice, R.id.bodytext));
		// The notice leads to the tabs or to the welcome screen, depending on the IsVideoWatched
		// flag the sign-in stored.
		next("1".equals(SharedPref.getValue(login, "IsVideoWatched")) ? PelnoTroTabActivity.class : WellcomeScreen.class);
		// the account of the Facebook stand-in's user (stubs/com/facebook/android/account.properties)
		String row = Host.call("UserRegistrationByThirdparty", "FbUserId", "100000000000001", "Token", "t", "UDId", "");
		// The server's registration row for that Facebook user carries the UserId the app stored.
		assertTrue(row.contains("UserId=\"" + SharedPref.getValue(login, "UserId") + "\""));
	}

	@Test
	public void signInWithTheServiceDownShowsTheFailureAlert() {
		LoginScreen login = login();
		// The port is kept before stopping, so the finally block can bring a new server up on the
		// same address.
		int port = Host.server().getPort();
		Host.server().stop();
		try {
			click(login, R.id.signinbtn, SIGN_IN, "tester@surf.example", "surf1234");
			// With nothing listening, the sign-in ends in the failure alert rather than a toast.
			Host.waitFor("the failure alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "Server communication failed.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			// a fresh stand-in on the same port, the address the app was given
			ReflectionHelpers.setStaticField(Host.class, "_server", StubWebService.start(port));
		}
	}

	@Test
	public void trialNoticeShowsTheExpiredTextAtZeroDays() {
		LoginScreen login = login();
		// This account has no trial days left, so the notice shows the expired text and still
		// leads on to the welcome screen.
		click(login, R.id.signinbtn, SIGN_IN, "late@surf.example", "surf1234");
		assertEquals("Your subscription period has been expired and you will have limited access in the application.",
				trialNotice(WellcomeScreen.class));
		// The remaining days are stored as the string 0 in the session.
		assertEquals("0", SharedPref.getValue(login, "RemainingTrialDays"));
	}
}
