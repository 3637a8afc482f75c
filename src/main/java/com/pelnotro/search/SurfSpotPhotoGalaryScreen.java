package com.pelnotro.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.drawable.DrawableManager;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.parser.ResponseParser;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * @FileName : SurfSpotPhotoGalaryScreen.java.
 * @Description : contains data methods to inflate gallery of images.
 * 
 */
public class SurfSpotPhotoGalaryScreen extends Activity implements
		AdapterView.OnItemSelectedListener, IServerResponse, ServerParameterList,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView _tvHeaderText = null, _tvGalleryText = null,

			_tvImageDescription = null;

	private Button _bDeletePhoto = null, _bAddPhoto = null, _bBack = null;

	private Gallery _gImageGallery = null;

	private Vector<String> _remoteImages = new Vector<String>();

	private Vector<String> _imageDescription = new Vector<String>(),
			_imageUserId = new Vector<String>(), _imageId = new Vector<String>();

	private String _spotId = "", _spotPhotoId = "";

	/**
	 * Set to this instance in onCreate.
	 */
	public static Activity second;

	private DrawableManager _drawableManager = new DrawableManager();

	/**
	 * @Function : onCreate.
	 * @Description : initializing UI objects.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfspotphotogalleryscreen);
		second = this;
		// The description screen must have been created first, because its static reference is
		// used to finish it. A restart (after a photo is added) finds it finished already.
		if (!SurfSpotDescriptionScreen.first.isFinishing())
			SurfSpotDescriptionScreen.first.finish();
		_tvHeaderText = (TextView) findViewById(R.id.galleruheadertext);

		_tvGalleryText = (TextView) findViewById(R.id.gallerytextid);

		_tvImageDescription = (TextView) findViewById(R.id.gallerytextdescriptionid);
		Constants.screenId = "36";
		_gImageGallery = (Gallery) findViewById(R.id.imagegallery);

		_bDeletePhoto = (Button) findViewById(R.id.deletephotobutton);
		_bDeletePhoto.setOnClickListener(this);

		_bAddPhoto = (Button) findViewById(R.id.addaphotobutton);

		_bBack = (Button) findViewById(R.id.gallerybackbutton);

		_bAddPhoto.setOnClickListener(this);

		_bBack.setOnClickListener(this);

		_tvGalleryText.setVisibility(View.GONE);

		_gImageGallery.setVisibility(View.VISIBLE);

		_tvImageDescription.setVisibility(View.VISIBLE);

		// This id is replaced by the SpotId in the server rows once photos load.
		_spotId = getIntent().getStringExtra("SpotId");

		_tvHeaderText.setText(getIntent().getStringExtra("SpotName"));

		getSpotPhotos(_spotId);
	}

	/**
	 * @Function : onClick.
	 * @Description : onClick method listener.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.gallerybackbutton:

			// The parent must be a TabGroupActivity, or this cast throws.
			Intent _iSurfSpotDescriptionScreen = new Intent(getParent(),
					SurfSpotDescriptionScreen.class);
			((TabGroupActivity) getParent()).startChildActivity(
					"SurfSpotDescriptionScreen", _iSurfSpotDescriptionScreen);

			break;

		case R.id.deletephotobutton:

			deleteSpotPhoto(_spotPhotoId);

			break;

		case R.id.addaphotobutton:

			Intent _iSurfSpotAddPhotoScreen = new Intent(getParent(),
					SurfSpotAddPhotoScreen.class);
			_iSurfSpotAddPhotoScreen.putExtra("SpotId", _spotId);
			_iSurfSpotAddPhotoScreen.putExtra("SpotName",
					_tvHeaderText.getText().toString());
			((TabGroupActivity) getParent()).startChildActivity(
					"SurfSpotAddPhotoScreen", _iSurfSpotAddPhotoScreen);

			break;
		}
	}

	public void getSpotPhotos(String spotId) {

		// With no network, only an alert is shown and no request is sent.
		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance().registerForServerResponse(
					SurfSpotPhotoGalaryScreen.this);

			HashMap<String, String> _spotParamsList = new HashMap<String, String>();

			_spotParamsList.put("UserId", SharedPref.getValue(this, "UserId"));

			_spotParamsList.put("SpotId", spotId);

			_spotParamsList.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));

			ServerRequestParams _searchParams = new ServerRequestParams(
					getParent(), _spotParamsList, "GetSpotPhotos",
					WebServiceDetails.URL_WS_USER,
					"Please wait. Getting spot photos.");

			// PID_SPOTPHOTOS is echoed back in serverResponse and selects the load branch in _handler.
			WebServiceCommunicator.getInstance().callWebService(this,
					_searchParams, Constants.PID_SPOTPHOTOS,
					false);

		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
		}

	}

	public void deleteSpotPhoto(String photoId) {

		if (NetworkAvailablity.chkStatus(getParent())) {
			WebServiceCommunicator.getInstance().registerForServerResponse(
					SurfSpotPhotoGalaryScreen.this);

			HashMap<String, String> _deletePhotoParamsList = new HashMap<String, String>();

			_deletePhotoParamsList
					.put("UserId", SharedPref.getValue(this, "UserId"));

			_deletePhotoParamsList.put("SpotPhotoId", photoId);

			_deletePhotoParamsList.put("AccessToken",
					SharedPref.getValue(this, "AccessToken"));

			ServerRequestParams _deletePhotoParams = new ServerRequestParams(
					getParent(), _deletePhotoParamsList,
					"DeleteSpotPhoto",
					WebServiceDetails.URL_WS_USER,
					"Deleting spot photo.");

			// PID_DELETESPOTPHOTO is echoed back in serverResponse and selects the delete branch in _handler.
			WebServiceCommunicator.getInstance().callWebService(this,
					_deletePhotoParams,
					Constants.PID_DELETESPOTPHOTO, false);

		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.", getParent(), false);
		}

	}

	/**
	 * serverResponse forwards every reply here, so the UI changes run on the handler's thread.
	 * arg1 carries the process id passed to callWebService: PID_SPOTPHOTOS for loading, PID_DELETESPOTPHOTO for deleting.
	 */
	private Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;

			Vector<HashMap<String, String>> spotPhotos = ResponseParser
					.parseStringData(result);

			switch (msg.arg1) {

			// spot photos loaded
			case Constants.PID_SPOTPHOTOS:

				// The four vectors are parallel, so index i in each describes the same photo. They
				// are cleared and filled together so that adapter positions line up with
				// descriptions, owners and ids.
				_remoteImages.clear();

				_imageDescription.clear();

				_imageUserId.clear();

				_imageId.clear();

				// A null or empty parse result shows the placeholder text and hides the gallery,
				// the description and the delete button, whose photo id is cleared.
				if (spotPhotos != null && spotPhotos.size() != 0) {

					Enumeration<HashMap<String, String>> e = spotPhotos
							.elements();

					while (e.hasMoreElements()) {

						HashMap<String, String> hashMap = e
								.nextElement();

						_remoteImages.addElement(hashMap.get("ImageURL"));

						System.out.println("url:" + hashMap.get("ImageURL"));

						_imageDescription.addElement(hashMap
								.get("ImageDescription"));
						// Every row overwrites the spot id and the header, so the last row's
						// values are kept.
						_spotId = hashMap.get("SpotId");

						_tvHeaderText.setText(hashMap.get("SpotName"));

						_imageUserId.addElement(hashMap.get("Userid"));

						_imageId.addElement(hashMap.get("SpotPhotoId"));

					}

					_gImageGallery.setAdapter(new ImageAdapter(
							SurfSpotPhotoGalaryScreen.this));

					_gImageGallery
							.setOnItemSelectedListener(SurfSpotPhotoGalaryScreen.this);

					_gImageGallery
							.setOnItemClickListener(SurfSpotPhotoGalaryScreen.this);

					_tvGalleryText.setVisibility(View.GONE);

					_gImageGallery.setVisibility(View.VISIBLE);

					_tvImageDescription.setVisibility(View.VISIBLE);

				} else {

					_tvGalleryText.setVisibility(View.VISIBLE);

					_gImageGallery.setVisibility(View.GONE);

					_tvImageDescription.setVisibility(View.GONE);

					_bDeletePhoto.setVisibility(View.GONE);

					_spotPhotoId = "";

					Constants
							.showToast(
									SurfSpotPhotoGalaryScreen.this,
									"No photos found for this spot. Please add photos by clicking on add photo button.");
				}

				break;

			// spot photo deleted
			case Constants.PID_DELETESPOTPHOTO:

				// The delete reply is matched against "True" ignoring case. On success the list is
				// requested again, and that reply comes back through case PID_SPOTPHOTOS.
				if (result.equalsIgnoreCase("True")) {

					Constants.showToast(SurfSpotPhotoGalaryScreen.this,
							"Photo deleted.");
					getSpotPhotos(_spotId);

				} else {
					Constants.showToast(SurfSpotPhotoGalaryScreen.this,
							"Server error! Please try again later.");
				}

				break;

			}
		}

	};

	@Override
	public void serverResponse(String result, int processid) {

		Message message = new Message();

		message.obj = result;

		message.arg1 = processid;

		_handler.sendMessage(message);

	}

	public class ImageAdapter extends BaseAdapter {

		private Context _myContext = null;

		public ImageAdapter(Context context) {
			_myContext = context;
		}

		/**
		 * @function getCount.
		 * @description returns the number of images.
		 */
		public int getCount() {
			return _remoteImages != null ? _remoteImages.size() : 0;
		}

		/**
		 * @function getItem(int position).
		 * @description returns the index of a selected image.
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * @function getItemId(int position).
		 * @description returns the Id of an image.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * @function getView.
		 * @description returns the view for an image from the gallery.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new ImageView is built on every call and convertView is not reused. If loading
			// runs out of memory, a collection is requested and the view is still returned, 250 by
			// 250 pixels, without an image.
			ImageView _imageView = new ImageView(_myContext);

			try {

				_drawableManager.fetchDrawableOnThread(
						_remoteImages.elementAt(position), _imageView,
						SurfSpotPhotoGalaryScreen.this);

			} catch (java.lang.OutOfMemoryError e) {

				System.gc();

			} catch (Exception m) {

			}

			_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			_imageView.setLayoutParams(new Gallery.LayoutParams(250, 250));
			return _imageView;
		}
	}

	public void onItemSelected(AdapterView parent, View v, int position, long id) {

		// The position indexes the parallel vectors, which were filled in the same order as
		// _remoteImages.
		_tvImageDescription.setText(_imageDescription.elementAt(position));

		// The delete button is shown, and _spotPhotoId set, only when the photo's owner matches
		// the stored UserId. Otherwise the id is emptied and the button hidden.
		if (_imageUserId.elementAt(position).equalsIgnoreCase(
				SharedPref.getValue(this, "UserId"))) {

			_bDeletePhoto.setVisibility(View.VISIBLE);
			_spotPhotoId = _imageId.elementAt(position);
		}

		else {

			_bDeletePhoto.setVisibility(View.GONE);
			_spotPhotoId = "";
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		Intent _iEnlargeImageToShowScreen = new Intent(getParent(),
				EnlargeImageToShowScreen.class);

		// position is the adapter position, the same index used in _remoteImages.
		_iEnlargeImageToShowScreen.putExtra("ImageUrl",
				_remoteImages.elementAt(position));

		startActivity(_iEnlargeImageToShowScreen);

	}
}
