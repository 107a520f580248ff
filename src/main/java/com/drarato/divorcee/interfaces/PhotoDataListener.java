package com.drarato.divorcee.interfaces;

public interface PhotoDataListener {

	/**
	 * Gets the encoded photo bytes together with the file name to upload them under.
	 */
	void onPhotoEncoded(byte[] bs, String fileName);

}
