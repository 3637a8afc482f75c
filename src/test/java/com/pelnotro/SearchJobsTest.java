/*
 * Robolectric tests of the Search tab: listing and paging spots, the user's own spots, the map of
 * results, a spot's page with its conditions and favourite button, its description and enlarged
 * map, and its photo gallery. Each test signs up a fresh user in setUp, seeds spots through the
 * server with newSpot, tagged with _tag so searches find only this run's spots, then drives the
 * screens. screen() waits until the tab's top screen has the asked type and toast() until the
 * latest toast matches. Photos are solid-colour PNGs told apart on screen by colour or width.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnotro.custommapviewballoons.CustomMap;
import com.pelnotro.host.Host;
import com.pelnotro.log.SurfSpotDailyForecastScreen;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.search.SearchSpotDescriptionScreen;
import com.pelnotro.search.SearchSpotResultScreen;
import com.pelnotro.search.SearchSpotScreen;
import com.pelnotro.search.SurfSpotAddPhotoScreen;
import com.pelnotro.search.SurfSpotDescriptionScreen;
import com.pelnotro.search.SurfSpotEnlargeMapScreen;
import com.pelnotro.search.SurfSpotPhotoGalaryScreen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/**
	 * The toast for a search without results, also shown when the only match is another user's
	 * private spot.
	 */
	private static final String NOTHING_FOUND = "No surf spot data found for the location you have searched. Please create a surf spot in this location or search a different location.";

	/**
	 * Swapped for a second user for a while in the gallery test, then set back.
	 */
	private HashMap<String, String> _user;
	/**
	 * Set by searchTab; screen() reads it.
	 */
	private PelnoTroTabActivity _tabs;
	/** Makes names of this run's spots unique: the stand-in keeps its data for the whole JVM. */
	private final String _tag = "q" + Long.toString(System.nanoTime(), 36);

	@Before
	public void setUp() {
		Host.prepare();
		_user = Host.newUser();
	}

	/** Opens the Search tab as the signed-in user. */
	private SearchSpotScreen searchTab() {
		_tabs = Host.startTabs();
		// Tab 1 is the Search tab.
		_tabs.getTabHost().setCurrentTab(1);
		Host.idle();
		return screen(SearchSpotScreen.class);
	}

	/** Waits for the given screen on top of the current tab. */
	private <T extends Activity> T screen(Class<T> type) {
		// The tab's top screen is read afresh on each check, then once more to return it.
		Host.waitFor(type.getSimpleName(), () -> type.isInstance(Host.tabScreen(_tabs)));
		return type.cast(Host.tabScreen(_tabs));
	}

	private static void click(Activity screen, int id) {
		// performClick works on a hidden view too, so visibility is asserted first.
		assertTrue("button " + id + " shown", screen.findViewById(id).getVisibility() == View.VISIBLE);
		screen.findViewById(id).performClick();
		Host.idle();
	}

	private static void toast(String text) {
		// Compares with the latest toast only, so an older toast with the same text does not
		// count.
		Host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void search(String text, int button) {
		SearchSpotScreen search = screen(SearchSpotScreen.class);
		((EditText) search.findViewById(R.id.edittextsearchbox)).setText(text);
		// The button picks the kind of search: list, map or my spots.
		click(search, button);
	}

	private static ListView list(Activity screen) {
		return ((ListActivity) screen).getListView();
	}

	/** Taps the row of the list showing name. */
	private static void tapRow(Activity screen, String name) {
		ListView list = list(screen);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built through the adapter rather than read from the ListView's children, so
			// rows not laid out on screen match too.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.locationnametxt)).getText().toString().equals(name)) {
				list.performItemClick(row, i, i);
				Host.idle();
				return;
			}
		}
		// No row showed the name.
		throw new AssertionError(name + " not listed");
	}

	/** Lists text, taps the spot's row and answers its page. */
	private SearchSpotDescriptionScreen openSpot(String text, String name) {
		search(text, R.id.listofresultbtn);
		tapRow(screen(SearchSpotResultScreen.class), name);
		return screen(SearchSpotDescriptionScreen.class);
	}

	private String call(String method, String... namesAndValues) {
		return Host.callAs(_user, method, namesAndValues);
	}

	/** Set-up: a public spot of the signed-in user near Huntington Beach; answers its SpotId. */
	private String newSpot(String name) {
		// A public spot (IsPrivate "0") at fixed coordinates, described as "Sandbar of" plus its
		// name, which gallery() waits for.
		call("SaveSpot", "Latitude", "33.661", "Longitude", "-118.012", "SpotName", name, "Description", "Sandbar of " + name, "IsPrivate", "0");
		// Searching by the unique name finds the spot as the first row of page 0.
		return ResponseParser.parseStringData(call("SearchSpot", "SearchString", name, "PageIndex", "0")).get(0).get("SpotId");
	}

	private static byte[] png(int rgb, int width) throws IOException {
		// A solid image, width wide and 30 high, in the given RGB colour, encoded as PNG by
		// ImageIO.
		BufferedImage image = new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < 30; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The colour of the picture an image view shows. */
	private static int colour(ImageView view) {
		// Android pixels carry alpha in the top byte; masking with 0xFFFFFF leaves the RGB value,
		// so 0xFF22AA44 becomes 0x22AA44.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) & 0xFFFFFF;
	}

	@Test
	public void listOfResultsPagesWithMoreAndToastsForNothingFoundAndEmptyBox() {
		// Six spots sharing the tag give a first page of five and a second of one.
		for (int i = 1; i <= 6; i++)
			newSpot("Reef " + _tag + " " + i);
		searchTab();
		// An empty box is refused before any search.
		search("", R.id.listofresultbtn);
		toast("Please enter a valid City and State or Zip code.");
		// the seeded user's private spot is not found by others
		search("Secret Cove", R.id.listofresultbtn);
		toast(NOTHING_FOUND);
		// The tag matches only this run's six spots.
		search(_tag, R.id.listofresultbtn);
		SearchSpotResultScreen results = screen(SearchSpotResultScreen.class);
		assertEquals(5, list(results).getAdapter().getCount());
		click(results, R.id.morebuttonsearch);
		Host.waitFor("the next page", () -> list(results).getAdapter().getCount() == 6);
		// A third page is empty: a toast, and the list keeps its six rows.
		click(results, R.id.morebuttonsearch);
		toast("No more spot found.");
		assertEquals(6, list(results).getAdapter().getCount());
	}

	@Test
	public void mySpotsListsTheUsersOwnSpotsOrSaysThereAreNone() {
		// Before the user has made a spot the button only toasts.
		click(searchTab(), R.id.myspotslistofresultbtn);
		toast("There are no spots created by you.");
		newSpot("Mine " + _tag);
		click(screen(SearchSpotScreen.class), R.id.myspotslistofresultbtn);
		assertEquals(1, list(screen(SearchSpotResultScreen.class)).getAdapter().getCount());
		tapRow(screen(SearchSpotResultScreen.class), "Mine " + _tag);
		// Tapping the row opens that spot's page, with the name in its header.
		assertEquals("Mine " + _tag, ((TextView) screen(SearchSpotDescriptionScreen.class).findViewById(R.id.spotdescriptionheader)).getText());
	}

	@Test
	public void mySpotsPagesOnThroughTheUsersOwnSpotsWhateverTheBoxHolds() {
		for (int i = 1; i <= 6; i++)
			newSpot("Mine " + _tag + " " + i);
		searchTab();
		// The box holds "Trestles", yet my spots lists the user's own spots, five to a page.
		search("Trestles", R.id.myspotslistofresultbtn);
		SearchSpotResultScreen results = screen(SearchSpotResultScreen.class);
		assertEquals(5, list(results).getAdapter().getCount());
		click(results, R.id.morebuttonsearch);
		Host.waitFor("the next page of my spots", () -> list(results).getAdapter().getCount() == 6);
	}

	@Test
	public void mapOfResultsForANameOfSeveralPlacesSearchesAndOpensTheMapOnce() throws InterruptedException {
		searchTab();
		// each place of the gazetteer is in CA
		search("CA", R.id.mapofresultsbtn);
		// Host.launchNext takes the map the search opened.
		Host.launchNext();
		// Half a second on the wall clock and an idle give any second search time to launch
		// another map; none may be started.
		Thread.sleep(500);
		Host.idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void mapOfResultsShowsThePlaceAndItsSpotsAndAMarkerOpensTheSpotPage() {
		searchTab();
		search("Santa Cruz", R.id.mapofresultsbtn);
		// The map shows the place, tagged with its address line, and markers for its spots.
		CustomMap map = Host.launchNext();
		View mapView = map.getFragmentManager().findFragmentById(R.id.mapView).getView();
		assertTrue(mapView.findViewWithTag("Santa Cruz, CA 95060") != null);
		mapView.findViewWithTag("Steamer Lane").performClick();
		mapView.findViewWithTag("infoWindow").performClick();
		SearchSpotDescriptionScreen page = screen(SearchSpotDescriptionScreen.class);
		assertEquals("Steamer Lane", ((TextView) page.findViewById(R.id.spotdescriptionheader)).getText());
		// Opening the spot page finishes the map.
		assertTrue(map.isFinishing());
		// back leads to the map again, and back on the map to the search screen
		click(page, R.id.backbutton);
		// Back on the spot page relaunches the map; Back on that map finishes it and the search
		// screen is on top again.
		CustomMap again = Host.launchNext();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertTrue(again.isFinishing());
		screen(SearchSpotScreen.class);
	}

	@Test
	public void spotPageShowsConditionsArrowsAndLogAndSavesTheSpotAsFavouriteAndHomeSpot() {
		String name = "Peak " + _tag, id = newSpot(name);
		// A log of height 4, chop 2 and rating 2; the page must then show "Surf: 4-6ft", "Chop:
		// 2/3" and a rating of 3/5.
		call("SaveSpotLog", "SpotId", id, "BreakingSurfHeight", "4", "Chop", "2", "UserRating", "2", "ReviewDatetime", "");
		searchTab();
		SearchSpotDescriptionScreen page = openSpot(name, name);
		String texts = Host.texts(page);
		assertTrue(texts, texts.contains("Surf: 4-6ft\nChest to head High") && texts.contains("Chop: 2/3\nChoppy/textured") && texts.contains("3/5"));
		// Swell, period and wind values with their units, the swell allowing one decimal.
		assertTrue(texts, texts.matches("(?s).*\\d+(\\.\\d)? ft\n.*\\d+ s\n.*\\d+ mph\n.*"));
		// the spot's forecast point blows from the west: each arrow as its direction says
		HashMap<String, Integer> arrows = new HashMap<String, Integer>();
		// Only westerly directions are listed; any other direction makes get return null and the
		// int cast throw NullPointerException.
		arrows.put("SW", R.drawable.ne_arrow);
		arrows.put("WSW", R.drawable.ne_arrow);
		arrows.put("W", R.drawable.right_arrow);
		arrows.put("WNW", R.drawable.se_arrow);
		arrows.put("NW", R.drawable.se_arrow);
		for (int[] pair : new int[][] { { R.id.swelldirection, R.id.sewllarrow }, { R.id.winddirection, R.id.windarrow } }) {
			// Each pair is a direction text view and its arrow image.
			String direction = ((TextView) page.findViewById(pair[0])).getText().toString();
			assertEquals(direction, (int) arrows.get(direction), shadowOf(((ImageView) page.findViewById(pair[1])).getDrawable()).getCreatedFromResId());
		}
		// Saving as favourite toasts, hides the button and makes the spot the SpotId preference,
		// the Home spot.
		click(page, R.id.favouritbutton);
		toast("This spot is now one of your favorite spot.");
		assertFalse(page.findViewById(R.id.favouritbutton).getVisibility() == View.VISIBLE);
		assertEquals(id, SharedPref.getSharedPrefData(page, "SpotId"));
		// secondlayout on the spot page opens the daily forecast.
		click(page, R.id.secondlayout);
		screen(SurfSpotDailyForecastScreen.class);
		// the Home tab now shows this spot
		_tabs.getTabHost().setCurrentTab(0);
		Host.idle();
		Host.waitFor("the home spot", () -> Host.texts(Host.tabScreen(_tabs)).contains(name));
		// its page again: the favourite button is hidden already
		_tabs.getTabHost().setCurrentTab(1);
		Host.idle();
		// A fresh search reopens the page, already without the favourite button.
		assertFalse(openSpot(name, name).findViewById(R.id.favouritbutton).getVisibility() == View.VISIBLE);
	}

	@Test
	public void descriptionShowsTheTextAndPositionAndEnlargesTheMap() {
		searchTab();
		SearchSpotDescriptionScreen page = openSpot("Trestles", "Trestles");
		// after a visit to the gallery, Back on the description still returns to the spot page
		click(page, R.id.descriptionbutton);
		click(screen(SurfSpotDescriptionScreen.class), R.id.photosbutton);
		screen(SurfSpotPhotoGalaryScreen.class);
		Host.back(_tabs);
		click(page, R.id.descriptionbutton);
		// The description's own back button must lead to the spot page.
		click(screen(SurfSpotDescriptionScreen.class), R.id.back_button);
		// Host.shown tells whether the page is the one on display.
		assertTrue("the spot page shown", Host.shown(page));
		click(page, R.id.descriptionbutton);
		SurfSpotDescriptionScreen description = screen(SurfSpotDescriptionScreen.class);
		// The description text loads after the screen opens, so it is waited for.
		Host.waitFor("the description", () -> Host.texts(description).contains("Cobblestone point with long rights and lefts."));
		// the map's marker sits at the spot
		assertTrue(Host.texts(description).contains("lat/lng: (33.3825,-117.5889)"));
		// The enlarged map gets the spot's latitude and longitude as double extras.
		click(description, R.id.enlargmapbutton);
		SurfSpotEnlargeMapScreen enlarged = Host.launchNext();
		assertEquals(33.3825, enlarged.getIntent().getDoubleExtra("Latitude", 0), 1e-9);
		assertEquals(-117.5889, enlarged.getIntent().getDoubleExtra("Longitude", 0), 1e-9);
	}

	/** From the spot's page to its photo gallery. */
	private SurfSpotPhotoGalaryScreen gallery(String name) {
		searchTab();
		// Opens the spot's page, then its description, waiting for the "Sandbar of" text newSpot
		// gave it before tapping photos.
		click(openSpot(name, name), R.id.descriptionbutton);
		SurfSpotDescriptionScreen description = screen(SurfSpotDescriptionScreen.class);
		Host.waitFor("the description", () -> Host.texts(description).contains("Sandbar of " + name));
		click(description, R.id.photosbutton);
		return screen(SurfSpotPhotoGalaryScreen.class);
	}

	@Test
	public void galleryShowsPhotosEnlargesOneAndDeletesOnlyTheUsersOwn() throws IOException {
		HashMap<String, String> me = _user;
		String name = "Cove " + _tag, id = newSpot(name);
		// A second user uploads a photo 40 pixels wide to the first user's spot.
		_user = Host.newUser();
		call("SaveSpotPhoto", "SpotId", id, "ImageDescription", "Their wave", "Base64Picture", Base64.getEncoder().encodeToString(png(0x3366CC, 40)));
		_user = me;
		// Putting the first user's fields back into preferences makes the screens act as that user
		// again.
		SharedPref.putInSharedPref(RuntimeEnvironment.getApplication(), me);
		// The owner's photo is 60 pixels wide.
		call("SaveSpotPhoto", "SpotId", id, "ImageDescription", "My wave", "Base64Picture", Base64.getEncoder().encodeToString(png(0xCC6633, 60)));
		SurfSpotPhotoGalaryScreen gallery = gallery(name);
		Gallery photos = gallery.findViewById(R.id.imagegallery);
		Host.waitFor("the photos", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
		View delete = gallery.findViewById(R.id.deletephotobutton);
		TextView text = gallery.findViewById(R.id.gallerytextdescriptionid);
		// Photo 0 is the other user's: its description shows and delete stays hidden; photo 1 is
		// the user's own.
		photos.setSelection(0);
		Host.idle();
		assertEquals("Their wave", text.getText().toString());
		assertFalse(delete.getVisibility() == View.VISIBLE);
		photos.setSelection(1);
		Host.idle();
		assertEquals("My wave", text.getText().toString());
		// Tapping the selected photo opens the enlarged picture.
		photos.performItemClick(photos.getSelectedView(), 1, 1);
		ImageView enlarged = Host.launchNext().findViewById(R.id.enlargeImage);
		// the user's own photo, told apart from the other by its width
		Host.waitFor("the enlarged photo", () -> enlarged.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) enlarged.getDrawable()).getBitmap().getWidth() == 60);
		// Delete removes the selected photo, the user's own, leaving the other user's photo
		// selected with delete hidden again.
		click(gallery, R.id.deletephotobutton);
		toast("Photo deleted.");
		Host.waitFor("one photo left", () -> photos.getAdapter().getCount() == 1);
		assertEquals("Their wave", text.getText().toString());
		assertFalse(delete.getVisibility() == View.VISIBLE);
	}

	@Test
	public void addAPhotoFromCameraOrLibraryWithADescriptionAndTheGalleryShowsIt() throws IOException {
		String name = "Shore " + _tag;
		newSpot(name);
		SurfSpotPhotoGalaryScreen gallery = gallery(name);
		// A spot without photos toasts and shows the gallerytextid notice.
		toast("No photos found for this spot. Please add photos by clicking on add photo button.");
		assertTrue(gallery.findViewById(R.id.gallerytextid).getVisibility() == View.VISIBLE);
		click(gallery, R.id.addaphotobutton);
		SurfSpotAddPhotoScreen add = screen(SurfSpotAddPhotoScreen.class);
		// The add screen is a tab child; camera and library results go to its parent, the tab
		// group.
		Activity group = add.getParent();
		ImageView picture = add.findViewById(R.id.imagetoshow);
		// Saving before any picture is chosen is refused.
		click(add, R.id.savephoto);
		toast("You must select a picture.");
		// the camera writes its picture to the file it was given and answers RESULT_OK
		Files.write(new File(Constants.getTempFile()).toPath(), png(0x22AA44, 40));
		click(add, R.id.clikcphoto);
		// The camera's intent is taken from the group's shadow and answered with RESULT_OK and no
		// data.
		shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Host.idle();
		// The preview now shows the camera picture's colour.
		assertEquals(0x22AA44, colour(picture));
		// With a picture but no description, save is refused.
		click(add, R.id.savephoto);
		toast("Please enter a description for your photo.");
		// the library answers the picked picture's address
		File picked = File.createTempFile("picked", ".png");
		Files.write(picked.toPath(), png(0xAA2244, 40));
		click(add, R.id.photofromlibrary);
		shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		Host.idle();
		// The library picture replaces the camera one in the preview.
		assertEquals(0xAA2244, colour(picture));
		((EditText) add.findViewById(R.id.photodescription)).setText("Morning glass");
		click(add, R.id.savephoto);
		// Saving returns to the gallery, which must list the new description.
		toast("Photo saved");
		SurfSpotPhotoGalaryScreen shown = screen(SurfSpotPhotoGalaryScreen.class);
		Host.waitFor("the new photo", () -> Host.texts(shown).contains("Morning glass"));
	}
}
