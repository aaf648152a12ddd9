package com.zalvelix.android.ads;

import android.content.Context;

/**
 * AdManager used to set some parameters on ad view
 * 
 */
public class AdManager {
	/**
	 * Static state shared by every ad view in the process; values stay null until the matching
	 * setter is called.
	 */
	private static String applicationId;
	/**
	 * Defaults to true so ads show until setEnabled(false) is called; ReportRunnable writes this
	 * after each report.
	 */
	private static boolean enabled = true;
	private static String userAge;
	private static String userGender;
	private static String keyword;
	private static String birthday;
	private static String favorite;
	private static String city;
	private static String postalcode;
	private static String work;
	public static final String USER_GENDER_MALE = "male";
	public static final String USER_GENDER_FEMALE = "female";

	private AdManager() {
	}

	/**
	 * Returns null until setApplicationId has accepted a valid identifier.
	 */
	protected final static String getApplicationId() {
		return applicationId;
	}

	final static void setEnabled(boolean isShowAd) {
		enabled = isShowAd;
	}

	protected final static String getUserAge() {
		return userAge;
	}

	protected final static String getUserGender() {
		return userGender;
	}

	protected final static boolean isEnabled() {
		return enabled;
	}

	protected final static String getKeyword() {
		return keyword;
	}

	protected final static String getBirthday() {
		return birthday;
	}

	protected final static String getFavorite() {
		return favorite;
	}

	protected final static String getCity() {
		return city;
	}

	protected final static String getPostalcode() {
		return postalcode;
	}

	protected final static String getWork() {
		return work;
	}

	/**
	 * Sets the application identifier.
	 * <p>
	 * Only an identifier of exactly 16 characters is accepted.
	 * 
	 * @param context
	 *            the caller's context
	 * @param applicationId
	 *            The application identifier to be used.
	 */
	public final static void setApplicationId(Context context, String applicationId) {
		// An identifier that is null or not exactly 16 characters long is dropped silently and the
		// previous value is kept, so a length of 15 or 17 never replaces it.
		if (applicationId != null && applicationId.length() == 16) {
			AdManager.applicationId = applicationId;
		}
	}

	/**
	 * Sets the user's birth date.
	 * 
	 * @param birthday
	 */
	public final static void setBirthday(String birthday) {
		// No check is made here; null clears the value, as in the other setters below.
		AdManager.birthday = birthday;
	}

	/**
	 * Set user's current city.
	 * 
	 * @param city
	 */
	public final static void setCity(String city) {
		AdManager.city = city;
	}

	/**
	 * Set user's interest and hobby.
	 * 
	 * @param favorite
	 */
	public final static void setFavorite(String favorite) {
		AdManager.favorite = favorite;
	}

	/**
	 * Set ad target keyword.
	 * 
	 * @param keyword
	 */
	public final static void setKeyword(String keyword) {
		AdManager.keyword = keyword;
	}

	/**
	 * Sets your users' Zip code.
	 * 
	 * @param postalcode
	 */
	public final static void setPostalcode(String postalcode) {
		AdManager.postalcode = postalcode;
	}

	/**
	 * Sets the user's age.
	 * 
	 * @param userage
	 */
	public final static void setUserAge(String userage) {
		AdManager.userAge = userage;
	}

	/**
	 * Sets user’s gender.(male or female)
	 * 
	 * @param gender
	 */
	public final static void setUserGender(String gender) {
		// Any string is stored as given; the USER_GENDER constants are not enforced.
		AdManager.userGender = gender;
	}

	/**
	 * Sets the user's work title.
	 * 
	 * @param work
	 */
	public final static void setWork(String work) {
		AdManager.work = work;
	}
}
