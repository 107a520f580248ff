/*
 * Shows a premium-services menu over a dimmed screen: view one contact, watch videos to send a
 * mail, four membership tiers, a discount option and cancel. Several choices close this pop and
 * hand the outcome to the owning ProfilesDialogBox by setting its contactCount, checkCrcAndBuy or
 * showOtherPaymentOption fields. A tier button opens a MembershipInfoPop that is given this object
 * as its PurchasePopInterface; viewContacts turns a tier index into a contact count. Videos play
 * through Matrimony.playAd with this pop as listener. onVideoCompleted counts down from 5, and
 * render sends the mail once the count reaches 0.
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
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.interfaces.PurchasePopInterface;
import com.drarato.divorcee.interfaces.WatchVideoListener;
import com.drarato.divorcee.screens.Store;

class OffersPop extends PokerDialogBox implements WatchVideoListener,
		PurchasePopInterface {
	private Sprite bg, alpha;
	private BitmapFont font;
	private PokerButton viewContact, watchVideo, callUs, cancel, view10Contacts,
			view40Contacts, view100Contacts, viewUnlimitedContacts;
	private MembershipInfoPop infoPop;
	private final ProfilesDialogBox pop;
	/**
	 * Counts the videos still to watch before the mail is sent. Only completed, unskipped videos
	 * lower it, and it is set to 1 once the mail is sent.
	 */
	private int count = 5;
	private final Matrimony game;

	public OffersPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface,
			ProfilesDialogBox pop, Matrimony game) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.pop = pop;
		setSprite();
		setFonts();
	}

	private void setFonts() {
		font = setFont(35, Color.GOLD);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();

		bg = atlas.createSprite("pop");
		// The box is stretched to 2.25 times its atlas height to fit eight buttons and a heading,
		// then centred at (240, 400).
		bg.setSize(bg.getWidth(), bg.getHeight() * 2.25f);
		bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);

		alpha = atlas.createSprite("profilebox");
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0, 0, 0, 0.75f);

		viewUnlimitedContacts = new PokerButton(atlas.createSprite("button"),
				null, "", true, false);
		viewUnlimitedContacts.setText("PLATINUM MEMBERSHIP",
				setFont(30, Color.BLACK));

		viewUnlimitedContacts.setSizeAccToText();
		// Platinum is sized to its text and then narrowed to 90%. Every other button copies this
		// size, so all rows share one width and height.
		viewUnlimitedContacts.setSize(viewUnlimitedContacts.getWidth() * 0.9f,
				viewUnlimitedContacts.getHeight());
		// Rows are placed by fraction of the box height, from 0.83 for VIEW CONTACT down to 0.025
		// for CANCEL, mostly 0.115 apart. For example, with a 300-unit-tall box, 0.255 puts this
		// row 76.5 units above the box bottom.
		viewUnlimitedContacts.setPosition(
				240 - viewUnlimitedContacts.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.255f));

		cancel = new PokerButton(atlas.createSprite("button"), null, "", true,
				false);
		cancel.setText("CANCEL", setFont(30, Color.BLACK));
		cancel.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		cancel.setPosition(240 - cancel.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.025f));

		viewContact = new PokerButton(atlas.createSprite("button"), null, "",
				true, false);
		viewContact.setText("VIEW CONTACT", setFont(30, Color.BLACK));
		viewContact.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		viewContact.setPosition(240 - viewContact.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.83f));

		watchVideo = new PokerButton(atlas.createSprite("button"), null, "",
				true, false);
		watchVideo.setText("WATCH 5 VIDEO & SEND MAIL", setFont(30, Color.BLACK));
		watchVideo.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		// The x position uses viewContact's width, which equals this button's width, so this
		// button is centred like the others.
		watchVideo.setPosition(240 - viewContact.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.715f));

		view10Contacts = new PokerButton(atlas.createSprite("button"), null, "",
				true, false);
		view10Contacts.setText("BRONZE MEMBERSHIP", setFont(30, Color.BLACK));
		view10Contacts.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		view10Contacts.setPosition(240 - view10Contacts.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.6f));

		view40Contacts = new PokerButton(atlas.createSprite("button"), null, "",
				true, false);
		view40Contacts.setText("SILVER MEMBERSHIP", setFont(30, Color.BLACK));
		view40Contacts.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		view40Contacts.setPosition(240 - view40Contacts.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.485f));

		view100Contacts = new PokerButton(atlas.createSprite("button"), null, "",
				true, false);
		view100Contacts.setText("GOLD MEMBERSHIP", setFont(30, Color.BLACK));
		view100Contacts.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		view100Contacts.setPosition(240 - view100Contacts.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.37f));

		callUs = new PokerButton(atlas.createSprite("button"), null, "", true,
				false);
		callUs.setText("GET 10% OFF ON MEMBERSHIP", setFont(30, Color.BLACK));
		callUs.setSize(viewUnlimitedContacts.getWidth(),
				viewUnlimitedContacts.getHeight());
		callUs.setPosition(240 - callUs.getWidth() / 2,
				(bg.getY() + bg.getHeight() * 0.14f));

		doAnimation();

	}

	private void doAnimation() {
		bg.setScale(3);
		bg.setAlpha(0.1f);
		Timeline.createParallel().push(Tween.to(bg, 5, 0.75f).target(1))
				.push(Tween.to(bg, 3, 0.75f).target(1, 1))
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
		if (bg.getScaleX() == 1) {
			font.draw(batch, "GET PREMIUM SERVICES", bg.getX() + 10f,
					bg.getY() + bg.getHeight() - 15f, bg.getWidth() - 20, Align.center,
					true);
			viewContact.draw(batch);
			// The video button is drawn only when Matrimony allows a video, and handleTouch
			// applies the same check, so a hidden button cannot be pressed.
			if (game.canShowVideo())
				watchVideo.draw(batch);
			view10Contacts.draw(batch);
			view40Contacts.draw(batch);
			view100Contacts.draw(batch);
			viewUnlimitedContacts.draw(batch);
			callUs.draw(batch);
			cancel.draw(batch);
		}
		batch.end();

		// The membership info pop is drawn after this batch ends, so it appears on top of the
		// menu.
		if (infoPop != null) {
			infoPop.render(delta, batch);
		}

		// This is checked every frame, and sendMail sets count back to 1 so the mail is not sent
		// again on later frames. For example, after five unskipped videos count is 0, so the next
		// frame sends the mail once.
		if (count <= 0) {
			sendMail();
		}

		handleClicks();
	}

	private void sendMail() {
		count = 1;
		pop.sendMail();
		cancel();
	}

	/**
	 * Only the first button with an action is handled in a frame, tested in this order.
	 */
	private void handleClicks() {

		if (cancel.getAction() != null) {
			cancel();
		} else if (watchVideo.getAction() != null) {

			// This pop stays open while the ad plays; progress arrives through onVideoCompleted.
			game.playAd(this);
			System.out.println("Watch Video Count=" + count);
		} else if (viewContact.getAction() != null) {
			cancel();
			// VIEW CONTACT closes the menu and sets the owner's purchase fields for a single
			// contact.
			pop.contactCount = 1;
			pop.checkCrcAndBuy = true;
		} else if (view10Contacts.getAction() != null) {
			showInfoPop(0);
		} else if (view40Contacts.getAction() != null) {
			showInfoPop(1);
		} else if (view100Contacts.getAction() != null) {
			showInfoPop(2);
		} else if (viewUnlimitedContacts.getAction() != null) {
			showInfoPop(3);
		} else if (callUs.getAction() != null) {
			cancel();
			pop.showOtherPaymentOption = true;
		}
	}

	private void showInfoPop(int type) {
		// At most one info pop exists at a time; its close callback clears this field so a tier
		// can be opened again. It is built with no stage or skin.
		if (infoPop == null) {
			infoPop = new MembershipInfoPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					infoPop = null;

				}
			}, type, this);
		}
	}

	@Override
	public void viewContacts(int saidYes) {
		// Every index closes the menu. Indexes 0 to 3 also set 10, 40, 100 and 1000 contacts and
		// raise checkCrcAndBuy; any other index only closes.
		cancel();
		switch (saidYes) {
		default:
			break;
		case 0:
			pop.contactCount = 10;
			pop.checkCrcAndBuy = true;
			break;
		case 1:
			pop.contactCount = 40;
			pop.checkCrcAndBuy = true;
			break;
		case 2:
			pop.contactCount = 100;
			pop.checkCrcAndBuy = true;
			break;
		case 3:
			pop.contactCount = 1000;
			pop.checkCrcAndBuy = true;
			break;
		}

	}

	public void handleTouch(float touchX, float touchY) {
		// While an info pop is open it receives every touch, so this menu cannot be closed or
		// pressed underneath it.
		if (infoPop != null) {
			infoPop.handleTouch(touchX, touchY);
		} else {
			// A touch outside the box closes the menu immediately. Inside the box, only the first
			// button whose rectangle contains the point is marked clicked.
			if (!bg.getBoundingRectangle().contains(touchX, touchY)) {
				this.cancel();
			} else if (cancel.getBoundingRectangle().contains(touchX, touchY)) {
				cancel.setClicked();
			} else if (viewContact.getBoundingRectangle().contains(touchX,
					touchY)) {
				viewContact.setClicked();
			} else if (game.canShowVideo()
					&& watchVideo.getBoundingRectangle().contains(touchX,
							touchY)) {
				watchVideo.setClicked();
			} else if (view10Contacts.getBoundingRectangle().contains(touchX,
					touchY)) {
				view10Contacts.setClicked();
			} else if (view40Contacts.getBoundingRectangle().contains(touchX,
					touchY)) {
				view40Contacts.setClicked();
			} else if (view100Contacts.getBoundingRectangle().contains(touchX,
					touchY)) {
				view100Contacts.setClicked();
			} else if (viewUnlimitedContacts.getBoundingRectangle().contains(
					touchX, touchY)) {
				viewUnlimitedContacts.setClicked();
			} else if (callUs.getBoundingRectangle().contains(touchX, touchY)) {
				callUs.setClicked();
			}
		}

	}

	@Override
	public void disposeFonts() {

	}

	@Override
	public void onVideoStarted() {
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// A skipped video changes nothing. Otherwise the count drops and the label shows what is
		// left; for example, 5 becomes 4 and the button reads WATCH 4 VIDEO & SEND MAIL.
		if (!skipped) {
			count--;
			watchVideo.setText("WATCH " + count + " VIDEO & SEND MAIL");
			System.out.println("After Watch Video Count=" + count);
		}
	}

	@Override
	public void onFetchCompleted() {

	}

	@Override
	public void onFetchFailed() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}
}
