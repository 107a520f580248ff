/*
 * Shows a short INTEREST SENT confirmation: a dark full-screen overlay and a gold box that
 * animates from an enlarged, faint state to its normal size. The animation runs through the shared
 * tween manager from Store. The confirmation sprite and text appear only after the box's scale is
 * back at 1, and no touch or click handling happens here.
 */
package com.drarato.divorcee.pops;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.screens.Store;

class InterestSentPop extends PokerDialogBox {

	private Sprite alpha;
	private Sprite bg;
	private BitmapFont font;
	private Sprite sent;

	public InterestSentPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface) {
		super(stage, skin, cancelInterface);
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(50, Color.GREEN);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.GOLD);
		// The halved box is centered on 240, 400 with its origin at its own center, so the scale
		// animation grows and shrinks it around the middle.
		bg.setSize(bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		alpha = atlas.createSprite("profilebox");
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0, 0, 0, 0.75f);
		sent = atlas.createSprite("select1");
		sent.setPosition(240 - sent.getWidth() / 2, bg.getY() + bg.getHeight()
				- 10 - sent.getHeight());
		doAnimation();
	}

	private void doAnimation() {
		// Starting values for the animation; both tweens run in parallel over 0.75 towards the
		// targets given.
		bg.setScale(3);
		bg.setAlpha(0.1f);
		Timeline.createParallel()
				.push(Tween.to(bg, 5, 0.75f).target(1))
				.push(Tween.to(bg, 3, 0.75f).target(1, 1))
				.start(Store.getInstance().getTweenManager());
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		bg.draw(batch);
		// Exact comparison: the icon and text stay hidden until the tween leaves scaleX at exactly
		// 1.
		if (bg.getScaleX() == 1) {
			sent.draw(batch);
			font.draw(batch, "INTEREST\nSENT", bg.getX() + bg.getWidth() * 0.05f,
					bg.getY() + bg.getHeight() * .7f, bg.getWidth() * .9f,
					Align.center, true);
		}
		batch.end();
	}

	@Override
	public void disposeFonts() {

	}
}
