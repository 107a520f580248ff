/*
 * Shows a full-screen viewer for a list of sprites, one at a time, between framing bars. It has a
 * Back button, left and right arrows, and a caption such as 2 of 5. handleTouch marks buttons
 * clicked; render draws the current image, then calls handleClicks, which moves counter and
 * rewrites the caption or cancels the dialog. counter is the index of the shown image and stays in
 * range because handleTouch accepts an arrow only when a neighbour exists in that direction.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.screens.Store;

import java.util.Vector;

public class FullImage extends PokerDialogBox {

	private PokerButton backButton;
	private Sprite bg;

	/**
	 * Index into images of the picture on screen, starting at 0; render needs images to hold at
	 * least one sprite.
	 */
	private int counter;
	private PokerButton detailButton;
	private PokerButton left, right;
	private Vector<Sprite> images;
	private Sprite upperFrame, lowerFrame;

	public FullImage(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface,
			Vector<Sprite> images) {
		super(stage, skin, cancelInterface);
		// Copying the Vector lets adjustImages replace entries without changing the caller's list.
		this.images = new Vector<Sprite>(images);
		adjustImages();
		setSprite();
	}

	private void adjustImages() {
		for (int i = 0; i < images.size(); i++) {
			// Each sprite is resized through Store.getIntoSize with 384, then centered on the
			// 480-wide screen at y 160. Linear filtering smooths its texture when it is drawn at
			// the new size.
			images.set(i, Store.getIntoSize(images.get(i), 384));
			images.get(i).setPosition(240 - images.get(i).getWidth() / 2, 160);
			images.get(i).getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("bg");
		bg.setColor(Color.FIREBRICK);
		upperFrame = atlas.createSprite("profilebox");
		upperFrame.setBounds(0, 725, 480, 75);
		upperFrame.setColor(new Color(.687f, .0969f, .216f, .4f));
		// The lower bar copies the upper bar's bounds and is then moved to y 0, giving matching
		// 75-high bars at the top and bottom.
		lowerFrame = new Sprite(upperFrame);
		lowerFrame.setColor(new Color(.687f, .0969f, .216f, .4f));
		lowerFrame.setY(0);
		detailButton = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		detailButton.setText((counter + 1) + "   of   " +
				images.size(), setFont(30, Color.BLACK));
		detailButton.setSizeAccToText();
		detailButton.setSize(detailButton.getWidth(), 59);
		// Centers the caption button horizontally in the lower bar and vertically within the bar's
		// 75-pixel height.
		detailButton.setPosition(lowerFrame.getWidth() / 2
				- detailButton.getWidth() / 2, lowerFrame.getY()
				+ lowerFrame.getHeight() / 2 - detailButton.getHeight() / 2);
		backButton = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		backButton.setText("Back", setFont(30, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setSize(backButton.getWidth(), 59);
		backButton.setPosition(7, 732);
		left = new PokerButton(atlas.createSprite("left"),
				null, "", true, false);
		left.setPosition(0, 120 - left.getHeight() / 2);
		right = new PokerButton(atlas.createSprite("right"),
				null, "", true, false);
		right.setPosition(480 - right.getWidth(), 120 - right.getHeight() / 2);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		backButton.draw(batch);
		lowerFrame.draw(batch);
		detailButton.draw(batch);
		
		images.get(counter).draw(batch);
		if (counter > 0) {
			// Arrows are drawn only as sprites, and only where a neighbour exists: the left one
			// when counter is above 0, the right one when counter is below the last index.
			left.getSprite().draw(batch);
		}
		if (counter < images.size() - 1) {
			right.getSprite().draw(batch);
		}
		batch.end();
		handleClicks();
	}

	private void handleClicks() {
		if (backButton.getAction() != null) {
			cancel();
		} else if (left.getAction() != null) {
			counter--;
			// With counter 0 and three images, a right click makes counter 1 and the caption 2
			// of   3.
			detailButton.setText((counter + 1) + "   of   " +
					images.size());
		} else if (right.getAction() != null) {
			counter++;
			detailButton.setText((counter + 1) + "   of   " +
					images.size());
		}
	}

	@Override
	public void disposeFonts() {

	}

	public void handleTouch(float x, float y) {
		// This check is separate from the arrow checks, so one touch may mark both Back and an
		// arrow; handleClicks then acts on Back first.
		if (backButton.getBoundingRectangle().contains(x, y)) {
			backButton.setClicked();
		}
		// With a single image the arrows never register, so counter stays 0.
		if (images.size() > 1) {
			if (counter > 0 && left.getBoundingRectangle().contains(x, y)) {
				left.setClicked();
			} else if (counter < images.size() - 1 &&
					right.getBoundingRectangle().contains(x, y)) {
				right.setClicked();
			}
		}

	}
}
