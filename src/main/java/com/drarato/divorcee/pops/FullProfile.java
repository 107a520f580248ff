/*
 * Shows one member's full profile as a scrollable dialog: a tall custom-drawn image inside a
 * ScrollPane holds a cycling photo, action buttons, the description and forty label/value rows.
 * Layout is measured once in the constructor (font, then heights, then sprites, then pane), and
 * draw places each row from the cached heights table. Touches, purchase results and network
 * callbacks only set boolean flags; render draws the frame and then acts on each flag once,
 * opening popups or firing ProfileRequests calls. Each popup lives in a field while open, takes
 * over input when created, and its close callback nulls the field and calls setMultiplexer.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.InappListener;
import com.drarato.divorcee.interfaces.WatchVideoListener;
import com.drarato.divorcee.screens.Store;
import com.drarato.divorcee.screens.Timer;

/**
 * As a WatchVideoListener it is passed to game.playAd, and a finished video re-arms the interest
 * flow.
 */
public class FullProfile extends ProfilesDialogBox implements WatchVideoListener {

	public int counter;
	private Matrimony game;
	/**
	 * Baseline y of each of the forty rows, measured from the bottom of the content image; filled
	 * by setHeight and read by FullProfileImage.draw.
	 */
	private float[] heights;
	/**
	 * Height of the scrollable content image; zero means not yet measured, which getHeight uses as
	 * its cache test.
	 */
	private float totalHeight;
	private String phoneName;
	private String phoneNumber;
	/**
	 * Negative number of purchased views still to record; while non-zero, render holds back the
	 * getPhoneNo request.
	 */
	private int addCount;
	/**
	 * Request flags set by clicks and callbacks; render clears each one as it acts on it.
	 */
	private boolean getPhoneNo;
	private boolean showPhoneNumber;
	private boolean viewPhoneNo;
	private boolean decreaseCountAndViewContact;
	private boolean interestSent;
	private Profile profile;
	private AskBeforeSendPop askPop;
	/**
	 * Profile whose buttons were last pressed; the interest and video flows act only when it is
	 * non-null.
	 */
	private Profile profileToSendInterest;
	public boolean openFullImage;
	private OtherPaymentOptionsPop otherPop;
	private boolean showSetPhotoFirstPop;
	private SetPhotoFirstPop setPhotoPop;
	private PokerButton backButton;
	private Sprite bg;
	private Sprite picFrame;
	private Sprite upperFrame;
	private Sprite button;
	private FullImage fullImage;
	private InterestSentPop interestPop;
	private BitmapFont font;
	/**
	 * One sprite reused every frame for the current photo rather than allocating a new one per
	 * draw.
	 */
	public Sprite tempSprite = new Sprite();
	/**
	 * Profile id passed to the phone-number request and to PhonePop.
	 */
	private String viewPhoneNumberId;
	private PhonePop phonePop;
	/**
	 * Drives the photo slideshow; it is started lazily on the first draw that has more than one
	 * image.
	 */
	public Timer photoTimer = new Timer(5, true);
	private final ProfilesDialogBox screen;
	private OffersPop offersPop;

	/**
	 * The call order matters: setHeight measures text with the font from setFonts, and setPane
	 * needs both totalHeight and the button sprite made in setSprite.
	 */
	public FullProfile(Stage stage, Skin skin, DialogCloseInterface cancelInterface, Profile profile, Matrimony game, ProfilesDialogBox screen) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.screen = screen;
		this.profile = profile;
		setFonts();
		setHeight();
		setSprite();
		setPane();
	}

	private void setFonts() {
		font = setFont(25, Color.BLACK);
	}

	@Override
	public void setSprite() {
		// Sizes are in a 480 by 800 layout; the header strip covers y 725 to 800 and the back
		// button sits inside it.
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();

		picFrame = atlas.createSprite("profilepic");
		picFrame.setSize(240, 320);

		bg = atlas.createSprite("profilebox");
		bg.setSize(480, 800);
		bg.setColor(0.85f, 0.5f, 1.0f, 1.0f);

		// Template sprite; FullProfileImage copies it for its two buttons, so it must exist before
		// setPane runs.
		button = atlas.createSprite("button");

		upperFrame = atlas.createSprite("header");
		upperFrame.setBounds(0, 725, 480, 75);

		backButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		backButton.setText("Back", setFont(30, Color.BLACK));
		backButton.setSizeAccToText();
		// Width follows the text, but height is pinned to 59 so the button fits inside the 75-high
		// header at y 732.
		backButton.setSize(backButton.getWidth(), 59);
		backButton.setPosition(7, 732);
	}

	@Override
	public void setPane() {
		Table table = new Table();
		pane = new ScrollPane(table);

		FullProfileImage image = new FullProfileImage();
		// The image is as tall as all measured content, so the 650-high pane scrolls whenever
		// totalHeight exceeds 650.
		table.add(image).size(480, totalHeight);
		image.addListener(new ClickListener() {

			// Forwards the tap in the image's local coordinates, which FullProfileImage.clicked
			// tests against hand-built rectangles.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((FullProfileImage) event.getListenerActor()).clicked(x, y);
			}
		});

		// Places the visible window between y 65 and 715, just below the header.
		pane.setBounds(0, 65, 480, 650);
		addPane();
	}

	private void setHeight() {
		heights = new float[41];
		// Calling getHeight here also fills totalHeight before setPane reads it.
		float hgt = getHeight() * 0.86f;
		// The description is drawn at 86% of the height, so the first row starts below it by twice
		// its wrapped height; a description 30 high puts row 0 at 0.86 × totalHeight − 60.
		heights[0] = hgt - MFont.getMyWrappedHeight(font, profile.description, 400) * 2;

		for (int i = 1; i < 40; i++) {
			// An empty value is measured as a one-word filler so its row still reserves one line;
			// each row then drops by four times the previous value's wrapped height at width 200.
			String str = getInput(i - 1).length() > 0 ? getInput(i - 1) : "dddfds";
			heights[i] = heights[i - 1] - MFont.getMyWrappedHeight(font, str, 200) * 4;
		}
	}

	private float getHeight() {
		// Computed once; later calls return the cached sum.
		if (totalHeight == 0) {
			totalHeight += 420;
			// These multipliers (2.5 and 4.5) are larger than the 2 and 4 setHeight uses, so the
			// total leaves spare room below the last row.
			totalHeight += MFont.getMyWrappedHeight(font, profile.description, 400) * 2.5f;

			for (int i = 1; i < 41; i++) {
				String str = getInput(i - 1).length() > 0 ? getInput(i - 1) : "dddfds";
				totalHeight += MFont.getMyWrappedHeight(font, str, 200) * 4.5f;
			}
		}
		return totalHeight;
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

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// Runs whether or not the video was skipped; render then sees sendInterest and re-enters
		// sendInterest().
		if (profileToSendInterest != null)
			sendInterest = true;
	}

	@Override
	public void onVideoStarted() {
	}

	public boolean toShowAds() {
		// Ads are allowed only while no full-screen image is open.
		return fullImage == null;
	}

	@Override
	public void sendMail() {
		game.sendMail(profile);
	}

	private InappListener purchaseListener = new InappListener() {

		@Override
		public void onViewPurchased(int number) {
			// For a pack of n views one goes to the current profile and the other n − 1 are queued
			// as addCount; for example 10 gives addCount −9, which render turns into a count of 9.
			switch (number) {
			case 1000:
				getPhoneNo = true;
				addCount = -999;
				break;
			case 100:
				getPhoneNo = true;
				addCount = -99;
				break;
			case 40:
				getPhoneNo = true;
				addCount = -39;
				break;
			case 10:
				getPhoneNo = true;
				addCount = -9;
				break;
			// A single view queues no credit, so render fetches the number in the same frame.
			case 1:
				getPhoneNo = true;
				break;
			}
		}
	};

	private String getInput(int index) {
		// Maps row index to the value shown beside getLabel of the same index; rows 23 to 39 are
		// partner preferences, and indexes outside 0 to 39 give null.
		switch (index) {
		case 0:
			return profile.name;
		case 1:
			return "" + profile.age;
		case 2:
			return profile.height;
		case 3:
			return profile.complexion;
		case 4:
			return profile.weight;
		case 5:
			return profile.state;
		case 6:
			return profile.country;
		case 7:
			return profile.religion;
		case 8:
			return profile.caste;
		case 9:
			return profile.language;
		case 10:
			return profile.education;
		case 11:
			return profile.occupation;
		case 12:
			return profile.income;
		case 13:
			return profile.maritalStatus;
		case 14:
			return profile.manglik;
		case 15:
			return profile.eatingHabbits;
		case 16:
			return profile.drinkingHabbits;
		case 17:
			return profile.smokingHabbits;
		case 18:
			return profile.handicapStatus;
		case 19:
			return profile.star;
		case 20:
			return profile.fatherOccupation;
		case 21:
			return profile.familyIncome;
		case 22:
			return profile.familyType;
		case 23:
			// Range rows join their two bounds, for example 21 and 27 become "21 to 27".
			return profile.partnerMinAge + " to " + profile.partnerMaxAge;
		case 24:
			return profile.partnerMinHeight + " to " + profile.partnerMaxHeight;
		case 25:
			return profile.partnerCountry;
		case 26:
			return profile.partnerState;
		case 27:
			return profile.partnerComplexion;
		case 28:
			return profile.partnerHandicap;
		case 29:
			return profile.partnerEatingHabbits;
		case 30:
			return profile.partnerDrinkingHabbits;
		case 31:
			return profile.partnerSmokingHabbits;
		case 32:
			return profile.partnerReligion;
		case 33:
			return profile.partnerCaste;
		case 34:
			return profile.partnerLanguage;
		case 35:
			return profile.partnerStar;
		case 36:
			return profile.partnerManglik;
		case 37:
			return profile.partnerEducation;
		case 38:
			return profile.partnerOccupation;
		case 39:
			return profile.partnerMinIncome + " to " + profile.partnerMaxIncome;
		}
		return null;
	}

	public void sendInterest(Profile profile) {
		// Clears the flag first so a later frame does not send again.
		sendInterest = false;
		ProfileRequests.getInstance(game).sendInterest(new OnResponseListener() {

			@Override
			public void onResponse(String str) {
				System.out.println("Interest Sent ->" + str);
				interestSent = true;
			}
		}, profile.id, profile.email, profile.name);
	}

	@Override
	public void sendInterest() {
		sendInterest = false;
		// The first call only opens the confirmation pop; a call with asked already set sends to
		// profileToSendInterest and clears asked for the next time.
		if (!asked)
			askBeforeSending();
		else {
			if (profileToSendInterest != null)
				sendInterest(profileToSendInterest);
			asked = false;
		}
	}

	private void askBeforeSending() {
		// The null check on askPop keeps repeated frames from stacking confirmation pops.
		if (profileToSendInterest != null && askPop == null) {
			askPop = new AskBeforeSendPop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					askPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, this, profileToSendInterest.name);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	/**
	 * Content actor of the scroll pane; it draws everything by hand and turns taps into button
	 * clicks, so clicked and draw must use matching rectangles.
	 */
	public class FullProfileImage extends Image {
		private PokerButton viewPhone;
		private PokerButton sendInterest;

		/**
		 * Index of the photo shown, advanced by photoTimer and wrapped by the image count.
		 */
		int counter = 0;
		Timer picTimer = new Timer(5, true);

		public FullProfileImage() {
			sendInterest = new PokerButton(new Sprite(button), null, "", true, false);
			sendInterest.setColor(Color.GOLD);
			sendInterest.setText("Send Interest", setFont(25, Color.BLACK));
			sendInterest.setSizeAccToText();

			viewPhone = new PokerButton(new Sprite(button), null, "", true, false);
			viewPhone.setColor(Color.GOLD);
			viewPhone.setText("View Phone No.", setFont(25, Color.BLACK));
			// Both buttons share one size, so sizes taken from either button give the same
			// rectangles.
			viewPhone.setSize(sendInterest.getWidth(), sendInterest.getHeight());
		}

		public void clicked(float x, float y) {
			Rectangle rect = new Rectangle();
			// The photo frame's rectangle, in the same local offsets that draw adds to getX and
			// getY.
			rect.set(getWidth() / 2 - picFrame.getWidth() / 2, getHeight() - picFrame.getHeight() * 1.05f, picFrame.getWidth(), picFrame.getHeight());
			// A tap on the photo opens the full image only when there is at least one image;
			// otherwise it falls through to the button tests.
			if (rect.contains(x, y) && profile.images != null && profile.images.size() > 0)
				openFullImage = true;
			else {
				if (profile.verified) {
					// Verified profiles show both buttons at the quarter and three-quarter marks;
					// unverified ones show only Send Interest, centred.
					rect.set(getWidth() * 0.25f - sendInterest.getWidth() / 2, getHeight() * 0.87f, sendInterest.getWidth(), sendInterest.getHeight());
					if (rect.contains(x, y))
						sendInterest.setClicked();
					rect.set(getWidth() * 0.75f - viewPhone.getWidth() / 2, getHeight() * 0.87f, viewPhone.getWidth(), viewPhone.getHeight());
					if (rect.contains(x, y))
						viewPhone.setClicked();
				} else {
					rect.set(getWidth() * 0.5f - sendInterest.getWidth() / 2, getHeight() * 0.87f, sendInterest.getWidth(), sendInterest.getHeight());
					if (rect.contains(x, y))
						sendInterest.setClicked();
				}
				// The same two button objects are drawn again near the bottom, so those positions
				// are tested too.
				rect.set(getWidth() / 2 - sendInterest.getWidth() / 2, getHeight() * 0.01f, sendInterest.getWidth(), sendInterest.getHeight());
				if (rect.contains(x, y))
					sendInterest.setClicked();
				if (profile.verified) {
					rect.set(getWidth() / 2 - viewPhone.getWidth() / 2, getHeight() * 0.03f, viewPhone.getWidth(), viewPhone.getHeight());
					if (rect.contains(x, y))
						viewPhone.setClicked();
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			picFrame.setPosition(getX() + getWidth() / 2 - picFrame.getWidth() / 2, getY() + getHeight() - picFrame.getHeight() * 1.05f);
			if (profile != null && profile.images != null && profile.images.size() > 0) {
				// With three images counter goes 0, 1, 2, 0, stepping each time photoTimer reports
				// time over and restarting it.
				if (profile.images.size() > 1) {
					if (!photoTimer.isTimerStarted()) {
						photoTimer.start();
					} else if (photoTimer.isTimeOver()) {
						photoTimer.reset();
						photoTimer.start();
						counter = (counter + 1) % profile.images.size();
					}
				}
				tempSprite.set(profile.images.get(counter));
				// Scales the photo to the frame width, then centres it horizontally on the frame.
				tempSprite = Store.getIntoSize(tempSprite, picFrame.getWidth());
				tempSprite.setPosition(picFrame.getX() + picFrame.getWidth() / 2 - tempSprite.getWidth() / 2, picFrame.getY());
				tempSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				tempSprite.draw(batch);
			} else {
				picFrame.draw(batch);
			}

			if (profile.verified) {
				viewPhone.setPosition(getX() + getWidth() * 0.75f - viewPhone.getWidth() / 2, getY() + getHeight() * 0.87f);
				viewPhone.draw((SpriteBatch) batch);
				// Positioned with viewPhone's width, which equals sendInterest's, so this matches
				// the rectangle in clicked.
				sendInterest.setPosition(getX() + getWidth() * 0.25f - viewPhone.getWidth() / 2, getY() + getHeight() * 0.87f);
				sendInterest.draw((SpriteBatch) batch);
			} else {
				sendInterest.setPosition(getX() + getWidth() * 0.5f - viewPhone.getWidth() / 2, getY() + getHeight() * 0.87f);
				sendInterest.draw((SpriteBatch) batch);
			}

			// Each button is repositioned after its top draw, so its bounds always hold the last
			// drawn spot; clicked therefore builds rectangles itself.
			sendInterest.setPosition(getX() + getWidth() / 2 - sendInterest.getWidth() / 2, getY() + getHeight() * 0.01f);
			sendInterest.draw((SpriteBatch) batch);
			if (profile.verified) {
				viewPhone.setPosition(getX() + getWidth() / 2 - viewPhone.getWidth() / 2, getY() + getHeight() * 0.03f);
				viewPhone.draw((SpriteBatch) batch);
			}

			font.draw(batch, profile.description, getX() + 15, getY() + getHeight() * 0.86f, 450, Align.left, true);

			// Label, colon and value per row; the value wraps at width 200, which is the width
			// setHeight measured.
			for (int i = 0; i < 40; i++) {
				font.draw(batch, getLabel(i), getX() + 20, getY() + heights[i]);
				font.draw(batch, ":", getX() + getWidth() / 2.2f, getY() + heights[i]);
				font.draw(batch, "" + getInput(i), getX() + getWidth() / 2, getY() + heights[i], 200, Align.left, true);
			}
			// Runs every frame so a click recorded by setClicked is acted on in the next draw.
			handleImageClicks();
		}

		private void handleImageClicks() {
			// A set action marks the button as clicked; Send Interest takes priority if both are
			// set.
			if (sendInterest.getAction() != null) {
				profileToSendInterest = profile;
				sendInterest();
			} else if (viewPhone.getAction() != null) {
				profileToSendInterest = profile;
				// phoneViewers is comma-delimited, so the id is searched with commas on both sides
				// to avoid matching part of another id.
				if (profile.phoneViewers.contains("," + DataStore.getInstance().myProfile.id + ",")) {
					// A number of "__" means it must still be fetched from the server.
					if (profile.phoneNumber.equals("__")) {
						getPhoneNo = true;
						viewPhoneNumberId = profile.id;
					} else {
						viewPhoneNumberId = profile.id;
						phoneName = profile.name;
						phoneNumber = profile.phoneNumber;
						showPhoneNumber = true;
					}
				} else if (DataStore.getInstance().myProfile.count > 0) {
					viewPhoneNumberId = profile.id;
					decreaseCountAndViewContact = true;
				} else if (profile.gender.equalsIgnoreCase("Male") && !DataStore.getInstance().myProfile.gender.equalsIgnoreCase("Male")) {
					if (!DataStore.getInstance().myProfile.photoApproved) {
						viewPhoneNumberId = profile.id;
						showSetPhotoFirstPop = true;
					} else {
						if (profile.phoneNumber.equals("__")) {
							getPhoneNo = true;
							viewPhoneNumberId = profile.id;
						} else {
							viewPhoneNumberId = profile.id;
							phoneName = profile.name;
							phoneNumber = profile.phoneNumber;
							showPhoneNumber = true;
						}
					}
				} else {
					// Otherwise render shows the offers pop; showOffers clears checkCRC first, so
					// the later checkCRC test in that frame does not fire.
					viewPhoneNumberId = profile.id;
					checkCRC = true;
				}
			}
		}

		/**
		 * Labels for the same indexes as getInput; rows 23 onward repeat names because they
		 * describe the partner preferences.
		 */
		private String getLabel(int index) {
			switch (index) {
			case 0:
				return "Name";
			case 1:
				return "Age";
			case 2:
				return "Height";
			case 3:
				return "Complexion";
			case 4:
				return "Weight";
			case 5:
				return "State";
			case 6:
				return "Country";
			case 7:
				return "Religion";
			case 8:
				return "Caste";
			case 9:
				return "Mother Tongue";
			case 10:
				return "Education";
			case 11:
				return "Occupation";
			case 12:
				return "Income";
			case 13:
				return "Marital Status";
			case 14:
				return "Manglik";
			case 15:
				return "Eating Habbits";
			case 16:
				return "Drinking Habbits";
			case 17:
				return "Smoking Habbits";
			case 18:
				return "Physical Handicap";
			case 19:
				return "Star";
			case 20:
				return "Fathers Occupation";
			case 21:
				return "Family Income";
			case 22:
				return "Family Type";
			case 23:
				return "Age";
			case 24:
				return "Height";
			case 25:
				return "Country";
			case 26:
				return "State";
			case 27:
				return "Complexion";
			case 28:
				return "Physically Handicap";
			case 29:
				return "Eating Habbits";
			case 30:
				return "Drinking Habbits";
			case 31:
				return "Smoking Habbits";
			case 32:
				return "Religion";
			case 33:
				return "Caste";
			case 34:
				return "Mother Tongue";
			case 35:
				return "Star";
			case 36:
				return "Manglik";
			case 37:
				return "Education";
			case 38:
				return "Occupation";
			case 39:
				return "Income";
			}
			return null;
		}
	}

	@Override
	public void disposeFonts() {
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// Background, header and back button are drawn outside the stage so the scroll pane draws
		// over them.
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		backButton.draw(batch);
		batch.end();
		stage.act();
		stage.draw();
		// Popups draw after the stage in this order, so phonePop ends on top.
		if (otherPop != null)
			otherPop.render(delta, batch);
		if (offersPop != null)
			offersPop.render(delta, batch);
		if (setPhotoPop != null)
			setPhotoPop.render(delta, batch);
		if (askPop != null)
			askPop.render(delta, batch);
		if (interestPop != null)
			interestPop.render(delta, batch);
		if (fullImage != null)
			fullImage.render(delta, batch);
		if (phonePop != null)
			phonePop.render(delta, batch);

		// Flag handling comes after drawing, so a flag set during this frame's draw is handled in
		// the same frame.
		handleClicks();

		if (openFullImage) {
			openFullImage = false;
			openFullImage();
		}

		if (viewPhoneNo)
			viewPhoneNo();

		if (decreaseCountAndViewContact)
			decreaseCountAndViewContact();

		if (checkCRC)
			showOffers();

		if (checkCrcAndBuy)
			checkCRC();

		// addCount runs before the getPhoneNo test, so a queued credit is recorded and the fetch
		// fires in the same frame.
		if (addCount != 0)
			addCount();

		if (getPhoneNo && addCount == 0) {
			getPhoneNo = false;
			getPhoneNo();
		}

		if (showPhoneNumber)
			showPhoneNumber();

		if (checkCRC)
			checkCRC();

		if (sendInterest)
			sendInterest();

		showSendInterest();

		if (showSetPhotoFirstPop)
			showSetPhotoFirstPop();

		if (showOtherPaymentOption)
			showOtherPaymentOption();
	}

	private void showOtherPaymentOption()
	{
		// Clearing the flag first and checking otherPop keeps the pop from being built more than
		// once.
		showOtherPaymentOption = false;
		if(otherPop==null)
		{
			otherPop = new OtherPaymentOptionsPop(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					otherPop = null;
					setMultiplexer(originalInputProcessor);
				}
			});
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}
	
	private void viewPhoneNo() {
		viewPhoneNo = false;

		// contactCount picks the pack; values other than 1, 10, 40, 100 and 1000 start no
		// purchase.
		switch (contactCount) {
		
		case 1:
			game.purchaseView(purchaseListener);
			break;
		case 10:
			game.purchase10View(purchaseListener);
			break;
		case 40:
			game.purchase40View(purchaseListener);
			break;
		case 100:
			game.purchase100View(purchaseListener);
			break;
		case 1000:
			game.purchase1000View(purchaseListener);
			break;
		}
	}

	private void showOffers() {
		checkCRC = false;

		if (offersPop == null) {
			offersPop = new OffersPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					offersPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, this, game);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	private void addCount() {
		int count = addCount;
		addCount = 0;
		// The local count is assigned, not added: a queued −39 leaves count at 39 before the
		// server call with −39.
		DataStore.getInstance().myProfile.count = -count;
		ProfileRequests.getInstance(game).addCount(new OnResponseListener() {

			@Override
			public void onResponse(String str) {
			}
		}, count);
	}

	private void decreaseCountAndViewContact() {
		decreaseCountAndViewContact = false;
		ProfileRequests.getInstance(game).decreaseCount(new OnResponseListener() {
			@Override
			public void onResponse(String str) {
				// Only the exact reply "success" spends the local credit and queues the fetch.
				if (str.equals("success")) {
					DataStore.getInstance().myProfile.count--;
					getPhoneNo = true;
				}
			}
		});
	}

	private void showSetPhotoFirstPop() {
		showSetPhotoFirstPop = false;
		if (setPhotoPop == null) {
			setPhotoPop = new SetPhotoFirstPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					setPhotoPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, this);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	private void showSendInterest() {
		if (interestSent) {
			interestSent = false;
			if (interestPop == null) {
				interestPop = new InterestSentPop(null, null, new DialogCloseInterface() {

					@Override
					public void makeItNull() {
						interestPop = null;
						setMultiplexer(originalInputProcessor);
					}
				});
				Gdx.input.setInputProcessor(originalInputProcessor);
			}
		}
	}

	private void checkCRC() {
		checkCrcAndBuy = false;
		// When the game's code equals the store's crc value the purchase flow starts; otherwise an
		// ad plays with this dialog as listener.
		if (game.getCRCCode() == Store.getInstance().crc) {
			viewPhoneNo = true;
		} else {
			game.playAd(this);
		}
	}

	private void showPhoneNumber() {
		showPhoneNumber = false;
		if (phonePop == null) {
			phonePop = new PhonePop(null, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					phonePop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, viewPhoneNumberId, profile.email, phoneName, phoneNumber, game);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	private void getPhoneNo() {
		ProfileRequests.getInstance(game).getPhoneNo(new OnResponseListener() {

			@Override
			public void onResponse(String str) {
				// A null or empty reply is ignored, leaving no popup.
				if (str != null && str.length() > 0) {
					profile.phoneViewers += DataStore.getInstance().myProfile.id + ",";
					JsonReader jReader = new JsonReader();
					JsonValue jValue = jReader.parse(str);
					// The reply is JSON with the number under "p" and the name under "n", each
					// defaulting to empty.
					phoneNumber = jValue.getString("p", "");
					phoneName = jValue.getString("n", "");
					showPhoneNumber = true;
					profile.phoneNumber = phoneNumber;
					// Recording the user as a viewer and caching the number lets the next View
					// Phone click show it without a request.
					profile.phoneViewers += "," + DataStore.getInstance().myProfile.id + ",";
				}
			}
		}, viewPhoneNumberId, profile.email, profile.name);
	}

	private void openFullImage() {
		if (fullImage == null) {
			fullImage = new FullImage(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					fullImage = null;
					pane.setVisible(true);
				}
			}, profile.images);
			// Hiding the pane stops it drawing and scrolling under the full image; the close
			// callback shows it again.
			pane.setVisible(false);
		}
	}

	@Override
	public void openImages() {
		// Closes this dialog before handing over to the parent screen.
		cancel();
		screen.openImages();
	}

	private void handleClicks() {
		if (backButton.getAction() != null)
			cancel();
	}

	public void handleTouch(float x, float y) {
		// Only the topmost open popup gets the touch, checked in this order; any touch closes
		// interestPop, and the back button is tried only when no popup is open.
		if (phonePop != null)
			phonePop.handleTouch(x, y);
		else if (interestPop != null) {
			interestPop.cancel();
		} else if (askPop != null)
			askPop.handleTouch(x, y);
		else if (otherPop != null)
			otherPop.handleTouch(x, y);
		else if (offersPop != null)
			offersPop.handleTouch(x, y);
		else if (fullImage != null)
			fullImage.handleTouch(x, y);
		else if (setPhotoPop != null)
			setPhotoPop.handleTouch(x, y);
		else if (backButton.getBoundingRectangle().contains(x, y))
			backButton.setClicked();
	}

}
