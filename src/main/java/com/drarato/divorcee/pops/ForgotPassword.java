/*
 * Shows a password-recovery dialog that collects a registered email through the platform
 * text-input prompt, checks its shape locally, then posts it to getPass.php through the Matrimony
 * request call. Touches arrive through handleTouch, which only marks buttons clicked; render draws
 * the frame and then runs handleClicks, so a click takes effect inside render. The server reply
 * sets either emailSent, which swaps the form for a confirmation message and starts closeTimer, or
 * invalidLogin, which shows an error line. The dialog closes itself through cancel when Back is
 * used or when closeTimer reports its time is over.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.screens.Timer;

import java.util.HashMap;

class ForgotPassword extends PokerDialogBox {

	private PokerButton backButton;
	private Sprite bg;
	private Sprite box;
	private PokerButton getPassword;
	private Rectangle backRect;
	private BitmapFont font, bigFont, invalidFont;
	protected String userId = "";
	private boolean invalidLogin;
	private final LoginPop loginPop;
	private final Matrimony game;
	private Sprite username;
	private boolean emailSent;
	/**
	 * Started only once emailSent is true; render polls isTimeOver every frame and cancels the
	 * dialog when it reports true.
	 */
	private Timer closeTimer = new Timer(3, true);

	public ForgotPassword(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface, LoginPop loginPop,
			Matrimony game) {
		super(stage, skin, cancelInterface);
		this.loginPop = loginPop;
		this.game = game;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(30, Color.BLACK);
		bigFont = setFont(45, Color.BLACK);
		invalidFont = setFont(25, Color.ROYAL);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bg");
		box = atlas.createSprite("profilebox");
		box.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, .75f);
		box.setBounds(50, 175, 380, 350);
		username = atlas.createSprite("textbox");
		username.setBounds(100, 355, 280, 50);
		getPassword = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		getPassword.setText("Get Password", setFont(30, Color.BLACK));
		getPassword.setColor(Color.GOLD);
		getPassword.setSizeAccToText();
		getPassword.setPosition(240 - getPassword.getWidth() / 2, 225);
		backButton = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setPosition(2, 740);
		// The Back hit area is larger than the drawn button. It starts at x 2, half a
		// button-height below 740, and spans 1.5 times the width and twice the height. A 60 by 40
		// button therefore accepts touches over x 2 to 92 and y 720 to 800.
		backRect = new Rectangle(2, 740 - backButton.getHeight() / 2,
				backButton.getWidth() * 1.5f, backButton.getHeight() * 2);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		box.draw(batch);
		if (!emailSent) {
			username.draw(batch);
			getPassword.draw(batch);
			if (invalidLogin) {
				invalidFont.draw(batch, "Invalid Id, Try Again",
						240 - MFont.getWidth(invalidFont, "Invalid Id, Try Again")
								/ 2, username.getY() - 5);
			}
			font.draw(batch, "Registered Email I'd:", username.getX(), 550 - 120);
			bigFont.draw(batch, "GET PASSWORD",
					240 - MFont.getWidth(bigFont, "GET PASSWORD") / 2, 550 - 55);
			// Ids longer than 15 characters are cut to the first 15 plus two dots so they fit the
			// 280-wide text box.
			font.draw(
					batch,
					userId.length() > 15 ? userId.substring(0, 15) + ".."
							: userId, username.getX() + 5, username.getY()
							+ username.getHeight() * 0.65f);
			backButton.draw(batch);

		} else {
			bigFont.draw(batch, "YOUR PASSWORD HAS BEEN MAILED TO YOUR EMAIL I'D",
					20 + box.getX(),
					box.getY() + box.getHeight() - 75, box.getWidth() - 40,
					Align.center, true);
			// The guard keeps the timer from being restarted on every frame while the message is
			// shown.
			if(!closeTimer.isTimerStarted()){
				closeTimer.start();
			}
		}
		batch.end();
		handleClicks();
		if(closeTimer.isTimeOver()){
			cancel();
		}
	}

	private void handleClicks() {
		if (backButton.getAction() != null) {
			cancel();
		} else if (getPassword.getAction() != null) {
			getPassword();
		}
	}

	private void getPassword() {
		if (userId.length() < 6 || userId.contains(" ") || !userId.contains("@") || 
		    !userId.contains(".")) {
			invalidLogin = true;
		} else {
			HashMap<String, String> request = new HashMap<String, String>();
			// The server reads the email under the key ed.
			request.put("ed", userId);
			game.setRequest(request, "getPass.php", new OnResponseListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.println(response);
					// A null or empty reply changes neither flag, leaving the form as it was. Any
					// reply containing sent counts as success, and every other reply as an invalid
					// id.
					if (response != null && response.length() > 0) {
						if (response.contains("sent")) {
							emailSent = true;
						} else {
							invalidLogin = true;
						}
					}
				}
			});
		}
	}

	public void handleTouch(float x, float y) {
		// After the email is sent all touches are ignored, so the dialog waits for closeTimer to
		// close it.
		if(!emailSent){
			if (getPassword.getBoundingRectangle().contains(x, y)) {
				getPassword.setClicked();
			} else if (backRect.contains(x, y)) {
				backButton.setClicked();
			} else if (username.getBoundingRectangle().contains(x, y)) {
				openTextForUsername();
			}
		}
	}

	private void openTextForUsername() {
		// The prompt is prefilled with the current userId; canceling it leaves userId unchanged.
		Gdx.input.getTextInput(new Input.TextInputListener() {

			@Override
			public void input(String text) {
				userId = text;
			}

			@Override
			public void canceled() {

			}
		}, "Enter Registered Email I'd", userId, "");
	}

	@Override
	public void disposeFonts() {

	}
}
