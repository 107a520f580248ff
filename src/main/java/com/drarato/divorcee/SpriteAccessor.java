/*
 * Lets the tween engine read and write a sprite's position, scale or alpha, chosen by the numeric
 * tween type.
 */
package com.drarato.divorcee;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween types: 1 position (x, y), 3 scale (x, y), 5 alpha (the tint's rgb is kept).
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		// The return value tells the engine how many slots of returnValues to interpolate:
		// position and scale fill two, alpha fills one, and an unknown type fills none and returns
		// 0.
		switch (tweenType) {
		case 1:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		case 3:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			return 2;
		case 5:
			returnValues[0] = target.getColor().a;
			return 1;
		}
		return 0;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		// Each type writes back as many values as getValues reported for it, so the two switches
		// must keep the same cases.
		switch (tweenType) {
		case 1:
			target.setPosition(newValues[0], newValues[1]);
			break;
		case 3:
			target.setScale(newValues[0], newValues[1]);
			break;
		case 5:
			target.setAlpha(newValues[0]);
			break;
		}
	}
}
