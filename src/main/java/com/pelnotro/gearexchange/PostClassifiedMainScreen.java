/*
 * Form for an ad's title, description, zip code and phone or email, with an optional photo from
 * the camera or the gallery. onCreate binds the views, reads the Latitude and Longitude extras
 * sent by the map screen, and deletes any old image at the temp path. The photo buttons launch
 * external pickers through the parent TabGroupActivity, and onActivityResult loads the returned
 * image into the preview and sets _isPhotoTaken. Submit requires every text field to be non-blank
 * and passes the fields, the photo flag and the coordinates to PostClassfiedReviewScreen; Back
 * reopens the map screen.
 */
package com.pelnotro.gearexchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnotro.Constants;
import com.pelnotro.InternalStorageContentProvider;
import com.pelnotro.R;
import com.pelnotro.register.IResultResponse;
import com.pelnotro.register.RegisterDeRegisterResponse;
import com.pelnotro.tabhost.TabGroupActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PostClassifiedMainScreen extends Activity 
								implements IResultResponse,View.OnClickListener{
	
	private Button _bBack = null;
	private Button _bAddPhoto = null;
	private Button _bSubmit = null;
	protected String _fileName;
	private EditText _etTitleEditText = null;
	private EditText _etDescritptionEditText = null;
	private EditText _etPinEditText = null;
	private EditText _etPhoneEmail = null;
	private ImageView _ivGearImage = null;

	/**
	 * Set by either photo path on success and passed to the review screen as isphototaken.
	 */
	private boolean _isPhotoTaken = false;
	
    private Button photofromlibrary;
    private RelativeLayout _rlMainLayout = null;
    private RelativeLayout _rlHeaderLayout = null;
    private LinearLayout _llBodyLayout = null;
	
	/**
	 * Request code for the camera; REQUEST_CODE_GALLERY (1) tells gallery results apart in
	 * onActivityResult.
	 */
	private final int TAKE_PHOTO= 2;
	private final String IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";
	/**
	 * Coordinates chosen on the map; they stay 0 when the extras are missing.
	 */
	private double _latitude = 0;
	private double _longitude = 0;
	private final String LATITUDE = "Latitude";
	private final String LONGITUDE = "Longitude";

	// Image gallery
    public static final int REQUEST_CODE_GALLERY      = 1;
  
   /**
    * PNG bytes of the gallery image; only the gallery path fills this.
    */
   private byte[] _byteArray = null;
   /**
    * Destination for the copied gallery image. It has the same path the camera writes to.
    */
   private File mFileTemp;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postclassfiedmainscreen);
		
		_etTitleEditText = (EditText) findViewById(R.id.titleedittext);
		_etDescritptionEditText = (EditText) findViewById(R.id.descriptionedittext);
		_etPinEditText = (EditText) findViewById(R.id.zipedittext);
		_etPhoneEmail = (EditText)findViewById(R.id.emailphoneedittext);
		_ivGearImage = (ImageView) findViewById(R.id.imagetoshow);
		_rlMainLayout = (RelativeLayout) findViewById(R.id.postclassfiedmainlayout);
		_rlMainLayout.setOnClickListener(this);
		
		_rlHeaderLayout= (RelativeLayout) findViewById(R.id.postclassfiedheaderlayout);
		_rlHeaderLayout.setOnClickListener(this);
		
		_llBodyLayout = (LinearLayout) findViewById(R.id.postclassfiedrestlayout);
		_llBodyLayout.setOnClickListener(this);
		
		_bBack = (Button) findViewById(R.id.btnback);
		_bBack.setOnClickListener(this);
		
		_bAddPhoto = (Button) findViewById(R.id.addphoto);
		_bAddPhoto.setOnClickListener(this);
		
		_bSubmit =(Button) findViewById(R.id.submitbtn);
		_bSubmit.setOnClickListener(this);
		
		photofromlibrary = (Button)findViewById(R.id.photofromlibrary);
		photofromlibrary.setOnClickListener(this);
		
		_latitude = getIntent().getDoubleExtra(LATITUDE, 0);
		_longitude  = getIntent().getDoubleExtra(LONGITUDE, 0);
		
		// Each visit starts with no image file at the temp path.
		File tempFile = new File(Constants.getTempFile());
		if(tempFile.exists()){
			tempFile.delete();
		}
		Constants.screenId = "14";
		
    	// mFileTemp gets the same temp path whether or not external storage is mounted.
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) 
    	{	
    		mFileTemp = new File(Constants.getTempFile());
    	} else 
    	{
    		mFileTemp = new File(Constants.getTempFile());
    	} 

	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{	
			switch(requestCode)
			{ 
				case REQUEST_CODE_GALLERY:
						// The picked content is copied into mFileTemp first and then decoded from
						// that file, so later steps work on a local copy.
						if(resultCode == RESULT_OK) {
						    
							try {
							        InputStream inputStream = getContentResolver().openInputStream(data.getData());
							        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
							        copyStream(inputStream, fileOutputStream);
							        fileOutputStream.close();
							        inputStream.close();
							        bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
							        String filePath = mFileTemp.getPath();
							        String filePath1 = Constants.getTempFile();
							        fixOrientationBitmap(bitmap);
							        
							        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
									// Bitmap.compress ignores the quality value for PNG, so these
									// bytes are lossless.
									bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);       
									 _byteArray  = baos.toByteArray();
									
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									int percent = Constants.getWidthPercentage(width);
									_ivGearImage.setImageBitmap(bitmap);
									// Preview width is capped at 600 pixels. The height cap is
									// twice the value Constants.getSizeValue gives for the image
									// height and the width percentage.
									_ivGearImage.setMaxWidth(600);
									_ivGearImage.setMaxHeight(Constants.getSizeValue(height, percent)*2);
									_ivGearImage.setScaleType(ImageView.ScaleType.FIT_XY);
									_isPhotoTaken = true;
							        
							        try {
									     String state = Environment.getExternalStorageState();
									     if (Environment.MEDIA_MOUNTED.equals(state)) {
										       
									    	 Uri mCaptureURI = Uri.fromFile(mFileTemp);
									     }
									     else {
									    	 Uri mCaptureURI = InternalStorageContentProvider.CONTENT_URI;
									     }
									   } 
									   catch (ActivityNotFoundException e) {
									     
									     Log.d("TAG", "Crop Problem", e);
									   }
							    } catch (Exception e) {
							        Log.e("TAG", "Error while creating temp file", e);
							    }
					        }
					break;					
				
				case TAKE_PHOTO:
					// The camera was told through EXTRA_OUTPUT to write to the temp path, so the
					// image is read from that file and not from data.
					if(resultCode == RESULT_OK){
						String filePath = Constants.getTempFile();
						Bitmap bitmap = Constants.decodeFile(new File(filePath));
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						int percent = Constants.getWidthPercentage(width);
						_ivGearImage.setImageBitmap(bitmap);
						_ivGearImage.setMaxWidth(600);
						_ivGearImage.setMaxHeight(Constants.getSizeValue(height, percent)*2);
						_ivGearImage.setScaleType(ImageView.ScaleType.FIT_XY);
						_isPhotoTaken = true;
					}
					break;
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller closes both. A 2500-byte input takes three reads of 1024, 1024 and 452 bytes.
	 */
	public static void copyStream(InputStream input, OutputStream output)
	        throws IOException
	    {
	        byte[] buffer = new byte[1024];
	        int bytesRead;
	        while ((bytesRead = input.read(buffer)) != -1)
	        {
	            output.write(buffer, 0, bytesRead);
	        }
	    }
  Bitmap bitmap;
	
	/**
	 * Rotates a landscape image by 90 degrees into a new bitmap, so 800x600 comes back as 600x800.
	 * A square or taller bitmap is returned unchanged.
	 */
	public static Bitmap fixOrientationBitmap(Bitmap bitmap) {
	    if( bitmap.getWidth() > bitmap.getHeight()){
	        Matrix matrix = new Matrix();
	        matrix.postRotate(90);

	        bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(), matrix,true);
	        return bitmap;
	    }
	    else {
	        return bitmap;
	    }
	}

	/**
	 * Hides the soft keyboard using the window tokens of the title, description and zip code
	 * fields. onClick calls it before handling any click, including taps on the layout
	 * backgrounds.
	 */
	private void hideKeyBoard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_etTitleEditText
				.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_etDescritptionEditText
				.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(_etPinEditText
				.getWindowToken(), 0);
	}

	
	@Override
	public void onClick(View view) {
		hideKeyBoard();
		switch(view.getId()){
		case R.id.btnback:
			// CLEAR_TOP with SINGLE_TOP reuses a map screen already running in the task and
			// removes the activities above it; otherwise a new map screen starts.
			Constants.isMapEnlarged = true;
				Intent intent = new Intent(this, PostClassfiedSelectLocationOnMapScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
				finish();
			break;
		case R.id.addphoto:
			TabGroupActivity parentActivity1 = (TabGroupActivity)getParent();

			// Registers this screen with the RegisterDeRegisterResponse singleton before launching
			// the camera, which writes its output to the file named in _fileName.
			RegisterDeRegisterResponse register = RegisterDeRegisterResponse.getInstance();
			register.registerForServerResponse(this);
			_fileName = Constants.getTempFile();
			Intent cameraIntent = new Intent(IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
					new File(_fileName)));
			// Started from the parent TabGroupActivity, so Android delivers the result to the
			// parent's onActivityResult.
			parentActivity1.startActivityForResult(cameraIntent,TAKE_PHOTO);
			
				break;
		case R.id.photofromlibrary:
		 TabGroupActivity parentActivity3 = (TabGroupActivity)getParent();

			RegisterDeRegisterResponse register1 = RegisterDeRegisterResponse.getInstance();
			register1.registerForServerResponse(this);
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			parentActivity3.startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
			break;
		case R.id.submitbtn:	
			// go to Post Classified Screen2 Activity Screen
			String title = _etTitleEditText.getText().toString().trim();
			String description = _etDescritptionEditText.getText().toString().trim();
			String zipcode = _etPinEditText.getText().toString().trim();
			String phEmail = _etPhoneEmail.getText().toString().trim();
			// trim() turns input made only of spaces into "", so such a field counts as empty; all
			// four fields are required.
			if((title == null || title.equalsIgnoreCase("")) || 
					(description == null || description.equalsIgnoreCase("")) ||
					(zipcode == null || zipcode.equalsIgnoreCase("")) ||
					(phEmail == null || phEmail.equalsIgnoreCase(""))){

				Constants.showToast(this,"Please enter all Surf Gear details as they would appear on your classified.");
				}
			else{
				Constants.isMapEnlarged = false;
			Intent intent1 = new Intent(getParent(), PostClassfiedReviewScreen.class);
			intent1.putExtra("Title", title);
			intent1.putExtra("Description", description);
			intent1.putExtra("ZipCode", zipcode);
			intent1.putExtra("emailPhone",phEmail);
			intent1.putExtra("isphototaken",_isPhotoTaken);
			intent1.putExtra(LATITUDE,_latitude);
			intent1.putExtra(LONGITUDE,_longitude);
			TabGroupActivity parentActivity = (TabGroupActivity)getParent();
			parentActivity.startChildActivity("PostClassfiedReviewScreen", intent1);
			}
			break;
		}
	}
	
	/**
	 * Builds a dialog offering Gallery or Camera. Both listeners are empty, so either button only
	 * closes the dialog.
	 */
	public void chooseImageDialog(String title,String msg,boolean goBackScreen)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("Gallery", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		builder.setNegativeButton("Camera", new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		builder.show();
		
	}

}
