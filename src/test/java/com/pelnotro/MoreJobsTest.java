/*
 * Robolectric tests of the More tab: the help video, mail links, About, friend settings, the
 * user's gear ads, subscriptions and log-off. setUp prepares Host and signs up a fresh user for
 * each test, and more() starts the tabs on tab 4 and empties the queue of started activities, so
 * later checks see only what the test's taps start. Taps go through shown(), which reads the view
 * the tab group displays. Waits poll until a toast, row count or started activity appears, and
 * screens started for a result get it through the tab group's shadow.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.facebook.android.Facebook;
import com.pelnotro.faceboohandler.FacebookHandler;
import com.pelnotro.host.Host;
import com.pelnotro.inapppurchase.Constans;
import com.pelnotro.inapppurchase.InAppPurchesActivity;
import com.pelnotro.inapppurchase.PurchaseDatabase;
import com.pelnotro.more.AboutScreen;
import com.pelnotro.more.DeleteMyAdvertisement;
import com.pelnotro.more.MoreScreen;
import com.pelnotro.more.MyAdvertisementDetailScreen;
import com.pelnotro.more.MyAdvertisementListScreen;
import com.pelnotro.more.PurchaseSubscriptionScreen;
import com.pelnotro.more.SettingScreen;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.TabGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

	/**
	 * Created fresh in setUp, so no test sees another's ads, friends or purchases.
	 */
	private HashMap<String, String> _user;
	/**
	 * Set by more(); group(), shown() and every helper built on them need more() to have run
	 * first.
	 */
	private PelnoTroTabActivity _tabs;

	@Before
	public void setUp() {
		Host.prepare();
		_user = Host.newUser();
	}

	@After
	public void tearDown() {
		// The paid flag is static in PlayBilling, so it is cleared after each test to keep the
		// next one unpaid.
		PlayBilling.setPaidForTest(false);
	}

	/** Opens the More tab of the signed-in user. */
	private MoreScreen more() {
		_tabs = Host.startTabs();
		_tabs.getTabHost().setCurrentTab(4);
		Host.idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		// The cast fails if tab 4's top screen is not MoreScreen.
		return (MoreScreen) Host.tabScreen(_tabs);
	}

	/** The More tab's group, which shows the window of the screen on top of the tab. */
	private TabGroupActivity group() {
		// The tab's current activity in the LocalActivityManager is its group, which hosts the
		// screens opened in the More tab.
		return (TabGroupActivity) _tabs.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * A view of the screen the More tab shows. Android's Activity.finish() hands a tab child to its group
	 * (finishFromChild), Robolectric's only marks it finishing: the test hands it on here.
	 */
	private View shown(int id) {
		// Child 0 of the group's content frame is taken as the top screen's view and the id is
		// searched in it; null comes back when that screen has no such view.
		return ((ViewGroup) group().findViewById(android.R.id.content)).getChildAt(0).findViewById(id);
	}

	/** Clicks a view of the screen the More tab shows. */
	private void click(int id) {
		shown(id).performClick();
		// Idling lets the click's work on the main looper run before the caller checks.
		Host.idle();
	}

	/** Clicks a view of the screen the More tab shows; answers the screen it started in the tab. */
	private Activity open(int id) {
		click(id);
		return Host.tabScreen(_tabs);
	}

	private boolean shows(int id) {
		// True when the screen on top of the tab has a view with this id, which is how tests tell
		// which screen the tab shows.
		return shown(id) != null;
	}

	private static Intent started() {
		// A one-element array carries the intent out of the lambda, which may only read
		// effectively final locals.
		Intent[] next = new Intent[1];
		// Each check removes the next started activity from the queue, so the returned intent is
		// consumed.
		Host.waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void toast(String text) {
		// showedToast matches any toast shown since the last reset, not only the latest.
		Host.waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	private static int rows(ListActivity screen, int count) {
		// The adapter may not be set yet, so null is checked before its count; the count is
		// returned to the caller.
		Host.waitFor(count + " rows", () -> screen.getListAdapter() != null && screen.getListAdapter().getCount() == count);
		return count;
	}

	private String call(String method, String... namesAndValues) {
		// Signs the request as _user and returns the reply as raw text, unparsed.
		return Host.callAs(_user, method, namesAndValues);
	}

	private void newAd(String title) {
		// The server answers "True" for a saved ad; the empty Base64Image leaves the ad without a
		// photo.
		assertEquals("True", call("SaveUserGearAddInfo", "Title", title, "Description", "Used board", "ZipCode", "", "ContactDetail", "555",
				"Base64Image", "", "Lat", "1", "Long", "1"));
	}

	@Test
	public void howToUsePlaysTheServersVideoAddress() {
		// The help button starts an ACTION_VIEW intent whose data must equal the address
		// GetSurfVideo returns.
		more().findViewById(R.id.btnhowtouse).performClick();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(call("GetSurfVideo"), view.getDataString());
	}

	@Test
	public void mailLinksOpenTheChooserWithTheirOwnSubject() {
		more();
		// buttons and mails are parallel: row i holds the subject and body expected from button i.
		int[] buttons = { R.id.btngeneralquestion, R.id.btnreportabuse, R.id.btnrequestanedit };
		String[][] mails = { { "general questions/suggestions", "Questions/Suggestions." }, { "Abuse/Problems", "Abuse/Problems." },
				{ "Edit Request", "Describe edit request here." } };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			// Each button starts a chooser wrapping an ACTION_SEND mail to one fixed address.
			Intent chooser = started();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("feedback@contact.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals(mails[i][0], mail.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(mails[i][1], mail.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void aboutOpensInTheTabAndBackClosesIt() {
		more();
		// About opens inside the More tab; its back button closes it and the More screen's help
		// button shows again.
		assertTrue(open(R.id.btnaboutversion) instanceof AboutScreen);
		click(R.id.btnaboutback);
		assertTrue(shows(R.id.btnhowtouse));
	}

	@Test
	public void settingsAddsChecksAndDeletesFriends() {
		// A unique address per run, registered through an unsigned SaveUser call, makes the friend
		// a user the server knows.
		String friend = "friend." + System.nanoTime() + "@surf.example";
		Host.call("SaveUser", "FirstName", "Fin", "LastName", "Friend", "MobileNumber", "5550101", "EmailId", friend);
		more();
		SettingScreen settings = (SettingScreen) open(R.id.btnsettings);
		// A user without friends is told so when settings open.
		toast("No friends added in list to view your private spots.");
		EditText email = (EditText) settings.findViewById(R.id.addfriend);
		for (String wrong : new String[] { "", "not-an-address" }) {
			// Reset before each attempt because toast() accepts any toast since the reset, so the
			// first refusal would otherwise satisfy the second check.
			ShadowToast.reset();
			email.setText(wrong);
			click(R.id.addfriendbutton);
			toast("Please enter your email");
		}
		// A well-formed but unregistered address gets past the first check and is refused in an
		// alert dialog.
		email.setText("nobody." + System.nanoTime() + "@surf.example");
		click(R.id.addfriendbutton);
		Host.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "No user is registered with this e-mail.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		email.setText(friend);
		click(R.id.addfriendbutton);
		toast("Friend added to list.");
		// The friend is the list's only row, built through the adapter to read its address and
		// reach its delete button.
		rows(settings, 1);
		ListView list = settings.getListView();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(friend, ((TextView) row.findViewById(R.id.friendsmailidtext)).getText().toString());
		row.findViewById(R.id.deletebtn).performClick();
		toast("Friend deleted from list.");
		rows(settings, 0);
		// GetFriends must no longer mention the deleted address.
		assertFalse(call("GetFriends").contains(friend));
	}

	@Test
	public void myAdsPageAndGetANewPhoto() throws Exception {
		// Six ads make two pages, five on the first and one on the next.
		for (int i = 1; i <= 6; i++)
			newAd("Board " + i);
		more();
		MyAdvertisementListScreen list = (MyAdvertisementListScreen) open(R.id.btnmyaccount);
		rows(list, 5);
		// btnmoremyadd loads the next page; a third request finds nothing and only toasts.
		click(R.id.btnmoremyadd);
		rows(list, 6);
		click(R.id.btnmoremyadd);
		toast("No more gears found");
		// Row 0 is Board 1, the first ad created.
		list.getListView().performItemClick(null, 0, 0);
		Host.waitFor("the ad's detail", () -> Host.tabScreen(_tabs) instanceof MyAdvertisementDetailScreen);
		MyAdvertisementDetailScreen detail = (MyAdvertisementDetailScreen) Host.tabScreen(_tabs);
		assertEquals("Board 1", ((EditText) detail.findViewById(R.id.myaddstitleedittext)).getText().toString());
		// Submitting without a photo is refused.
		click(R.id.myaddssubmitbtn);
		toast("Please add photo as it will appear on your advertisement.");
		// the camera writes its photo where the screen asked and answers through the tab group
		click(R.id.myaddsaddphoto);
		Activity group = group();
		// The camera is started for a result by the tab group, not the detail screen, so its
		// intent is read from the group's shadow.
		Intent camera = shadowOf(group).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// The picture goes where Constants.getTempFile points, its folder made first; a 40 by 30
		// PNG is enough.
		File photo = new File(Constants.getTempFile());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The group gets RESULT_OK with no data, since the photo is already in the file.
		shadowOf(group).receiveResult(camera, Activity.RESULT_OK, null);
		click(R.id.myaddssubmitbtn);
		toast("Photo has been updated.");
		// After the update the tab shows the ad list again.
		assertTrue(shows(R.id.btnmoremyadd));
		// The first ad's server record must now have an ImageURL other than nophoto.png.
		String id = ResponseParser.parseStringData(call("GetMyAccountDetails", "SearchString", "", "PageIndex", "0")).get(0).get("SurfGearId");
		assertFalse(ResponseParser.parseStringData(call("GetSurfGearDetails", "SurfGearId", id)).get(0).get("ImageURL").endsWith("nophoto.png"));
	}

	@Test
	public void myAdsDeleteTickedAdsAndReload() {
		more();
		// With no ads My account toasts and closes, leaving the More screen on top.
		click(R.id.btnmyaccount);
		toast("No data found.");
		Host.waitFor("My account to close", () -> shows(R.id.btnhowtouse));
		for (int i = 1; i <= 3; i++)
			newAd("Fin " + i);
		MyAdvertisementListScreen list = (MyAdvertisementListScreen) open(R.id.btnmyaccount);
		rows(list, 3);
		// The delete menu item starts DeleteMyAdvertisement for a result through the group; peek
		// leaves the intent queued so Host.launchNext can still build the screen from it.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.delete_menu));
		Activity group = group();
		Intent request = shadowOf(group).peekNextStartedActivityForResult().intent;
		DeleteMyAdvertisement delete = Host.launchNext();
		delete.findViewById(R.id.deletebtn).performClick();
		// Deleting with nothing ticked only toasts.
		toast("Please select Gears to delete.");
		ListView choices = delete.getListView();
		// Rows 0 and 2, Fin 1 and Fin 3, are ticked, leaving Fin 2.
		choices.performItemClick(null, 0, 0);
		choices.performItemClick(null, 2, 2);
		delete.findViewById(R.id.deletebtn).performClick();
		toast("Gears deleted successfully.");
		assertTrue(delete.isFinishing());
		// The delete screen's result code is handed to the group, which passes it to the list so
		// it reloads.
		shadowOf(group).receiveResult(request, shadowOf(delete).getResultCode(), null);
		rows(list, 1);
		String left = call("GetMyAccountDetails", "SearchString", "", "PageIndex", "0");
		assertTrue(left.contains("Fin 2") && !left.contains("Fin 1") && !left.contains("Fin 3"));
	}

	@Test
	public void subscriptionUnpaidRecordsNothingPaidIsStoredReportedAndResent() {
		more();
		// Unpaid, the one-month purchase ends in a toast, the purchase screen finishes and the
		// server records nothing for the user.
		assertTrue(open(R.id.btnsubscription) instanceof PurchaseSubscriptionScreen);
		click(R.id.gooddealbutton);
		InAppPurchesActivity unpaid = Host.launchNext();
		toast("Your purchase of One Month Price was not completed.");
		assertTrue(unpaid.isFinishing());
		assertEquals(0, purchases(_user.get("UserId")));
		// With the flag set the purchase succeeds, is reported to the server and stored locally.
		PlayBilling.setPaidForTest(true);
		click(R.id.greatedealbutton);
		Host.launchNext();
		toast("Your purchase has been updated to server.");
		assertEquals(1, purchases(_user.get("UserId")));
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		Cursor stored = db.getPurchaseHistory();
		assertTrue(stored.moveToFirst());
		// The stored row's columns 1 and 4 must read "10002" and "1".
		assertEquals("10002", stored.getString(1));
		assertEquals("1", stored.getString(4));
		stored.close();
		// a purchase whose report was lost is sent again on the screen's next opening
		db.insertPurchase("GPA.kept-" + System.nanoTime(), "10001", Constans.PurchaseState.PURCHASED, System.currentTimeMillis(), "0");
		db.close();
		click(R.id.btnbackpurchase);
		click(R.id.btnsubscription);
		toast("Updation to server completed.");
		assertEquals(2, purchases(_user.get("UserId")));
	}

	private static int purchases(String userId) {
		// Counts the server's purchase records whose first field is the user's id.
		int n = 0;
		for (String[] p : Host.server().purchases())
			if (p[0].equals(userId))
				n++;
		return n;
	}

	@Test
	public void logOffClearsTheSessionAndKeepsStaySignedIn() {
		// Remember-me data saved before log-off must still fill the login form afterwards.
		SharedPref.saveRememberMeData(RuntimeEnvironment.getApplication(), _user.get("EmailId"), "secret");
		// The handler's private session object is reached by reflection and given a token, so
		// log-off has a valid session to clear.
		Facebook facebook = ReflectionHelpers.getField(FacebookHandler.getInstance(), "_facebook");
		facebook.setAccessToken("token");
		more();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
		click(R.id.btnloggoff);
		LoginScreen login = Host.launchNext();
		assertEquals(BannerNwAddService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// UserId is gone from preferences and the session token is no longer valid.
		assertNull(SharedPref.getValue(login, "UserId"));
		assertFalse(facebook.isSessionValid());
		assertEquals(_user.get("EmailId"), ((EditText) login.findViewById(R.id.username)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.password)).getText().toString());
		// A fresh splash screen then goes to the login screen, since no user is signed in.
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertTrue(Host.launchNext() instanceof LoginScreen);
	}
}
