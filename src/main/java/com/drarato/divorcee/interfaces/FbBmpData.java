/*
 * Callback that hands over a finished libGDX Sprite through onComplete.
 */
package com.drarato.divorcee.interfaces;

import com.badlogic.gdx.graphics.g2d.Sprite;

public interface FbBmpData {
    public void onComplete(Sprite bmp);	
}
