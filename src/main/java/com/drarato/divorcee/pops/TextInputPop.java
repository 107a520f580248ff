/*
 * Full-screen text editor pop that starts from a given string, shows the on-screen keyboard, and
 * grows or shrinks the string through keyTyped and backSpace calls made from outside. render draws
 * the background, a text panel, Save and Cancel buttons, and the text followed by a blinking
 * cursor, then polls the buttons. Save passes the current string to the DropDownListener and
 * closes; Cancel only closes, and both paths hide the keyboard through the overridden cancel.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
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
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.screens.Timer;

public class TextInputPop extends PokerDialogBox {
	private Sprite bg, textColumn;
	private BitmapFont font;
	private PokerButton saveButton, cancelButton;
	private String str = "", blink = "|";
	/**
	 * Drives the cursor blink; started in the constructor and restarted in render each time it
	 * runs out.
	 */
	private Timer timer = new Timer(500, false);
	/**
	 * Whitelist used by keyTyped: letters, digits, space and a few punctuation marks; any other
	 * character is dropped.
	 */
	private String charsAllowed = "ABCDEFGHIJKLMNOPQRSTUVWXYZ,.-_/1234567890'\" abcdefghijklmnopqrstuvwxyz";
	private DropDownListener listener;
	
	public TextInputPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, String text, DropDownListener listener) {
		super(stage, skin, cancelInterface);
		this.listener = listener;
		this.str = text;
		setFonts();
		setSprite();
		timer.start();
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bg");
		bg.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f);
		saveButton = new PokerButton(atlas.createSprite("profilebox"), null, "", true, false);
		saveButton.setText("Save", setFont(25, Color.BLACK));
		saveButton.setSizeAccToText();
		// Save sits in the top-left and Cancel in the top-right corner, each 10 units in from the
		// edges of the 480 by 800 layout.
		saveButton.setPosition(10f, 790f-saveButton.getHeight());
		saveButton.setColor(Color.ORANGE);
		cancelButton = new PokerButton(atlas.createSprite("profilebox"), null, "", true, false);
		cancelButton.setText("Cancel", setFont(25, Color.BLACK));
		cancelButton.setSizeAccToText();
		cancelButton.setPosition(470f - cancelButton.getWidth(), 790f-cancelButton.getHeight());
		cancelButton.setColor(Color.ORANGE);
		textColumn = atlas.createSprite("profilebox");
		// Panel spans y 225 to 700; render draws the text from y 690 at x 10 with wrap width 450,
		// so it starts just inside the panel's top.
		textColumn.setBounds(5f, 225f, 470f, 475f);
	}

	private void setFonts() {
		font = setFont(20, Color.BLACK);
	}

	@Override
	public void cancel() {
		super.cancel();
		// Keeps the keyboard shown in the constructor from staying open after the pop closes.
		Gdx.input.setOnscreenKeyboardVisible(false);
	}
	
	@Override
	public void setPane() {
		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		textColumn.draw(batch);
		saveButton.draw(batch);
		cancelButton.draw(batch);
		// Each time the timer runs out the cursor swaps between "|" and empty, so it blinks with
		// the timer's period.
		if(timer.isTimeOver()) {
			if(blink.length() == 0)
				blink = "|";
			else
				blink = "";
			timer.reset();
			timer.start();
		}
		font.draw(batch, str+blink,
				10f, 690f, 450f, Align.left, true);
		batch.end();
		handleClicks();
	}
	
	private void handleClicks() {
		if(saveButton.getAction() != null) {
			// The listener receives the string before cancel runs.
			listener.setString(str);
			cancel();
		}else if(cancelButton.getAction() != null) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
		
	}
	
	public void keyTyped(char key) {
		// For example 'a' or '7' is appended, while '@' or a newline is ignored.
		if(charsAllowed.contains(""+key))
			str+= ""+key;
	}
	
	public void backSpace() {
		// On an empty string this does nothing, so repeated presses never go below length 0.
		if(str.length() > 0)
			str = str.substring(0, str.length()-1);
	}
	
	public void handleTouch(float x, float y) {
		// Touches off both buttons are ignored; this pop is not closed by touching elsewhere.
		if(saveButton.getBoundingRectangle().contains(x, y)) {
			saveButton.setClicked();
		}else if(cancelButton.getBoundingRectangle().contains(x, y)) {
			cancelButton.setClicked();
		}
	}
}
