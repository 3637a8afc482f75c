/*
 * Shows one image full screen and closes when the image is tapped. DrawableManager loads the image
 * from the "ImageUrl" intent extra into the view, which is stretched to fill its bounds.
 */
package com.pelnotro.gearexchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnotro.Constants;
import com.pelnotro.R;
import com.pelnotro.drawable.DrawableManager;

public class EnalrgeGearImage extends Activity implements View.OnClickListener {

	/**
	 * variable declaration.
	 */
	private ImageView _ivEnlargeView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enalrgegearimage);
		Constants.screenId = "12";
		_ivEnlargeView = (ImageView) findViewById(R.id.enlargegearimage);
		_ivEnlargeView.setOnClickListener(this);
		/*
		 * creating instance of drawable manager class.
		 */
		DrawableManager drawableManager = new DrawableManager();
		// Any Exception from starting the load is dropped, and an OutOfMemoryError only prompts
		// System.gc(), so either way the screen still opens.
		try {
			drawableManager.fetchDrawableOnThread(getIntent()
					.getStringExtra("ImageUrl"), _ivEnlargeView, this);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		/*
		 * scaling the image.
		 */
		_ivEnlargeView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the image is the only way out besides back.
		case R.id.enlargegearimage:
			finish();
			break;
		}
	}
}
