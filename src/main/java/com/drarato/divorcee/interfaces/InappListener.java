/*
 * Callback passed to AndInterface's purchase methods, reporting an int view amount.
 */
package com.drarato.divorcee.interfaces;

public interface InappListener {
	void onViewPurchased(int view);
}
