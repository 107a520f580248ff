/*
 * Update prompt drawn as a gold box over a dimmed screen. The noClose flag passed in picks the
 * mode once: when false it shows an optional-update message with Update and Later buttons, and
 * when true an outdated-version message with only Update. render draws the mode's text and
 * buttons, then polls them, while handleTouch marks the hit button with setClicked. Update always
 * calls openUpdate on the MainScreen, but only the optional mode closes the pop afterwards, so in
 * the forced mode it stays open.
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
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.MainScreen;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;

public class UpdatePop extends PokerDialogBox {
	private Sprite bg, alpha;
	private BitmapFont font, headingFont;
	private PokerButton yes, no;
	/**
	 * Fixed at construction; decides layout, text and whether Update closes the pop.
	 */
	private boolean popNoClose;
	private MainScreen screen;
	
	public UpdatePop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, boolean noClose, MainScreen screen) {
		super(stage, skin, cancelInterface);
		this.popNoClose = noClose;
		this.screen = screen;
		setSprite();
	}

	@Override
	public void setSprite() {
		// Fonts are made first here, since setFonts is only called from setSprite.
		setFonts();
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.GOLD);
		// Box 400 by 275 at x 40, y 262.5 centres it on 240,400: 40 + 200 = 240 and 262.5 + 137.5
		// = 400.
		bg.setBounds(40f, 262.5f, 400f, 275f);
		alpha = atlas.createSprite("profilebox");
		alpha.setBounds(0f, 0f, 480f, 800f);
		alpha.setColor(0f, 0f, 0f, 0.75f);
		
		yes = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		yes.setText("Update", setFont(30, Color.ORANGE));
		yes.setColor(new Color(0.687f, 0.0969f, 0.216f, 1f));
		yes.setSize(100f, 50f);
		if(!popNoClose) {
			// With two buttons they are centred at a quarter and three quarters of the box width,
			// 140 and 340, so at x 90 and 290 once half their 100 width is taken off.
			yes.setPosition(bg.getX()+bg.getWidth()*0.25f-yes.getWidth()/2, bg.getY()+20f);
			
			// no is created only in this mode and stays null otherwise, which is why handleClicks
			// and handleTouch check it before use.
			no = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
			no.setText("Later", setFont(30, Color.ORANGE));
			no.setColor(new Color(0.687f, 0.0969f, 0.216f, 1f));
			no.setSize(100f, 50f);
			no.setPosition(bg.getX()+bg.getWidth()*0.75f-no.getWidth()/2, bg.getY()+20f);
		}else {
			// Alone, Update is centred on the box at x 190.
			yes.setPosition(bg.getX()+bg.getWidth()*0.5f-yes.getWidth()/2, bg.getY()+20f);
		}
	}
	
	private void setFonts() {
		headingFont = setFont(35, Color.BLACK);
		font = setFont(30, Color.BLACK);
	}

	@Override
	public void setPane() {
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		bg.draw(batch);
		if(!popNoClose) {
			// Heading is centred on 240 by subtracting half its measured width; the body wraps in
			// a 350 wide column from x 65, also centred on 240.
			headingFont.draw(batch, "Update Free Matrimony",
					240f - MFont.getWidth(headingFont, "Update Free Matrimony")/2,
					bg.getY()+bg.getHeight()-25f);
			font.draw(batch, "New version is available with "
					+ "new features, would you like to update?",
					65f, bg.getY()+bg.getHeight()*0.7f, 350f, Align.center, true);
			yes.draw(batch);
			no.draw(batch);
		}else {
			headingFont.draw(batch, "Outdated Free Matrimony",
					240f - MFont.getWidth(headingFont, "Outdated Free Matrimony")/2,
					bg.getY()+bg.getHeight()-25f);
			font.draw(batch, "You are using an outdated "
					+ "older version, please update your application.",
					65f, bg.getY()+bg.getHeight()*0.7f, 350f, Align.center, true);
			yes.draw(batch);
		}
		batch.end();
		handleClicks();
	}
	
	private void handleClicks() {
		if(no != null && no.getAction() != null) {
			cancel();
		}else if(yes.getAction() != null) {
			screen.openUpdate();
			// In the forced mode the pop is left open after the update is opened.
			if(!popNoClose)
				cancel();
		}
	}

	public void handleTouch(float x, float y) {
		// Later is tested before Update; touches outside both buttons are ignored and do not close
		// the pop.
		if(no != null && no.getBoundingRectangle().contains(x, y)) {
			no.setClicked();
		}else if(yes.getBoundingRectangle().contains(x, y)) {
			yes.setClicked();
		}
	}

	@Override
	public void disposeFonts() {
		
	}

}
