/*
 * Lets the user replace the photo of one of their listed gear items. onCreate fills the fields
 * from intent extras and loads the current image in the background. The add-photo button starts
 * the camera, writing to a temp file; onActivityResult decodes that file, rotates it, and
 * Base64-encodes it; submit then posts the encoded image together with the gear id. The server's
 * answer returns through serverResponse as a Message to _handler on the main thread. _isPhotoTaken
 * and _base64Image carry state from capture to submit, and submit refuses to send until a capture
 * has succeeded.
 */
package com.pelnotro.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.drawable.DrawableManager;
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
import java.util.HashMap;

/**
 * This class represents all activities for My Advertisement detail tab.
 * @note This class implements OnClickListener,IServerResponse,ServerParameterList and 
 * IResultResponse interfaces.
 */
public class MyAdvertisementDetailScreen extends Activity implements  IResultResponse,ServerParameterList,IServerResponse,View.OnClickListener{
	private Button _bBack=null;
	private Button _bAddPhoto=null;
	private Button _bSubmit=null;

	private EditText _etTitleEditText=null;
	private EditText _etDescritptionEditText=null;
	private EditText _etPinEditText=null;
	private EditText _etPhoneEmailEditText=null;
	private ImageView _ivGearImage=null;
	private boolean _isPhotoTaken=false;
	/**
	 * Request code for the camera; onActivityResult only acts on this value.
	 */
	private final int TAKE_PHOTO = 2;
	private final String IMAGE_CAPTURE ="android.media.action.IMAGE_CAPTURE";
	protected String _fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myadvertisementdetailscreen);

		_etTitleEditText=(EditText)findViewById(R.id.myaddstitleedittext);
		_etDescritptionEditText=(EditText)findViewById(R.id.myaddsdescriptionedittext);
		_etPinEditText=(EditText)findViewById(R.id.myaddszipedittext);
		_etPhoneEmailEditText=(EditText)findViewById(R.id.phoneemailedittext);
		_ivGearImage=(ImageView)findViewById(R.id.myaddsimagetoshow);

		_bBack=(Button)findViewById(R.id.btnbackmyadds);
		_bBack.setOnClickListener(this);

		_bAddPhoto=(Button)findViewById(R.id.myaddsaddphoto);
		_bAddPhoto.setOnClickListener(this);

		_bSubmit=(Button)findViewById(R.id.myaddssubmitbtn);
		_bSubmit.setOnClickListener(this);

		Constants.screenId="32";

		// A missing extra makes getStringExtra return null, and the field is then shown empty.
		_etTitleEditText.setText(getIntent().getStringExtra("Title"));
		_etDescritptionEditText.setText(getIntent().getStringExtra("Description"));
		_etPinEditText.setText(getIntent().getStringExtra("Zipcode"));
		_etPhoneEmailEditText.setText(getIntent().getStringExtra("contactdetail"));

		System.out.println("IMAGEURL: " + getIntent().getStringExtra("ImageURL"));
		DrawableManager mDrawableManager = new DrawableManager();
		try {
			// The image loads on another thread. An OutOfMemoryError only triggers a GC request,
			// and other exceptions are ignored; in both cases the view keeps whatever it showed
			// before.
			mDrawableManager.fetchDrawableOnThread(getIntent().getStringExtra("ImageURL"), _ivGearImage,this);
		} catch (OutOfMemoryError e) {
			System.gc();
		}catch (Exception e) {
			//do nothing
		}
		_ivGearImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Field initializers run when the object is built, before onCreate, so this value replaces
		// the "" default given where the field is declared.
		_surfGearId= getIntent().getStringExtra("SurfGearId");
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// The keyboard is hidden on every click, before the switch. Only the title, description
		// and zip fields are covered.
		hideKeyBoard();
		switch (v.getId()) {
		case R.id.btnbackmyadds:
			finish();
			break;

		case R.id.myaddsaddphoto:
			TabGroupActivity mTabGroupActivity=((TabGroupActivity)getParent());
			RegisterDeRegisterResponse mRegisterDeRegisterResponse=RegisterDeRegisterResponse.getInstance();
			mRegisterDeRegisterResponse.registerForServerResponse(this);
			_fileName = Constants.getTempFile();
			Intent i1 = new Intent(IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_fileName)));
			// The capture is started on the parent TabGroupActivity, so its result goes to that
			// parent first and reaches onActivityResult here only if the parent passes it on.
			mTabGroupActivity.startActivityForResult(i1, TAKE_PHOTO);
			break;
		case R.id.myaddssubmitbtn:
			// _base64Image is empty until a capture succeeds, so this flag keeps an empty image
			// from being sent.
			if(_isPhotoTaken){
				updateGearInfo(_base64Image);
			}else{
				Constants.showToast(this, "Please add photo as it will appear on your advertisement.");
			}
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int rotation=0;
		Bitmap imageBitmap=null;
		int height,width=0;
		String path="";
		switch (requestCode) {
		case TAKE_PHOTO:					
			// A cancelled capture changes nothing and leaves _isPhotoTaken as it was.
			if(resultCode==RESULT_OK){	
				// The file name is asked for again rather than taken from _fileName. This works
				// only if Constants.getTempFile() names the same file here as it did when the
				// capture started.
				path=Constants.getTempFile();
				rotation= getCameraPhotoOrientation(new File(path).toString());
				imageBitmap = Constants.decodeFile(new File(path));
				imageBitmap=fixOrientationBitmap(imageBitmap,rotation);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 50 has no effect on the output bytes.
				imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
				byte[] b = baos.toByteArray();
				_base64Image = Base64.encodeToString(b, Base64.DEFAULT);
				width = imageBitmap.getWidth();
				height = imageBitmap.getHeight();
				// The width percentage and the decoded height together set the maximum height of
				// the preview; the maximum width is fixed at 600.
				int percent=Constants.getWidthPercentage(width);
				_ivGearImage.setImageBitmap(imageBitmap);
				_ivGearImage.setMaxWidth(600);
				_ivGearImage.setMaxHeight(Constants.getSizeValue(height, percent)*2);
				_isPhotoTaken=true;				 
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Function that returns the image orientation.
	 * @param imagePath has the path of the camera photo.
	 * @return int has the rotation value.
	 */
	public int getCameraPhotoOrientation(String imagePath){
		int rotate = 0;
		try {
			
			File imageFile = new File(imagePath);

			ExifInterface exif = new ExifInterface(
					imageFile.toString());
			// If the image has no orientation tag, the value defaults to NORMAL and the method
			// returns 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation values map to degrees. Any other orientation value,
			// such as a flip, leaves rotate at 0, and so does an exception while reading the file.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}

			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}
	/**
	 * Function returns bitmap object.
	 * @param bitmap represents a bitmap.
	 * @param angle represents an integer value.
	 * @return rotated bitmap
	 */
	public Bitmap fixOrientationBitmap(Bitmap bitmap, int angle) {
		// Rotation is applied only to landscape bitmaps. For example, a 3264x2448 shot tagged 90
		// becomes 2448x3264, but a 2448x3264 bitmap is returned unchanged whatever the angle. With
		// angle 0 the bitmap is still copied through an identity matrix.
		if(bitmap.getWidth()>bitmap.getHeight()){
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	/**
	 * Hides the soft keyboard for the text fields.
	 */
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow( _etTitleEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow( _etDescritptionEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_etPinEditText.getWindowToken(), 0);
	}

	/**
	 * Sends the new gear photo to the server.
	 * @param encodedimage Represents the Base64 encoded image.
	 */
	public void updateGearInfo(String encodedimage){

		// Only the photo and the gear id are sent. The title, description, zip and contact fields
		// are shown but left out of the request.
		if(NetworkAvailablity.chkStatus(getParent())){
			WebServiceCommunicator.getInstance().registerForServerResponse(this);
			HashMap<String, String> hashMap = new HashMap<String,String>();
			hashMap.put("UserId", SharedPref.getValue(this,"UserId"));
			hashMap.put("AccessToken", SharedPref.getValue(this,"AccessToken"));
			hashMap.put("SurfGearId", _surfGearId);
			hashMap.put("Base64Image",encodedimage);
			ServerRequestParams requestParams=new ServerRequestParams(getParent(),hashMap,	"UpdateSurfGearInfo",
					WebServiceDetails.URL_WS_USER, "Updating your Gear information.");
			// Request id PID_UPDATESURFGEARINFO must match the case in _handler.handleMessage.
			WebServiceCommunicator.getInstance().callWebService(this, requestParams, Constants.PID_UPDATESURFGEARINFO, false);	
		}else{
			Constants.showAlertDialog("Error", "Please check internet settings.", getParent(), false);
		}	
	}

	/* (non-Javadoc)
	 * @see com.pelnotro.servercommunication.IServerResponse#serverResponse(java.lang.String, int)
	 */
	@Override
	public void serverResponse(String responseStr, int process_id) {
		// The callback may arrive off the main thread, so the response is handed to _handler,
		// which runs on the thread it was created on.
		Message mMessage=new Message();
		mMessage.obj=responseStr;
		mMessage.arg1=process_id;
		_handler.sendMessage(mMessage);		
	}

	private String _surfGearId="";
	private String _base64Image="";
	
	/**Handler object to handle response from server as UIThread
	 * @pre serverResponse() must return input argument be passed to it via  handleMessage()  */ 
	private Handler _handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String)msg.obj;

			switch (msg.arg1) {
			case Constants.PID_UPDATESURFGEARINFO:
				// Success needs the response to equal "True", ignoring case. Any other text or
				// null shows an error and keeps the screen open, so the user can submit again.
				if(result!=null && result.equalsIgnoreCase("True")){
					Constants.showToast(MyAdvertisementDetailScreen.this,"Photo has been updated.");
					MyAdvertisementDetailScreen.this.finish();
				}else{
					Constants.showToast(MyAdvertisementDetailScreen.this,"Server error! Please try again later.");
				}
				break;

			default:
				break;
			}
		};
	};

}
