/*
 * Callback type handed to every dialog in this package.
 */
package com.drarato.divorcee.pops;

public interface DialogCloseInterface {
	public void makeItNull();
}
