/*
 * Single-method callback that receives a request's response as a string.
 */
package com.drarato.divorcee;

public interface OnResponseListener {
	public void onResponse(String response);
}
