/*
 * Shows the login dialog: two text boxes filled through the platform text-input prompt, plus
 * Login, Forgot Password, New User and Back buttons. handleTouch marks a button clicked or opens a
 * prompt, and render draws everything and then runs handleClicks to act on the click. Login sends
 * the id and password to validate.php through Matrimony. On a reply carrying an id other than -1,
 * it stores that id in DataStore as the online id and closes. Forgot Password creates a
 * ForgotPassword child that is drawn over this dialog and receives every touch until its close
 * callback sets forgotPop back to null.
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
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.MainScreen;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;

import java.util.HashMap;

public class LoginPop extends PokerDialogBox {

	private PokerButton backButton;
	private Sprite bg;
	private Sprite box;
	/**
	 * Non-null only while the recovery dialog is open; its presence decides what renders on top
	 * and what receives touches.
	 */
	private ForgotPassword forgotPop;
	private PokerButton forgotButton;
	private PokerButton loginButton;
	private Rectangle backRect;
	private BitmapFont font,bigFont;
	/**
	 * Both start empty, which validate treats as invalid without sending a request.
	 */
	protected String userId = "", passwordTxt = "";
	private PokerButton registerButton;
	private Matrimony game;
	private Sprite username, password;
	private MainScreen mainScreen;
	protected boolean invalidLogin;
	private BitmapFont invalidFont;

	public LoginPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface, Matrimony game,
			MainScreen screen) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.mainScreen = screen;
		setSprite();
		font = setFont(30, Color.BLACK);
		bigFont = setFont(45, Color.BLACK);
		invalidFont = setFont(25, Color.RED);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bg");
		box = atlas.createSprite("pop");
		box.setBounds(50, 125, 380, 550);
		username = atlas.createSprite("textbox");
		username.setBounds(100, 510, 280, 50);
		password = atlas.createSprite("textbox");
		password.setBounds(100, 410, 280, 50);
		forgotButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		forgotButton.setText("Forgot Password?", setFont(30, Color.BLACK));
		forgotButton.setSizeAccToText();
		forgotButton.setPosition(240 - forgotButton.getWidth() / 2, 225);
		loginButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		loginButton.setText("Login", setFont(30, Color.BLACK));
		// Login and New User reuse the Forgot Password button's size, so all three stack at equal
		// width, centered on x 240 at y 275, 225 and 175.
		loginButton.setSize(forgotButton.getWidth(), forgotButton.getHeight());
		loginButton.setPosition(240 - loginButton.getWidth() / 2, 275);
		registerButton = new PokerButton(atlas.createSprite("button"), null,
				"", true, false);
		registerButton.setText("New User", setFont(30, Color.BLACK));
		registerButton.setSize(forgotButton.getWidth(), forgotButton.getHeight());
		registerButton.setPosition(240 - registerButton.getWidth() / 2, 175);
		backButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setPosition(2, 740);
		// Enlarged Back hit area: from x 2 and half a button-height below 740, it is 1.5 times the
		// button's width wide and twice its height tall.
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
		username.draw(batch);
		password.draw(batch);
		loginButton.draw(batch);
		forgotButton.draw(batch);
		registerButton.draw(batch);
		if(invalidLogin){
			invalidFont.draw(batch, "Invalid Id/Password, Try Again", 240 - 
					MFont.getWidth(invalidFont,
							"Invalid Id/Password, Try Again")
					/ 2, 375);
		}
		font.draw(batch, "User I'd/Email I'd:", username.getX(), 550 + 35);
		font.draw(batch, "Password:", username.getX(), 550 - 65);
		bigFont.draw(batch, "Login", 240
				- MFont.getWidth(bigFont, "Login")
				/ 2, 650);
		font.draw(
				batch,
				userId.length() > 15 ? userId.substring(0, 15) + ".." : userId,
				username.getX() + 5, username.getY() + username.getHeight()
						* 0.65f);
		// The password is shown as a fixed row of asterisks whatever its length, and as nothing
		// when empty.
		font.draw(batch, passwordTxt.length() > 0 ? "************" : "",
				password.getX() + 5, password.getY() + password.getHeight()
						* 0.65f);
		backButton.draw(batch);
		batch.end();
		// The child dialog draws after this batch has ended, over the login form, and calls begin
		// and end on the same batch itself.
		if (forgotPop != null) {
			forgotPop.render(delta, batch);
		}
		handleClicks();
	}

	private void handleClicks() {
		// Only one action runs per frame, checked in this order: Login, Back, Forgot Password, New
		// User.
		if (loginButton.getAction() != null) {
			validate();
		} else if (backButton.getAction() != null) {
			cancel();
		} else if (forgotButton.getAction() != null) {
			openForgotPasswordPop();
		} else if (registerButton.getAction() != null) {
			// The register screen is requested before this dialog closes itself.
			mainScreen.showRegister();
			cancel();
		}
	}

	private void openForgotPasswordPop() {
		// The null check keeps repeated clicks from stacking a second recovery dialog.
		if (forgotPop == null) {
			// Stage and skin are passed as null; the child gets this dialog and game so it can
			// send its own request.
			forgotPop = new ForgotPassword(null, null,
					new DialogCloseInterface() {

						@Override
						public void makeItNull() {
							// Clearing the field returns drawing and touch routing to the login
							// form.
							forgotPop = null;
						}
					}, LoginPop.this, game);
		}
	}

	private void validate() {
		// An empty id or password fails locally and sends nothing.
		if (userId.length() == 0 || passwordTxt.length() == 0) {
			invalidLogin = true;
		} else {
			HashMap<String, String> request = new HashMap<String, String>();
			// The server reads the id under id and the password under pd.
			request.put("id", userId);
			request.put("pd", passwordTxt);
			game.setRequest(request, "validate.php", new OnResponseListener() {
				
				@Override
				public void onResponse(String response) {
					System.out.print("Response->"+response);
					JsonReader jReader=new JsonReader();
					JsonValue jValue = jReader.parse(response);
					System.out.println(jValue);
					// A reply without an id field falls back to -1, so it is treated the same as a
					// rejected login.
					int id = Integer.parseInt(jValue.getString(
							"id", "-1"));
					System.out.println(id);
					if (id == -1) {
						invalidLogin = true;
					} else {
						// The id is stored as a string, so 42 becomes "42" in DataStore before the
						// dialog closes.
						DataStore.getInstance().setOnlineId(id+"");
						cancel();
					}
				}
			});
		}
	}

	@Override
	public void disposeFonts() {

	}

	public void handleTouch(float x, float y) {
		// While the recovery dialog is open, every touch goes to it and none reaches this form.
		if (forgotPop != null) {
			forgotPop.handleTouch(x, y);
		} else if (loginButton.getBoundingRectangle().contains(x, y)) {
			loginButton.setClicked();
		} else if (registerButton.getBoundingRectangle().contains(x, y)) {
			registerButton.setClicked();
		} else if (forgotButton.getBoundingRectangle().contains(x, y)) {
			forgotButton.setClicked();
		} else if (backRect.contains(x, y)) {
			backButton.setClicked();
		} else if (username.getBoundingRectangle().contains(x, y)) {
			openTextForUsername();
		} else if (password.getBoundingRectangle().contains(x, y)) {
			openTextForPassword();
		}
	}

	private void openTextForPassword() {
		// Prefilled with the current password; a cancel only logs and keeps the old value.
		Gdx.input.getTextInput(new Input.TextInputListener() {

			@Override
			public void input(String text) {
				passwordTxt = text;
			}

			@Override
			public void canceled() {
				System.out.println("LoginPop.openTextForPassword().new TextInputListener() {...}.canceled()");
			}
		}, "Enter Password", passwordTxt, "");
	}

	private void openTextForUsername() {
		Gdx.input.getTextInput(new Input.TextInputListener() {

			@Override
			public void input(String text) {
				userId = text;
			}

			@Override
			public void canceled() {

			}
		}, "Enter User I'd/Email I'd", userId, "");
	}
}
