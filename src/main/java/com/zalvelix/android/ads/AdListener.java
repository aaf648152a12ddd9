package com.zalvelix.android.ads;

/**
 * AdListener is a class which used to listen full screen ad's state and ad event
 */
public interface AdListener {
	/**
	 * Called with an event code for the given ad view
	 */
	public void onAdEvent(AdView ad, int errorCode);

	/**
	 * Notice the status of full screen ad started or stoped
	 * 
	 * @param fullAd
	 *            is full screen ad's status
	 */
	public void onAdFullScreenStatus(boolean fullAd);
}
