/*
 * Shows a fixed form-error message in white, wrapped inside a black 400x400 box centred on the
 * 480x800 screen. It has only rendering and no input handling.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.PokerAssetManager;

public class FaultPop extends PokerDialogBox {
	
	private Sprite bg;
	private BitmapFont font;
	private String reason;
	
	public FaultPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, String reason) {
		super(stage, skin, cancelInterface);
		this.reason=reason;
		setFonts();
		setSprite();
	}

	private void setFonts() {
		font=setFont(35, Color.WHITE);
	}

	@Override
	public void setSprite() {
		TextureAtlas graphics = PokerAssetManager.getInstance().getGraphics();
		bg=graphics.createSprite("textbox");
		bg.setColor(Color.BLACK);
		bg.setSize(400, 400);
		// Centres the box: 240-200 = 40 and 400-200 = 200, so it spans y 200 to 600.
		bg.setPosition(240-bg.getWidth()/2f, 400-bg.getHeight()/2f);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		font.draw(batch, "PLEASE ENTER THE DETAILS CAREFULLY AND REMOVE THE HIGHLIGHTED ERRORS FROM THE FORM", bg.getX()+5, bg.getY()+bg.getHeight()-100, 390, Align.center, true);
		batch.end();
	}

	@Override
	public void disposeFonts() {
		
	}
}
