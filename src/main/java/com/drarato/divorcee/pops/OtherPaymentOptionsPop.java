/*
 * Shows a fixed box of manual payment instructions and prices over a dimmed screen, with a CLOSE
 * button. The constructor builds the sprites first and then the font. render draws the veil, the
 * box, the text and the button, then closes the pop if CLOSE has an action. handleTouch closes the
 * pop straight away on a touch outside the box, or marks CLOSE clicked for the next render to act
 * on.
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
import com.drarato.divorcee.PokerButton;

class OtherPaymentOptionsPop extends PokerDialogBox {
	private Sprite bg, alpha;
	private BitmapFont font;
	private PokerButton closeButton;

	public OtherPaymentOptionsPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface) {
		super(stage, skin, cancelInterface);
		setSprite();
		setFonts();
	}

	private void setFonts() {
		this.font = setFont(25, Color.WHITE);

	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setColor(Color.ROYAL);
		// The box is 2.1 times its atlas height so it can hold the long text block, and is then
		// centred at (240, 400).
		bg.setSize(bg.getWidth(), bg.getHeight() * 2.1f);

		bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);

		alpha = atlas.createSprite("profilebox");
		alpha.setBounds(0, 0, 480, 800);
		// Full-screen black at 75% opacity dims everything behind the box.
		alpha.setColor(0, 0, 0, 0.75f);

		closeButton = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		closeButton.setText("CLOSE", setFont(22, Color.BLACK));
		closeButton.setSizeAccToText();
		// CLOSE is centred horizontally and sits 5 units above the box bottom, under the text.
		closeButton.setPosition(240 - closeButton.getWidth() / 2, bg.getY()
				+ 5);

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();

		alpha.draw(batch);
		bg.draw(batch);
		// Nothing here changes the sprite's scale, so it stays at libGDX's default of 1 and the
		// content is drawn on every frame.
		if (bg.getScaleX() == 1) {
			String text = "PayTM the below amount on 9000000000\n"
					+ "or\nTransfer the below amount by Cash/Cheque/Internet Banking on\n"
					+ "Account No.: " + "000000000000000"
					+ "\nAccount Name: JOHN DOE\nBank: AXIS BANK\n"
					+ "IFSC Code: UTIB0000000\n\nAMOUNTS TO BE TRANSFERRED:\n"
					+ "Rs.450 to View 10 Contacts\nRs.900 to View 40 Contacts\n"
					+ "Rs.1800 to View 100 Contacts\nRs.9000 to View Unlimited Contacts\n\n"
					+ "Contact us on 9000000000 or email us at contact@studio.example after transfer to activate the service on your account.";
			// Text is wrapped to the box width minus 10 units of margin per side, with each line
			// centered (Align.center).
			font.draw(batch, text, bg.getX() + 10f, bg.getY() + bg.getHeight()
					- 10f, bg.getWidth() - 20, Align.center, true);

			closeButton.draw(batch);
		}
		batch.end();

		// Clicks are checked after the batch ends, so cancel never runs between begin and end.
		handleClicks();

	}

	private void handleClicks() {
		if (closeButton.getAction() != null) {
			cancel();
		}
	}

	public void handleTouch(float touchX, float touchY) {
		if (!bg.getBoundingRectangle().contains(touchX, touchY)) {
			this.cancel();
		} else if (closeButton.getBoundingRectangle().contains(touchX, touchY)) {
			closeButton.setClicked();
		}
	}

	@Override
	public void setPane() {

	}

	@Override
	public void disposeFonts() {

	}
}
