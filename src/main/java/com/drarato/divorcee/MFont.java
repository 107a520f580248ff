/*
 * Static helpers that measure text in a BitmapFont by laying it out in a GlyphLayout, either as
 * one line or wrapped to a given width.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class MFont {
	public static float getWidth(BitmapFont font, String str) {
		GlyphLayout layout = new GlyphLayout(font, str);
		return layout.width;
	}

	public static float getHeight(BitmapFont font, String str) {
		GlyphLayout layout = new GlyphLayout(font, str);
		return layout.height;
	}

	public static float getWrappedHeight(BitmapFont font, String str,
			float width) {
		GlyphLayout layout = new GlyphLayout();
		// Wraps at width with left alignment; the colour has no effect on the measured height.
		layout.setText(font, str, Color.BLACK, width, Align.left, true);
		return layout.height;
	}
	public static float getMyWrappedHeight(BitmapFont font, String str,
			float width) {
		GlyphLayout layout = new GlyphLayout(font, str);
		// Estimates wrapped height as the single-line height times the line count ceil(textWidth /
		// width): text 250 wide in width 100 gives ceil(2.5) = 3 lines, so a line height of 20
		// returns 60.
		return (layout.height*MathUtils.ceil(layout.width/width));
	}
	
	/**
	 * Measures the wrapped height of str, as getWrappedHeight does.
	 */
	public static float getWrappedWithGapHeight(BitmapFont font, String str,
			float width) {
		GlyphLayout layout = new GlyphLayout();
		layout.setText(font, str, Color.BLACK, width, Align.left, true);
		return layout.height;
	}
}
