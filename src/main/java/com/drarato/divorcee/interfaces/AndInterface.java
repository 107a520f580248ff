package com.drarato.divorcee.interfaces;

import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.Profile;

public interface AndInterface {

	/**
	 * Takes the phone number from the user and open phone dialer to start call.
	 */
	public void call(String number);

	/**
	 * gives CRC code of the game
	 */
	public long getCRCCode();

	/**
	 * Return user's email id
	 */
	public String getEmailId();

	/**
	 * Give user's phone number
	 */
	public String getPhoneNumber();

	/**
	 * interface to have feedback of app
	 */
	public void giveFeedback();

	/**
	 * Hide Ads From screen
	 */
	public void hideAds();

	/**
	 * Open link in browser
	 */
	public void openLink(String link);

	/**
	 * Is ad ready
	 */
	public boolean canShowVideo();

	/**
	 * Each purchase variant buys a different number of profile views, and the count is reported
	 * through InappListener.
	 */
	void purchaseView(InappListener Listener);

	void purchase10View(InappListener listener);

	void purchase40View(InappListener listener);

	void purchase100View(InappListener listener);

	void purchase1000View(InappListener listener);

	/**
	 * Send mail to the receiver
	 */
	public void sendMail(Profile profile);

	/**
	 * Show Ads on screen
	 */
	public void showAds();

	/**
	 * Select photo from Gallery after cropping.
	 */
	public void selectPhoto(PhotoDataListener listener);

	/**
	 * play video ad
	 */
	public void playAd(WatchVideoListener listener);

	/**
	 * Return the current version code of game.
	 */
	public int getVersionCode();

	/**
	 * Uploads a picture and reports the server reply to responseListener.
	 */
	public void uploadImage(String pic, String userId, OnResponseListener responseListener);

}
