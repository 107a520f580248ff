/*
 * Modal pop shown over a profiles screen: a full-screen dark overlay plus a royal-coloured box
 * that zooms in from triple scale while fading in, holding a message and four stacked buttons.
 * setSprite builds and lays out every sprite and starts the tween on the shared Store tween
 * manager. render draws everything and then polls the buttons, while handleTouch marks whichever
 * button was hit with setClicked. A chosen button closes the pop first, then either calls
 * openImages on the owning ProfilesDialogBox or sets its checkCRC or sendInterest flag for that
 * screen to act on.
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

class SetPhotoFirstPop extends PokerDialogBox {
	private Sprite bg, alpha;
	private BitmapFont font;
	private PokerButton setPic, viewContact, sendInterest, cancel;
	/**
	 * Owning screen whose method and flags the button handlers drive.
	 */
	private final ProfilesDialogBox screen;
	
	public SetPhotoFirstPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, ProfilesDialogBox screen) {
		super(stage, skin, cancelInterface);
		this.screen = screen;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(35, Color.WHITE);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.ROYAL);
		// Height is stretched by 1.5, then the box is recentred on 240,400, the middle of the 480
		// by 800 layout used throughout.
		bg.setSize(bg.getWidth(), bg.getHeight()*1.5f);
		bg.setPosition(240f-bg.getWidth()/2, 400f-bg.getHeight()/2);
		
		alpha = atlas.createSprite("profilebox");
		// Reuses the profilebox region stretched over the whole 480 by 800 area and tinted black
		// at 0.75 alpha, which dims everything behind the pop.
		alpha.setBounds(0f, 0f, 480f, 800f);
		alpha.setColor(0f, 0f, 0f, 0.75f);
		
		setPic = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		setPic.setColor(new Color(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f));
		setPic.setText("SET PROFILE PICTURE", setFont(30, Color.BLACK));
		setPic.setSizeAccToText();
		// Sized once from its text, then cut to three quarters of that width and 0.9 of that
		// height; the other three buttons copy this size, so all four match.
		setPic.setSize(setPic.getWidth()*3f/4f, setPic.getHeight()*0.9f);
		// Buttons sit at 0.4, 0.275, 0.15 and 0.025 of the box height above its bottom, a step of
		// 0.125; with a box 400 high their bottoms are 160, 110, 60 and 10 above bg.getY().
		setPic.setPosition(240f - setPic.getWidth()/2, bg.getY()+bg.getHeight()*0.4f);
		
		viewContact = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		viewContact.setColor(new Color(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f));
		viewContact.setText("VIEW CONTACT", setFont(30, Color.BLACK));
		viewContact.setSize(setPic.getWidth(), setPic.getHeight());
		viewContact.setPosition(240f - viewContact.getWidth()/2, bg.getY()+bg.getHeight()*0.275f);
		
		sendInterest = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		sendInterest.setColor(new Color(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f));
		sendInterest.setText("SEND INTEREST", setFont(30, Color.BLACK));
		sendInterest.setSize(setPic.getWidth(), setPic.getHeight());
		sendInterest.setPosition(240f - sendInterest.getWidth()/2, bg.getY()+bg.getHeight()*0.15f);
		
		cancel = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		cancel.setColor(new Color(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f));
		cancel.setText("CANCEL", setFont(30, Color.BLACK));
		cancel.setSize(setPic.getWidth(), setPic.getHeight());
		cancel.setPosition(240f - cancel.getWidth()/2, bg.getY()+bg.getHeight()*0.025f);
		
		doAnimation();
	}

	private void doAnimation() {
		// Box starts three times larger and at alpha 0.1; both tweens run in parallel for 0.75
		// seconds back to 1.
		bg.setScale(3f);
		bg.setAlpha(0.1f);
		// tween type 5 fades the alpha in, type 3 shrinks the scale back to normal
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
		// Message and buttons appear only once the shrink tween has brought the scale to exactly
		// 1, so nothing is drawn against the still-scaled box.
		if(bg.getScaleX() == 1) {
			font.draw(batch, "You can view his contact for free by setting your profile picture, which will be approved by us as soon as possible.",
					bg.getX()+10f, bg.getY()+bg.getHeight()-10f, bg.getWidth()-20f, Align.center, true);
			setPic.draw(batch);
			viewContact.draw(batch);
			sendInterest.draw(batch);
			cancel.draw(batch);
		}
		batch.end();
		// Polled after batch.end, so a button marked by handleTouch is acted on the next time
		// render runs.
		handleClicks();
	}

	private void handleClicks() {
		// Checked in this order, and only the first button with an action is handled per frame;
		// each branch closes the pop before touching the screen.
		if(setPic.getAction() != null) {
			cancel();
			screen.openImages();
		}else if(viewContact.getAction() != null) {
			cancel();
			screen.checkCRC = true;
		}else if(sendInterest.getAction() != null) {
			cancel();
			screen.sendInterest = true;
		}else if(cancel.getAction() != null) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
	}

	public void handleTouch(float x, float y) {
		// Any touch outside the box closes the pop; inside it only the first button whose
		// rectangle holds the point is marked, and a touch on the box but off every button does
		// nothing.
		if(!bg.getBoundingRectangle().contains(x, y)) {
			cancel();
		}else if(setPic.getBoundingRectangle().contains(x, y)) {
			setPic.setClicked();
		}else if(viewContact.getBoundingRectangle().contains(x, y)) {
			viewContact.setClicked();
		}else if(sendInterest.getBoundingRectangle().contains(x, y)) {
			sendInterest.setClicked();
		}else if(cancel.getBoundingRectangle().contains(x, y)) {
			cancel.setClicked();
		}
	}

}
