package com.pelnotro.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.pelnotro.drawable.DrawableManager;

/**
 * Loads images from URLs into ImageViews; the download is handed on to a DrawableManager.
 */
public class ImageLoader {

	private final DrawableManager _drawableManager = new DrawableManager();

	public ImageLoader(Context context) {
	}

	/** Shows url in imageView. stubId (0 = none) is shown while the image loads. */
	public void DisplayImage(String url, int stubId, ImageView imageView, Activity activity) {
		if (stubId != 0)
			imageView.setImageResource(stubId);
		try {
			_drawableManager.fetchDrawableOnThread(url, imageView, activity);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}
}
