/*
 * Runs the app's main screen: a TabActivity with five tabs (Home, Search, Gear Exchange, Create,
 * More), each hosting its own tab-group activity, above a banner strip that shows either an image
 * ad or a text ad with an icon and call button. Banner views, click targets and the phone number
 * sit in static fields so the static updateUi and updateUiNw methods can repaint the banner
 * without an instance; both post their work to the UI thread through _activity and do nothing
 * while it is null. Banner taps read the static URL and phone fields at click time, so they follow
 * whichever update ran last. onCreate must run before any update because it binds the views, and
 * onDestroy stops the banner service and GPS callbacks and clears _activity.
 */
package com.pelnotro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnotro.drawable.DrawableManager;
import com.pelnotro.gpslistener.GpsListener;
import com.pelnotro.search.EnlargeImageToShowScreen;
import com.pelnotro.search.WebView_Screen;
import com.pelnotro.services.BannerNwAddService;
import com.pelnotro.tabhost.CreateScreenTabGroup;
import com.pelnotro.tabhost.ExchangeScreenTabGroup;
import com.pelnotro.tabhost.HomeScreenTabGroup;
import com.pelnotro.tabhost.MoreScreenTabGroup;
import com.pelnotro.tabhost.SearchScreenTabGroup;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelnoTroTabActivity extends TabActivity implements
		OnTouchListener {

	/**
	 * Static so the static update methods can reach the banner views; they point at the views of
	 * the activity that last ran onCreate.
	 */
	private static ImageView _ivAddImage = null;
	private static RelativeLayout _rlBannerLayout = null;
	private static ImageView _ivIconImage = null;
	private static TextView _tvAdvertisementText1 = null;
	private static TextView _tvAdvertisementText2 = null;
	/**
	 * Set in onCreate and cleared in onDestroy; the update methods post to this activity's UI
	 * thread and skip the whole update when it is null.
	 */
	private static Activity _activity = null;
	private static GpsListener _gpsListener = GpsListener.getInstance();
	/**
	 * Image opened enlarged when the image banner is tapped; replaced by the StandardImage value
	 * of image ads that arrive with isImageReceived true.
	 */
	private static String _standardImageUrl = "http://banners.example/admin/AdvImages/admob_png_image.png";
	/**
	 * Site opened by taps on the text banner and its two text lines; replaced by WebsiteAdUrl from
	 * each ad that is applied.
	 */
	private static String _bannerImageUrl = "www.banners.example";
	/**
	 * Index of the next entry to show when AddBanner is an array. It is static, so rotation
	 * continues across calls. With 3 entries, successive updates show 0, 1, 2, 0, and so on. If a
	 * later array has fewer entries than count, it is shown from its first entry.
	 */
	public static int count = 0;
	/**
	 * Number the call button dials; an empty or null value shows an alert instead of dialing.
	 */
	private static String phone_no = "";
	ProgressDialog prgDialog;
	public static ImageView _call;
	private LayoutInflater inflater;
	private Dialog BannerDialog;
	private View BannerDialogView;
	private Resources resources = null;
	private TabHost.TabSpec _tabSpec = null;
	private TabHost _tabHost = null;
	private Intent _homeScreen = null;
	private Intent _searchScreen = null;
	private Intent _createScreen = null;
	private Intent _exchangeScreen = null;
	private Intent _moreScreen = null;
	public static AlertDialog.Builder alertbox;
	/**
	 * Shared by both call buttons so a second tap while the alert is showing does not stack
	 * another one.
	 */
	public static AlertDialog alertDialog;// This var is to maintain the status
											// of alert dialogue
	private static AQuery aq; // AQuery for using fluency functions.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.surfwisetabactivity);
		// Must be set before any banner update arrives, or updateUi and updateUiNw drop the
		// update.
		_activity = PelnoTroTabActivity.this;
		aq = new AQuery(this);

		// ADD BANNER SETTING
		_ivAddImage = (ImageView) findViewById(R.id.addbanner);
		// Placeholder shown until a response replaces it.
		_ivAddImage.setImageResource(R.drawable.admob_png_image);
		_ivAddImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("_standardImageUrl" + _standardImageUrl);
				// Nothing opens while the URL is null or empty; the extras pass the enlarged
				// image, the phone number and the site URL under the keys ImageUrl, number and
				// url.
				if ((_standardImageUrl != null)
						&& (!(_standardImageUrl.equalsIgnoreCase("")))) {

					System.out.println("URL: " + _bannerImageUrl);
					Intent i = new Intent(_activity,
							EnlargeImageToShowScreen.class);
					i.putExtra("ImageUrl", _standardImageUrl);
					i.putExtra("number", phone_no);
					i.putExtra("url",_bannerImageUrl);
					startActivity(i);
				}
			}

		});

		
		_call = (ImageView) findViewById(R.id.addicondummy);
		// Hidden until a text ad arrives; the update methods make it visible only in text mode.
		_call.setVisibility(ImageView.INVISIBLE);
		_call.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call, unlike the ACTION_CALL used in Bannerdialog.
				if (phone_no == null || phone_no.equalsIgnoreCase("")) {
					if (alertDialog == null || !(alertDialog.isShowing())) {
						alertbox = new AlertDialog.Builder(
								PelnoTroTabActivity.this,
								android.app.AlertDialog.THEME_HOLO_LIGHT);
						alertbox.setMessage("Phone number not available.");

						alertbox.setCancelable(false);
						alertbox.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0,
											int arg1) {
										// Reads the static field at click time, which by then
										// holds the dialog created just below.
										alertDialog.dismiss();
									}
								});

						alertDialog = alertbox.create();
						alertDialog.show();
					}

				} else {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + phone_no));
					startActivity(callIntent);
				}
			}
		});
		// The layout and both text lines open the same site in WebView_Screen, each skipping the
		// tap while the URL is empty.
		_rlBannerLayout = (RelativeLayout) findViewById(R.id.clickablelayout);
		_rlBannerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("gg_bannerImageUrl" + _bannerImageUrl);
				if ((_bannerImageUrl != null)
						&& (!(_bannerImageUrl.equalsIgnoreCase("")))) {
					Intent browserIntent = new Intent(
							PelnoTroTabActivity.this, WebView_Screen.class);
					browserIntent.putExtra("url", _bannerImageUrl);
					startActivity(browserIntent);
				}

			}
		});

		_rlBannerLayout.setVisibility(RelativeLayout.VISIBLE);

		_ivIconImage = (ImageView) findViewById(R.id.addicon);
		_tvAdvertisementText1 = (TextView) findViewById(R.id.bannertext1);
		
		_tvAdvertisementText1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("ff_bannerImageUrl" + _bannerImageUrl);
				if ((_bannerImageUrl != null)
						&& (!(_bannerImageUrl.equalsIgnoreCase("")))) {
					Intent browserIntent = new Intent(
							PelnoTroTabActivity.this, WebView_Screen.class);
					browserIntent.putExtra("url", _bannerImageUrl);
					startActivity(browserIntent);
				}
			}
		});

		_tvAdvertisementText2 = (TextView) findViewById(R.id.bannertext2);
		
		_tvAdvertisementText2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				System.out.println("_bannerImageUrl" + _bannerImageUrl);
				if ((_bannerImageUrl != null)
						&& (!(_bannerImageUrl.equalsIgnoreCase("")))) {
					Intent browserIntent = new Intent(
							PelnoTroTabActivity.this, WebView_Screen.class);
					browserIntent.putExtra("url", _bannerImageUrl);
					startActivity(browserIntent);
				}
			}
		});

		// Callbacks are started, stopped, then started again through startGpsCallbackAgain;
		// onDestroy stops them with stopGpsCallBack.
		_gpsListener.startGpsCallBack(PelnoTroTabActivity.this);

		
		
		// STARTING GPS LISTENER
		_gpsListener.stopGpsCallBack();
		_gpsListener.startGpsCallbackAgain(PelnoTroTabActivity.this);

		resources = getResources();
		_tabHost = getTabHost();

		// HOME
		_homeScreen = new Intent().setClass(this,
				HomeScreenTabGroup.class);
		// Each tab's content is a separate activity started from its own intent, each with
		// FLAG_ACTIVITY_CLEAR_TOP.
		_homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_tabSpec = _tabHost
				.newTabSpec("Home")
				.setIndicator("Home", resources.getDrawable(R.drawable.icon_home))
				.setContent(_homeScreen);
		// Tabs get indices in the order they are added: Home 0, Search 1, Exchange 2, Create 3,
		// More 4; switchTab and the getChildAt calls below rely on this order.
		_tabHost.addTab(_tabSpec);

		// SEARCH
		_searchScreen = new Intent().setClass(this,
				SearchScreenTabGroup.class);
		_searchScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_tabSpec = _tabHost
				.newTabSpec("Search")
				.setIndicator("Search",
						resources.getDrawable(R.drawable.icon_search))
				.setContent(_searchScreen);
		_tabHost.addTab(_tabSpec);

		// EXCHANGE
		_exchangeScreen = new Intent().setClass(this,
				ExchangeScreenTabGroup.class);
		_exchangeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_tabSpec = _tabHost
				.newTabSpec("Exchange")
				.setIndicator("Gear Exchange",
						resources.getDrawable(R.drawable.icon_exchange))
				.setContent(_exchangeScreen);
		_tabHost.addTab(_tabSpec);

		// CREATE
		_createScreen = new Intent().setClass(this,
				CreateScreenTabGroup.class);
		_createScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_tabSpec = _tabHost
				.newTabSpec("Create")
				.setIndicator("Create",
						resources.getDrawable(R.drawable.icon_create))
				.setContent(_createScreen);
		_tabHost.addTab(_tabSpec);

		// MORE
		_moreScreen = new Intent().setClass(this,
				MoreScreenTabGroup.class);
		_moreScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_tabSpec = _tabHost
				.newTabSpec("More")
				.setIndicator("More", resources.getDrawable(R.drawable.icon_more))
				.setContent(_moreScreen);
		_tabHost.addTab(_tabSpec);

		// Indices 0 to 4 match the five tabs added above; adding or removing a tab means changing
		// these lines too, since getChildAt returns null past the last tab.
		getTabWidget().getChildAt(0).setOnTouchListener(this);
		getTabWidget().getChildAt(1).setOnTouchListener(this);
		getTabWidget().getChildAt(2).setOnTouchListener(this);
		getTabWidget().getChildAt(3).setOnTouchListener(this);
		getTabWidget().getChildAt(4).setOnTouchListener(this);

		// Opens on Home.
		_tabHost.setCurrentTab(0);

	}

	/**
	 * Shows a full-width dialog with the enlarged ad image, a close button, a call button and an
	 * image tap that opens bannerUrl in WebView_Screen. The call button places the call directly
	 * with ACTION_CALL, or shows the same "not available" alert when phoneNumber is empty or null.
	 * One Dialog is kept across calls.
	 */
	protected void Bannerdialog(String imageUrl, final String phoneNumber,
			final String bannerUrl) {

		inflater = getLayoutInflater();
		BannerDialogView = inflater.inflate(R.layout.enlargeimagetoshowscreen,
				null);
		ImageView banner_image = (ImageView) BannerDialogView
				.findViewById(R.id.enlargeImage);
		ImageView call_img = (ImageView) BannerDialogView
				.findViewById(R.id.phonenumber);
		ImageView _cross = (ImageView) BannerDialogView
				.findViewById(R.id.cross);

		DrawableManager drawableManager = new DrawableManager();
		try {

			// The image loads through DrawableManager; any failure to start the load is ignored
			// and the dialog still shows, and an OutOfMemoryError only asks the runtime to collect
			// garbage.
			drawableManager.fetchDrawableOnThread(imageUrl, banner_image,
					PelnoTroTabActivity.this);

		} catch (Exception e) {
		} catch (OutOfMemoryError o) {
			System.gc();
		}

		// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
		banner_image.setScaleType(ScaleType.FIT_XY);

		_cross.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refers to the field, which is always assigned below before the dialog is shown.
				BannerDialog.dismiss();
			}
		});

		call_img.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (phoneNumber == null || phoneNumber.equalsIgnoreCase("")) {

					if (alertDialog == null || !(alertDialog.isShowing())) {
						alertbox = new AlertDialog.Builder(
								PelnoTroTabActivity.this,
								android.app.AlertDialog.THEME_HOLO_LIGHT);
						alertbox.setMessage("Phone number not available.");

						alertbox.setCancelable(false);
						alertbox.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0,
											int arg1) {
										alertDialog.dismiss();
									}
								});

						alertDialog = alertbox.create();
						alertDialog.show();
					}
				} else {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + phoneNumber));
					startActivity(callIntent);
				}
			}
		});

		// Unlike the main banner taps, this opens bannerUrl without checking it for null or empty.
		banner_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(PelnoTroTabActivity.this,
						WebView_Screen.class);
				browserIntent.putExtra("url", bannerUrl);
				startActivity(browserIntent);
			}
		});

		// The dialog is built on the first call and reused after that, showing this call's view.
		// Its width is reset to full each time before it is shown.
		if (BannerDialog == null) {
			BannerDialog = new Dialog(this);

			BannerDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			BannerDialog.setCancelable(false);
		}
		BannerDialog.setContentView(BannerDialogView);
		BannerDialog.getWindow().getAttributes().width = LayoutParams.FILL_PARENT;
		BannerDialog.show();
	}

	/**
	 * Selects a tab by its add order, e.g. 2 shows Gear Exchange.
	 */
	public void switchTab(int _tab) {
		_tabHost.setCurrentTab(_tab);

	}

	@Override
	protected void onDestroy() {

		// Stops the banner service and the GPS callbacks together with the activity, and lets go of it.
		Intent intent = new Intent(this, BannerNwAddService.class);
		// Stops BannerNwAddService.
		stopService(intent);

		// Stop the GPS LISTENER..
		if (_gpsListener != null)
			_gpsListener.stopGpsCallBack();
		// Later banner updates find no activity and do nothing.
		if (_activity == this)
			_activity = null;
		super.onDestroy();
	}

	// To finish app on clicking device back button.
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the whole tab host rather than stepping back inside the current tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returning false leaves the touch unconsumed, so the tab widget still switches tabs as usual.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		event.getAction();

		return false;
	}

	/**
	 * Applies an ad held as a map. AdType containing "text" switches to the text layout; any other
	 * AdType shows the image banner; a null map shows the placeholder image. The map is expected
	 * to hold AdType, since contains is called on it directly.
	 */
	public static void updateUi(final HashMap<String, String> response,
			final boolean isImageReceived) {

		if (_activity != null)
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (response != null) {

						// Uses contains, so a value such as "textad" also counts as text, whereas
						// updateUiNw needs AdType to equal "text" exactly.
						if (response.get("AdType").contains("text")) {
							System.out.println("RESPONSE "
									+ response.get("ImageURL"));
							System.out.println("2");
							_rlBannerLayout.setVisibility(RelativeLayout.VISIBLE);
							_ivAddImage.setVisibility(ImageView.GONE);
							_call.setVisibility(ImageView.VISIBLE);

							_tvAdvertisementText1
									.setText(response.get("Text"));
							// The second line shows the site URL itself.
							_tvAdvertisementText2.setText(response.get("WebsiteAdUrl"));
							
							try
							{
								DrawableManager dm = new DrawableManager();
								dm.fetchDrawableOnThread(
										response.get("ImageURL"),
										_ivIconImage, _activity);
							}
							catch(OutOfMemoryError e)
							{
								
							}
							catch (Exception e) {
							}

							// Click targets change only after the views are set, so taps now open
							// the new site and dial the new number.
							_bannerImageUrl = response.get("WebsiteAdUrl");
							phone_no = response.get("Phone");

						} else {

							_rlBannerLayout.setVisibility(RelativeLayout.GONE);
							_call.setVisibility(ImageView.GONE);
							_ivAddImage
									.setVisibility(ImageView.VISIBLE);

							// With isImageReceived false the image is not fetched; the placeholder
							// is set as background and _standardImageUrl keeps its old value.
							if (isImageReceived) {
								// Download image.
								System.out.println("1");
								try
								{
									DrawableManager dm = new DrawableManager();
									dm.fetchDrawableOnThread(response.get("ImageURL"),
											_ivAddImage, _activity);
								}
								catch(OutOfMemoryError e)
								{
									
								}
								catch (Exception e) {
								}

								_standardImageUrl = response
										.get("StandardImage");

							} else {
								_ivAddImage
										.setBackgroundResource(R.drawable.admob_png_image);
							}
						}

					} else {
						// Null response falls back to the placeholder image banner.
						System.out.println("13");
						_rlBannerLayout.setVisibility(RelativeLayout.GONE);
						_ivAddImage.setVisibility(ImageView.VISIBLE);
						_ivAddImage
								.setBackgroundResource(R.drawable.admob_png_image);
					}
				}
			});

	}

	/**
	 * Parses the response as JSON with a dsAdvertise object holding Message and AddBanner.
	 * AddBanner as an object shows that one ad; as an array it shows the entry at count and
	 * advances count; anything else falls through to Message.msg. A JSONException from any missing
	 * key is logged and ends the update where it happened, so view changes made before that point
	 * stay.
	 */
	public static void updateUiNw(final String response, final boolean isImageReceived) {
		if (_activity != null)

			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					System.out.println("updateUiNw:_________"
							+response);


					if (response != null) {
						try {


							JSONObject JO = new JSONObject(response);
							// Message is read before AddBanner is looked at, so a response without
							// Message fails even when it carries a valid AddBanner.
							JSONObject _ds_advertise = JO
									.getJSONObject("dsAdvertise");
							JSONObject _message = _ds_advertise
									.getJSONObject("Message");

							// JSONObject.get throws when AddBanner is absent, so the msg checks
							// below are reached only when it is present but is neither an object
							// nor an array, e.g. a string or JSON null.
							Object _addBanner = _ds_advertise.get("AddBanner");



							if (_addBanner instanceof JSONObject) {

								JSONObject _adobj = _ds_advertise
										.getJSONObject("AddBanner");

								// Only an AdType exactly equal to the string "text" takes the text
								// branch; any other value is treated as an image ad.
								if (!_adobj.get("AdType").equals("text")) {

									_rlBannerLayout.setVisibility(RelativeLayout.GONE);
									_call.setVisibility(ImageView.GONE);
									_ivIconImage.setVisibility(ImageView.GONE);

									// Clickable again so the tap opens the enlarged image; text
									// mode turns this off.
									_ivAddImage.setClickable(true);
									_ivAddImage.setVisibility(ImageView.VISIBLE);

									if (isImageReceived) {
										// Download image.
										System.out.println("1");
										try
										{
											DrawableManager dm = new DrawableManager();
											dm.fetchDrawableOnThread(
													_adobj.getString("ImageURL"),
													_ivAddImage, _activity);
										}
										catch (OutOfMemoryError e) {

										}
										catch (Exception e) {
										}

										// These are read only when isImageReceived is true;
										// otherwise the previous StandardImage, Phone and
										// WebsiteAdUrl stay in effect.
										_standardImageUrl = _adobj
												.getString("StandardImage");
										phone_no = _adobj.getString("Phone");
										_bannerImageUrl = "";
										_bannerImageUrl = _adobj
												.getString("WebsiteAdUrl");
									} else {
										_ivAddImage
												.setBackgroundResource(R.drawable.admob_png_image);
									}

								} else {

									// The icon comes from DropDownImageName when the ad has one,
									// otherwise from ImageURL.
									if (_adobj.has("DropDownImageName")) {
										System.out
												.println("DropDownImageName__________"
														+ _adobj.getString("DropDownImageName"));
										System.out
												.println("DropDownImageName object: "+
														_adobj.getString("DropDownImageName"));
										try
										{
											DrawableManager dm = new DrawableManager();
											dm.fetchDrawableOnThread(
													_adobj.getString("DropDownImageName"),
													_ivIconImage, _activity);
										}
										catch(OutOfMemoryError e)
										{
											e.printStackTrace();
										}
										catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										System.out.println("RESPONSE "
												+ _adobj.getString("ImageURL"));
										try
										{
											DrawableManager dm = new DrawableManager();
											dm.fetchDrawableOnThread(
													_adobj.getString("ImageURL"),
													_ivIconImage, _activity);
										}
										catch (OutOfMemoryError e) {
											e.printStackTrace();
										}
										catch (Exception e) {
											e.printStackTrace();
										}

									}
									System.out.println("2");
									// Text mode: the strip, call button and icon show; the image
									// banner is hidden and not clickable.
									_rlBannerLayout.setVisibility(RelativeLayout.VISIBLE);
									_call.setVisibility(ImageView.VISIBLE);
									_ivAddImage
											.setVisibility(ImageView.GONE);
									_ivIconImage.setVisibility(ImageView.VISIBLE);
									_ivAddImage.setClickable(false);

									_tvAdvertisementText1.setText(_adobj
											.getString("Text"));
									// The URL is kept in the second line but hidden. The first
									// line is centred by itself.
									_tvAdvertisementText2.setText(_adobj.getString("WebsiteAdUrl"));
									_tvAdvertisementText2
											.setVisibility(ImageView.GONE);
									// New layout params replace any earlier rules on the first
									// line, leaving only the centring rule.
									RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(
										    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
										_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
										_tvAdvertisementText1.setLayoutParams(_lp);
										
									_bannerImageUrl = "";
									_bannerImageUrl = _adobj.getString(
											"WebsiteAdUrl");

									phone_no = _adobj.getString("Phone");

								}

							} else if (_addBanner instanceof JSONArray) {

								JSONArray _adbanner = _ds_advertise
										.getJSONArray("AddBanner");

								// A shorter array than the last starts again from its first entry.
								if (count >= _adbanner.length()) {
									count = 0;
								}
								// An empty array resets count to 0 above, then fails this test, so
								// nothing changes on screen. With 3 entries and count at 5, count
								// becomes 0 and entry 0 is shown.
								if (count < _adbanner.length()) {

									JSONObject _data_ = _adbanner
											.getJSONObject(count);

									if (!_data_.get("AdType")
											.equals("text")) {

										_rlBannerLayout.setVisibility(RelativeLayout.GONE);
										_call.setVisibility(ImageView.GONE);
										_ivAddImage.setClickable(true);
										_ivIconImage
												.setVisibility(ImageView.GONE);
										_ivAddImage
												.setVisibility(ImageView.VISIBLE);
										if (isImageReceived) {
											// Download image.
											System.out.println("11");
											System.out.println("Image Url: "
													+ _data_.getString("ImageURL"));

											// Array image ads load through AQuery with the
											// placeholder as background, whereas a single-object
											// ad uses DrawableManager.
											loadImageFromInternetWithProgressBar(_data_
													.getString("ImageURL"));

											_standardImageUrl = _data_
													.getString("StandardImage");

										} else {
											_ivAddImage
													.setBackgroundResource(R.drawable.admob_png_image);
										}
										// Unlike the single-object case, the site and phone are
										// taken even when isImageReceived is false.
										_bannerImageUrl = _data_
												.getString("WebsiteAdUrl");
										phone_no = _data_.getString("Phone");

									} else {

										System.out.println("12");
										_rlBannerLayout.setVisibility(RelativeLayout.VISIBLE);
										_call.setVisibility(ImageView.VISIBLE);
										_ivAddImage
												.setVisibility(ImageView.GONE);
										_ivAddImage.setClickable(false);
										_ivIconImage
												.setVisibility(ImageView.VISIBLE);

										_tvAdvertisementText1
												.setText(_data_
														.getString("Text"));
										_tvAdvertisementText2
												.setText(_data_.getString("WebsiteAdUrl"));
										_tvAdvertisementText2
										.setVisibility(ImageView.GONE);
										RelativeLayout.LayoutParams _lp2 = new RelativeLayout.LayoutParams(
											    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
											_lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
											_tvAdvertisementText1.setLayoutParams(_lp2);


										// As in the single-object case, DropDownImageName takes
										// precedence over ImageURL for the icon.
										if (_data_.has("DropDownImageName")) {
											System.out
													.println("DropDownImageName__________"
															+ _data_.getString("DropDownImageName"));
											System.out
													.println("DropDownImageName: Array  "+
															_data_.getString("DropDownImageName"));
											try
											{
												DrawableManager dm = new DrawableManager();
												dm.fetchDrawableOnThread(
														_data_.getString("DropDownImageName"),
														_ivIconImage, _activity);
											}
											catch (OutOfMemoryError e) {
												e.printStackTrace();
											}
											catch (Exception e) {
												e.printStackTrace();
											}

										} else {
											System.out.println("RESPONSE "
													+ _data_.getString("ImageURL"));
											try
											{
												DrawableManager dm = new DrawableManager();
												dm.fetchDrawableOnThread(
														_data_.getString("ImageURL"),
														_ivIconImage, _activity);
												
											}
											catch (OutOfMemoryError e) {
												e.printStackTrace();
											}
											catch (Exception e) {
												e.printStackTrace();
											}

										}

										_bannerImageUrl = _data_
												.getString("WebsiteAdUrl");

										phone_no = _data_.getString("Phone");
									}

									// Rotate through the banners on each update.
									count++;
									// E.g. with 3 entries, showing entry 2 makes count 3, which
									// wraps to 0 for the next update.
									if (count == _adbanner.length()) {
										count = 0;
									}
								}
							} else if (_message.get("msg")
									.equals("unsuccess")) {
								System.out.println("Uncess");
								_rlBannerLayout
										.setVisibility(RelativeLayout.GONE);
								_call.setVisibility(ImageView.GONE);
								_ivAddImage
										.setVisibility(ImageView.VISIBLE);
								_ivAddImage
										.setImageResource(R.drawable.admob_png_image);
								_ivAddImage.setClickable(false);
							} else {
								// Any other msg gives the same placeholder and also hides the
								// icon.
								System.out.println("3");
								_rlBannerLayout.setVisibility(RelativeLayout.GONE);
								_call.setVisibility(ImageView.GONE);
								_ivIconImage.setVisibility(ImageView.GONE);
								_ivAddImage
										.setVisibility(ImageView.VISIBLE);
								_ivAddImage
										.setImageResource(R.drawable.admob_png_image);
								_ivAddImage.setClickable(false);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						// Null response: placeholder image banner, not clickable, with the call
						// button and icon hidden.
						System.out.println("null");
						_rlBannerLayout.setVisibility(RelativeLayout.GONE);
						_call.setVisibility(ImageView.GONE);
						_ivIconImage.setVisibility(ImageView.GONE);
						_ivAddImage.setVisibility(ImageView.VISIBLE);
						_ivAddImage
								.setImageResource(R.drawable.admob_png_image);
						_ivAddImage.setClickable(false);
					}
				}

			});

	}

	/**
	 * Loads pictureURL into the addbanner view through AQuery, with memory and file caching both
	 * off, and the placeholder set as its background. Needs aq and the view from onCreate.
	 */
	public static void loadImageFromInternetWithProgressBar(
			final String pictureURL) {

		aq.id(R.id.addbanner).background(R.drawable.admob_png_image).image(pictureURL, false, false);

	}
}
