/*
 * Lets the user pick a gallery image or take a camera photo for one surf spot, then uploads it
 * with a required description. Both sources end in onActivityResult, which decodes the image,
 * rotates it by its EXIF orientation, PNG-encodes it into _byteArray, previews it and sets
 * _isPhotoTaken. Save Base64-encodes those bytes and sends them through the shared
 * WebServiceCommunicator singleton. The reply comes back through serverResponse and is passed to
 * _handler, which shows the outcome and closes the screen on success.
 */
package com.pelnotro.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.InternalStorageContentProvider;
import com.pelnotro.R;
import com.pelnotro.network.NetworkAvailablity;
import com.pelnotro.prefrence.SharedPref;
import com.pelnotro.register.IResultResponse;
import com.pelnotro.register.RegisterDeRegisterResponse;
import com.pelnotro.register.ServerParameterList;
import com.pelnotro.servercommunication.IServerResponse;
import com.pelnotro.servercommunication.ServerRequestParams;
import com.pelnotro.servercommunication.WebServiceCommunicator;
import com.pelnotro.servercommunication.WebServiceDetails;
import com.pelnotro.tabhost.TabGroupActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class SurfSpotAddPhotoScreen extends Activity implements
		IResultResponse, IServerResponse, ServerParameterList,
		View.OnClickListener {

	private Button _bClickPhoto = null;
	private Button _bLibrary = null;
	private Button _bSave = null;
	private Button _bBack = null;
	private EditText _etPhotoDescription = null;
	private ImageView _ivPicture = null;
	private TextView _tvHeadertext = null;

	/**
	 * Request codes that onActivityResult switches on. The pick and capture intents are started
	 * from the parent tab activity, so they must match what that activity delivers back.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;
	public static final int REQUEST_CODE_GALLERY = 0x1;
	/**
	 * PNG bytes of the most recently loaded image; each successful pick or capture replaces them.
	 */
	private byte[] _byteArray = null;
	Bitmap bitmap;

	private String _spotId = "";

	/**
	 * Set only after an image has been decoded and shown; Save refuses to upload while it is
	 * false.
	 */
	private boolean _isPhotoTaken = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfspotaddphotoscreen);

		_etPhotoDescription = (EditText) findViewById(R.id.photodescription);
		_ivPicture = (ImageView) findViewById(R.id.imagetoshow);
		_tvHeadertext = (TextView) findViewById(R.id.addphotoheadertext);

		_bClickPhoto = (Button) findViewById(R.id.clikcphoto);
		_bLibrary = (Button) findViewById(R.id.photofromlibrary);
		_bSave = (Button) findViewById(R.id.savephoto);
		_bBack = (Button) findViewById(R.id.backbutton);

		_bClickPhoto.setOnClickListener(this);
		_bLibrary.setOnClickListener(this);
		_bSave.setOnClickListener(this);
		_bBack.setOnClickListener(this);

		// Global marker for the visible screen, kept in Constants.
		Constants.screenId = "39";
		_isPhotoTaken = false;

		Intent intent = getIntent();
		// May be null if the launching intent carries no "SpotId"; it is sent to the server as is.
		_spotId = intent.getStringExtra("SpotId");
		_tvHeadertext.setText(intent.getStringExtra("SpotName"));

		// The temp file that gallery images are copied into lives on external storage when it is
		// mounted, and in the app's private files directory otherwise.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);
		else
			mFileTemp = new File(getFilesDir(),
					InternalStorageContentProvider.TEMP_PHOTO_FILE_NAME);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clikcphoto:

			// Assumes this activity runs inside a TabGroupActivity; any other parent makes the
			// cast throw ClassCastException.
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();

			RegisterDeRegisterResponse.getInstance().registerForServerResponse(
					this);
			/**
			 * use standard intent to capture an image
			 */
			String filename = Constants.getTempFile();
			Intent captureIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile( new File( filename )));
			/**
			 * we will handle the returned data in onActivityResult
			 */
			parentActivity.startActivityForResult(captureIntent, TAKE_PHOTO);

			break;
		case R.id.photofromlibrary:
			TabGroupActivity parentlibraryActivity = (TabGroupActivity) getParent();

			RegisterDeRegisterResponse.getInstance().registerForServerResponse(
					this);
			Intent	captureIntent1 = new Intent(Intent.ACTION_PICK);
			captureIntent1.setType("image/*");
			parentlibraryActivity.startActivityForResult(captureIntent1, PICK_PHOTO);
			break;
		case R.id.savephoto:

			String photoDescription = _etPhotoDescription.getText()
					.toString().trim();

			// Checks run in order: an image is required first, then a non-blank trimmed
			// description.
			if (_isPhotoTaken) {
				if (photoDescription == null
						|| photoDescription.equalsIgnoreCase("")) {
					Constants
							.showToast(this,
									"Please enter a description for your photo.");
				} else {
					// Base64.DEFAULT inserts a line break every 76 characters, so the uploaded
					// string is multi-line.
					String photoBytes = Base64
							.encodeToString(_byteArray, Base64.DEFAULT);
					saveSpotPhoto(photoBytes);
				}
			} else {
				Constants.showToast(this, "You must select a picture.");
			}

			break;
		case R.id.backbutton:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends one SaveSpotPhoto request with the user id and access token from SharedPref, the spot
	 * id, the Base64 image and the trimmed description. PID_SAVESPOTPHOTOS tags the reply so
	 * _handler can recognize it. When the network check fails, only an alert is shown.
	 */
	public void saveSpotPhoto(String imageByteArray) {
		if (NetworkAvailablity
				.chkStatus(getParent())) {
			System.out.println("spotid: "+_spotId);
			System.out.println("Userid: "
					+ SharedPref.getValue(SurfSpotAddPhotoScreen.this,
							"UserId"));
			// Registers this screen as the listener that receives the upcoming reply through
			// serverResponse.
			WebServiceCommunicator.getInstance().registerForServerResponse(
					this);
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("UserId", SharedPref.getValue(
					SurfSpotAddPhotoScreen.this, "UserId"));
			requestParams.put("SpotId", _spotId);
			requestParams.put("AccessToken", SharedPref.getValue(
					SurfSpotAddPhotoScreen.this, "AccessToken"));
			requestParams.put("Base64Picture", imageByteArray);
			// Reads the description field again rather than taking it from onClick; both reads
			// trim it the same way.
			requestParams.put("ImageDescription", _etPhotoDescription
					.getText().toString().trim());

			ServerRequestParams serverRequestParams = new ServerRequestParams(
					getParent(), requestParams, "SaveSpotPhoto",
					WebServiceDetails.URL_WS_USER,
					"Saving your photos.");

			WebServiceCommunicator.getInstance().callWebService(this,
					serverRequestParams, Constants.PID_SAVESPOTPHOTOS, false);
		} else {
			Constants.showAlertDialog("Error",
					"Please check internet settings.",
					getParent(), false);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case PICK_PHOTO:
			/* Image from Gallery */
			if (resultCode == RESULT_OK) {
			try {
				// The picked content is copied into mFileTemp so that BitmapFactory and
				// ExifInterface can work on a real file path instead of a content URI.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
				// EXIF is read from the copy, so the rotation reflects the original file's
				// orientation tag.
				bitmap = fixOrientationBitmap(bitmap, getCameraPhotoOrientation(mFileTemp.getPath()));
			
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 50 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
				
				_byteArray = baos.toByteArray();

				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				int percentage = Constants.getWidthPercentage(width);
				_ivPicture.setImageBitmap(bitmap);

				// Preview is capped at 600 wide, and its maximum height comes from Constants'
				// width percentage applied to the bitmap height, then doubled.
				_ivPicture.setMaxWidth(600);
				_ivPicture.setMaxHeight(Constants.getSizeValue(height, percentage) * 2);
				_ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
				_isPhotoTaken = true;

				try {
					 String state = Environment.getExternalStorageState();
					 Uri uri;
					
					 if (Environment.MEDIA_MOUNTED.equals(state)) {
                         uri = Uri.fromFile(mFileTemp);
                         
					 }else {
                         // if external storage not present then use internal storage
                         uri= InternalStorageContentProvider.CONTENT_URI;
                     }

				} catch (ActivityNotFoundException e) {
					Log.d("TAG", "Crop Problem", e);
				}
			} catch (Exception e) {
				Log.e("TAG", "Error while creating temp file", e);
			}
		}

			break;

		case TAKE_PHOTO:
			// Unlike the gallery branch, this path has no try/catch around decoding and rotation.
			if (resultCode == RESULT_OK) {
				
				String fileName= Constants.getTempFile();
				int orientation = getCameraPhotoOrientation(new File(fileName).toString());
				Bitmap drawable = Constants.decodeFile (new File(fileName));
				drawable = fixOrientationBitmap(drawable,orientation);
									
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				drawable.compress(Bitmap.CompressFormat.PNG, 50, baos);
				_byteArray = baos.toByteArray();
				
				int width = drawable.getWidth();
				int height = drawable.getHeight();

				int percentage = Constants.getWidthPercentage(width);
				_ivPicture.setImageBitmap(drawable);

				_ivPicture.setMaxWidth(600);
				_ivPicture.setMaxHeight(Constants.getSizeValue(height, percentage) * 2);
				_ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
				_isPhotoTaken = true;
			}
			break;
		}
	}
	/**
	 * Get the orientation of a camera taken photo
	 * @param sDirectoryPath the path of the image file
	 * @return the orientation. 0,90,180,270
	 */
	public int getCameraPhotoOrientation( String sDirectoryPath )
	{
	    int rotate = 0;

	    try
	    {
	        ExifInterface exif = new ExifInterface( sDirectoryPath );
	        int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );

	        switch( orientation )
	        {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                rotate = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                rotate = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                rotate = 270;
	                break;
	        }

	        Log.i( "RotateImage", "Exif orientation: " + orientation );
	        Log.i( "RotateImage", "Rotate value: " + rotate );
	    }
	    catch( Exception e )
	    {
	        e.printStackTrace();
	    }

	    return rotate;
	}
	
	 /**
	  * Rotates only landscape bitmaps (width greater than height). For example, a 4000x3000 image
	  * with rotate 90 becomes 3000x4000, while a 3000x4000 image is returned unchanged whatever
	  * rotate is.
	  */
	 public Bitmap fixOrientationBitmap(Bitmap bitmap, int rotate) {
		    if (bitmap.getWidth() > bitmap.getHeight())
		    {
		    	Matrix matrix = new Matrix();
		    	matrix.postRotate( rotate );
		    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		    }
		    return bitmap;
		}
	
	
/**
 * Copies in chunks of up to 1024 bytes until read returns -1. It closes neither stream, so the
 * caller must close both.
 */
public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	/**
	 * Looks up the DATA column for a media URI and returns the value in the first row.
	 */
	private String pathFromUri(Uri uri) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = SurfSpotAddPhotoScreen.this.getContentResolver().query(uri,
				filePathColumn, null, null, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String imgDecodableString = cursor.getString(columnIndex);
		cursor.close();
		return imgDecodableString;
	}

	private File mFileTemp;
	/**
	 * Single-argument variant: always turns a landscape bitmap by a fixed 90 degrees, without
	 * reading EXIF.
	 */
	public static Bitmap fixOrientationBitmap(Bitmap bitmap) {
	    if (bitmap.getWidth() > bitmap.getHeight())
	    {
	    	Matrix matrix = new Matrix();
	    	matrix.postRotate( 90 );
	    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    }
	    return bitmap;
	}	
	

	@Override
	public void serverResponse(String responseString, int processid) {
		Message message = new Message();
		message.obj = responseString;
		message.arg1 = processid;
		_handler.sendMessage(message);
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, which is the main thread.
	 */
	private Handler _handler = new Handler() {
		public void handleMessage(Message message) {

			String responseStr = (String) message.obj;
			switch (message.arg1) {
			case Constants.PID_SAVESPOTPHOTOS: {
				// Any reply containing the case-sensitive text "True" counts as success;
				// everything else shows the generic server error and keeps the screen open.
				if (responseStr.contains("True")) {
					Constants.showToast(SurfSpotAddPhotoScreen.this, "Photo saved");
					finish();
				} else {
					Constants.showToast(SurfSpotAddPhotoScreen.this, "Server error! Please try again later.");
				}
				break;

			}

			}
		}
	};
}
