/*
 * Shows a gold confirmation box over a dimmed 480x800 screen, asking whether to send interest to a
 * named profile. The constructor builds the sprites and starts a zoom-in tween, and each render
 * draws the layers and then calls handleClicks. That acts on whichever button handleTouch marked:
 * YES tells the owning ProfilesDialogBox to send before closing, and NO or any touch outside the
 * box just closes.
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
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.screens.Store;

class AskBeforeSendPop extends PokerDialogBox {
	private BitmapFont font;
	private Sprite bg, alpha;
	private PokerButton yes, no;
	private final String name;
	private final ProfilesDialogBox screen;

	public AskBeforeSendPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface, ProfilesDialogBox screen,
			String name) {
		super(stage, skin, cancelInterface);
		this.screen = screen;
		this.name = name.toUpperCase();
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(35, Color.BLACK);

	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.GOLD);
		// Centres the box on the 480x800 screen, whose centre is (240, 400).
		bg.setPosition(240 - bg.getWidth() / 2,
				400 - bg.getHeight() / 2);
		
		
		alpha = atlas.createSprite("profilebox");
		// A full-screen copy of the same texture, tinted 75% opaque black, dims everything behind
		// the pop.
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0, 0, 0, 0.75f);
		
		yes = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		yes.setColor(Color.FIREBRICK);
		yes.setText("YES", setFont(35, Color.GOLD));
		yes.setSizeAccToText();
		// YES is centred at 35% of the box width and NO at 65%, both 25 pixels above the box's
		// bottom edge; NO copies YES's size so the pair match.
		yes.setPosition(bg.getX() + bg.getWidth() * 0.35f - yes.getWidth() / 2, bg.getY() + 25f);
		
		no = new PokerButton(atlas.createSprite("search button"), null, "",
				true, false);
		no.setColor(Color.FIREBRICK);
		no.setText("NO", setFont(35, Color.GOLD));
		no.setSize(yes.getWidth(), yes.getHeight());
		no.setPosition(bg.getX() + bg.getWidth() * 0.65f - no.getWidth() / 2, bg.getY() + 25f);
		doAnimation();
	}

	private void doAnimation() {
		// The box starts at three times its size and 0.1 alpha; two parallel 0.75-second tweens on
		// the Store's tween manager move it toward 1, and render holds back the text and buttons
		// until scale X is exactly 1.
		bg.setScale(3f);
		bg.setAlpha(0.1f);
		Timeline.createParallel()
				.push(Tween.to(bg, 5, 0.75f).target(1f))
				.push(Tween.to(bg, 3, 0.75f).target(1f, 1f))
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
		// text and buttons appear only once the zoom-in animation has finished
		if (bg.getScaleX() == 1) {
			font.draw(batch, "Are you sure want to Send Interest to " + name
					+ " ?", bg.getX() + bg.getWidth() * 0.05f, bg.getY()
					+ bg.getHeight() * 0.8f, bg.getWidth() * 0.9f, Align.center,
					true);
			yes.draw(batch);
			no.draw(batch);
		}
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		// asked is set before sendInterest is called, so the owning dialog already sees the
		// confirmation when it sends.
		if (yes.getAction() != null) {
			screen.asked = true;
			screen.sendInterest();
			cancel();
		} else if (no.getAction() != null) {
			cancel();
		}

	}

	@Override
	public void disposeFonts() {

	}
	/**
	 * Touching a button only marks it; handleClicks acts on the mark during the next render.
	 */
	void handleTouch(float x, float y) {
		if (!bg.getBoundingRectangle().contains(x, y)) {
			cancel();
		} else if (yes.getBoundingRectangle().contains(x, y)) {
			yes.setClicked();
		} else if (no.getBoundingRectangle().contains(x, y)) {
			no.setClicked();
		}
	}
}
