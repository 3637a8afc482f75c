/*
 * Robolectric tests of the tab screen and its Home tab, driving real activities against the server
 * reached through Host and checking what the screens show against replies fetched directly from
 * that server. Each test starts with Host.prepare, and most sign up a user with Host.newUser and
 * keep it in _user, so call() can sign requests with its UserId and AccessToken. Favourites are
 * seeded before Host.startTabs, so the Home tab opens on a spot. Screens are found through
 * Host.tabScreen and waited for by the text they show, and helpers turn view ids into text, arrow
 * drawables and simulated flings.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.host.Host;
import com.pelnotro.log.SurfSpotDailyForecastScreen;
import com.pelnotro.log.SurfSpotHourlyForecastScreen;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.search.EnlargeImageToShowScreen;
import com.pelnotro.search.SearchSpotDescriptionScreen;
import com.pelnotro.search.SurfSpotDescriptionScreen;
import com.pelnotro.search.WebView_Screen;
import com.pelnotro.services.BannerNwAddService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

	/**
	 * The Robolectric application, used for preferences, resources, the location manager and the
	 * shadow that records started services.
	 */
	private final Application _app = RuntimeEnvironment.getApplication();

	/**
	 * Set by tests that talk to the server; call(), favourites and ownSpot read it, so they must
	 * run after Host.newUser has filled it, or the UserId lookup throws a NullPointerException.
	 */
	private HashMap<String, String> _user = null;

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** Calls the stand-in web service as the signed-in user. */
	private List<HashMap<String, String>> call(String method, String... namesAndValues) {
		// Arrays.asList gives a fixed-size list, so the pairs are copied into an ArrayList before
		// the credentials are appended; addAll on the fixed-size list would throw
		// UnsupportedOperationException.
		List<String> all = new ArrayList<String>(Arrays.asList(namesAndValues));
		// UserId and AccessToken go last as two more name/value pairs, so call("SearchSpot",
		// "SearchString", "", "PageIndex", "0") sends eight strings, four pairs.
		all.addAll(Arrays.asList("UserId", _user.get("UserId"), "AccessToken", _user.get("AccessToken")));
		// The reply is parsed into one map per row; a reply without rows gives null, so callers
		// that take get(0) need at least one row to come back.
		return ResponseParser.parseStringData(Host.call(method, all.toArray(new String[0])));
	}

	/** Gives the user these favourites; the first is the Home spot, as the login row gives it. */
	private void favourites(String... spotIds) {
		for (String id : spotIds)
			call("SaveFavorite", "SpotId", id);
		// Only the first id becomes the SpotId preference, the spot Home opens on: favourites("3",
		// "1") makes spot 3 the Home spot. An empty argument list saves nothing and then throws
		// ArrayIndexOutOfBoundsException here.
		SharedPref.setDataInSharedPrefrence(_app, "SpotId", spotIds[0]);
	}

	/** A private spot of the user's own, so nobody else logs it. */
	private String ownSpot(String name) {
		// IsPrivate "1" marks the spot private; the reply of the save is not read.
		call("SaveSpot", "SpotName", name, "Latitude", "33.60", "Longitude", "-117.95", "IsPrivate", "1", "Description", "");
		// An empty search string asks for page 0 of the spots the user can see, and the first
		// row's SpotId is returned as the new spot's id.
		return call("SearchSpot", "SearchString", "", "PageIndex", "0").get(0).get("SpotId");
	}

	private static Activity screenShowing(PelnoTroTabActivity tabs, String text) {
		// Host.texts gives the screen's text as one string, so contains is a substring test; the
		// top screen is looked up afresh on each check because a tap or swipe may replace it while
		// waiting.
		Host.waitFor("a screen showing " + text, () -> Host.texts(Host.tabScreen(tabs)).contains(text));
		// Read once more after the wait, so the caller gets the screen that showed the text.
		return Host.tabScreen(tabs);
	}

	private static String text(Activity a, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if the screen has no such view.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private int arrow(Activity a, int id) {
		// Robolectric records the resource a drawable was loaded from; comparing that id with
		// arrowFor's tells which arrow image is shown.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int arrowFor(String direction) {
		// Each compass direction maps to the arrow pointing roughly the way the swell or wind
		// travels: N is down, E left, S up and W right.
		String names = "N=down,NE=sw,E=left,SE=nw,SSE=nw,S=up,SSW=ne,SW=ne,WSW=ne,W=right,WNW=se,NW=se";
		// The regex keeps only the arrow name after direction=; \b stops SW from matching inside
		// SSW or WSW and N inside WNW. For "SW" the string reduces to "ne"; a direction not listed
		// leaves the whole string unchanged.
		String name = names.replaceAll(".*\\b" + direction + "=(\\w+).*", "$1");
		// "ne" becomes the drawable name "ne_arrow"; for an unlisted direction the unchanged
		// string names no drawable and getIdentifier gives 0.
		return _app.getResources().getIdentifier(name + "_arrow", "drawable", _app.getPackageName());
	}

	@Test
	public void tabScreenShowsFiveTabsAboveTheBannerAndBackOnARootClosesTheApp() {
		Host.newUser();
		PelnoTroTabActivity tabs = Host.startTabs();
		TabWidget widget = tabs.getTabWidget();
		assertEquals(5, widget.getTabCount());
		// Labels and root screen class names are listed in tab order, index 0 being Home.
		String[] labels = { "Home", "Search", "Gear Exchange", "Create", "More" };
		String[] roots = { "DefaultHomeScreen", "SearchSpotScreen", "SurfGearExchangeMainScreen", "CreateSurfSpot", "MoreScreen" };
		// Walking from the last tab down to the first leaves the Home tab current when Back is
		// pressed.
		for (int i = 4; i >= 0; i--) {
			assertEquals(labels[i], ((TextView) widget.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
			tabs.getTabHost().setCurrentTab(i);
			// Idling lets the tab switch run before the root screen's class is read.
			Host.idle();
			assertEquals(roots[i], Host.tabScreen(tabs).getClass().getSimpleName());
		}
		// The banner belongs to the tab activity itself, so it is looked up on tabs rather than on
		// a tab screen.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.addbanner).getVisibility());
		View decor = tabs.getWindow().getDecorView();
		// A full press, key down then key up, goes through the decor view as a real key would; on
		// a root screen it must finish the whole tab activity.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void homeWithoutFavouriteSwitchesToSearchAndCreate() {
		Host.newUser();
		PelnoTroTabActivity tabs = Host.startTabs();
		Activity home = Host.tabScreen(tabs);
		// A user with no favourite gets DefaultHomeScreen as the Home tab's root.
		assertTrue(home instanceof DefaultHomeScreen);
		// The search button switches the TabHost to tab 1 rather than opening a screen inside
		// Home.
		home.findViewById(R.id.btnsearchspot).performClick();
		Host.idle();
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		// The same Home screen object still answers after the switch, and its create button moves
		// to tab 3.
		home.findViewById(R.id.btncreatespot).performClick();
		Host.idle();
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		assertEquals("CreateSurfSpot", Host.tabScreen(tabs).getClass().getSimpleName());
	}

	@Test
	public void homeShowsTheFavouriteSpotsConditionsAndLatestLog() {
		_user = Host.newUser();
		favourites("1");
		Activity home = screenShowing(Host.startTabs(), "Huntington Pier");
		// The expected values come from asking the server for spot 1 with today's date and the
		// current local time; LocalDateTime prints a 'T' between date and time, replaced by a
		// space here.
		HashMap<String, String> row = call("GetSpotDetails", "SpotId", "1", "Day", LocalDate.now().toString(), "DeviceLocalTime", LocalDateTime.now().toString().replace('T', ' ')).get(0);
		// Swell, period and wind are shown as the raw values with " ft", " s" and " mph" appended.
		assertEquals(row.get("Swell") + " ft", text(home, R.id.homemainswellvalue));
		assertEquals(row.get("Period") + " s", text(home, R.id.homemainperiodvalue));
		assertEquals(row.get("Wind") + " mph", text(home, R.id.homemainwindvalue));
		assertEquals(row.get("SWELLDIR"), text(home, R.id.swelldirection));
		assertEquals(row.get("WINDDIR"), text(home, R.id.winddirection));
		// Each arrow must be the drawable arrowFor picks for the direction name shown beside it.
		assertEquals(arrowFor(row.get("SWELLDIR")), arrow(home, R.id.sewllarrow));
		assertEquals(arrowFor(row.get("WINDDIR")), arrow(home, R.id.windarrow));
		// BreakingSurfHeight and Chop are integer indexes into the Constants tables of labels and
		// descriptions; a non-numeric value throws NumberFormatException here.
		int height = Integer.parseInt(row.get("BreakingSurfHeight")), chop = Integer.parseInt(row.get("Chop"));
		// For example a logged height of 4 shows "Surf: " plus HEIGHTBYNUMBER[4], which the spot
		// page test expects to read 4-6ft.
		assertEquals("Surf: " + Constants.HEIGHTBYNUMBER[height], text(home, R.id.homemainsurfvalue));
		assertEquals(Constants.HEIGHTDESCRIPTION[height], text(home, R.id.surfheighttext));
		assertEquals("Chop: " + Constants.CHOPPYBYNUMBER[chop], text(home, R.id.homemainchopvalue));
		assertEquals(Constants.CHOPPYDESCRIPTION[chop], text(home, R.id.choptext));
		// The user rating is shown as a fraction of 5.
		assertEquals(row.get("UserRating") + "/5", text(home, R.id.userratedcondition));
	}

	/** A horizontal fling that starts on the swell row, a tile that opens the forecast on a tap. */
	private static void swipe(PelnoTroTabActivity tabs, boolean left) {
		// getLocationInWindow gives the row's top-left in window coordinates, the same coordinates
		// the decor view receives.
		View row = Host.tabScreen(tabs).findViewById(R.id.firstlayout);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// y is the row's vertical middle, using integer half the height; a left swipe runs x from
		// 300 to 40, a right swipe from 40 to 300.
		float y = at[1] + row.getHeight() / 2, from = left ? 300 : 40, to = left ? 40 : 300;
		View decor = tabs.getWindow().getDecorView();
		// All events share one down time t, as one gesture must; later events are stamped 10 ms
		// apart.
		long t = android.os.SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Four moves in equal steps: for a left swipe x goes 235, 170, 105, 40 at t+10 through
		// t+40.
		for (int i = 1; i <= 4; i++)
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, y, 0));
		// The up event ends the fling at the target x, 40 ms after the down.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
		// Idling lets the screen handle the fling and load the next spot.
		Host.idle();
	}

	@Test
	public void swipesLoadTheNextAndPreviousFavourite() {
		_user = Host.newUser();
		// ownSpot runs before favourites, so the private spot is saved and its id read first; spot
		// 1 stays the Home spot and the new spot comes second.
		favourites("1", ownSpot("Quiet Reef"));
		PelnoTroTabActivity tabs = Host.startTabs();
		screenShowing(tabs, "Huntington Pier");
		// A left swipe moves to the next favourite.
		swipe(tabs, true);
		Activity home = screenShowing(tabs, "Quiet Reef");
		assertTrue("no forecast opened by the swipe", home instanceof HomeMainScreen);
		// a spot nobody has logged: no log values, none left from the spot before
		assertEquals("Surf:", text(home, R.id.homemainsurfvalue));
		assertEquals("Chop:", text(home, R.id.homemainchopvalue));
		assertEquals("", text(home, R.id.userratedcondition));
		// At the last favourite another left swipe only toasts.
		swipe(tabs, true);
		assertEquals("No next favorite spot available to show.", ShadowToast.getTextOfLatestToast());
		// A right swipe goes back to the previous favourite; at the first one only a toast
		// answers.
		swipe(tabs, false);
		screenShowing(tabs, "Huntington Pier");
		swipe(tabs, false);
		assertEquals("No previous favorite spot available to show.", ShadowToast.getTextOfLatestToast());
		// After all four swipes the Home tab still shows the spot screen, not a forecast.
		assertTrue(Host.tabScreen(tabs) instanceof HomeMainScreen);
	}

	@Test
	public void conditionsTileOpensDailyThenHourlyForecastWithTides() {
		_user = Host.newUser();
		favourites("1");
		PelnoTroTabActivity tabs = Host.startTabs();
		// seventh_layout is the conditions tile; its tap opens the daily forecast, whose text
		// holds "Last Updated: ".
		screenShowing(tabs, "Huntington Pier").findViewById(R.id.seventh_layout).performClick();
		Activity daily = screenShowing(tabs, "Last Updated: ");
		ListView days = ((SurfSpotDailyForecastScreen) daily).getListView();
		// Seven day rows, with today's weekday name in full US English among the screen's text.
		assertEquals(7, days.getAdapter().getCount());
		assertTrue(Host.texts(daily).contains(LocalDate.now().getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US)));
		// Tapping row 1 opens the hourly forecast; its tides carry tomorrow's date.
		days.performItemClick(days.getChildAt(1), 1, 1);
		Host.waitFor("the hourly forecast", () -> Host.tabScreen(tabs) instanceof SurfSpotHourlyForecastScreen);
		ListView hours = ((SurfSpotHourlyForecastScreen) Host.tabScreen(tabs)).getListView();
		// Eight hourly rows plus one footer, so the footer sits at adapter position 8.
		assertEquals(8 + 1, hours.getAdapter().getCount());
		View footer = hours.getAdapter().getView(8, null, hours);
		String tides = ((TextView) footer.findViewById(R.id.footertext)).getText().toString();
		// The footer must list exactly four tides, each a line of a height, " ft", High or Low,
		// "Tide", tomorrow's ISO date and more text up to the line's end.
		assertTrue(tides, tides.matches("(?s)(\\S+ ft (High|Low) Tide " + LocalDate.now().plusDays(1) + " [^\\n]+\\n){4}"));
	}

	@Test
	public void forecastBackButtonReturnsToTheMapTheSpotWasFoundOn() {
		Host.newUser();
		PelnoTroTabActivity tabs = Host.startTabs();
		// Tab 1 is Search; a map search launches CustomMap outside the tab, which Host.launchNext
		// brings up.
		tabs.getTabHost().setCurrentTab(1);
		Activity search = Host.tabScreen(tabs);
		((EditText) search.findViewById(R.id.edittextsearchbox)).setText("Huntington Beach");
		search.findViewById(R.id.mapofresultsbtn).performClick();
		CustomMap map = Host.launchNext();
		View mapView = map.getFragmentManager().findFragmentById(R.id.mapView).getView();
		// Markers and the info window are found by view tag: tapping the marker shows its info
		// window, and tapping that opens the spot page in the Search tab.
		mapView.findViewWithTag("Huntington Pier").performClick();
		mapView.findViewWithTag("infoWindow").performClick();
		Host.waitFor("the spot page", () -> Host.tabScreen(tabs) instanceof SearchSpotDescriptionScreen);
		// firstlayout on the spot page opens the daily forecast.
		Host.tabScreen(tabs).findViewById(R.id.firstlayout).performClick();
		Activity daily = screenShowing(tabs, "Last Updated: ");
		// Back from a forecast reached through the map relaunches the map, and leaves
		// CustomMap.custommap false.
		daily.findViewById(R.id.dailyforcastbackbutton).performClick();
		assertTrue(Host.launchNext() instanceof CustomMap);
		assertFalse(CustomMap.custommap);
	}

	@Test
	public void gpsListenerKeepsTheCurrentPositionAndDefaultHomeCopiesIt() {
		// Both location permissions are granted before the app starts so it may ask for positions.
		shadowOf(_app).grantPermissions(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager gps = shadowOf(_app.getSystemService(LocationManager.class));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The first fix exists before the tabs start.
		gps.simulateLocation(location(33.66, -118.0));
		Host.newUser();
		Host.startTabs();
		// At start the fix is copied into currentLatitude and currentLongitude.
		assertEquals(33.66, Constants.currentLatitude, 1e-9);
		assertEquals(-118.0, Constants.currentLongitude, 1e-9);
		// Advancing the main looper two seconds puts the second fix two seconds after the first.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		gps.simulateLocation(location(36.95, -122.02));
		Host.idle();
		// The later fix lands in the other pair, currentLatitudeValue and currentLongitudeValue.
		assertEquals(36.95, Constants.currentLatitudeValue, 1e-9);
		assertEquals(-122.02, Constants.currentLongitudeValue, 1e-9);
	}

	private static Location location(double lat, double lon) {
		// A GPS fix carrying only latitude, longitude and the current wall-clock time.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void bannerRotatesImageAndTextAdsAndFallsBackToTheDefault() {
		Constants.screenId = "1"; // as at a fresh start
		_user = Host.newUser();
		favourites("1");
		PelnoTroTabActivity tabs = Host.startTabs();
		screenShowing(tabs, "Huntington Pier");
		// Starting the tabs with a Home spot starts BannerNwAddService; Robolectric only records
		// the intent, so the test builds the service from it and create() runs its onCreate.
		Intent started = shadowOf(_app).getNextStartedService();
		assertEquals(BannerNwAddService.class.getName(), started.getComponent().getClassName());
		ServiceController<BannerNwAddService> service = Robolectric.buildService(BannerNwAddService.class, started).create();
		// The banner has two faces, the addbanner image and the clickablelayout text ad whose line
		// is bannertext1; one is hidden while the other shows.
		ImageView image = tabs.findViewById(R.id.addbanner);
		View textAd = tabs.findViewById(R.id.clickablelayout);
		TextView line = tabs.findViewById(R.id.bannertext1);
		// the first poll runs at once: the image ad, its picture fetched from the server
		Host.waitFor("the image ad", () -> image.isClickable() && textAd.getVisibility() == View.GONE
				&& image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 50);
		// Besides being clickable the image ad is visible, and its bitmap's height of 50 tells the
		// server's picture apart from the default drawable.
		assertEquals(View.VISIBLE, image.getVisibility());
		// the next poll: the text ad, whose line opens its web site
		service.get().getAddBanner(Constants.screenId);
		Host.idle();
		assertEquals(View.GONE, image.getVisibility());
		assertEquals("Wetsuits 20% off this week", line.getText().toString());
		line.performClick();
		// Tapping the text line opens WebView_Screen on the ad's address.
		assertEquals("http://www.banners.example/wetsuits", loadedUrl(Host.launchNext()));
		// then the image ad again; a tap enlarges it, with the ad's phone and web site
		service.get().getAddBanner(Constants.screenId);
		Host.idle();
		assertEquals(View.GONE, textAd.getVisibility());
		// Tapping the image ad opens EnlargeImageToShowScreen, whose picture loads at height 240
		// and whose intent carries the phone number.
		image.performClick();
		EnlargeImageToShowScreen enlarged = Host.launchNext();
		ImageView picture = enlarged.findViewById(R.id.enlargeImage);
		Host.waitFor("the enlarged picture", () -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 240);
		assertEquals("555-0100", enlarged.getIntent().getStringExtra("number"));
		// The url view opens the ad's web site in WebView_Screen.
		enlarged.findViewById(R.id.url).performClick();
		assertEquals("http://www.banners.example/surfshop", loadedUrl(Host.launchNext()));
		// no ad for the enlarged ad's screen: "unsuccess" shows the default banner
		service.get().getAddBanner(Constants.screenId);
		Host.idle();
		// The default banner is the admob_png_image drawable, visible but no longer clickable.
		assertEquals(View.VISIBLE, image.getVisibility());
		assertFalse(image.isClickable());
		assertEquals(R.drawable.admob_png_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		// a tab group that stops the service resets the rotation
		Constants.screenId = "1";
		service.get().getAddBanner(Constants.screenId);
		Host.idle();
		// Switching to tab 2 stops the banner service; the test destroys the controller itself,
		// since Robolectric only records the stop.
		tabs.getTabHost().setCurrentTab(2);
		Host.idle();
		assertEquals(BannerNwAddService.class.getName(), shadowOf(_app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// After destroy both counters are back to 0 and the image is not clickable.
		assertEquals(0, BannerNwAddService.Banner_count);
		assertEquals(0, PelnoTroTabActivity.count);
		assertFalse(image.isClickable());
		// a poll that was still waiting on the network when the service stopped starts no timer
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		service.get().getAddBanner(Constants.screenId);
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}

	private static String loadedUrl(Activity site) {
		// Fails unless the launched screen is WebView_Screen; the URL is the last one its WebView
		// was asked to load.
		assertTrue(site instanceof WebView_Screen);
		return shadowOf((WebView) site.findViewById(R.id.webviewscreen)).getLastLoadedUrl();
	}

	@Test
	public void descriptionButtonOpensTheShownSpotsDescription() {
		_user = Host.newUser();
		// Spot 3 is the Home spot, shown as Trestles; spot 1 is the second favourite.
		favourites("3", "1");
		PelnoTroTabActivity tabs = Host.startTabs();
		// The description button opens the description of the spot on show, not of the other
		// favourite.
		screenShowing(tabs, "Trestles").findViewById(R.id.homemaindescriptionbutton).performClick();
		Activity description = screenShowing(tabs, "Cobblestone point with long rights and lefts.");
		assertTrue(description instanceof SurfSpotDescriptionScreen);
	}
}
