/*
 * Start screen: it draws a background, LOGIN and REGISTER buttons and a loading spinner, and it
 * hosts the login, register, profiles and update popups. Each popup field is cleared by the
 * popup's DialogCloseInterface when it closes. Network callbacks only set flags, and render acts
 * on those flags on a later frame. This drives the startup sequence: one version check, then the
 * fetch of the stored user's details, which is allowed only after that check replies. After the
 * fetch come the profile's images and the profiles popup. Touches go to the topmost open popup
 * first, and only then to the buttons.
 */
package com.drarato.divorcee;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.pops.DialogCloseInterface;
import com.drarato.divorcee.pops.LoginPop;
import com.drarato.divorcee.pops.ProfileRequests;
import com.drarato.divorcee.pops.ProfilesPop;
import com.drarato.divorcee.pops.Register;
import com.drarato.divorcee.pops.UpdatePop;
import com.drarato.divorcee.screens.Store;

import java.util.Vector;

public class MainScreen implements Screen, InputProcessor {
	private Matrimony game;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Stage stage;
	private TweenManager tweenManager;
	private Vector3 touchPoint = new Vector3();
	private Sprite bg;
	private PokerButton registerButton, loginButton;
	private Skin skin;
	private Register register;
	private LoginPop loginPop;
	private ProfilesPop profiles;
	private UpdatePop updatePop;
	private Sprite loadingSprite;
	private boolean loading;
	/**
	 * Starts true so the details fetch is tried once requests are allowed; closing the login or
	 * register popup sets it true again.
	 */
	private boolean getDetails=true;
	private boolean openProfiles;
	private int gameVersion;
	protected boolean showUpdatePop;
	protected boolean allowRequests;
	protected boolean restrictAccess;
	private boolean versionChecked;
	protected boolean setProfilesImages,openImages;
	public MainScreen(Matrimony game) {
		this.game = game;
		camera = Store.getInstance().getCamera();
		batch = Store.getInstance().getSpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		stage = Store.getInstance().getStage();
		// Loads the graphics before setSprite reads sprites from that atlas.
		PokerAssetManager.getInstance().load(PokerAssetManager.All_GRAPHICS);
		// Registers the accessor that lets the shared tween manager animate Sprite objects.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenManager = Store.getInstance().getTweenManager();
		// This screen takes all input first and passes it on to popups itself in touchUp, keyUp
		// and keyTyped.
		Gdx.input.setInputProcessor(this);
		setFonts();
		setSprite();
		System.out.println("EMAIL ID--->"+game.getEmailId());
		System.out.println("PHONE NO--->"+game.getPhoneNumber());
	}

	private void setFonts() {

	}

	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = Store.getNewFont(size);
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	private void setSprite() {
		TextureAtlas a = PokerAssetManager.getInstance().getGraphics();
		bg = a.createSprite("bg");
		loginButton = new PokerButton(a.createSprite("button"), null, "", true,
				false);
		registerButton = new PokerButton(a.createSprite("button"), null, "",
				true, false);

		registerButton.setText("REGISTER", setFont(40, Color.BLACK));
		registerButton.setSizeAccToText();
		// Buttons are centred on x = 240. REGISTER is sized to its text at y = 15, and LOGIN
		// copies that size at y = 90.
		registerButton.setPosition(240
				- registerButton.getWidth() / 2, 15);
		loginButton.setText("LOGIN", setFont(40, Color.BLACK));
		loginButton.setSize(registerButton.getWidth(),
				registerButton.getHeight());
		loginButton.setPosition(240 - loginButton.getWidth()
				/ 2, 90);
		
		loadingSprite = a.createSprite("loading");
		loadingSprite.setPosition(240
				- loadingSprite.getWidth() / 2,
				400 - loadingSprite.getHeight() / 2);
		// The origin sits at the sprite's centre, so rotate in drawLoading spins it in place
		// around (240, 400).
		loadingSprite.setOrigin(loadingSprite.getWidth()/2, loadingSprite.getHeight()/2);
	}

	public void showRegister() {
		if (register == null) {
			register = new Register(stage, skin, new DialogCloseInterface() {
				public void makeItNull() {
					register = null;
					getDetails=true;
				}
			}, game,this);
			// While the update popup is open the input multiplexer is left alone; that popup's
			// close callback hands it to profiles or register.
			if (updatePop == null)
				register.setMultiplexer(this);
		}
	}

	private void showProfiles() {
		System.out.println("MainScreen.showProfiles()");
		// Cleared first so the flag opens the popup once, not on every frame.
		openProfiles = false;
		if (profiles == null) {
			profiles = new ProfilesPop(stage, skin, new DialogCloseInterface() {
				public void makeItNull() {
					profiles = null;
				}
			}, tweenManager, game);
			if(updatePop==null)
				profiles.setMultiplexer(this);
		}
	}

	public void render(float delta) {
		tweenManager.update(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		batch.begin();
		bg.draw(batch);
		loginButton.draw(batch);
		registerButton.draw(batch);
		drawLoading();
		batch.end();
		// Popups are drawn after the batch ends, in a fixed order, so a popup drawn later appears
		// above the ones before it, with the update popup on top.
		if (loginPop != null)
			loginPop.render(delta, batch);
		if (profiles != null)
			profiles.render(delta, batch);
		if (register != null)
			register.render(delta, batch);
		if (updatePop != null)
			updatePop.render(delta, batch);
		handleClicks();
		// Each flag below is set by a callback or method elsewhere and handled here on a later
		// frame.
		if(profiles==null && openProfiles)
			showProfiles();
		if(getDetails && allowRequests){
			getDetails();
		}
		if(setProfilesImages){
			// setImagesWithStrings is called every frame until allPicsSet turns true. Then the
			// sprites are copied into Store once and the flag is cleared.
			if(!DataStore.getInstance().myProfile.allPicsSet){
				System.out.println("MainScreen.setImages()");
				DataStore.getInstance().myProfile.setImagesWithStrings(game);
			}else{
				storeImagesIntoStore();
				setProfilesImages=false;
			}
		}
		if (!versionChecked)
			checkVersion();
		if (showUpdatePop)
			showUpdatePop();
		if(openImages && profiles!=null){
			openImages=false;
			profiles.openImages();
		}
		ProfileRequests.getInstance(game).updateRequests();
	}

	private void drawLoading() {
		if (loading) {
			// Turns -36 degrees each frame, one full turn every 10 frames, so the speed depends on
			// the frame rate.
			loadingSprite.rotate(-36);
			loadingSprite.draw(batch);
		}
	}

	private void showUpdatePop() {
		showUpdatePop = false;
		if (updatePop == null) {
			updatePop = new UpdatePop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					updatePop = null;
					if(profiles!=null)
						profiles.setMultiplexer(MainScreen.this);
					else if(register!=null)
						register.setMultiplexer(MainScreen.this);
				}
			}, restrictAccess, this);
			// The update popup is built with no stage, so input is pointed back at this screen,
			// which forwards touches to the popup.
			Gdx.input.setInputProcessor(this);
		}
	}

	private void checkVersion() {
		System.out.println("MainScreen.checkVersion()");
		// Set before the request goes out, so only one check is made even while the reply is
		// pending.
		versionChecked = true;
		gameVersion = game.getVersionCode();
		ProfileRequests.getInstance(game).checkVersion(new OnResponseListener() {
			@Override
			public void onResponse(String res) {
				System.out.println("CV->"+res);
				JsonReader jsonReader = new JsonReader();
				JsonValue jValue = jsonReader.parse(res);
				Store.getInstance().crc = Long.parseLong(jValue.getString("crc", "0"));
				int currentVersion = Integer.parseInt(jValue.getString("cver", "0"));// current
																			// game
																			// version
				int forceUpdateVersion = Integer.parseInt(jValue.getString("fver", "0"));// force
																				// update
																				// version
				Store.getInstance().toShowVideo = Boolean.parseBoolean(jValue.getString("adv", "false"));
				Store.getInstance().adCount = Integer.parseInt(jValue.getString("count", "3"));
				// With gameVersion 5 and cver 7, the popup is shown. With fver 5 it also restricts
				// access, because 5 <= 5; with fver 4 the update stays optional.
				if (currentVersion > gameVersion) {
					showUpdatePop = true;
					if (gameVersion <= forceUpdateVersion)
						restrictAccess = true;
				}
				// Requests are allowed once any reply parses, even when the update popup is shown.
				allowRequests = true;
				System.out.println(allowRequests);
			}
		}, gameVersion);
	}

	private void storeImagesIntoStore(){
		// Appends a wrapper for each sprite, with every status flag set because each sprite
		// already exists; Store.images is not cleared first.
		if(DataStore.getInstance().myProfile.images!=null){
			Vector<Sprite> v = DataStore.getInstance().myProfile.images;
			for(int i=0;i<v.size();i++){
				Images img = new Images();
				img.image = v.get(i);
				img.converted=true;
				img.downloaded=true;
				img.uploaded=true;
				Store.getInstance().images.add(img);
			}
		}
	}
	
	private void getDetails() {
		// "0" is the DataStore default, meaning no stored online id, so nothing is requested and
		// the fetch is disarmed until closing the login or register page arms it again.
		if (!DataStore.getInstance().getOnlineId().equals("0")) {
			// The spinner shows, and touches below the update popup are ignored, from now until
			// the reply arrives.
			loading=true;
			// If the gate is not open, getDetails stays true and the fetch is tried again on the
			// next frame.
			if(PostJsonDesk.isTimeOver()){
				getDetails=false;
				ProfileRequests.getInstance(game).getUserDetails(new OnResponseListener() {
					@Override
					public void onResponse(String res) {
						try{
							JsonReader jsonReader = new JsonReader();
							JsonValue jValue = jsonReader.parse(res);
							Profile p = new Profile();
							p.id = DataStore.getInstance().getOnlineId();
							p.email = jValue.getString("ed", "");
							p.name = jValue.getString("ne", "");
							p.password = jValue.getString("pd", "");
							p.gender = jValue.getString("gr", "");
							p.dob = jValue.getString("dh", "");
							p.setAge(p.dob);
							p.height = jValue.getString("ht", "");
							p.complexion = jValue.getString("cn", "");
							p.weight = jValue.getString("wt", "");
							p.handicapStatus = jValue.getString("pp", "");
							p.eatingHabbits = jValue.getString("es", "");
							p.drinkingHabbits = jValue.getString("ds", "");
							p.smokingHabbits = jValue.getString("ss", "");
							p.religion = jValue.getString("rn", "");
							p.caste = jValue.getString("ce", "");
							p.language = jValue.getString("me", "");
							p.country = jValue.getString("cy", "");
							p.state = jValue.getString("se", "");
							p.education = jValue.getString("en", "");
							p.occupation = jValue.getString("on", "");
							p.income = jValue.getString("ie", "");
							p.maritalStatus = jValue.getString("ms", "");
							p.star = jValue.getString("sr", "");
							p.manglik = jValue.getString("mk", "");
							p.phoneNumber = jValue.getString("pr","");
							// "v" counts as verified only when it equals 1, while "photo" counts
							// as approved for any non-zero value.
							p.verified = (Integer.parseInt(jValue.getString("v","0"))==1);
							//father details
							p.fatherOccupation = jValue.getString("fn","");
							p.familyIncome = jValue.getString("fe","");
							p.familyType = jValue.getString("fte","");
							p.imageLinks = jValue.getString("noOfImages","");
							//partner details
							p.partnerMinAge = jValue.getString("minage","");
							p.partnerMaxAge = jValue.getString("maxage","");
							p.partnerMinHeight = jValue.getString("minhgt","");
							p.partnerMaxHeight = jValue.getString("maxhgt","");
							p.partnerCountry = jValue.getString("pcount","");
							p.partnerState = jValue.getString("pstate","");
							p.partnerComplexion = jValue.getString("pcom","");
							p.partnerHandicap = jValue.getString("phand","");
							p.partnerEatingHabbits = jValue.getString("peath","");
							p.partnerDrinkingHabbits = jValue.getString("pdrinkh","");
							p.partnerSmokingHabbits = jValue.getString("psmokeh","");
							p.partnerReligion = jValue.getString("prel","");
							p.partnerCaste = jValue.getString("pcas","");
							p.partnerLanguage = jValue.getString("plang","");
							p.partnerStar = jValue.getString("pstar","");
							p.partnerManglik = jValue.getString("pmang","");
							p.partnerEducation = jValue.getString("pedu","");
							p.partnerOccupation = jValue.getString("pocc","");
							p.partnerMinIncome = jValue.getString("minin","");
							p.partnerMaxIncome = jValue.getString("maxin","");
							//other details
							
							p.description = jValue.getString("desc", "");
							p.phoneViewers = jValue.getString("prv", ",");
							p.profileViews = jValue.getString("proview",",");
							p.interests = jValue.getString("intre", ",");
							p.count = Integer.parseInt(jValue.getString("cnt","0"));
							p.photoApproved = (Integer.parseInt(jValue.getString("photo","0"))!=0);
							// The profile is stored before the flags are raised, because render
							// reads myProfile as soon as setProfilesImages is true.
							DataStore.getInstance().myProfile = p;
							setProfilesImages=true;
							openProfiles=true;
							loading=false;
						}catch (Exception e) {
							// On any parse failure the spinner stops and myProfile is left as it
							// was. getDetails is already false, so no retry happens until the
							// login or register popup closes.
							loading=false;
						}
					}
				});
			}
		} else
			getDetails=false;
	}

	private void handleClicks() {
		// If both buttons report an action, login wins.
		if (loginButton.getAction() != null) {
			showLogin();
		} else if (registerButton.getAction() != null)
			showRegister();
	}

	private void showLogin() {
		if (loginPop == null) {
			loginPop = new LoginPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					loginPop = null;
					getDetails=true;
				}
			}, game,this);
		}
	}

	public void resize(int width, int height) {

	}

	public void show() {

	}

	public void hide() {

	}

	public void pause() {

	}

	public void resume() {

	}

	public void dispose() {
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		// Backspace reaches the register popup's description editor only while that editor is
		// open.
		if (register != null) {
			if (register.descripPop != null) {
				if (keycode == Keys.BACKSPACE)
					register.descripPop.backSpace();
			}
		}
		return false;
	}

	public boolean keyTyped(char character) {
		if (register != null) {
			if (register.descripPop != null)
				register.descripPop.keyTyped(character);
		}
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchPoint.set(screenX, screenY, 0);
		// Turns screen pixels into camera world coordinates, the space the popups and buttons are
		// placed in.
		camera.unproject(touchPoint);
		// The update popup takes every touch. Other popups and the buttons get touches only while
		// nothing is loading, in the order register, profiles, login.
		if (updatePop != null)
			updatePop.handleTouch(touchPoint.x, touchPoint.y);
		else if(!loading){
			if (register != null)
				register.handleTouch(touchPoint.x, touchPoint.y);
			else if (profiles != null)
				profiles.handleTouch(touchPoint.x, touchPoint.y);
			else if (loginPop != null)
				loginPop.handleTouch(touchPoint.x, touchPoint.y);
			else {
				if (loginButton.getBoundingRectangle().contains(touchPoint.x,
						touchPoint.y)) {
					loginButton.setClicked();
				} else if (registerButton.getBoundingRectangle().contains(
						touchPoint.x, touchPoint.y)) {
					registerButton.setClicked();
				}
				// Returns false only on the bare-buttons path; every other path reports the touch
				// as handled.
				return false;
			}
		}
		return true;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	public void openUpdate(){
		// Passes the store page address to the game's openLink.
		game.openLink("https://play.google.com/store/apps/details?id=com.ipu.management");
	}
	public void openImages(){
		// Picked up in render and handed to the profiles popup on the first frame it exists.
		openImages = true;
	}
}
