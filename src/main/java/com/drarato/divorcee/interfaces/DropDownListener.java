/*
 * Callback that hands a single string value to its implementer.
 */
package com.drarato.divorcee.interfaces;

public interface DropDownListener {
	void setString(String str);
}
