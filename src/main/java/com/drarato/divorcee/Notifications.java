/*
 * Declares an empty class with no fields or methods.
 */
package com.drarato.divorcee;

public class Notifications {
}
