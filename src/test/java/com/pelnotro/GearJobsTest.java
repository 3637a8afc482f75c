/*
 * Robolectric tests cover the gear tab: searching ads as a list or on a map, paging with More, an
 * ad's details and its enlarged picture, and posting a new ad from a map location through form,
 * review and final screens. setUp starts fresh tabs for each test and switches to the gear tab,
 * and the click helpers idle the looper so screen() reflects each click. postAds seeds ads
 * straight through Host.call under a unique nanoTime tag, so a search by that tag matches only
 * that batch. The map screens and the enlarged picture are taken with Host.launchNext, while the
 * other screens are read from the tab.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.pelnotro.gearexchange.EnalrgeGearImage;
import com.pelnotro.gearexchange.PostClassfiedReviewScreen;
import com.pelnotro.gearexchange.PostClassfiedSelectLocationOnMapScreen;
import com.pelnotro.gearexchange.PostClassifiedFinalScreen;
import com.pelnotro.gearexchange.PostClassifiedMainScreen;
import com.pelnotro.gearexchange.SurfGearExchangeMainScreen;
import com.pelnotro.gearexchange.SurfGearSearchResultOnMap;
import com.pelnotro.gearexchange.SurfGearSearchResultScreen;
import com.pelnotro.gearexchange.SurfGearSearchResultValueScreen;
import com.pelnotro.gearexchange.SurfGearSearchScreen;
import com.pelnotro.host.Host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric simulates the activities, the looper, fragments and shadows such as toasts and alert
 * dialogs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GearJobsTest {

	private PelnoTroTabActivity _tabs;
	/**
	 * Holds the UserId and AccessToken that postAds sends with each ad.
	 */
	private HashMap<String, String> _user;

	@Before
	public void setUp() {
		Host.prepare();
		_user = Host.newUser();
		_tabs = Host.startTabs();
		// Tab index 2 shows the gear screen, as mainScreenOpensSearchAndPostFlow asserts.
		_tabs.getTabHost().setCurrentTab(2);
		// Idling lets the tab switch finish before a test reads the screen.
		Host.idle();
	}

	private Activity screen() {
		// Idles first so that work queued by a click finishes before the current screen is read.
		Host.idle();
		return Host.tabScreen(_tabs);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The looper is idled after every click, so the next lookup sees its effect.
		Host.idle();
	}

	/** Clicks a view of the screen the gear tab shows (one brought back by Back is not the group's current activity). */
	private void tap(int id) {
		// Looks up id under the first child of the group's content, which holds the displayed
		// screen.
		Activity group = _tabs.getLocalActivityManager().getCurrentActivity();
		((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0).findViewById(id).performClick();
		Host.idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		// Null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Ads of a fresh user, posted straight to the service; all hold tag in their titles. */
	private String postAds(int n, String zip) {
		// nanoTime makes the tag differ between calls, so earlier ads never match a search by this
		// tag.
		String tag = "gear" + System.nanoTime();
		for (int i = 1; i <= n; i++) {
			// Titles run from "tag board 1" to "tag board n", all with the same zip; each save
			// must answer with text containing "True".
			assertTrue(Host.call("SaveUserGearAddInfo", "UserId", _user.get("UserId"), "AccessToken", _user.get("AccessToken"), "Title", tag + " board " + i,
					"Description", "Used board " + i, "ZipCode", zip, "ContactDetail", "555-01" + i, "Base64Image", "", "Lat", "0", "Long", "0").contains("True"));
		}
		return tag;
	}

	/** From the gear tab's main screen to the search screen, with the title criterion filled. */
	private Activity searchByTitle(String title) {
		tap(R.id.searchclassfied);
		Activity search = screen();
		type(search, R.id.gearsearchtitleedittext, title);
		return search;
	}

	private static int rows(Activity list) {
		ListView lv = ((SurfGearSearchResultScreen) list).getListView();
		// Zero while no adapter is set, so a wait can poll before the first page loads.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	private static View mapView(Activity map, int id) {
		// The map fragment's root view holds the marker views, which the tests find by their tags.
		return ((MapFragment) map.getFragmentManager().findFragmentById(id)).getView();
	}

	/** The bubble icon of the marker with this title. */
	private static Drawable bubble(View map, String title) {
		// A marker view is tagged with its ad title, and the left compound drawable is its icon.
		return ((TextView) map.findViewWithTag(title)).getCompoundDrawables()[0];
	}

	@Test
	public void mainScreenOpensSearchAndPostFlow() {
		assertTrue(screen() instanceof SurfGearExchangeMainScreen);
		// Search opens inside the tab, and its back button returns to the main screen.
		click(screen(), R.id.searchclassfied);
		assertTrue(screen() instanceof SurfGearSearchScreen);
		click(screen(), R.id.btnbackgearsearch);
		tap(R.id.postclassified);
		// Posting starts with the map screen for picking a location.
		assertTrue(Host.launchNext() instanceof PostClassfiedSelectLocationOnMapScreen);
	}

	@Test
	public void searchCriteriaNeedExactlyOneField() {
		Activity search = searchByTitle("");
		// With no field filled, the list search only shows the enter-a-term toast.
		click(search, R.id.btngearsearchlist);
		assertEquals(Constants.MSG_ENTER_SEARCH_TERM, toast());
		type(search, R.id.gearsearchtitleedittext, "board");
		type(search, R.id.gearsearchzipedittext, "92648");
		// With both title and zip filled, the map search rejects the request and the search screen
		// stays current.
		click(search, R.id.btngearsearchmap);
		assertEquals(Constants.MSG_ENTER_ONE_SEARCH_TEARM, toast());
		assertTrue(screen() == search);
	}

	@Test
	public void listSearchShowsTitlesPagesWithMoreAndSaysNoData() {
		String tag = postAds(6, "92648");
		Activity search = searchByTitle(tag);
		click(search, R.id.btngearsearchlist);
		Activity list = screen();
		assertTrue(list instanceof SurfGearSearchResultScreen);
		// Six matching ads load five at a time: five rows first, six after More, and a third More
		// finds nothing and leaves the count at six.
		Host.waitFor("first page", () -> rows(list) == 5);
		assertTrue(Host.texts(list).contains(tag + " board 1"));
		click(list, R.id.btnmoresearchresult);
		Host.waitFor("second page", () -> rows(list) == 6);
		click(list, R.id.btnmoresearchresult);
		Host.waitFor("no more data", () -> "No data found.".equals(toast()));
		assertEquals(6, rows(list));
	}

	@Test
	public void mapSearchShowsAdsAsMarkersAndShowMore() {
		String tag = postAds(6, "92648");
		// A leftover entry is added first; a size of 5 after the search shows that the map search
		// replaces the list instead of appending to it.
		Constants.surfGearMapResult.add(new HashMap<String, String>());
		click(searchByTitle(tag), R.id.btngearsearchmap);
		Activity map = Host.launchNext();
		assertTrue(map instanceof SurfGearSearchResultOnMap);
		assertEquals(5, Constants.surfGearMapResult.size());
		View view = mapView(map, R.id.mapView);
		assertNotNull(bubble(view, tag + " board 5"));
		// Board 6 has no marker until Show More loads the next five.
		assertNull(view.findViewWithTag(tag + " board 6"));
		click(map, R.id.mapshowmorebtn);
		Host.waitFor("the sixth ad", () -> view.findViewWithTag(tag + " board 6") != null);
		assertNotNull(bubble(view, tag + " board 6"));
		view.findViewWithTag(tag + " board 6").performClick();
		// Tapping the marker and then its info window opens the ad's detail screen.
		view.findViewWithTag("infoWindow").performClick();
		Host.waitFor("the ad", () -> screen() instanceof SurfGearSearchResultValueScreen);
		assertTrue(Host.texts(screen()).contains("Used board 6"));
	}

	@Test
	public void adFromListShowsDetailsAndEnlargesPicture() {
		String tag = postAds(1, "92648");
		click(searchByTitle(tag), R.id.btngearsearchlist);
		SurfGearSearchResultScreen list = (SurfGearSearchResultScreen) screen();
		Host.waitFor("the ad", () -> rows(list) == 1);
		list.getListView().performItemClick(null, 0, 0);
		Host.waitFor("the ad's screen", () -> screen() instanceof SurfGearSearchResultValueScreen);
		Activity value = screen();
		// (?s) lets . cross lines, so this checks the description followed on the next line by the
		// ad's contact.
		assertTrue(Host.texts(value).matches("(?s).*Used board 1\n.*555-011.*"));
		ImageView picture = (ImageView) value.findViewById(R.id.gearvalueimage);
		// The picture loads asynchronously, so the test waits for a drawable before clicking it.
		Host.waitFor("the picture", () -> picture.getDrawable() != null);
		picture.performClick();
		Activity enlarged = Host.launchNext();
		assertTrue(enlarged instanceof EnalrgeGearImage);
		Host.waitFor("the enlarged picture", () -> ((ImageView) enlarged.findViewById(R.id.enlargegearimage)).getDrawable() != null);
		click(enlarged, R.id.enlargegearimage);
		// Clicking the enlarged picture closes its screen.
		assertTrue(enlarged.isFinishing());
		click(value, R.id.btnbackgearvalue);
		// With only one ad, More on the restored list finds no further data.
		tap(R.id.btnmoresearchresult);
		Host.waitFor("no more data", () -> "No data found.".equals(toast()));
	}

	@Test
	public void adFromMapGoesBackToMapWithSameSearch() {
		postAds(6, "95060");
		// An earlier batch in the same zip has a different tag, so the search still matches only
		// the second six.
		String tag = postAds(6, "95060");
		click(searchByTitle(tag), R.id.btngearsearchmap);
		Activity map = Host.launchNext();
		View view = mapView(map, R.id.mapView);
		view.findViewWithTag(tag + " board 2").performClick();
		view.findViewWithTag("infoWindow").performClick();
		Host.waitFor("the ad", () -> screen() instanceof SurfGearSearchResultValueScreen);
		// Opening an ad closes the map screen.
		assertTrue(map.isFinishing());
		// a finger-driven screen is in touch mode, where no button holds the focus: Back reaches the tab group
		ReflectionHelpers.callInstanceMethod(_tabs.getWindow().getDecorView().getViewRootImpl(), "ensureTouchModeLocally", ClassParameter.from(boolean.class, true));
		Host.back(_tabs);
		// Back from the ad starts the map again with the same search, which still pages: board 5
		// shows first and Show More brings board 6.
		Activity again = Host.launchNext();
		assertTrue(again instanceof SurfGearSearchResultOnMap);
		View view2 = mapView(again, R.id.mapView);
		assertNotNull(view2.findViewWithTag(tag + " board 5"));
		click(again, R.id.mapshowmorebtn);
		Host.waitFor("the sixth ad", () -> view2.findViewWithTag(tag + " board 6") != null);
	}

	@Test
	public void postAdFromMapFormReviewToFinalThenFindIt() throws Exception {
		tap(R.id.postclassified);
		Activity pick = Host.launchNext();
		View map = mapView(pick, R.id.map_location_viewer);
		// An up touch at (5, 5) on the map picks the location, which Next requires.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		click(pick, R.id.mapnextbutton);
		assertTrue(pick.isFinishing());
		Activity form = screen();
		assertTrue(form instanceof PostClassifiedMainScreen);
		// nanoTime makes the title unique, so the final search finds exactly one row.
		String title = "Fish " + System.nanoTime();
		type(form, R.id.titleedittext, title);
		type(form, R.id.descriptionedittext, "Twin fin, barely used");
		type(form, R.id.zipedittext, "92672");
		type(form, R.id.emailphoneedittext, "fish@surf.example");
		click(form, R.id.addphoto);
		// Adding a photo starts the camera, and its result reads the image from the temp file
		// path.
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		File photo = new File(Constants.getTempFile());
		photo.getParentFile().mkdirs();
		// A 40×30 PNG is written where the camera result is read.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		Activity group = _tabs.getLocalActivityManager().getCurrentActivity();
		// The result goes to the tab's current group activity, and the form then shows the image.
		shadowOf(group).receiveResult(camera, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) form.findViewById(R.id.imagetoshow)).getDrawable());
		click(form, R.id.submitbtn);
		Activity review = screen();
		assertTrue(review instanceof PostClassfiedReviewScreen);
		assertTrue(Host.texts(review).contains(title));
		click(review, R.id.finalizebtn);
		Host.waitFor("the final screen", () -> screen() instanceof PostClassifiedFinalScreen);
		assertEquals("Your ad is published", toast());
		click(screen(), R.id.backtoscreenbtn);
		click(searchByTitle(title), R.id.btngearsearchlist);
		SurfGearSearchResultScreen list = (SurfGearSearchResultScreen) screen();
		Host.waitFor("the new ad", () -> rows(list) == 1);
		list.getListView().performItemClick(null, 0, 0);
		Host.waitFor("the ad's screen", () -> screen() instanceof SurfGearSearchResultValueScreen);
		assertTrue(Host.texts(screen()).matches("(?s).*Twin fin, barely used\n.*fish@surf.example.*"));
		// The detail screen gets the image's URL as an extra, which points at the server's gear
		// images.
		assertTrue(screen().getIntent().getStringExtra("ImageURL").contains("/images/gear"));
	}

	@Test
	public void postNeedsAPlaceAndAllFieldsAndTakesALibraryPhoto() throws Exception {
		tap(R.id.postclassified);
		Activity pick = Host.launchNext();
		// The picker first shows an alert asking for a location and a marker labelled "No address
		// found".
		assertEquals("Choose a location for your ad.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(bubble(mapView(pick, R.id.map_location_viewer), "No address found"));
		click(pick, R.id.mapnextbutton);
		// Next without a picked location only shows a toast.
		assertEquals("Please choose a location on map.", toast());
		mapView(pick, R.id.map_location_viewer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		click(pick, R.id.mapnextbutton);
		Activity form = screen();
		type(form, R.id.titleedittext, "Leash");
		type(form, R.id.descriptionedittext, "Nine foot");
		type(form, R.id.zipedittext, "92648");
		// A contact made only of spaces counts as empty and blocks submission.
		type(form, R.id.emailphoneedittext, "  ");
		click(form, R.id.submitbtn);
		assertEquals("Please enter all Surf Gear details as they would appear on your classified.", toast());
		assertTrue(screen() == form);
		click(form, R.id.photofromlibrary);
		Intent library = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The library button starts a pick activity, and its result carries the chosen content
		// URI.
		assertEquals(Intent.ACTION_PICK, library.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// The URI is backed by real PNG bytes so that the form can decode an image from it.
		shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(_tabs.getLocalActivityManager().getCurrentActivity()).receiveResult(library, Activity.RESULT_OK, new Intent().setData(picked));
		assertNotNull(((ImageView) form.findViewById(R.id.imagetoshow)).getDrawable());
	}
}
