/*
 * Callback whose viewContacts method receives an int count of views.
 */
package com.drarato.divorcee.interfaces;

public interface PurchasePopInterface {
	void viewContacts(int views);
}
