package com.pelnotro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the temporary photo file kept in the app's files dir when no external storage is
 * mounted, so that another app (camera/crop) can read or write it through CONTENT_URI.
 * The authority must match the provider entry of the manifest.
 */
public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.pelnotro.internalstorage/");
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	@Override
	public boolean onCreate() {
		try {
			File tempFile = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File tempFile = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
		if (!tempFile.exists()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.parseMode(mode));
	}

	// Only the file is served; there are no rows.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
