/*
 * Callback that receives the Sprite produced by an image conversion.
 */
package com.drarato.divorcee.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface OnImageConverted {

	public void onImageConverted(Sprite sprite);
}
