/*
 * Classifies the active network and, for a mobile link, reads extra details from a content
 * provider row. probeNetwork always returns an entry whose intValue is the connection type; key
 * and value are filled only when a usable row supplies them. The cursor is closed on every path
 * that opened it. As a StatusCallback, the class forwards each message to the view's handler.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

class NetworkProber implements StatusCallback {
	AdView view;

	private NetworkProber() {
		// Do Nothing
	}

	NetworkProber(AdView view) {
		this.view = view;
	}

	protected final static KeyValueEntry probeNetwork(Context context) {
		KeyValueEntry entry = new KeyValueEntry();
		int connectionType = getNetworkType(context);
		// No connection (0) and WiFi or WiMAX (2) skip the query entirely.
		if (connectionType == 0 || connectionType == 2) {
			entry.intValue = connectionType;
			return entry;
		}
		Cursor mobile = null;
		try {
			mobile = context.getContentResolver().query(
					Uri.parse(StringPool.decodeString(3888)), null, null, null,
					null);
			// A null cursor throws here and lands in the catch, which returns only the connection
			// type.
			mobile.moveToFirst();
			// If none of the four columns exists the row is unusable, so only the type is
			// returned.
			if (mobile.getColumnIndex(StringPool.decodeString(3927)) == -1
					&& mobile.getColumnIndex(StringPool.decodeString(3933)) == -1
					&& mobile.getColumnIndex(StringPool.decodeString(3939)) == -1
					&& mobile.getColumnIndex(StringPool.decodeString(3945)) == -1) {
				if (mobile != null) {
					mobile.close();
				}
				entry.intValue = connectionType;
				return entry;
			}
			// The first column pair wins; the second is read only when the first value is not
			// positive, so 0 and 5 yield key and value from the second pair.
			if (mobile
					.getInt(mobile
							.getColumnIndex(StringPool.decodeString(3952))) > 0) {
				entry.intValue = connectionType;
				entry.key = mobile.getString(mobile
						.getColumnIndex(StringPool.decodeString(3952)));
				entry.value = mobile.getString(mobile
						.getColumnIndex(StringPool.decodeString(3958)));
				if (mobile != null) {
					mobile.close();
				}
			} else if (mobile.getInt(mobile
					.getColumnIndex(StringPool.decodeString(3963))) > 0) {
				entry.intValue = connectionType;
				entry.key = mobile.getString(mobile
						.getColumnIndex(StringPool.decodeString(3963)));
				entry.value = mobile.getString(mobile
						.getColumnIndex(StringPool.decodeString(3972)));
				if (mobile != null) {
					mobile.close();
				}
			} else {
				if (mobile != null) {
					mobile.close();
				}
				entry.intValue = connectionType;
			}
		} catch (Exception e) {
			if (mobile != null) {
				mobile.close();
			}
			entry.intValue = connectionType;
		}
		return entry;
	}

	/**
	 * Returns 1 for a mobile connection, 2 for WiFi or WiMAX, or 0 if there is
	 * no connection
	 */
	private static int getNetworkType(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(StringPool.decodeString(3980));
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Five mobile type constants map to 1.
				if (info.getType() == ConnectivityManager.TYPE_MOBILE
						|| info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
						|| info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
						|| info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
						|| info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
					return 1; // mobile
				} else if (info.getType() == ConnectivityManager.TYPE_WIFI
						|| info.getType() == ConnectivityManager.TYPE_WIMAX) {
					return 2; // WiFi or WiMAX
				} else if (info.getType() == 15) {
					return 1;
				}
			} else {
				return 0; // no connection
			}
		} catch (Exception e) {
			return 0;
		}
		// A connected network of any other type also gives 0, the same as no connection.
		return 0;
	}

	@Override
	public void onCallback(String carrier) {
		// Posting through the view's handler runs CallbackPoster on the handler's thread instead
		// of the caller's.
		AdView.getHandler(view).post(new CallbackPoster(this, carrier));
	}
}
