/*
 * Pops up a modal box that lists which kinds of news the user has (interests, contact viewers,
 * profile viewers), with SHOW and LATER buttons. The constructor builds the fonts and sprites and
 * starts an intro animation on the box. render draws a dark full-screen veil and the box, adds the
 * text and buttons only once the box's x scale is back at 1, and then acts on clicks. handleTouch
 * either marks a button clicked or closes the pop on a touch outside the box. On the next render,
 * a SHOW click becomes a call on the owning ProfilesPop.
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
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.screens.Store;

class NotifyPop extends PokerDialogBox {
	private Sprite bg;
	private Sprite alpha;
	private final boolean profile;
	private final boolean phone;
	private final boolean interest;
	private final ProfilesPop screen;
	private PokerButton yes, no;
	private BitmapFont font, bigFont;

	public NotifyPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, ProfilesPop screen,
			boolean profile, boolean interest, boolean phone) {
		super(stage, skin, cancelInterface);
		this.screen = screen;
		this.profile = profile;
		this.interest = interest;
		this.phone = phone;
		setFonts();
		setSprite();
	}

	@Override
	public void setPane() {

	}

	private void setFonts() {
		bigFont = setFont(40, Color.BLACK);
		font = setFont(30, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.GOLD);

		// Centres the box on the 480 by 800 layout, whose middle is (240, 400).
		bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);

		alpha = atlas.createSprite("profilebox");
		// This second copy covers the whole screen in 75% opaque black, dimming whatever is behind
		// the pop.
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0, 0, 0, 0.75f);

		yes = new PokerButton(atlas.createSprite("search button"), null, "",
				true, false);
		yes.setColor(Color.FIREBRICK);
		yes.setText("SHOW", setFont(35, Color.GOLD));
		yes.setSizeAccToText();
		// SHOW is centred at a quarter of the box width and LATER at three quarters, both 25 units
		// above the box bottom.
		yes.setPosition(
				(bg.getX() + bg.getWidth() * 0.25f - yes.getWidth() / 2),
				(bg.getY() + 25));

		no = new PokerButton(atlas.createSprite("search button"), null, "",
				true, false);
		no.setColor(Color.FIREBRICK);
		no.setText("LATER", setFont(35, Color.GOLD));
		no.setSizeAccToText();
		no.setPosition(
				(bg.getX() + bg.getWidth() * 0.75f - no.getWidth() / 2),
				(bg.getY() + 25));

		doAnimation();
	}

	private void doAnimation() {
		// The box starts at scale 3 and alpha 0.1. Two parallel 0.75-second tweens with targets of
		// 1 run on the shared Store tween manager, and render shows the content only once the x
		// scale equals 1.
		bg.setScale(3);
		bg.setAlpha(0.1f);
		Timeline.createParallel().push(Tween.to(bg, 5, 0.75f).target(1))
				.push(Tween.to(bg, 3, 0.75f).target(1, 1))
				.start(Store.getInstance().getTweenManager());
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();

		alpha.draw(batch);
		bg.draw(batch);

		if (bg.getScaleX() == 1) {
			bigFont.draw(batch, "You have :", bg.getX() + 10,
					bg.getY() + bg.getHeight() - 10);

			if (interest)
				font.draw(batch, "-> New Interest Recieved", (bg.getX() + 10),
						(bg.getY() + bg.getHeight() - 10 - 50));

			if (phone)
				font.draw(batch, "-> New Contact Viewers", (bg.getX() + 10),
						(bg.getY() + bg.getHeight() - 10 - 50 - (interest ? 1
								: 0) * 50));

			if (profile)
				font.draw(
						batch,
						"-> New Profile Viewers",
						(bg.getX() + 10),
						(bg.getY() + bg.getHeight() - 10 - 50 - (interest ? 1
								: 0) * 50 - (phone ? 1 : 0) * 50));

			yes.draw(batch);
			no.draw(batch);
		}

		batch.end();

		handleClicks();

	}

	private void handleClicks() {
		if (yes.getAction() != null) {
			this.cancel();
			showProfiles();
		} else if (no.getAction() != null) {
			this.cancel();

		}

	}

	/**
	 * When exactly one flag is set, its own list opens; when none or more than one is set,
	 * settings open instead.
	 */
	private void showProfiles() {
		if (interest && !profile && !phone) {
			screen.openInterests();
		} else if (profile && !phone && !interest) {
			screen.openProfileViewers();
		} else if (phone && !interest && !profile) {
			screen.openPhoneViewers();
		} else
			screen.openSettings();
	}

	@Override
	public void disposeFonts() {
	}

	public void handleTouch(float touchX, float touchY) {
		// A touch outside the box closes the pop at once, without waiting for render.
		if (!bg.getBoundingRectangle().contains(touchX, touchY)) {
			this.cancel();
		} else if (yes.getBoundingRectangle().contains(touchX, touchY)) {
			yes.setClicked();
		} else if (no.getBoundingRectangle().contains(touchX, touchY)) {
			no.setClicked();
		}

	}
}
