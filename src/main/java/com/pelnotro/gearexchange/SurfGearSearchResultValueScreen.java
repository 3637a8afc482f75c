package com.pelnotro.gearexchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.drawable.DrawableManager;

/**
 * Read-only detail of one classified ad (Exchange tab child). The result list or the map has
 * already fetched it with GetSurfGearDetails and passes Title, Description, ImageURL and
 * contactdetails; the map also passes SearchString, parameterType and pageIndex, which are
 * handed back to it when leaving.
 */
public class SurfGearSearchResultValueScreen extends Activity implements View.OnClickListener {
	private TextView _tvTitle = null;
	private TextView _tvDescription = null;
	private TextView _tvContactDetails = null;
	private ImageView _ivGearImage = null;
	private Button _bBack = null;
	private String _imageUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surfgearsearchresultvaluescreen);
		_tvTitle = (TextView) findViewById(R.id.gearvaluetitle);
		_tvDescription = (TextView) findViewById(R.id.gearvaluedescription);
		_tvContactDetails = (TextView) findViewById(R.id.gearvaluecontactdetails);
		_ivGearImage = (ImageView) findViewById(R.id.gearvalueimage);
		_ivGearImage.setOnClickListener(this);
		_bBack = (Button) findViewById(R.id.btnbackgearvalue);
		_bBack.setOnClickListener(this);
		Constants.screenId = "11";

		_tvTitle.setText(getIntent().getStringExtra("Title"));
		_tvDescription.setText(getIntent().getStringExtra("Description"));
		_tvContactDetails.setText(getIntent().getStringExtra("contactdetails"));
		_imageUrl = getIntent().getStringExtra("ImageURL");
		if (_imageUrl != null && !_imageUrl.equalsIgnoreCase("")) {
			DrawableManager drawableManager = new DrawableManager();
			try {
				drawableManager.fetchDrawableOnThread(_imageUrl, _ivGearImage, this);
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				// the screen still opens without the picture
			}
			_ivGearImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnbackgearvalue:
			goBack();
			break;
		case R.id.gearvalueimage:
			if (_imageUrl != null && !_imageUrl.equalsIgnoreCase("")) {
				Intent intent = new Intent(this, EnalrgeGearImage.class);
				intent.putExtra("ImageUrl", _imageUrl);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	// From the map search the map is reopened with its search, otherwise the list below is shown
	private void goBack() {
		if (Constants.isMapSearched) {
			Intent intent = new Intent(this, SurfGearSearchResultOnMap.class);
			intent.putExtra("SearchString", getIntent().getStringExtra("SearchString"));
			intent.putExtra("parameterType", getIntent().getStringExtra("parameterType"));
			intent.putExtra("pageIndex", getIntent().getIntExtra("pageIndex", 1));
			startActivity(intent);
		}
		finish();
	}
}
