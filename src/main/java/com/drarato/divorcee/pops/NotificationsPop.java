/*
 * Shows a full-screen notifications panel with a centred title and a Back button that closes it.
 * Touches go to handleTouch, which only marks the Back button clicked. On the next render the
 * frame is drawn first, and then handleClicks sees the button's action and calls cancel.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.divorcee.Notifications;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;

import java.util.Vector;

public class NotificationsPop extends PokerDialogBox {

	private PokerButton backButton;
	private Sprite bg;
	private PokerButton notificationLabel;
	private Vector<Notifications> notifications;

	public NotificationsPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface, Vector<Notifications> notifications) {
		super(stage, skin, cancelInterface);
		this.notifications = notifications;

		setSprite();
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bg");
		bg.setColor(Color.FIREBRICK);

		notificationLabel = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		notificationLabel.setText("Notifications", setFont(35, Color.BLACK));
		notificationLabel.setSizeAccToText();
		// Centres the title horizontally on a 480-wide layout and puts its top edge at y 798.
		notificationLabel.setPosition(480 / 2 - notificationLabel.getWidth()
				/ 2, 798 - notificationLabel.getHeight());

		backButton = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		// Back sits at the left edge, 2 units in, on the same row as the title; its y is taken
		// from the title's height, not its own.
		backButton.setPosition(2, 798 - notificationLabel.getHeight());
	}

	@Override
	public void setPane() {

	}

	@Override
	public void render(float delta, SpriteBatch batch) {

		batch.begin();
		bg.draw(batch);
		notificationLabel.draw(batch);
		backButton.draw(batch);
		batch.end();

		// Clicks are handled after the batch is closed, so cancel runs only once this frame has
		// been fully drawn.
		handleClicks();
	}

	private void handleClicks() {
		if (backButton.getAction() != null) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
	}

	public void handleTouch(float touchX, float touchY) {
		// Only a hit inside Back's bounding rectangle counts; any other touch is ignored and the
		// panel stays open.
		if (backButton.getBoundingRectangle().contains(touchX, touchY)) {
			backButton.setClicked();
		}
	}
}
