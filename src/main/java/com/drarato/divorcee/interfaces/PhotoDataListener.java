package com.drarato.divorcee.interfaces;

public interface PhotoDataListener {

	/**
	 * Gets the chosen photo's bytes together with their Base64 text.
	 */
	void onPhotoEncoded(byte[] bytes, String encodedImage);

}
