/*
 * Listener that AndInterface.playAd takes, covering a video's show, hide, start, completion and
 * fetch results.
 */
package com.drarato.divorcee.interfaces;

public interface WatchVideoListener {
	void onShow();
	void onHide();
	void onVideoStarted();
	void onVideoCompleted(String userID, boolean success);
	void onFetchFailed();
	void onFetchCompleted();

}
