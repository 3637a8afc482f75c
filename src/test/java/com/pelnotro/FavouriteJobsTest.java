/*
 * Robolectric tests drive the favourites flow of the tab activity from start to finish. Each test
 * saves favourites for its user through call, stores a Home spot id in shared preferences and
 * starts the tabs with start. It then clicks through the favourites list, its tutorial, drag
 * reordering, deletion, a favourite's page and the surf-log steps. The helpers poll with
 * Host.waitFor until the tab's current screen, a list adapter's joined names or the latest toast
 * match, so assertions wait for asynchronous loads. setUp fills _user and start fills _tabs, so
 * start must run before any helper that reads the screen.
 */
package com.pelnotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.pelnotro.host.Host;
import com.pelnotro.log.DeleteMyFavoriteSpot;
import com.pelnotro.log.FavoriteSpotLocationsScreen;
import com.pelnotro.log.FavouriteSpotDetailScreen;
import com.pelnotro.log.SurfChoppyCleanLogScreen;
import com.pelnotro.log.SurfHeightLogScreen;
import com.pelnotro.log.SurfLogInputFinalScreen;
import com.pelnotro.log.SurfSpotDailyForecastScreen;
import com.pelnotro.log.SurfThankYouLogScreen;
import com.pelnotro.log.SurfTimeLogScreen;
import com.pelnotro.log.SurfUserRatingLogScreen;
import com.pelnotro.log.Tutorial;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.search.SurfSpotDescriptionScreen;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities, main looper, dialogs and toasts on the JVM, so the tests can
 * idle the looper and read shadow state.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobsTest {

	/**
	 * Set again in setUp before each test and passed by call on every server request.
	 */
	private HashMap<String, String> _user;
	/**
	 * Assigned only in start, and screen() passes it to Host.tabScreen, so a test that reads
	 * screens before calling start has nothing to read.
	 */
	private PelnoTroTabActivity _tabs;

	@Before
	public void setUp() {
		Host.prepare();
		// Each test gets its own user map from Host.newUser, and call then uses that map for every
		// request.
		_user = Host.newUser();
	}

	/**
	 * namesAndValues alternates parameter names and values, as in "SpotId", id, and is handed
	 * unchanged to Host.callAs with this test's user.
	 */
	private String call(String method, String... namesAndValues) {
		return Host.callAs(_user, method, namesAndValues);
	}

	/** Favourites in this order, the given spot as Home's, the tutorial seen unless asked; Home started. */
	private void start(String homeSpot, boolean tutorialSeen, String... spotIds) {
		// One SaveFavorite call per id, in argument order; the list tests later expect the names
		// in that same order.
		for (String id : spotIds)
			call("SaveFavorite", "SpotId", id);
		// Stored under the same "SpotId" key that homeSpot reads, so a test can see the list
		// screen replace it, for example "1" becoming "3".
		SharedPref.setDataInSharedPrefrence(RuntimeEnvironment.getApplication(), "SpotId", homeSpot);
		// Passing false leaves the flag unset, which lets the first opening of the list launch the
		// Tutorial screen.
		if (tutorialSeen)
			SharedPref.setDataInSharedPrefrence(RuntimeEnvironment.getApplication(), "", "1");
		// The tabs start only after the favourites and preferences are in place, so Home already
		// sees them when it first loads.
		_tabs = Host.startTabs();
	}

	private Activity screen() {
		// Can return null before the tab has a screen, which is why showing checks for null.
		return Host.tabScreen(_tabs);
	}

	private Activity showing(String text) {
		// Polls until the current screen's texts contain text, then reads screen() again, so the
		// result is whatever screen is current after the wait.
		Host.waitFor("a screen showing " + text, () -> screen() != null && Host.texts(screen()).contains(text));
		return screen();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T waitScreen(Class<T> type) {
		// The unchecked cast on the next line is backed by this isInstance check.
		Host.waitFor(type.getSimpleName(), () -> type.isInstance(screen()));
		return (T) screen();
	}

	private static void toast(String text) {
		// Compares only the most recent toast, and compares it exactly, so a test can match a new
		// message only if it differs from the previous one.
		Host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String names(ListActivity list) {
		ListAdapter adapter = list.getListAdapter();
		List<String> names = new ArrayList<String>();
		// A null adapter yields an empty string instead of failing, so callers can poll before the
		// first page arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			names.add((String) adapter.getItem(i));
		// Joined with ", ", for example "Trestles, Huntington Pier", which the tests compare as a
		// whole string.
		return String.join(", ", names);
	}

	private FavoriteSpotLocationsScreen openList(Activity from, String names) {
		// Opens the list from either Home or a favourite's page, because both have this button.
		from.findViewById(R.id.logreportbutton).performClick();
		FavoriteSpotLocationsScreen list = waitScreen(FavoriteSpotLocationsScreen.class);
		// An exact match, so a missing row, an extra row or a wrong order keeps the wait going
		// until it fails.
		Host.waitFor("favourites " + names, () -> names.equals(names(list)));
		return list;
	}

	private String homeSpot() {
		return SharedPref.getSharedPrefData(RuntimeEnvironment.getApplication(), "SpotId");
	}

	/** Clicks the button of the row at position in the current log step. */
	private void pick(Class<? extends Activity> step, int position) {
		ListActivity list = (ListActivity) waitScreen(step);
		// Builds a fresh row view from the adapter instead of using an on-screen child, so the row
		// does not need to be laid out before its btnlength button is clicked.
		list.getListAdapter().getView(position, null, list.getListView()).findViewById(R.id.btnlength).performClick();
	}

	@Test
	public void logReportListsFavouritesWithTutorialMoreAndSetsHomeSpot() {
		// A private spot is saved first; the search with an empty string returns it as the first
		// result, and its id becomes the sixth favourite.
		call("SaveSpot", "SpotName", "My Reef", "Latitude", "33.66", "Longitude", "-118.01", "IsPrivate", "1", "Description", "Mine");
		String reef = ResponseParser.parseStringData(call("SearchSpot", "SearchString", "", "PageIndex", "0")).get(0).get("SpotId");
		start("1", false, "3", "1", "2", "4", "5", reef);
		// Only five names show, so the sixth favourite, My Reef, waits for the next page.
		FavoriteSpotLocationsScreen list = openList(showing("Huntington Pier"), "Trestles, Huntington Pier, Bolsa Chica, Steamer Lane, Pleasure Point");
		// Opening the list replaced the Home spot "1" with "3", the id of the first favourite,
		// Trestles.
		assertEquals("3", homeSpot());
		Tutorial tutorial = Host.launchNext();
		assertEquals("Drag a spot by its Move handle to change the order of your spots.", Host.texts(tutorial));
		// Each message stays for three seconds of looper time: the second replaces the first, and
		// after another three seconds the tutorial finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Press Menu and choose Delete to remove spots.", Host.texts(tutorial));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(tutorial.isFinishing());
		list.findViewById(R.id.btnfavoritespotmore).performClick();
		// The More button appends the next page, so the joined names now end with the sixth
		// favourite.
		Host.waitFor("the next page", () -> names(list).endsWith("Pleasure Point, My Reef"));
		list.findViewById(R.id.btnfavoritespotmore).performClick();
		// A second More finds no further page and only shows a toast.
		toast("No more favorite spot found.");
		list.findViewById(R.id.favoritespotbackbutton).performClick();
		// Home now shows Trestles, the new Home spot, instead of Huntington Pier.
		Activity home = showing("Trestles");
		assertTrue(home instanceof HomeMainScreen);
		openList(home, "Trestles, Huntington Pier, Bolsa Chica, Steamer Lane, Pleasure Point");
		// After the list is reopened no activity start is recorded, so the tutorial does not
		// launch a second time.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void draggingARowByItsHandleReordersTheFavourites() {
		start("1", true, "1", "2", "3");
		FavoriteSpotLocationsScreen list = openList(showing("Huntington Pier"), "Huntington Pier, Bolsa Chica, Trestles");
		// Row 0 (Huntington Pier, id 1) is dropped on row 2, which gives the order 2, 3, 1.
		drag(list.getListView(), 0, 2);
		// The Home spot follows the new first favourite, so it becomes "2" once the reorder has
		// reached the server.
		Host.waitFor("the server's order", () -> "2".equals(homeSpot()));
		assertEquals("Bolsa Chica, Trestles, Huntington Pier", names(list));
		List<HashMap<String, String>> saved = ResponseParser.parseStringData(call("GetFavoriteSpot", "PageIndex", "0"));
		// The first page from the server lists the ids in the dragged order.
		assertEquals("2 3 1", saved.get(0).get("SpotId") + " " + saved.get(1).get("SpotId") + " " + saved.get(2).get("SpotId"));
	}

	/** Drags row from by its Move handle onto row to. */
	private static void drag(ListView rows, int from, int to) {
		View handle = rows.getChildAt(from).findViewById(R.id.ImageView01);
		// The handle's bounds start in its own coordinates and are moved into the list's
		// coordinates, so the touch lands on the handle.
		Rect at = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		rows.offsetDescendantRectToMyCoords(handle, at);
		// The vertical centre of the target row is where the drag is dropped.
		float y = (rows.getChildAt(to).getTop() + rows.getChildAt(to).getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		// Down on the handle, a move to the target row after 50 ms and an up there after 100 ms
		// make one continuous gesture.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at.centerX(), y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.centerX(), y, 0));
	}

	@Test
	public void aReorderMadeOfflineKeepsEachRowsFavouriteForDelete() {
		start("1", true, "1", "2", "3");
		FavoriteSpotLocationsScreen list = openList(showing("Huntington Pier"), "Huntington Pier, Bolsa Chica, Trestles");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the drag can only change the rows on screen; the old NetworkInfo
		// is kept so it can be restored later.
		shadowOf(network).setActiveNetworkInfo(null);
		drag(list.getListView(), 0, 2);
		assertEquals("Bolsa Chica, Trestles, Huntington Pier", names(list));
		shadowOf(network).setActiveNetworkInfo(online);
		// Row 0 now shows Bolsa Chica (id 2); after the reload, Huntington Pier and Trestles
		// remain, which shows that the delete used that row's own favourite and not the one first
		// at that position.
		delete(list, 0);
		Host.waitFor("the reloaded list", () -> "Huntington Pier, Trestles".equals(names(list)));
	}

	private DeleteMyFavoriteSpot delete(FavoriteSpotLocationsScreen list, int... rows) {
		// The list runs inside a parent activity group, and that group is the one that starts the
		// delete screen for a result.
		ShadowActivity group = Shadow.extract(list.getParent());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.delete_menu));
		// The request is read before launchNext takes the activity, so it can later be matched
		// with the result.
		Intent request = group.peekNextStartedActivityForResult().intent;
		DeleteMyFavoriteSpot delete = Host.launchNext();
		// Pressing delete with nothing ticked must only show a toast, so the screen stays open.
		delete.findViewById(R.id.deletebtn).performClick();
		toast("Please select favorite spots to delete.");
		for (int row : rows)
			delete.getListView().performItemClick(null, row, row);
		delete.findViewById(R.id.deletebtn).performClick();
		toast("Favorite Spots deleted successfully.");
		assertTrue(delete.isFinishing());
		// The result reaches the group only through receiveResult, and the callers then wait for
		// the reloaded list.
		group.receiveResult(request, shadowOf(delete).getResultCode(), null);
		return delete;
	}

	@Test
	public void deletingTickedFavouritesReloadsAndDeletingAllLeavesDefaultHome() throws InterruptedException {
		start("1", true, "1", "3", "4", "5");
		FavoriteSpotLocationsScreen list = openList(showing("Huntington Pier"), "Huntington Pier, Trestles, Steamer Lane, Pleasure Point");
		// a favourite's page and back first: the list is shown again from its cached window
		list.getListView().performItemClick(null, 1, 1);
		waitScreen(FavouriteSpotDetailScreen.class).findViewById(R.id.createspotbackbutton).performClick();
		// Rows 0 and 2 are Huntington Pier and Steamer Lane, which leaves Trestles and Pleasure
		// Point.
		delete(list, 0, 2);
		Host.waitFor("the reloaded list", () -> "Trestles, Pleasure Point".equals(names(list)));
		// Huntington Pier is gone, so the Home spot moves to Trestles, id 3.
		assertEquals("3", homeSpot());
		delete(list, 1);
		Host.waitFor("the reloaded list", () -> names(list).startsWith("Trestles"));
		// A late reload would add rows after the wait has passed; sleeping and idling before the
		// exact check catches a spot that is listed twice.
		Thread.sleep(500);
		Host.idle();
		assertEquals("each spot once", "Trestles", names(list));
		delete(list, 0);
		// Deleting the last favourite shows this toast and moves the tab to DefaultHomeScreen.
		toast("No favorite spot found.");
		waitScreen(DefaultHomeScreen.class);
		assertEquals("", homeSpot());
		// The server returns no favourites at all, so the parser yields null instead of an empty
		// list.
		assertNull(ResponseParser.parseStringData(call("GetFavoriteSpot", "PageIndex", "0")));
	}

	@Test
	public void tickedFavouritesStayTickedWhenTheDeleteScreenIsRecreated() {
		start("1", true, "1", "3", "4");
		FavoriteSpotLocationsScreen list = openList(showing("Huntington Pier"), "Huntington Pier, Trestles, Steamer Lane");
		ShadowActivity group = Shadow.extract(list.getParent());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.delete_menu));
		Intent request = group.peekNextStartedActivityForResult().intent;
		// The delete screen is built directly from the captured request, so it can be recreated
		// the way a rotation recreates it.
		ActivityController<DeleteMyFavoriteSpot> rotated = Robolectric.buildActivity(DeleteMyFavoriteSpot.class, request).setup();
		rotated.get().getListView().performItemClick(null, 0, 0);
		rotated.get().getListView().performItemClick(null, 1, 1);
		// Rows 0 and 1 were ticked before recreation; clicking row 1 again afterwards unticks it,
		// so only row 0, Huntington Pier, is deleted, leaving Trestles and Steamer Lane.
		DeleteMyFavoriteSpot delete = rotated.recreate().get();
		delete.getListView().performItemClick(null, 1, 1);
		delete.findViewById(R.id.deletebtn).performClick();
		toast("Favorite Spots deleted successfully.");
		group.receiveResult(request, shadowOf(delete).getResultCode(), null);
		Host.waitFor("the reloaded list", () -> "Trestles, Steamer Lane".equals(names(list)));
	}

	@Test
	public void noFavouritesLeftClearsHomesSpot() {
		// No favourites are saved, so the list has nothing to load.
		start("1", true);
		showing("Huntington Pier").findViewById(R.id.logreportbutton).performClick();
		toast("No favorite spot found.");
		waitScreen(DefaultHomeScreen.class);
		// The stored Home spot "1" is cleared to an empty string.
		assertEquals("", homeSpot());
	}

	@Test
	public void favouriteOpensItsPageWithForecastDescriptionAndBack() {
		start("3", true, "3", "1");
		FavoriteSpotLocationsScreen list = openList(showing("Trestles"), "Trestles, Huntington Pier");
		// Row 1 is Huntington Pier; its page is recognised by the "4/5" rating it shows.
		list.getListView().performItemClick(null, 1, 1);
		Activity page = showing("4/5");
		assertTrue(page instanceof FavouriteSpotDetailScreen);
		String texts = Host.texts(page);
		assertTrue(texts, texts.contains("Huntington Pier") && texts.contains("Surf: 3-4ft") && texts.contains("Chop: 1/3"));
		// The second tile opens the daily forecast for the same spot; Back returns to the page.
		page.findViewById(R.id.secondlayout).performClick();
		assertTrue(Host.texts(waitScreen(SurfSpotDailyForecastScreen.class)).contains("Huntington Pier"));
		Host.back(_tabs);
		assertTrue(Host.shown(page));
		page.findViewById(R.id.homemaindescriptionbutton).performClick();
		showing("Consistent beach break");
		assertTrue(screen() instanceof SurfSpotDescriptionScreen);
		Host.back(_tabs);
		assertTrue(Host.shown(page));
		// The page's back button returns to the list.
		page.findViewById(R.id.createspotbackbutton).performClick();
		Host.idle();
		assertTrue(Host.shown(list));
		list.getListView().performItemClick(null, 0, 0);
		Activity trestles = waitScreen(FavouriteSpotDetailScreen.class);
		// The log-report button on a favourite's page takes the tab back to the list and hides the
		// page.
		trestles.findViewById(R.id.logreportbutton).performClick();
		Host.idle();
		assertTrue(Host.shown(list) && !Host.shown(trestles));
	}

	/** Height, chop and rating rows, then the time screen. */
	private SurfTimeLogScreen logSteps(Activity from, String spotName, int height, int chop, int rating) {
		// The fourth tile starts logging; the height screen's second line of text is the spot
		// name.
		from.findViewById(R.id.fourthlayout).performClick();
		assertEquals(spotName, Host.texts(waitScreen(SurfHeightLogScreen.class)).split("\n")[1]);
		// Each step is chosen by its row position; height, chop and rating follow in that order.
		pick(SurfHeightLogScreen.class, height);
		pick(SurfChoppyCleanLogScreen.class, chop);
		pick(SurfUserRatingLogScreen.class, rating);
		return waitScreen(SurfTimeLogScreen.class);
	}

	/** Saves the summary; answers the post offer; returns to Home. */
	private void saveAnswerAndReturn(String spotName, boolean post) {
		// The number of posts is counted before the save, so only posts added by this log are
		// checked.
		int posts = Facebook.posts.size();
		SurfLogInputFinalScreen summary = waitScreen(SurfLogInputFinalScreen.class);
		summary.findViewById(R.id.finalsubmit).performClick();
		toast("Logs saved successfully.");
		SurfThankYouLogScreen thanks = waitScreen(SurfThankYouLogScreen.class);
		// The latest alert dialog on the thank-you screen offers the wall post; its positive or
		// negative button answers it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(post ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		if (post) {
			// Exactly one new post is expected, to "me/feed", with a message that names the spot.
			Host.waitFor("the wall post", () -> Facebook.posts.size() == posts + 1);
			Facebook.Post wall = Facebook.posts.get(posts);
			assertEquals("me/feed", wall.path);
			assertTrue(wall.params.getString("message").contains("The current conditions for " + spotName + " are:"));
		} else {
			Host.idle();
			assertEquals(posts, Facebook.posts.size());
		}
		// Back does not leave the thank-you screen; only its return-to-home text goes back to
		// Home.
		Host.back(_tabs);
		assertEquals(thanks, screen());
		thanks.findViewById(R.id.returntohometext).performClick();
		Host.idle();
	}

	@Test
	public void homeLogTileLogsNowPostsOnFacebookAndHomeShowsIt() {
		start("4", true, "4");
		Activity home = showing("Steamer Lane");
		// The rating "4/5" is absent before the log and shown after it.
		assertFalse(Host.texts(home).contains("4/5"));
		SurfTimeLogScreen time = logSteps(home, "Steamer Lane", 4, 2, 3);
		time.findViewById(R.id.usecurrenttimebtn).performClick();
		String summary = Host.texts(waitScreen(SurfLogInputFinalScreen.class));
		// Height row 4, chop row 2 and rating row 3 show up in the summary as "4-6ft", "2/3" and
		// "4/5".
		assertTrue(summary, summary.contains("4-6ft") && summary.contains("2/3") && summary.contains("4/5"));
		saveAnswerAndReturn("Steamer Lane", true);
		assertTrue(Host.shown(home));
		openList(home, "Steamer Lane").findViewById(R.id.favoritespotbackbutton).performClick();
		String texts = Host.texts(showing("4/5"));
		assertTrue(texts, texts.contains("Surf: 4-6ft") && texts.contains("Chop: 2/3"));
	}

	@Test
	public void theTimePickerStartsAtTheCurrentAfternoonTime() {
		TimeZone zone = TimeZone.getDefault();
		// Picks a whole-hour offset that makes the local hour 15, kept between -12 and +11; at UTC
		// hour 20, floorMod(7, 24) - 12 gives -5, and 20 - 5 = 15.
		int offset = Math.floorMod(15 - LocalTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		// "%+03d" always writes the sign and two digits, for example GMT-05:00.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		try {
			start("4", true, "4");
			SurfTimeLogScreen time = logSteps(showing("Steamer Lane"), "Steamer Lane", 4, 2, 3);
			String now = ((TextView) time.findViewById(R.id.usecurrenttimebtn)).getText().toString();
			time.findViewById(R.id.choosetimebtn).performClick();
			((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			String summary = Host.texts(waitScreen(SurfLogInputFinalScreen.class));
			// The current-time label must be a PM time, and accepting the picker unchanged must
			// put that same time in the summary.
			assertTrue(now + " in " + summary, now.endsWith("PM") && summary.contains(now));
		} finally {
			// Restored in finally so that later tests keep the JVM's own zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void favouritePageLogTileLogsAPickedTimeYesterdayWithoutPosting() {
		start("1", true, "1", "5");
		// Row 1 is Pleasure Point, whose spot id is 5.
		openList(showing("Huntington Pier"), "Huntington Pier, Pleasure Point").getListView().performItemClick(null, 1, 1);
		Activity page = showing("Pleasure Point");
		SurfTimeLogScreen time = logSteps(page, "Pleasure Point", 1, 0, 0);
		time.findViewById(R.id.choosedatebtn).performClick();
		Dialog days = ShadowDialog.getLatestDialog();
		((ListView) days.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		time.findViewById(R.id.choosetimebtn).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker set to 7:05 must show up in the summary as "07:05 AM".
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.texts(waitScreen(SurfLogInputFinalScreen.class)).contains("07:05 AM"));
		saveAnswerAndReturn("Pleasure Point", false);
		assertTrue(screen() instanceof HomeMainScreen);
		LocalDate yesterday = LocalDate.now().minusDays(1);
		// Asks the server for yesterday's conditions at spot 5.
		List<HashMap<String, String>> days2 = ResponseParser.parseStringData(call("GetCurrentConditionForDaily", "SpotId", "5", "Day",
				yesterday.toString(), "DeviceLocalTime", yesterday + " 12:00:00.000"));
		HashMap<String, String> logged = days2.get(0);
		// Rating row 0 is stored as UserRating 1 and height row 1 as 1, along with chop 0.
		assertEquals("1 1 0 1", logged.get("IsLogReportExist") + " " + logged.get("BreakingSurfHeight") + " " + logged.get("Chop") + " "
				+ logged.get("UserRating"));
		// The next entry has no log report.
		assertEquals("0", days2.get(1).get("IsLogReportExist"));
	}
}
