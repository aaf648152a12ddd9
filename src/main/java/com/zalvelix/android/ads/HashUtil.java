package com.zalvelix.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helpers for the ad views: hashing, opening links outside, window and icon set-up, and the
 * localized texts of the Resource_* bundles.
 */
final class HashUtil {

	private HashUtil() {
	}

	static final void maximizeWindow(Window window) {
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Opens the URL in the device's browser; a URL that does not parse throws before anything
	 * starts.
	 */
	static final void openUrl(Context context, String url) throws URISyntaxException {
		// Parsed only so a bad URL throws URISyntaxException; Uri.parse does not reject strings.
		new URI(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK because the context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Hands a market URL to the app that handles it, then tells the ad view that it was left.
	 */
	static final void openMarketUrl(Context context, String url, AdViewCloser closer) throws URISyntaxException {
		// parseUri also reads intent: URIs; flags 0.
		Intent intent = Intent.parseUri(url, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Told only after startActivity returns; if that throws, the closer hears nothing.
		if (closer != null) {
			closer.onClose();
		}
	}

	static final void setHardwareAccelerated(View view, boolean enabled) {
		// False gives software layers, not LAYER_TYPE_NONE.
		view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * MD5 of the text as 32 lower-case hex digits.
	 */
	static final String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				// High nibble first, then low, masked with 0xF so a negative byte works. The byte
				// 0xA3 gives 'a' then '3'.
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text for the key in the bundle of the default locale; the key itself when no bundle
	 * has it.
	 */
	static final String localize(String key) {
		try {
			// ResourceBundle looks up locale-suffixed bundles such as Resource_de, then the base
			// Resource.
			return ResourceBundle.getBundle(HashUtil.class.getPackage().getName() + ".Resource",
					Locale.getDefault()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	static final String convert(String key) {
		return localize(key);
	}

	static final String resolveString(String key) {
		return localize(key);
	}

	/**
	 * The drawable's bitmap turned by degrees and scaled by multiplier.
	 */
	static final Bitmap loadIconBitmap(Context context, int resourceId, int degrees, float multiplier) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), resourceId);
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The rotation is applied before the scale.
		matrix.postScale(multiplier, multiplier);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
