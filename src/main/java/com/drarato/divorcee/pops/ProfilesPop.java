/*
 * Shows a scrollable list of member cards, with header and bottom buttons, and manages the child
 * popups opened from them, all driven from render. Server replies and child callbacks only set
 * flags or fields. Render then acts on these each frame in a fixed order, so adding cards, loading
 * pictures, buying contacts and fetching phone numbers each move one step per frame. handleTouch
 * passes each touch to the top-most open child, or else marks a page button, which handleClicks
 * reads on the next render. Each child is created only while its field is null and is kept until
 * its close callback nulls the field and hands input back with setMultiplexer.
 */
package com.drarato.divorcee.pops;

import aurelienribon.tweenengine.TweenManager;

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

import java.util.Vector;

/**
 * The profiles page shown after login: matching members' cards from nextFilter.php, a header with
 * the menu (SettingPop) and the filter, and a bottom row with messages, membership and profile
 * deletion. Children called back from inside their own render only raise flags acted on here.
 */
public class ProfilesPop extends ProfilesDialogBox implements WatchVideoListener {

	/**
	 * button is the one sprite copied for every card's two buttons; textBox and picFrame are
	 * single sprites moved to each card as it draws.
	 */
	private Sprite button, loadingSprite, upperFrame, picFrame, bg, textBox;
	/**
	 * These flags are raised by callbacks and handled in render. showNotifyPop starts true, so the
	 * new-activity check runs once, on the first frame that has an original input processor.
	 */
	private boolean loading, setPane, openProfile, getPhoneNo, viewPhoneNo, decreaseCountAndViewContact,
			showSetPhotoFirstPop, interestSent, showPhoneNumber, getProfileDetails, setImagesOfProfiles,
			showNotifyPop = true;
	/**
	 * viewPhoneNumberProfile is the card whose contact was last asked for, profileToOpen is the
	 * profile being opened or fetched, and profileToSendInterest is the target of the interest and
	 * video flow.
	 */
	private Profile viewPhoneNumberProfile, profileToOpen, profileToSendInterest;
	/**
	 * addCount holds a pending change to the view count, for example -9 after a 10-pack, until
	 * addCount() sends it; added is how many entries of profiles already have a card in the table.
	 */
	private int addCount, added;
	private Vector<Profile> profiles = new Vector<Profile>();
	/**
	 * One scratch sprite is reused for every card's picture on every frame.
	 */
	private Sprite tempPic = new Sprite();
	private Table table;
	private String phoneName, phoneNumber;
	private BitmapFont nameFont, headingFont, font, buttonFont;
	private PokerButton menuButton, filterButton, messagesButton, membershipButton, deleteButton;
	private FullProfile fullProfile;
	private AskBeforeSendPop askPop;
	private PhonePop phonePop;
	private OffersPop offersPop;
	private OtherPaymentOptionsPop otherPop;
	private SetPhotoFirstPop setPhotoPop;
	private InterestSentPop interestPop;
	private SettingPop settingPop;
	private FilterPop filterPop;
	private MembershipPop membershipPop;
	private NotifyPop notifyPop;
	private final TweenManager tweenManager;
	private final Matrimony game;

	/**
	 * Fonts and sprites are made before the pane and cards that use them; then the first list is
	 * requested.
	 */
	public ProfilesPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, TweenManager tweenManager, Matrimony game) {
		super(stage, skin, cancelInterface);
		this.tweenManager = tweenManager;
		this.game = game;
		setFonts();
		setSprite();
		setPane();
		// The first load passes an empty string for each of the twenty filter fields.
		showProfiles("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	private void setFonts() {
		nameFont = setFont(25, Color.WHITE);
		font = setFont(20, Color.BLACK);
		headingFont = setFont(45, Color.GOLD);
		buttonFont = setFont(25, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		bg = atlas.createSprite("profilebox");
		bg.setSize(480, 800);
		textBox = atlas.createSprite("pop");
		picFrame = atlas.createSprite("profilepic");
		picFrame.setSize(187.5f, 250);
		upperFrame = atlas.createSprite("header");
		// The header covers the top 75 pixels of the 800-high screen: y runs from 725 to 800.
		upperFrame.setBounds(0, 725, 480, 75);
		// Header buttons sit inside that strip at y 732, and the bottom row sits at y 3. All are
		// 59 high, so the bottom row ends at y 62.
		menuButton = newButton(atlas, "Menu", 7, 732, 110);
		filterButton = newButton(atlas, "Filter", 363, 732, 110);
		messagesButton = newButton(atlas, "Messages", 7, 3, 150);
		membershipButton = newButton(atlas, "Membership", 165, 3, 150);
		deleteButton = newButton(atlas, "Delete Profile", 323, 3, 150);
		loadingSprite = atlas.createSprite("loading");
		// The sprite is centred on (240, 400), the middle of the 480x800 screen; setting the
		// origin at its centre makes rotate spin it in place.
		loadingSprite.setPosition(240 - loadingSprite.getWidth() / 2, 400 - loadingSprite.getHeight() / 2);
		loadingSprite.setOrigin(loadingSprite.getWidth() / 2, loadingSprite.getHeight() / 2);
		button = atlas.createSprite("button");
	}

	private PokerButton newButton(TextureAtlas atlas, String text, float x, float y, float width) {
		PokerButton pokerButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		pokerButton.setText(text, buttonFont);
		pokerButton.setSize(width, 59);
		pokerButton.setPosition(x, y);
		return pokerButton;
	}

	/**
	 * The pane exists from the start, since SettingPop is handed it; new lists only refill its table.
	 */
	@Override
	public void setPane() {
		table = new Table();
		table.align(Align.top);
		pane = new ScrollPane(table);
		// The pane spans y 65 to 715, between the bottom buttons (top at 62) and the header
		// (bottom at 725).
		pane.setBounds(0, 65, 480, 650);
		addPane();
	}

	public void showProfiles(String minAge, String maxAge, String minHeight, String maxHeight, String country,
			String state, String complexion, String handicap, String eatingHabbits, String drinkingHabbits,
			String smokingHabbits, String religion, String caste, String language, String star, String manglik,
			String education, String occupation, String minIncome, String maxIncome) {
		// Clearing the table and resetting added lets setPaneByPart rebuild from the new list.
		// While loading is true, handleTouch ignores the page buttons.
		table.clearChildren();
		added = 0;
		profiles = new Vector<Profile>();
		loading = true;
		ProfileRequests.getInstance(game).requestServer(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				JsonReader jreader = new JsonReader();
				JsonValue jValue = jreader.parse(response);
				// c gives the count, and each field key is a short prefix plus a 1-based index, so
				// with c = 2 the names are read from ne1 and ne2. Missing string fields fall back
				// to "0".
				int count = Integer.parseInt(jValue.getString("c", "0"));
				for (int i = 1; i <= count; i++) {
					Profile profile = new Profile();
					profile.id = jValue.getString("ud" + i, "0");
					profile.name = jValue.getString("ne" + i, "0");
					profile.dob = jValue.getString("dh" + i, "0");
					profile.setAge(profile.dob);
					profile.height = jValue.getString("ht" + i, "0");
					profile.education = jValue.getString("en" + i, "0");
					profile.occupation = jValue.getString("on" + i, "0");
					profile.religion = jValue.getString("rn" + i, "0");
					profile.caste = jValue.getString("ce" + i, "0");
					profile.state = jValue.getString("se" + i, "0");
					profile.country = jValue.getString("cy" + i, "0");
					profile.email = jValue.getString("ed" + i, "0");
					profile.imageLinks = jValue.getString("noie" + i, "");
					// A non-numeric income or v value makes the parse throw before setPane is
					// raised.
					profile.incomeNo = Long.parseLong(jValue.getString("income" + i, "0"));
					// Only the text 1 counts as verified, and only verified cards show and
					// hit-test the View Contact button.
					profile.verified = Integer.parseInt(jValue.getString("v" + i, "0")) == 1;
					// phoneViewers holds ids wrapped in commas, such as ",a,b,". The default ","
					// holds no id, so the card's ",id," test fails for it.
					profile.phoneViewers = jValue.getString("prv" + i, ",");
					profile.gender = jValue.getString("gr" + i, ",");
					profiles.add(profile);
				}
				// Only the flag is raised here; render adds the cards one per frame.
				setPane = true;
			}
		}, minAge, maxAge, minHeight, maxHeight, country, state, complexion, handicap, eatingHabbits,
				drinkingHabbits, smokingHabbits, religion, caste, language, star, manglik, education,
				occupation, minIncome, maxIncome, "100", "0");
	}

	/**
	 * Shows a list already in hand without a request. The vector is kept by reference and loading
	 * is not raised.
	 */
	public void showProfiles(Vector<Profile> profiles) {
		table.clearChildren();
		added = 0;
		this.profiles = profiles;
		setPane = true;
	}

	/**
	 * Opening is deferred to the next render through the openProfile flag.
	 */
	public void showProfile(Profile profile) {
		profileToOpen = profile;
		openProfile = true;
	}

	private void drawLoading(SpriteBatch batch) {
		if (loading) {
			// The spinner turns 36 degrees per frame, a full turn every 10 frames, and only while
			// loading.
			loadingSprite.rotate(-36);
			loadingSprite.draw(batch);
		}
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// Draw order sets the layers: page sprites first, then the stage with the card pane, then
		// each open child in the order below, with the notice drawn last on top.
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		menuButton.draw(batch);
		filterButton.draw(batch);
		messagesButton.draw(batch);
		membershipButton.draw(batch);
		deleteButton.draw(batch);
		headingFont.draw(batch, "PROFILES", 240 - MFont.getWidth(headingFont, "PROFILES") / 2,
				upperFrame.getY() + upperFrame.getHeight() * 0.7f);
		drawLoading(batch);
		batch.end();

		stage.act();
		stage.draw();

		if (setPhotoPop != null)
			setPhotoPop.render(delta, batch);
		if (filterPop != null)
			filterPop.render(delta, batch);
		if (fullProfile != null)
			fullProfile.render(delta, batch);
		if (membershipPop != null)
			membershipPop.render(delta, batch);
		if (phonePop != null)
			phonePop.render(delta, batch);
		if (offersPop != null)
			offersPop.render(delta, batch);
		if (otherPop != null)
			otherPop.render(delta, batch);
		if (askPop != null)
			askPop.render(delta, batch);
		if (interestPop != null)
			interestPop.render(delta, batch);
		if (settingPop != null)
			settingPop.render(delta, batch);
		if (notifyPop != null)
			notifyPop.render(delta, batch);

		// Page buttons marked by handleTouch are acted on after the frame is drawn.
		handleClicks();

		// Waits for the input MainScreen hands over, which an update prompt holds back.
		if (showNotifyPop && originalInputProcessor != null)
			showNotifyPop();

		// Most handlers below clear their own flag. setPane and setImagesOfProfiles stay raised
		// until their per-frame work is finished.
		if (setPane)
			setPaneByPart();

		// The details reply raises openProfile, which then opens the full view on a later frame.
		if (getProfileDetails) {
			getProfileDetails = false;
			getDetails(profileToOpen.id);
		}

		if (openProfile) {
			openProfile = false;
			openProfile(profileToOpen);
		}

		if (setImagesOfProfiles)
			setImagesOfProfiles();

		if (viewPhoneNo)
			viewPhoneNo();

		if (decreaseCountAndViewContact)
			decreaseCountAndViewContact();

		// The checkCRC flag opens the offers popup, while checkCrcAndBuy runs the CRC comparison
		// that leads to a purchase or a video.
		if (checkCRC)
			showOffers();

		if (checkCrcAndBuy)
			checkCRC();

		// A pending count change is sent before the phone request. addCount() parks getPhoneNo and
		// restores it when the reply arrives.
		if (addCount != 0)
			addCount();

		// The addCount == 0 guard keeps the phone request out of any frame that still has a count
		// change to send.
		if (getPhoneNo && addCount == 0) {
			getPhoneNo = false;
			getPhoneNo();
		}

		if (showPhoneNumber)
			showPhoneNumber();

		if (sendInterest)
			sendInterest();

		// This is called every frame because it tests interestSent itself.
		showSendInterest();

		if (showSetPhotoFirstPop)
			showSetPhotoFirstPop();

		if (showOtherPaymentOption)
			showOtherPaymentOption();
	}

	/**
	 * At most one page button is handled per frame, the first marked in this order; a non-null
	 * getAction means handleTouch marked it.
	 */
	private void handleClicks() {
		if (menuButton.getAction() != null)
			openSettings();
		else if (filterButton.getAction() != null)
			openFilter();
		else if (messagesButton.getAction() != null) {
			// openSettings has just ensured settingPop is non-null, so checkMsg and deleteProfile
			// act on the open menu.
			openSettings();
			settingPop.checkMsg = true;
		} else if (membershipButton.getAction() != null)
			openMembership();
		else if (deleteButton.getAction() != null) {
			openSettings();
			settingPop.deleteProfile();
		}
	}

	private void showNotifyPop() {
		showNotifyPop = false;
		// Each test compares text lengths: a stored seen-list shorter than the profile's current
		// list counts as new profile views, phone views or interests.
		boolean profile = DataStore.getInstance().getProfileViewed().length() < DataStore.getInstance().myProfile.profileViews.length();
		boolean phone = DataStore.getInstance().getPhoneViewed().length() < DataStore.getInstance().myProfile.phoneViewers.length();
		boolean interest = DataStore.getInstance().getInterestRecieved().length() < DataStore.getInstance().myProfile.interests.length();
		// The notice opens only when something is new and no notice is already open.
		if ((profile || phone || interest) && notifyPop == null) {
			notifyPop = new NotifyPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					notifyPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, this, profile, interest, phone);
			// Each child opened this way first resets input to originalInputProcessor, and its
			// close callback nulls the child field and passes the same processor to
			// setMultiplexer.
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	public void openSettings() {
		if (settingPop == null) {
			settingPop = new SettingPop(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					settingPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, tweenManager, game, pane, this);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	public void openInterests() {
		openSettings();
		// openSettings makes sure settingPop exists before this call; the same holds for the three
		// methods below.
		settingPop.openInterestRecieved();
	}

	public void openProfileViewers() {
		openSettings();
		settingPop.openProfileViewed();
	}

	public void openPhoneViewers() {
		openSettings();
		settingPop.openPhoneViewed();
	}

	@Override
	public void openImages() {
		openSettings();
		settingPop.openImages();
	}

	private void openFilter() {
		if (filterPop == null) {
			filterPop = new FilterPop(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					filterPop = null;
					// The pane is hidden while the filter is open and shown again only by this
					// close callback.
					pane.setVisible(true);
					setMultiplexer(originalInputProcessor);
				}
			}, game, this);
			pane.setVisible(false);
			// Unlike most children, the filter sets up its own multiplexer instead of resetting
			// Gdx input.
			filterPop.setMultiplexer(originalInputProcessor);
		}
	}

	private void openMembership() {
		if (membershipPop == null) {
			membershipPop = new MembershipPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					membershipPop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, game, this);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	/**
	 * An online id of "0" and an emptied image store end the session; the menu is cancelled before
	 * this page.
	 */
	public void logout() {
		DataStore.getInstance().setOnlineId("0");
		Store.getInstance().images.clear();
		if (settingPop != null)
			settingPop.cancel();
		cancel();
	}

	public void setOriginalInputProcessor() {
		Gdx.input.setInputProcessor(originalInputProcessor);
	}

	/**
	 * Each bought pack fetches the number for the contact just tapped. Larger packs also queue the
	 * rest: a 40-pack sets addCount to -39, so one view is used now and myProfile.count becomes
	 * 39. Any other count does nothing.
	 */
	private InappListener purchaseListener = new InappListener() {
		@Override
		public void onViewPurchased(int purchasedCount) {
			switch (purchasedCount) {
			case 1:
				getPhoneNo = true;
				break;
			case 10:
				getPhoneNo = true;
				addCount = -9;
				break;
			case 40:
				getPhoneNo = true;
				addCount = -39;
				break;
			case 100:
				getPhoneNo = true;
				addCount = -99;
				break;
			case 1000:
				getPhoneNo = true;
				addCount = -999;
				break;
			}
		}
	};

	@Override
	public void sendMail() {
		// Mails the profile whose contact was last viewed or fetched.
		game.sendMail(viewPhoneNumberProfile);
	}

	private void showOtherPaymentOption() {
		showOtherPaymentOption = false;
		if (otherPop == null) {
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

	private void addCount() {
		int count = addCount;
		addCount = 0;
		// The phone request waits for this reply: Matrimony keeps one listener at a time.
		final boolean phoneNo = getPhoneNo;
		getPhoneNo = false;
		// The local count is set right away, before the reply: addCount -9 makes myProfile.count
		// 9.
		DataStore.getInstance().myProfile.count = -count;
		ProfileRequests.getInstance(game).addCount(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				// Whatever the reply text, the parked phone request is restored.
				getPhoneNo = phoneNo;
			}
		}, count);
	}

	private void decreaseCountAndViewContact() {
		decreaseCountAndViewContact = false;
		// Spends one stored view. The count drops by one and the number is fetched only on a
		// "success" reply; any other reply changes nothing.
		ProfileRequests.getInstance(game).decreaseCount(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				if (response.equals("success")) {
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

	private void setImagesOfProfiles() {
		for (int i = 0; i < profiles.size(); i++) {
			// Pictures are loaded for the first profile still lacking them, one profile per frame.
			// The flag clears only when no profile has allPicsSet false.
			if (!profiles.get(i).allPicsSet) {
				profiles.get(i).setImagesWithStrings(game);
				return;
			}
		}
		setImagesOfProfiles = false;
	}

	private void viewPhoneNo() {
		viewPhoneNo = false;
		// contactCount picks the pack size; a value other than 1, 10, 40, 100 or 1000 buys
		// nothing.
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

	private void showPhoneNumber() {
		showPhoneNumber = false;
		if (phonePop == null) {
			phonePop = new PhonePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					phonePop = null;
					setMultiplexer(originalInputProcessor);
				}
			}, viewPhoneNumberProfile.id, viewPhoneNumberProfile.email, phoneName, phoneNumber, game);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	private void getPhoneNo() {
		// The reply belongs to the profile tapped when it was asked for, even if another was tapped since.
		final Profile viewed = viewPhoneNumberProfile;
		ProfileRequests.getInstance(game).getPhoneNo(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				// A null or empty reply leaves every field unchanged and shows no number.
				if (response != null && response.length() > 0) {
					// This user's id is appended so the card's ",id," test passes; the next tap
					// then shows the stored number without a request.
					viewed.phoneViewers += DataStore.getInstance().myProfile.id + ",";
					JsonReader jReader = new JsonReader();
					JsonValue jValue = jReader.parse(response);
					phoneNumber = jValue.getString("p", "");
					phoneName = jValue.getString("n", "");
					viewPhoneNumberProfile = viewed;
					showPhoneNumber = true;
					// Entries in the current list are matched by id, so a list entry that is a
					// different object from viewed also gets the number and the viewer mark.
					for (int i = 0; i < profiles.size(); i++) {
						if (profiles.get(i).id.equals(viewed.id)) {
							profiles.get(i).phoneNumber = phoneNumber;
							profiles.get(i).phoneViewers += "," + DataStore.getInstance().myProfile.id + ",";
						}
					}
				}
			}
		}, viewPhoneNumberProfile.id, viewPhoneNumberProfile.email, viewPhoneNumberProfile.name);
	}

	private void checkCRC() {
		checkCrcAndBuy = false;
		// If the running code's CRC matches Store's value, the purchase goes ahead. Otherwise a
		// video is requested, with this page as the listener.
		if (game.getCRCCode() == Store.getInstance().crc)
			viewPhoneNo = true;
		else
			game.playAd(this);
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

	/**
	 * Builds a fresh Profile from the reply's keys with empty-string defaults, then raises
	 * openProfile to show it on a later frame.
	 */
	private void getDetails(String id) {
		ProfileRequests.getInstance(game).getDetails(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				JsonReader jReader = new JsonReader();
				JsonValue jValue = jReader.parse(response);
				Profile profile = new Profile();
				profile.email = jValue.getString("ed", "");
				profile.name = jValue.getString("ne", "");
				profile.gender = jValue.getString("gr", "");
				profile.dob = jValue.getString("dh", "");
				profile.setAge(profile.dob);
				profile.height = jValue.getString("ht", "");
				profile.complexion = jValue.getString("cn", "");
				profile.weight = jValue.getString("wt", "");
				profile.handicapStatus = jValue.getString("pp", "");
				profile.eatingHabbits = jValue.getString("es", "");
				profile.drinkingHabbits = jValue.getString("ds", "");
				profile.smokingHabbits = jValue.getString("ss", "");
				profile.religion = jValue.getString("rn", "");
				profile.caste = jValue.getString("ce", "");
				profile.language = jValue.getString("me", "");
				profile.country = jValue.getString("cy", "");
				profile.state = jValue.getString("se", "");
				profile.education = jValue.getString("en", "");
				profile.occupation = jValue.getString("on", "");
				profile.income = jValue.getString("ie", "");
				profile.maritalStatus = jValue.getString("ms", "");
				profile.star = jValue.getString("sr", "");
				profile.manglik = jValue.getString("mk", "");
				profile.phoneNumber = jValue.getString("pr", "");
				profile.fatherOccupation = jValue.getString("fn", "");
				profile.familyIncome = jValue.getString("fe", "");
				profile.familyType = jValue.getString("fte", "");
				profile.verified = Integer.parseInt(jValue.getString("v", "0")) == 1;
				// The id and pictures come from the current profileToOpen, not the reply. The
				// picture list is copied into a new Vector, so the two profiles hold separate
				// lists.
				profile.id = profileToOpen.id;
				if (profileToOpen.imageLinks != null) {
					profile.imageLinks = profileToOpen.imageLinks;
					if (profileToOpen.images != null)
						profile.images = new Vector<Sprite>(profileToOpen.images);
				}
				profile.partnerMinAge = jValue.getString("minage", "");
				profile.partnerMaxAge = jValue.getString("maxage", "");
				profile.partnerMinHeight = jValue.getString("minhgt", "");
				profile.partnerMaxHeight = jValue.getString("maxhgt", "");
				profile.partnerCountry = jValue.getString("pcount", "");
				profile.partnerState = jValue.getString("pstate", "");
				profile.partnerComplexion = jValue.getString("pcom", "");
				profile.partnerHandicap = jValue.getString("phand", "");
				profile.partnerEatingHabbits = jValue.getString("peath", "");
				profile.partnerDrinkingHabbits = jValue.getString("pdrinkh", "");
				profile.partnerSmokingHabbits = jValue.getString("psmokeh", "");
				profile.partnerReligion = jValue.getString("prel", "");
				profile.partnerCaste = jValue.getString("pcas", "");
				profile.partnerLanguage = jValue.getString("plang", "");
				profile.partnerStar = jValue.getString("pstar", "");
				profile.partnerManglik = jValue.getString("pmang", "");
				profile.partnerEducation = jValue.getString("pedu", "");
				profile.partnerOccupation = jValue.getString("pocc", "");
				profile.partnerMinIncome = jValue.getString("minin", "");
				profile.partnerMaxIncome = jValue.getString("maxin", "");
				profile.description = jValue.getString("desc", "");
				profile.phoneViewers = jValue.getString("prv", ",");
				// Marked complete, so openProfile shows it instead of fetching again.
				profile.allDetailsRecieved = true;
				profileToOpen = profile;
				openProfile = true;
			}
		}, id);
	}

	/**
	 * Adds one card per frame; once all are in, the pictures are loaded one per frame.
	 */
	private void setPaneByPart() {
		if (added < profiles.size()) {
			// Each card keeps its index into profiles rather than the Profile, and reads the entry
			// each time it draws.
			ProfileImage image = new ProfileImage(added++);
			// The listener passes the touch, in card coordinates, to that card's own clicked
			// method.
			image.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((ProfileImage) event.getListenerActor()).clicked(x, y);
				}
			});
			// Each card is 460x250 with 10 pixels of space below, inside the 480-wide pane.
			table.add(image).size(460, 250).padBottom(10);
			table.row();
		} else {
			// Once every entry has a card, and at once for an empty list, loading ends and picture
			// loading begins.
			loading = false;
			setPane = false;
			setImagesOfProfiles = true;
		}
	}

	private void openProfile(Profile profile) {
		// A list entry holds only summary fields, so the first open fetches details and comes back
		// here with allDetailsRecieved set.
		if (profile.allDetailsRecieved) {
			if (fullProfile == null) {
				fullProfile = new FullProfile(stage, null, new DialogCloseInterface() {
					@Override
					public void makeItNull() {
						fullProfile = null;
						pane.setVisible(true);
						setMultiplexer(originalInputProcessor);
					}
				}, profile, game, this);
				pane.setVisible(false);
				fullProfile.setMultiplexer(originalInputProcessor);
			}
		} else {
			profileToOpen = profile;
			getProfileDetails = true;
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

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		// The skipped argument is not checked; any completion with a target set starts the
		// interest flow on the next frame.
		if (profileToSendInterest != null)
			sendInterest = true;
	}

	@Override
	public void onVideoStarted() {
	}

	private void sendInterest(Profile profile) {
		sendInterest = false;
		// The reply text is not read, so any reply shows the sent notice.
		ProfileRequests.getInstance(game).sendInterest(new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				interestSent = true;
			}
		}, profile.id, profile.email, profile.name);
	}

	@Override
	public void sendInterest() {
		sendInterest = false;
		// This works in two steps: the first call asks through AskBeforeSendPop, and a call made
		// once asked is set sends to profileToSendInterest and clears asked.
		if (!asked)
			askBeforeSending();
		else {
			if (profileToSendInterest != null)
				sendInterest(profileToSendInterest);
			asked = false;
		}
	}

	private void askBeforeSending() {
		// The confirm dialog opens only when there is a target and no confirm is already open.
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
	 * A card inside the scroll pane. Its two buttons are not stage actors, so the card places,
	 * draws and hit-tests them itself.
	 */
	private class ProfileImage extends Image {

		private PokerButton sendInterest, viewPhone;
		private int profileIndex;
		private int counter = 0;
		private Timer picTimer = new Timer(5, true);

		public ProfileImage(int profileIndex) {
			this.profileIndex = profileIndex;
			sendInterest = new PokerButton(new Sprite(button), null, "", true, false);
			sendInterest.setColor(Color.GOLD);
			sendInterest.setText("Send Interest", buttonFont);
			// viewPhone takes sendInterest's size, so the two stacked buttons match.
			sendInterest.setSizeAccToText();
			viewPhone = new PokerButton(new Sprite(button), null, "", true, false);
			viewPhone.setColor(Color.GOLD);
			viewPhone.setText("View Contact", buttonFont);
			viewPhone.setSize(sendInterest.getWidth(), sendInterest.getHeight());
			picTimer.start();
		}

		public void clicked(float x, float y) {
			Rectangle rect = new Rectangle();
			// Send Interest sits 5 pixels in from the card's right and bottom edges. View Contact,
			// tested only for verified profiles, sits above it at 10 plus one button height.
			rect.set(getWidth() - 5 - sendInterest.getWidth(), 5, sendInterest.getWidth(), sendInterest.getHeight());
			if (rect.contains(x, y)) {
				sendInterest.setClicked();
			} else {
				if (profiles.get(profileIndex).verified) {
					rect.set(getWidth() - 5 - viewPhone.getWidth(), 10 + viewPhone.getHeight(), viewPhone.getWidth(),
							viewPhone.getHeight());
					if (rect.contains(x, y)) {
						viewPhone.setClicked();
						return;
					}
				}
				// A touch anywhere else on the card opens the profile.
				openProfile(profiles.get(profileIndex));
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Profile profile = profiles.get(profileIndex);
			// The shared textBox and picFrame are moved onto this card before each draw.
			textBox.setBounds(getX(), getY(), getWidth(), getHeight());
			textBox.draw(batch);
			picFrame.setPosition(getX() + 5, getY());
			if (profile.images != null && profile.images.size() > 0) {
				// With more than one picture, the index moves on each time the timer runs out; 3
				// pictures cycle 0, 1, 2, 0.
				if (picTimer.isTimeOver() && profile.images.size() > 1) {
					picTimer.reset();
					picTimer.start();
					counter = (counter + 1) % profile.images.size();
				}
				// The index resets if the picture list has shrunk below it since the last frame.
				if (counter >= profile.images.size())
					counter = 0;
				tempPic.set(profile.images.get(counter));
				// The picture is copied into the scratch sprite, scaled to the frame width and
				// centred on the frame.
				tempPic = Store.getIntoSize(tempPic, picFrame.getWidth());
				tempPic.setPosition(picFrame.getX() + picFrame.getWidth() / 2 - tempPic.getWidth() / 2, picFrame.getY());
				tempPic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				tempPic.draw(batch);
			} else {
				picFrame.draw(batch);
			}

			// Text starts 25 pixels left of the card's centre, at 92.5% and 80% of its height; the
			// details wrap at 55% of the card width.
			nameFont.draw(batch, getName(profile.name), getX() - 25 + getWidth() / 2, getY() + getHeight() * 0.925f);
			font.draw(batch, getIntoOneString(), getX() - 25 + getWidth() / 2, getY() + getHeight() * 0.80f,
					getWidth() * 0.55f, Align.left, true);

			if (profile.verified) {
				viewPhone.setPosition(getX() + getWidth() - 5 - viewPhone.getWidth(), getY() + 10 + viewPhone.getHeight());
				// The casts hold only while the stage draws with a SpriteBatch.
				viewPhone.draw((SpriteBatch) batch);
			}
			sendInterest.setPosition(getX() + getWidth() - 5 - sendInterest.getWidth(), getY() + 5);
			sendInterest.draw((SpriteBatch) batch);

			// Button taps are read back while drawing, so each takes effect on this card's next
			// draw.
			handleClicks();
		}

		private String getName(String name) {
			String s = name.toUpperCase();
			// A name of 19 or more characters loses its last word and is then cut to 18
			// characters; "AAAA BBBBB CCCCCCCCCC" (21) becomes "AAAA BBBBB".
			if (s.length() >= 19) {
				if (s.contains(" "))
					s = s.substring(0, s.lastIndexOf(" "));
				s = s.length() < 19 ? s : s.substring(0, 18);
			}
			return s;
		}

		private void handleClicks() {
			Profile profile = profiles.get(profileIndex);
			if (sendInterest.getAction() != null) {
				profileToSendInterest = profile;
				sendInterest();
			} else if (viewPhone.getAction() != null) {
				profileToSendInterest = profile;
				viewPhoneNumberProfile = profile;
				if (profile.phoneViewers.contains("," + DataStore.getInstance().myProfile.id + ",")) {
					if (profile.phoneNumber.equals("__"))
						getPhoneNo = true;
					else {
						phoneName = profile.name;
						phoneNumber = profile.phoneNumber;
						showPhoneNumber = true;
					}
				} else if (DataStore.getInstance().myProfile.count > 0)
					decreaseCountAndViewContact = true;
				else if (profile.gender.equalsIgnoreCase("Male") && !DataStore.getInstance().myProfile.gender.equalsIgnoreCase("Male")) {
					if (!DataStore.getInstance().myProfile.photoApproved)
						showSetPhotoFirstPop = true;
					else if (profile.phoneNumber.equals("__"))
						getPhoneNo = true;
					else {
						phoneName = profile.name;
						phoneNumber = profile.phoneNumber;
						showPhoneNumber = true;
					}
				} else
					checkCRC = true;
			}
		}

		private String getIntoOneString() {
			Profile profile = profiles.get(profileIndex);
			return profile.age + ", " + profile.height + ", " + getEducation(profile.education) + ", "
					+ profile.religion + ", " + profile.caste + ", " + profile.state + ", " + profile.country + ".";
		}
	}

	/**
	 * Shortens education names for the card summary by exact text match. Four names are matched
	 * against Store's list at indices 0, 1, 13 and 17; any text not matched is returned unchanged.
	 */
	private String getEducation(String edu) {
		if (edu.equals(Store.getInstance().education[0]))
			edu = "A.E.";
		else if (edu.equals(Store.getInstance().education[1]))
			edu = "Aviation";
		else if (edu.equals(Store.getInstance().education[13]))
			edu = "BFM";
		else if (edu.equals(Store.getInstance().education[17]))
			edu = "BHM";
		else if (edu.equals("B.Sc IT/Computer Science"))
			edu = "B.Sc IT";
		else if (edu.equals("B.Sc. Nursing"))
			edu = "Nursing";
		else if (edu.equals("CFA (Chartered Financial Analyst)"))
			edu = "CFA";
		else if (edu.equals("Higher Secondary School/High School"))
			edu = "High School";
		else if (edu.equals("IAS/IPS/IRS/IES/IFS"))
			edu = "Civil Services";
		else if (edu.equals("MD/MS (Medical)"))
			edu = "Doctor";
		else if (edu.equals("MFM(Financial Management)"))
			edu = "MFM";
		else if (edu.equals("MHM(Hotel Management)"))
			edu = "MHM";
		else if (edu.equals("MHRM(Human Resourse Management)"))
			edu = "MHRM";
		else if (edu.equals("M.Sc. IT/Computer Science"))
			edu = "M.Sc. IT";
		else if (edu.equals("Other Bachelor Degree in Art/Science/Commerce") || edu.equals("Other Bachelor Degree in Engineering/Computers")
				|| edu.equals("Other Bachelor Degree in Legal") || edu.equals("Other Bachelor Degree in Management"))
			edu = "Bachelor Degree";
		else if (edu.equals("Other Degree in Finance") || edu.equals("Other Degree in Service") || edu.equals("Others in Diploma"))
			edu = "Other Degree";
		else if (edu.equals("Other Master Degree in Legal") || edu.equals("Other Master Degree in Medicine")
				|| edu.equals("Other Masters Degree in Art/Science/Commerce") || edu.equals("Other Masters Degree in Engineering/Computer"))
			edu = "Master Degree";
		return edu;
	}

	/**
	 * Only the top-most open child gets the touch; the page's own buttons wait while loading.
	 */
	public void handleTouch(float x, float y) {
		// This order sets which child counts as on top for touches, with the notice first; an open
		// interest notice closes on any touch.
		if (notifyPop != null)
			notifyPop.handleTouch(x, y);
		else if (settingPop != null)
			settingPop.handleTouch(x, y);
		else if (interestPop != null)
			interestPop.cancel();
		else if (askPop != null)
			askPop.handleTouch(x, y);
		else if (otherPop != null)
			otherPop.handleTouch(x, y);
		else if (offersPop != null)
			offersPop.handleTouch(x, y);
		else if (phonePop != null)
			phonePop.handleTouch(x, y);
		else if (membershipPop != null)
			membershipPop.handleTouch(x, y);
		else if (fullProfile != null)
			fullProfile.handleTouch(x, y);
		else if (filterPop != null)
			filterPop.handleTouch(x, y);
		else if (setPhotoPop != null)
			setPhotoPop.handleTouch(x, y);
		else if (!loading) {
			// Only marks the button; handleClicks acts on it during the next render.
			if (menuButton.getBoundingRectangle().contains(x, y))
				menuButton.setClicked();
			else if (filterButton.getBoundingRectangle().contains(x, y))
				filterButton.setClicked();
			else if (messagesButton.getBoundingRectangle().contains(x, y))
				messagesButton.setClicked();
			else if (membershipButton.getBoundingRectangle().contains(x, y))
				membershipButton.setClicked();
			else if (deleteButton.getBoundingRectangle().contains(x, y))
				deleteButton.setClicked();
		}
	}

	@Override
	public void disposeFonts() {
	}
}
