/*
 * Callback with one method, uploaded, which passes no data back.
 */
package com.drarato.divorcee.interfaces;

public interface UploadListener {
	void uploaded();
}
