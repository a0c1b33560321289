/*
 * Static helpers that wrap common Android calls: starting activities, opening a URI, checking and
 * reading assets, decoding a downscaled asset bitmap and wrapping it as a drawable for Html image
 * tags, and showing an OK alert. getImageGetter builds on getDownscaledBitmap, and
 * fileAssetToString on Tools.inputStreamToString. Most asset and link failures end in false or
 * null, logged in startActionView and getDownscaledBitmap, while startActivity and the dialogs
 * pass exceptions on.
 */
package com.prisatix.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for activities, assets, bitmaps and dialogs.
 */
public class AndroidTools {
	public static void startActivity(Context context, Class<?> activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}

	/**
	 * Any exception, such as no app handling the URI, is logged and dropped.
	 */
	public static void startActionView(Context context, String uri) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch(Exception exception) {
			Logging.e("AndroidTools.startActionView", exception);
		}
	}

	public static boolean isFileAvailable(String path, AssetManager assetManager) {
		try {
			// Opening is enough to show the asset exists; the stream is closed at once.
			assetManager.open(path).close();
			return true;
		} catch(IOException exception) {
			return false;
		}
	}

	public static String fileAssetToString(Context context, String path) {
		if(path==null) return null;
		// Null also comes back when the asset is missing or can't be read; the stream is closed
		// either way.
		try(InputStream inputStream=context.getAssets().open(path)) {
			return Tools.inputStreamToString(inputStream);
		} catch(IOException exception) {
			return null;
		}
	}

	/**
	 * Decodes the asset image with the smallest power-of-two sample size that fits it within
	 * maxWidth x maxHeight; null when it is missing or can't be decoded.
	 */
	public static Bitmap getDownscaledBitmap(AssetManager assetManager, String path, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight, without decoding pixels.
			options.inJustDecodeBounds=true;
			try(InputStream inputStream=assetManager.open(path)) {
				BitmapFactory.decodeStream(inputStream, null, options);
			}
			options.inJustDecodeBounds=false;
			options.inSampleSize=1;
			// Integer division; e.g. 1000x500 into 200x200 tries 1, 2 and 4, then stops at 8,
			// where 125 and 62 both fit.
			while(options.outWidth/options.inSampleSize>maxWidth || options.outHeight/options.inSampleSize>maxHeight)
				options.inSampleSize*=2;
			// Opened again because the first decode has used up the first stream.
			try(InputStream inputStream=assetManager.open(path)) {
				return BitmapFactory.decodeStream(inputStream, null, options);
			}
		} catch(IOException exception) {
			Logging.e("AndroidTools.getDownscaledBitmap", exception);
			return null;
		}
	}

	public static Html.ImageGetter getImageGetter(final AssetManager assetManager, final int maxWidth, final int maxHeight) {
		return new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Bitmap bitmap=getDownscaledBitmap(assetManager, source, maxWidth, maxHeight);
				if(bitmap==null) return null;
				Drawable drawable=new BitmapDrawable(bitmap);
				// Bounds are the bitmap's size; a drawable without bounds has zero size inside the
				// text.
				drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				return drawable;
			}};
	}

	public static void showAlertDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	public static void showAlertDialog(Context context, Throwable throwable) {
		// The message may be null when the throwable carries none.
		showAlertDialog(context, throwable.getClass().getSimpleName(), throwable.getMessage());
	}
}
