/*
 * Walks the Create tab under Robolectric: instructions, place lookup, picking a point on a map,
 * describing it, the conditions preview, and saving the spot as private or public. setUp makes a
 * new user, starts the tabs through Host and selects the fourth tab, whose TabGroupActivity hosts
 * each screen of the flow; top returns the screen shown there now and waitTop waits for a given
 * class. The helpers build on each other (chooseScreen, then lookUp, then pickPlace, then
 * describe), so each test starts at the step it checks. Results are checked in the UI and against
 * server answers fetched directly with Host.call and parsed by ResponseParser.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.MapFragment;
import com.pelnotro.create.CreateSpotChooseLocation;
import com.pelnotro.create.CreateSpotChooseLocationOnMap;
import com.pelnotro.create.CreateSpotDescribeLocation;
import com.pelnotro.create.CreateSpotFinalScreen;
import com.pelnotro.create.CreateSpotReviewAndFinalizeScreen;
import com.pelnotro.create.CreateSpotWillAppearScreen;
import com.pelnotro.create.CreateSurfSpot;
import com.pelnotro.create.CreateSurfSpotInstruction;
import com.pelnotro.host.Host;
import com.pelnotro.mapview.MapOfResultScreen;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {

	/** Santa Cruz, CA 95060 in the seed's gazetteer. */
	private static final double LAT = 36.9741, LON = -122.0308;
	/** Degrees a pixel of the stand-in map at the zoom (12) the map screens use. */
	private static final double DEG = 360 / (256 * Math.pow(2, 12));

	/**
	 * The account made in setUp; its UserId and AccessToken go with the direct server calls.
	 */
	private HashMap<String, String> _user;
	private PelnoTroTabActivity _tabs;

	@Before
	public void setUp() {
		Host.prepare();
		_user = Host.newUser();
		_tabs = Host.startTabs();
		// Tab index 3 is the Create tab; idling lets its first screen appear before a test clicks.
		_tabs.getTabHost().setCurrentTab(3);
		Host.idle();
	}

	private Activity top() {
		return Host.tabScreen(_tabs);
	}

	private TabGroupActivity group() {
		// The tab host's current activity, used as the Create tab's group; its onBackPressed goes
		// back one screen.
		return (TabGroupActivity) _tabs.getLocalActivityManager().getCurrentActivity();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Host.idle after each click lets the work the click queued run before the next step.
		Host.idle();
	}

	private <T extends Activity> T waitTop(Class<T> type) {
		// The top screen changes only after the group handles the click, so this waits until it
		// has the class.
		Host.waitFor(type.getSimpleName(), () -> type.isInstance(top()));
		return type.cast(top());
	}

	/** Create tab, through the instructions, to the choose-location screen. */
	private Activity chooseScreen() {
		// The first screen's next button opens the instructions, whose begin button opens the
		// choose-location screen.
		click(top(), R.id.createsurfnextbtn);
		click(top(), R.id.createsurfinstbeginbtn);
		return waitTop(CreateSpotChooseLocation.class);
	}

	private CreateSpotChooseLocationOnMap lookUp(String place) {
		Activity choose = chooseScreen();
		((EditText) choose.findViewById(R.id.edittextcreatesearchbox)).setText(place);
		// Next looks the place up; on success the map screen for it becomes the top screen.
		click(choose, R.id.createspotnextbutton);
		return waitTop(CreateSpotChooseLocationOnMap.class);
	}

	/** A tap on the map view of the screen, dx/dy pixels from its centre; its address lookup shows progress until the pin is placed. */
	private void tapMap(Activity a, int dx, int dy) {
		// Touches go to the view of the map fragment in the screen's layout.
		View map = ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map_location_viewer)).getView();
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, at the centre plus the offset; a negative dy is above the
		// centre.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f + dx, map.getHeight() / 2f + dy, 0));
		// The lookup's progress dialog must be showing right after the tap; the helper then waits
		// for it to close.
		Dialog lookup = ShadowDialog.getLatestDialog();
		assertTrue("the lookup's progress shown", lookup.isShowing());
		Host.waitFor("the address lookup", () -> !lookup.isShowing());
	}

	/** Enlarges the map of Santa Cruz, taps (40, -30) px from its centre and goes on: the describe screen. */
	private CreateSpotDescribeLocation pickPlace() {
		// The enlarge button starts the map result screen, which Host.launchNext builds.
		click(lookUp("Santa Cruz, CA"), R.id.createenlargmapbutton);
		MapOfResultScreen map = Host.launchNext();
		// 40 px right and 30 px above centre; the describe screen then carries that point's
		// latitude and longitude in its intent.
		tapMap(map, 40, -30);
		click(map, R.id.mapnextbutton);
		return waitTop(CreateSpotDescribeLocation.class);
	}

	private CreateSpotWillAppearScreen describe(String name, String description) {
		CreateSpotDescribeLocation describe = pickPlace();
		((EditText) describe.findViewById(R.id.edittextdescribelocationname)).setText(name);
		((EditText) describe.findViewById(R.id.edittextdescribelocationdescription)).setText(description);
		click(describe, R.id.createspotdescribenextbutton);
		return waitTop(CreateSpotWillAppearScreen.class);
	}

	/** The rows SearchSpot answers to this user for the search string. */
	private static List<HashMap<String, String>> search(HashMap<String, String> user, String text) {
		// Asks SearchSpot directly, page 0, as the given user, showing what that user can find.
		List<HashMap<String, String>> rows = ResponseParser.parseStringData(Host.call("SearchSpot", "SearchString", text, "UserId", user.get("UserId"),
				"AccessToken", user.get("AccessToken"), "PageIndex", "0"));
		// parseStringData returns null when the reply holds no rows; that becomes an empty list,
		// so callers can use size and isEmpty.
		return rows == null ? new ArrayList<HashMap<String, String>>() : rows;
	}

	private static AlertDialog latestDialog() {
		// The latest dialog Robolectric recorded, cast so its buttons can be fetched.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** The view with this id in the screen the Create tab shows now (its window's views). */
	private View shown(int id) {
		// Looks in the group's own content view, not in top(); the result is null when the shown
		// screen has no view with the id.
		return ((ViewGroup) group().findViewById(android.R.id.content)).getChildAt(0).findViewById(id);
	}

	private void tap(int id) {
		shown(id).performClick();
		Host.idle();
	}

	@Test
	public void instructionsBeginAndBodyGoOnAndBackReturns() {
		tap(R.id.createsurfnextbtn);
		assertTrue(top() instanceof CreateSurfSpotInstruction);
		tap(R.id.createspotinstbackbutton);
		// Back from the instructions returns to a screen without the begin button, the first
		// Create screen.
		assertNull(shown(R.id.createsurfinstbeginbtn));
		tap(R.id.createsurfnextbtn);
		// The instructions body leads on just as the begin button does.
		tap(R.id.createsurfinstbody);
		assertTrue(top() instanceof CreateSpotChooseLocation);
		tap(R.id.createspotbackbutton);
		tap(R.id.createsurfinstbeginbtn);
		assertTrue(top() instanceof CreateSpotChooseLocation);
	}

	@Test
	public void chooseLocationLooksUpTheZipAndShowsThePlaceOnTheMap() {
		CreateSpotChooseLocationOnMap onMap = lookUp("95060");
		// The lookup result is kept in static fields of the choose-location screen: the zip's
		// address, latitude and longitude.
		assertEquals("Santa Cruz, CA 95060", CreateSpotChooseLocation.place_address);
		assertEquals(LAT, CreateSpotChooseLocation.place_latitude, 1e-9);
		assertEquals(LON, CreateSpotChooseLocation.place_longitude, 1e-9);
		// The map screen shows the point in the text form of a maps LatLng.
		assertTrue(Host.texts(onMap).contains("lat/lng: (" + LAT + "," + LON + ")"));
	}

	@Test
	public void chooseLocationRefusesAnEmptyBoxAndTellsOfAnUnknownPlace() {
		Activity choose = chooseScreen();
		((EditText) choose.findViewById(R.id.edittextcreatesearchbox)).setText("   ");
		// A box of spaces counts as empty: a toast at once, and no lookup.
		click(choose, R.id.createspotnextbutton);
		assertEquals("Please enter City & State Or Zip", ShadowToast.getTextOfLatestToast());
		((EditText) choose.findViewById(R.id.edittextcreatesearchbox)).setText("Atlantis, ZZ");
		click(choose, R.id.createspotnextbutton);
		// An unknown place is answered after the reply; String.valueOf turns a missing toast into
		// the text null, so startsWith can run while waiting.
		Host.waitFor("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No surf spot data found"));
		// The screen stays on the choose-location step.
		assertTrue(top() instanceof CreateSpotChooseLocation);
	}

	@Test
	public void enlargedMapTapPicksThePositionAndBackFromDescribeReturnsToTheMap() {
		click(lookUp("Santa Cruz, CA"), R.id.createenlargmapbutton);
		MapOfResultScreen map = Host.launchNext();
		click(map, R.id.mapnextbutton);
		// Next before any tap on the map is refused with a toast.
		assertEquals("Please choose a location on map.", ShadowToast.getTextOfLatestToast());
		tapMap(map, 10, 10);
		tapMap(map, 40, -30);
		String texts = Host.texts(map);
		// split with limit -1 keeps empty trailing parts, so 2 parts means No address found
		// appears exactly once after the two taps.
		assertEquals(texts, 2, texts.split("No address found", -1).length);
		click(map, R.id.mapnextbutton);
		CreateSpotDescribeLocation describe = waitTop(CreateSpotDescribeLocation.class);
		// Going on finishes the map screen.
		assertTrue(map.isFinishing());
		// DEG is 360 / (256 × 4096) ≈ 0.000343 degrees a pixel, so 30 px above centre adds about
		// 0.0103 to the latitude (36.9741 → about 36.98440), and 40 px right adds about 0.0137 to
		// the longitude (−122.0308 → about −122.01707).
		assertEquals(LAT + 30 * DEG, describe.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(LON + 40 * DEG, describe.getIntent().getDoubleExtra("Longitude", 0), 1e-9);

		// Back from describe finishes it; the map screen is launched again, and a centre tap gives
		// exactly the looked-up latitude.
		group().onBackPressed();
		assertTrue(describe.isFinishing());
		map = Host.launchNext();
		tapMap(map, 0, 0);
		click(map, R.id.mapnextbutton);
		CreateSpotDescribeLocation again = waitTop(CreateSpotDescribeLocation.class);
		// The describe screen is a new instance, not the finished one.
		assertFalse(again == describe);
		assertEquals(LAT, again.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
	}

	@Test
	public void describeChecksItsFieldsThenThePreviewShowsTheConditionsThere() {
		CreateSpotDescribeLocation describe = pickPlace();
		((EditText) describe.findViewById(R.id.edittextdescribelocationname)).setText("Lane Inside");
		// With the description still empty, next is refused and the screen stays.
		click(describe, R.id.createspotdescribenextbutton);
		assertEquals("Please fill all values", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof CreateSpotDescribeLocation);
		((EditText) describe.findViewById(R.id.edittextdescribelocationdescription)).setText("Small peaks inside the point.");
		click(describe, R.id.createspotdescribenextbutton);
		CreateSpotWillAppearScreen preview = waitTop(CreateSpotWillAppearScreen.class);
		// -- ft is shown until the conditions arrive; the test waits for it to go.
		Host.waitFor("the conditions", () -> !Host.texts(preview).contains("-- ft"));
		// The same conditions fetched straight from the server for the picked point, first row.
		HashMap<String, String> c = ResponseParser.parseStringData(Host.call("GetConditionAtLocation", "UserId", _user.get("UserId"),
				"AccessToken", _user.get("AccessToken"), "Latitude", String.valueOf(LAT + 30 * DEG), "Longitude",
				String.valueOf(LON + 40 * DEG))).get(0);
		String texts = Host.texts(preview);
		// Name, swell height and direction, period, and wind, each with its unit and on its own
		// line, as the preview lists them.
		assertTrue(texts, texts.contains("Lane Inside\n"));
		assertTrue(texts, texts.contains(c.get("Swell") + " ft\n" + c.get("SWELLDIR") + "\n"));
		assertTrue(texts, texts.contains(c.get("Period") + " s\n"));
		assertTrue(texts, texts.contains(c.get("Wind") + " mph\n" + c.get("WINDDIR")));
	}

	@Test
	public void finalizingAsPrivateSavesTheSpotForItsCreatorOnly() {
		String name = "Hidden Reef " + System.nanoTime();
		// spotcreatednext goes from the preview to the review screen.
		click(describe(name, "Only at low tide."), R.id.spotcreatednext);
		CreateSpotReviewAndFinalizeScreen review = waitTop(CreateSpotReviewAndFinalizeScreen.class);
		// The review lists name, description and the address text, which for this point is No
		// address found.
		assertTrue(Host.texts(review).contains(name + "\nOnly at low tide.\nNo address found"));
		click(review, R.id.finalizefinalizebutton);
		// The positive button of the finalize question saves the spot as private.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CreateSpotFinalScreen done = waitTop(CreateSpotFinalScreen.class);
		assertEquals("Spot saved.", ShadowToast.getTextOfLatestToast());
		// Back on the final screen does not leave it.
		group().onBackPressed();
		assertTrue(top() instanceof CreateSpotFinalScreen);

		List<HashMap<String, String>> found = search(_user, name);
		// Searching by the unique name finds exactly one spot, at the picked coordinates.
		assertEquals(1, found.size());
		assertEquals(LAT + 30 * DEG, Double.parseDouble(found.get(0).get("Latitude")), 1e-9);
		assertEquals(LON + 40 * DEG, Double.parseDouble(found.get(0).get("Longitude")), 1e-9);
		boolean mine = false;
		// An empty search string lists spots for this user; the new private one must be among
		// them.
		for (HashMap<String, String> row : search(_user, ""))
			mine |= row.get("SpotName").equals(name);
		assertTrue(mine);
		// The final body returns to tab 0, and coming back to the Create tab starts again at its
		// first screen.
		click(done, R.id.createspotfinalbody);
		assertEquals(0, _tabs.getTabHost().getCurrentTab());
		_tabs.getTabHost().setCurrentTab(3);
		Host.idle();
		assertTrue(top() instanceof CreateSurfSpot);
		// Another new user cannot find the private spot.
		assertTrue(search(Host.newUser(), name).isEmpty());
	}

	@Test
	public void publicSavesOnlyAfterTheReviewNoticeAndIsFoundByEveryone() {
		String name = "Open Peak " + System.nanoTime();
		click(describe(name, "A wedge by the jetty."), R.id.spotcreatednext);
		Activity review = waitTop(CreateSpotReviewAndFinalizeScreen.class);
		click(review, R.id.finalizefinalizebutton);
		AlertDialog ask = latestDialog();
		// The negative button chooses public; it does not save at once but shows a second dialog.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		AlertDialog notice = latestDialog();
		assertFalse(notice == ask);
		// Nothing is saved while the notice is open.
		assertTrue(search(_user, name).isEmpty());
		// The notice's neutral button saves the spot and opens the final screen.
		notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitTop(CreateSpotFinalScreen.class);
		// A different new user finds the public spot.
		assertEquals(1, search(Host.newUser(), name).size());
	}
}
