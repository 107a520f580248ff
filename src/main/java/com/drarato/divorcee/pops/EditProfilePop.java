/*
 * Edits an existing Profile on one tall form inside a scroll pane and posts the changes to
 * updateProfile.php. The constructor copies the Profile into string fields. RegisterPage turns a
 * touch into a row index and a sub-box. handleIndex then opens the matching drop-down, text
 * dialog, photo popup or description popup and records optionSelected, and setString later writes
 * the picked value into the field that optionSelected names. render draws the page each frame and
 * then polls flags: a raised submit flag runs validation and the request, the server's answer
 * copies the fields back into the Profile and raises saveImages, and saveImages uploads pending
 * photos one per callback before calling cancel(). A failed check leaves a code in fault, which
 * showError turns into a FaultPop on the next render pass.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Images;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.interfaces.UploadListener;
import com.drarato.divorcee.screens.Store;
import com.drarato.divorcee.screens.Timer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Implements DropDownListener so that every DropDownList opened here can report the chosen entry
 * back through setString.
 */
public class EditProfilePop extends PokerDialogBox implements DropDownListener{
	/**
	 * textBox is one shared sprite that RegisterPage.draw moves and resizes for every field box,
	 * so any size change must be undone after drawing. descBox is a separate sprite for the
	 * description area, so its larger bounds never leak into textBox.
	 */
	private Sprite bg, upperFrame, textBox,descBox;
	private PokerButton backButton;
	private ShapeRenderer shapeRend;
	private FaultPop faultPop;
	/**
	 * The placeholder defaults ("Select Gender", "Day", "Month", "Year") are the exact strings
	 * that eligibleForSubmit and setString compare against, so renaming one here means changing
	 * those checks too.
	 */
	private String emailId="",password="",confirmPassword="",name="",gender="Select Gender",date="Day",month="Month",
			year="Year";
	private DropDownList list;
	/**
	 * optionSelected names the field that the next setString call writes. dateOption holds the
	 * date-of-birth sub-box (0 day, 1 month, 2 year). age is loaded from the profile and
	 * recomputed once all three date parts are set.
	 */
	private int optionSelected,dateOption,age;
	private BitmapFont font,descFont;
	private Matrimony game;
	private String motherTongue = "Select Language",religionSelected = "Select Religion",
			countrySelected = "Select Country", stateSelected = "Select State",
			educationSelected = "Select Education";
	public String casteSelected = "Select Caste", occupationSelected = "Select Occupation", incomeSelected = "Select Income",
			maritalStatus = "Divorced", starSelected = "Does Not Matter",manglikSelected = "Does Not Matter",
			 heightSelected = "Select Height", weightSelected = "Select Weight",complexionSelected = "Select Complexion",
			 handicapSelected = "No", eatingHabbits = "Vegetarian", drinkingHabbits = "Never Drinks", smokingHabbits = "Never Smoke",
			 description = "Tell us about yourself, family, partner preference etc.";
	private Profile profile;
	/**
	 * phoneNumber is filled by the text dialog in getPhoneNum. An empty value blocks submit with
	 * fault 18.
	 */
	protected String phoneNumber = "", id;
	/**
	 * submit is raised by handleIndex(48) and consumed by the next render pass. loading becomes
	 * true when a submit starts and false again when validation fails; while it is true,
	 * handleIndex(48) raises no new submit.
	 */
	private boolean submit,loading;
	/**
	 * Raised by the server answer and by uploadListener after every finished upload; saveImages()
	 * consumes it once per raise.
	 */
	protected boolean saveImages;
	public String fatherOccupation,familyIncome,familyType;
	public Sprite displayPic = new Sprite();
	public String partnerMinAge = "Any",partnerMaxAge = "Any",partnerMinHeight = "Any",partnerMaxHeight = "Any",partnerCountry,partnerState,partnerComplexion = "Any"
			,partnerHandicap = "No",partnerEatingHabbits = "Any",partnerDrinkingHabbits = "Any",partnerSmokingHabbits = "Any",partnerReligion = "Any",partnerCaste = "Any"
			,partnerLanguage = "Any",partnerStar = "Any",partnerManglik = "Any",partnerEducation = "Any",partnerOccupation = "Any",partnerMinIncome = "Any",partnerMaxIncome = "Any";
	/**
	 * -1 means no pending error. eligibleForSubmit stores codes 1 to 18 here, and getReason maps
	 * them to messages.
	 */
	private int fault = -1;
	/**
	 * Re-raising saveImages after each upload makes the next render pass start the next pending
	 * upload, so photos go up one after another rather than all at once.
	 */
	private UploadListener uploadListener = new UploadListener() {
		@Override
		public void uploaded() {
			saveImages = true;
		}
	};
	/**
	 * counter is the index into Store's image list that the profile-picture slot shows. It
	 * advances by one each time photoTimer runs out, as long as there is more than one image.
	 */
	public int counter;
	public Timer photoTimer = new Timer(5, true);
	private PhotoPop photos;
	public TextInputPop descripPop;
	/**
	 * The order of these calls matters: setSprite must come before setPane, because RegisterPage
	 * builds its save button from a copy of textBox, which would still be null otherwise. setFonts
	 * runs last, because fonts are first used when the page draws.
	 */
	public EditProfilePop(Stage stage, Skin skin, DialogCloseInterface cancelInterface,Matrimony game, Profile profile) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.profile = profile;
		setProfileDetails();
		setSprite();
		setPane();
		setFonts();
	}
	
	/**
	 * dob is split on commas into day, month and year, the same form getDateOfBirth writes. For
	 * example, "5,March,1990" gives date "5", month "March" and year "1990". A dob with fewer than
	 * two commas throws ArrayIndexOutOfBoundsException here.
	 */
	private void setProfileDetails() {
		emailId = profile.email;
		name = profile.name;
		password = profile.password;
		// Confirm password starts equal to the password, so a user who leaves both untouched
		// passes check 3 in eligibleForSubmit.
		confirmPassword = profile.password;
		String []arr = profile.dob.split(",");
		date = arr[0];
		month = arr[1];
		year = arr[2];
		age = profile.age;
		gender = profile.gender;
		heightSelected = profile.height;
		complexionSelected = profile.complexion;
		weightSelected = profile.weight;
		handicapSelected = profile.handicapStatus;
		eatingHabbits = profile.eatingHabbits;
		drinkingHabbits = profile.drinkingHabbits;
		smokingHabbits = profile.smokingHabbits;
		religionSelected = profile.religion ;
		casteSelected = profile.caste;
		motherTongue = profile.language;
		countrySelected = profile.country;
		stateSelected = profile.state ;
		educationSelected = profile.education;
		occupationSelected = profile.occupation;
		incomeSelected = profile.income;
		maritalStatus = profile.maritalStatus;
		starSelected = profile.star;
		manglikSelected = profile.manglik;
		phoneNumber = profile.phoneNumber;
		fatherOccupation = profile.fatherOccupation;
		familyIncome = profile.familyIncome;
		familyType = profile.familyType;
		partnerMinAge = profile.partnerMinAge;
		partnerMaxAge = profile.partnerMaxAge;
		partnerMinHeight = profile.partnerMinHeight;
		partnerMaxHeight = profile.partnerMaxHeight;
		partnerCountry = profile.partnerCountry;
		partnerState = profile.partnerState;
		partnerComplexion = profile.partnerComplexion;
		partnerHandicap = profile.partnerHandicap;
		partnerEatingHabbits = profile.partnerEatingHabbits;
		partnerDrinkingHabbits = profile.partnerDrinkingHabbits;
		partnerSmokingHabbits = profile.partnerSmokingHabbits;
		partnerReligion = profile.partnerReligion;
		partnerCaste = profile.partnerCaste;
		partnerLanguage = profile.partnerLanguage;
		partnerStar = profile.partnerStar;
		partnerManglik = profile.partnerManglik;
		partnerEducation = profile.partnerEducation;
		partnerOccupation = profile.partnerOccupation;
		partnerMinIncome = profile.partnerMinIncome;
		partnerMaxIncome = profile.partnerMaxIncome;
		description = profile.description;
	}

	/**
	 * The reverse of setProfileDetails, run when updateProfile.php answers: the saved fields go
	 * back into the profile, so My Profile and the next Edit Profile show them.
	 */
	private void saveProfileDetails() {
		profile.email = emailId;
		profile.name = name;
		profile.password = password;
		// The date of birth is rebuilt from the three parts in the comma form that
		// setProfileDetails splits, so a reopened form shows the same values.
		profile.dob = getDateOfBirth();
		profile.age = age;
		profile.gender = gender;
		profile.height = heightSelected;
		profile.complexion = complexionSelected;
		profile.weight = weightSelected;
		profile.handicapStatus = handicapSelected;
		profile.eatingHabbits = eatingHabbits;
		profile.drinkingHabbits = drinkingHabbits;
		profile.smokingHabbits = smokingHabbits;
		profile.religion = religionSelected;
		profile.caste = casteSelected;
		profile.language = motherTongue;
		profile.country = countrySelected;
		profile.state = stateSelected;
		profile.education = educationSelected;
		profile.occupation = occupationSelected;
		profile.income = incomeSelected;
		profile.maritalStatus = maritalStatus;
		profile.star = starSelected;
		profile.manglik = manglikSelected;
		profile.phoneNumber = phoneNumber;
		profile.fatherOccupation = fatherOccupation;
		profile.familyIncome = familyIncome;
		profile.familyType = familyType;
		// Partner heights and incomes go back into the Profile as they were displayed. The request
		// sent them with heights converted to inches.
		profile.partnerMinAge = partnerMinAge;
		profile.partnerMaxAge = partnerMaxAge;
		profile.partnerMinHeight = partnerMinHeight;
		profile.partnerMaxHeight = partnerMaxHeight;
		profile.partnerCountry = partnerCountry;
		profile.partnerState = partnerState;
		profile.partnerComplexion = partnerComplexion;
		profile.partnerHandicap = partnerHandicap;
		profile.partnerEatingHabbits = partnerEatingHabbits;
		profile.partnerDrinkingHabbits = partnerDrinkingHabbits;
		profile.partnerSmokingHabbits = partnerSmokingHabbits;
		profile.partnerReligion = partnerReligion;
		profile.partnerCaste = partnerCaste;
		profile.partnerLanguage = partnerLanguage;
		profile.partnerStar = partnerStar;
		profile.partnerManglik = partnerManglik;
		profile.partnerEducation = partnerEducation;
		profile.partnerOccupation = partnerOccupation;
		profile.partnerMinIncome = partnerMinIncome;
		profile.partnerMaxIncome = partnerMaxIncome;
		profile.description = description;
	}

	@Override
	public void setSprite() {
		// Region names must exist in the game atlas; createSprite returns a new sprite per call,
		// so textBox and descBox can be resized independently even though both use the same
		// regions.
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		textBox = atlas.createSprite("textbox");
		bg = atlas.createSprite("bg");
		upperFrame = atlas.createSprite("profilebox");
		// The top bar fills y 725 to 800 of the 480-wide layout, above the 700-high scroll pane
		// set in setPane.
		upperFrame.setBounds(0, 725f, 480f, 75f);
		// The tint gives the bar a translucent red with alpha 0.4 over the background.
		upperFrame.setColor(new Color(0.687f, 0.0969f, 0.216f, 0.4f));
		// Position 7,732 puts the button inside the top bar. handleTouch tests it against its
		// bounding rectangle in the same coordinates.
		backButton = new PokerButton(atlas.createSprite("search button"),null, "", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setPosition(7f, 732f);
		// The description box gets its own sprite so that setting its 450x200 bounds in draw does
		// not change textBox.
		descBox = atlas.createSprite("profilebox");
	}
	
	private void setFonts() {
		font = setFont(25, Color.BLACK);
		descFont = setFont(18, Color.BLACK);
	}

	@Override
	public void setPane() {
		// The whole form is a single RegisterPage image, 480 wide and 3000 high, inside a Table
		// inside the ScrollPane. The pane shows a 480x700 window of it and scrolls the rest. All
		// row positions in RegisterPage are fractions of that 3000 height.
		Table table = new Table();
		pane = new ScrollPane(table);
		RegisterPage register = new RegisterPage();
		// The ClickListener passes the click point in the actor's own coordinates to
		// RegisterPage.clicked, which hit-tests each row.
		register.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((RegisterPage)event.getListenerActor()).clicked(x,y);
			}
		});
		table.add(register).size(480f,3000f);
		pane.setBounds(0,0,480f,700f);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// The background, top bar and back button are drawn in their own begin/end block, because
		// stage.draw begins and ends its batch itself. The popups are drawn after the stage, so
		// they appear over the form.
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		backButton.draw(batch);
		batch.end();
		stage.act(delta);
		stage.draw();
		if(list!=null)
			list.render(delta,batch);
		if(faultPop!=null){
			faultPop.render(delta,batch);
		}
		if(photos!=null)
			photos.render(delta, batch);
		if(descripPop!=null)
			descripPop.render(delta,batch);
		// These calls consume flags raised elsewhere, so a SAVE click or a server answer takes
		// effect on the render pass after it happens.
		submit();
		saveImages();
		showError();
		handleClicks();
	}

	private void handleClicks() {
		// backButton.getAction becomes non-null after handleTouch calls setClicked; cancel() then
		// closes this dialog.
		if(backButton.getAction()!=null){
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
	}
	
	
	/**
	 * A new FaultPop is made only when none is showing. getReason clears fault, so one failed
	 * submit shows exactly one popup.
	 */
	private void showError() {
		if(fault!=-1 && faultPop==null){
			System.out.println("Setting Fault");
			// The popup's close callback clears the reference, which both lets the next fault show
			// and lets handleTouch and handleIndex stop treating touches as "close the error".
			faultPop  = new FaultPop(null, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					faultPop = null;
				}
			}, getReason());
		}
		
	}

	/**
	 * The code is read and reset to -1 in one step. A code outside 1 to 18 returns null as the
	 * message.
	 */
	private String getReason() {
		int i = fault;
		fault = -1;
		switch(i){
		case 1 : return "Please enter valid Email I'd";
		case 2 : return "Password must of 6 character";
		case 3 : return "Confirm Password does not match Password";
		case 4 : return "Please enter your Name";
		case 5 : return "Please select your Gender";
		case 6 : return "Invalid Date Of Birth";
		case 7 : return "Please select your Height";
		case 8 : return "Please select your Complexion";
		case 9 : return "Please select your Weight";
		case 10 : return "Please select your Religion";
		case 11 : return "Please select your Caste";
		case 12 : return "Please select your Mother Tongue";
		case 13 : return "Please select your Country";
		case 14 : return "Please select your State";
		case 15 : return "Please select your Education";
		case 16 : return "Please select your Occupation";
		case 17 : return "Please select your Income";
		case 18 : return "Please enter your phone number, so that people can contact you and don't worry, we don't disturb our users by calling them.";
		}
		return null;
	}

	/**
	 * The loop finds the first image not yet marked uploaded, starts its upload and returns.
	 * uploadListener raises the flag again when that upload ends, so the next pass picks the
	 * following image. For example, with three images of which the first is already uploaded, two
	 * passes start uploads two and three, and the third pass finds none pending and calls
	 * cancel(). It relies on an upload setting its entry's uploaded field; otherwise the same
	 * entry would be picked again. With no images, cancel() runs on the first pass after the
	 * server answer.
	 */
	private void saveImages() {
		if(saveImages){
			saveImages = false;
			Vector<Images> images = Store.getInstance().images;
			for(int i = 0;i<images.size();i++){
				if(!images.get(i).uploaded){
					// The upload uses the id of DataStore's myProfile, the same id sent with the
					// profile request.
					images.get(i).uploadImage(game,uploadListener,DataStore.getInstance().myProfile.id);
					return;
				}
			}
			cancel();
		}
	}

	/**
	 * The flag is cleared first, so one SAVE click produces at most one request even if validation
	 * fails.
	 */
	private void submit() {
		if(submit){
			submit = false;
			loading = true;
			if(!eligibleForSubmit()){
				loading = false;
			}else{
				HashMap<String, String> request = new HashMap<String, String>();
				// Keys are the short field names that updateProfile.php reads. Most values are the
				// strings exactly as displayed in the form.
				request.put("id", DataStore.getInstance().myProfile.id);
				request.put("ed", emailId);
				request.put("ne", name);
				request.put("pd", password);
				request.put("gr", gender);
				request.put("dh", getDateOfBirth());
				request.put("age", age+"");
				request.put("ht", heightSelected);
				// ht carries the displayed height and htin the number getHeightInInches takes out
				// of it.
				request.put("htin", getHeightInInches(heightSelected));
				request.put("cn", complexionSelected);
				request.put("wt", weightSelected);
				request.put("pp", handicapSelected);
				request.put("es", eatingHabbits);
				request.put("ds", drinkingHabbits);
				request.put("ss", smokingHabbits);
				request.put("rn", religionSelected);
				request.put("ce", casteSelected);
				request.put("me", motherTongue);
				request.put("cy", countrySelected);
				request.put("se", stateSelected);
				request.put("en", educationSelected);
				request.put("on", occupationSelected);
				request.put("ie", incomeSelected);
				// ie carries the income text as shown, and income carries the number that
				// getIncome derives from it.
				request.put("income", getIncome(incomeSelected));
				request.put("ms", maritalStatus);
				request.put("sr", starSelected);
				request.put("mk", manglikSelected);
				request.put("pr", phoneNumber);
				request.put("fn", fatherOccupation);
				request.put("fe", familyIncome);
				request.put("fte", familyType);
				// The count covers every image in Store, including ones that saveImages has not
				// uploaded yet.
				request.put("img", Store.getInstance().images.size()+"");
				request.put("minage", partnerMinAge);request.put("maxage", partnerMaxAge);
				// Partner heights are sent converted. "Any" contains no slash, so
				// getHeightInInches passes it through unchanged.
				request.put("minhgt", getHeightInInches(partnerMinHeight));request.put("maxhgt", getHeightInInches(partnerMaxHeight));
				request.put("pcount", partnerCountry);request.put("pstate", partnerState);request.put("pcom", partnerComplexion);
				request.put("phand", partnerHandicap);request.put("peath", partnerEatingHabbits);request.put("pdrinkh", partnerDrinkingHabbits);
				request.put("psmokeh", partnerSmokingHabbits);request.put("prel", partnerReligion);request.put("pcas", partnerCaste);
				request.put("plang", partnerLanguage);request.put("pstar", partnerStar);request.put("pmang", partnerManglik);
				// Unlike the person's own income, partner incomes are sent as displayed, with no
				// getIncome conversion.
				request.put("pedu", partnerEducation);request.put("pocc", partnerOccupation);request.put("minin", partnerMinIncome);
				request.put("maxin", partnerMaxIncome);request.put("desc", description);
				// The answer is only printed, not inspected, so any response copies the edited
				// fields into the Profile and starts the image uploads.
				game.setRequest(request, "updateProfile.php", new OnResponseListener() {
					@Override
					public void onResponse(String response) {
						System.out.println(response);
						saveProfileDetails();
						saveImages = true;
					}
				});
			}
		}
	}

	/**
	 * Two text forms are handled. With "$", the number starts two characters after the "$" and
	 * runs to the next space, and it is multiplied by 60000: "Up to $ 2 K" gives str "2 K" and
	 * then "120000". Since the product is an int, numbers above 35791 wrap around. With "Rs.", the
	 * number runs from just after the first "." to the next space, and Thousand, Lakh or Crore
	 * appends 3, 5 or 7 zeros: "Rs.5 Lakh" gives "5" plus "00000", that is "500000". Text with
	 * neither marker returns null. A number with no following space throws
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	private String getIncome(String s) {
		String income = null;
		String zeros = "";
		if(s.contains("$")){
			String str = s.substring(s.indexOf("$")+2, s.length());
			income = (Integer.parseInt(str.substring(0, str.indexOf(" ")))*60000) + "";
		}else if(s.contains("Rs.")){
			if(s.contains("Thousand")){
				zeros = "000";
			}else if(s.contains("Lakh")){
				zeros = "00000";
			}else if(s.contains("Crore")){
				zeros = "0000000";
			}
			// indexOf(".") finds the first dot in the string, so the "Rs." dot has to be the first
			// one for this cut to land on the number.
			s = s.substring((s.indexOf(".")+1), s.length());
			income = s.substring(0,s.indexOf(" "))+zeros;
		}
		return income;
	}

	/**
	 * Placeholders such as "Day" would be joined as well, but eligibleForSubmit stops a submit
	 * before any part is still a placeholder.
	 */
	private String getDateOfBirth() {
		return date+","+month+","+year;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so the user sees one message per
	 * SAVE and must fix fields top to bottom. The email is only checked for being non-empty.
	 * Handicap, habits, marital status, star, manglik, family fields, description and all partner
	 * fields are not checked.
	 */
	private boolean eligibleForSubmit() {
		if(emailId.length()==0){
			fault = 1;
			return false;
		}else if(password.length()<6){
			fault = 2;
			return false;
		}else if(!password.equals(confirmPassword)){
			fault = 3;
			return false;
		}else if(name.length()==0){
			fault = 4;
			return false;
		}else if(gender.equals("Select Gender")){
			fault = 5;
			return false;
		}else if(date.equals("Day")||month.equals("Month")||year.equals("Year")){
			fault = 6;
			return false;
		}else if(heightSelected.equals("Select Height")){
			fault = 7;
			return false;
		}else if(complexionSelected.equals("Select Complexion")){
			fault = 8;
			return false;
		}else if(weightSelected.equals("Select Weight")){
			fault = 9;
			return false;
		}else if(religionSelected.equals("Select Religion")){
			fault = 10;
			return false;
		}else if(casteSelected.equals("Select Caste")){
			fault = 11;
			return false;
		}else if(motherTongue.equals("Select Language")){
			fault = 12;
			return false;
		}else if(countrySelected.equals("Select Country")){
			fault = 13;
			return false;
		}else if(stateSelected.equals("Select State")){
			fault = 14;
			return false;
		}else if(educationSelected.equals("Select Education")){
			fault = 15;
			return false;
		}else if(occupationSelected.equals("Select Occupation")){
			fault = 16;
			return false;
		}else if(incomeSelected.equals("Select Income")){
			fault = 17;
			return false;
		}else if(phoneNumber.length()==0){
			fault = 18;
			return false;
		}
		return true;
	}	

	/**
	 * i is the row index from RegisterPage.clicked; j selects a sub-box for the date row (0 day, 1
	 * month, 2 year) and for the min/max rows (1 min, 2 max). While a FaultPop is showing, a touch
	 * only closes it. optionSelected equals i for rows 0 to 29. Partner rows are shifted: row 30
	 * gives 30 or 31, row 31 gives 32 or 33, rows 32 to 45 give i+2, row 46 gives 48 or 49, row 47
	 * gives 50 and row 48 gives 51, matching the cases in setString.
	 */
	public void handleIndex(int i, int j) {
		if(faultPop!=null)
			faultPop.cancel();
		else
		switch(i){
		case 0 : 
			// Text rows (0 to 3 and 25) write their field straight from the dialog callback. The
			// optionSelected value they set matches no writing case in setString.
			getEmailId();
			optionSelected = 0;
			break;
		case 1 : 
			getPassword();
			optionSelected = 1;
			break;
		case 2 :
			getConfirmPassword();
			optionSelected = 2;
			break;
		case 3 :
			getName();
			optionSelected = 3;
			break;
		case 4 :
			openGenders();
			optionSelected = 4;
			break;
		case 5 :
			// dateOption is stored before the list opens so that setString knows which of the
			// three date parts the chosen entry belongs to.
			dateOption = j;
			switch(j){
			case 0 : openDays();
			break;
			case 1 : openMonths();
			break;
			case 2 : openYears();
			}
			optionSelected = 5;
			break;
		case 7 : 
			openHeight();
			optionSelected = 7;
			break;
		case 8 : 
			openComplexions();
			optionSelected = 8;
			break;
		case 9 :
			openWeights();
			optionSelected = 9;
			break;
		case 10 :
			openHandicaps();
			optionSelected = 10;
			break;
		case 11 :
			openEatingHabbits();
			optionSelected = 11;
			break;
		case 12 :
			openDrinkingHabbits();
			optionSelected = 12;
			break;
		case 13 :
			openSmokingHabbits();
			optionSelected = 13;
			break;
		case 14 :
			openReligions();
			optionSelected = 14;
			break;
		case 15 :
			openCastes();
			optionSelected = 15;
			break;
		case 16 :
			openLanguages();
			optionSelected = 16;
			break;
		case 17 :
			openCountries();
			optionSelected = 17;
			break;
		case 18 :
			openStates();
			optionSelected = 18;
			break;
		case 19 :
			openEducation();
			optionSelected = 19;
			break;
		case 20 :
			openOccupation();
			optionSelected = 20;
			break;
		case 21 :
			openIncome();
			optionSelected = 21;
			break;
		case 22 :
			openMaritalStatus();
			optionSelected = 22;
			break;
		case 23 :
			openStars();
			optionSelected = 23;
			break;
		case 24 :
			openMangliks();
			optionSelected = 24;
			break;
		case 25 :
			getPhoneNum();
			optionSelected = 25;
			break;
		case 26 :
			openFatherOccupation();
			optionSelected = 26;
			break;
		case 27 :
			openFamilyIncome();
			optionSelected = 27;
			break;
		case 28 :
			openFamilyType();
			optionSelected = 28;
			break;
		case 29 :
			selectPhotos();
			optionSelected = 29;
			break;
		// For min/max rows a j other than 1 or 2 opens nothing and leaves optionSelected
		// unchanged.
		case 30 : 
			switch(j){
			case 1:
				openPartnerMinAge();
				optionSelected = 30;
				break;
			case 2 : 
				openPartnerMaxAge();
				optionSelected = 31;
			break;
			}
			break;
		case 31 : 
			switch(j){
			case 1 : openPartnerMinHeight();
				optionSelected = 32;
				break;
			case 2 : 
				openPartnerMaxHeight();
				optionSelected = 33;
			}
			break;
		case 32 : 
			openPartnerCountry();
			optionSelected = 34;
			break;
		case 33 : 
			openPartnerState();
			optionSelected = 35;
			break;
		case 34 : 
			openPartnerComplexion();
			optionSelected = 36;
			break;
		case 35 : 
			openPartnerHandicaps();
			optionSelected = 37;
			break;
		case 36 : 
			openPartnerEatingHabbits();
			optionSelected = 38;
			break;
		case 37 : 
			openPartnerDrinkingHabbits();
			optionSelected = 39;
			break;
		case 38 : 
			openPartnerSmokingHabbits();
			optionSelected = 40;
			break;
		case 39 : 
			openPartnerReligions();
			optionSelected = 41;
			break;
		case 40 : 
			openPartnerCastes();
			optionSelected = 42;
			break;
		case 41 : 
			openPartnerLanguages();
			optionSelected = 43;
			break;
		case 42 : 
			openPartnerStars();
			optionSelected = 44;
			break;
		case 43 : 
			openPartnerMangliks();
			optionSelected = 45;
			break;
		case 44 : 
			openPartnerEducation();
			optionSelected = 46;
			break;
		case 45 : 
			openPartnerOccupation();
			optionSelected = 47;
			break;
		case 46 : 
			// The income list opens before j is examined. Whether the pick becomes the minimum or
			// the maximum depends only on optionSelected.
			openPartnerIncome();
			switch(j){
			case 1 : optionSelected = 48;
			break;
			case 2 : optionSelected = 49;
			}
			break;
		case 47 :
			openDescriptionTextInput();
			optionSelected = 50;
			break;
		case 48 :
			// Only raises the flag, and not while an earlier SAVE waits for its answer. The actual
			// submit happens in the next render pass.
			submit = !loading;
			optionSelected = 51;
			break;
		}
		
	}

	/**
	 * The partner country is looked up in Store.countries. If it is not found, as with "Any" or
	 * null, index stays 0 and the states of the first country are listed. "Any" is put at position
	 * 0, ahead of that country's states.
	 */
	private void openPartnerState() {
		if(list == null){
			int index = 0;
			for(int i = 0;i<Store.getInstance().countries.length;i++){
				if(Store.getInstance().countries[i].equals(partnerCountry)){
					index = i;
					break;
				}
			}
			String[] states = new String[Store.getInstance().states[index].length+1];
			states[0] = "Any"; 
			for(int i = 0;i<Store.getInstance().states[index].length;i++){
				states[i+1] = Store.getInstance().states[index][i];
			}
			// Every list opener follows one pattern: nothing opens while another list is showing,
			// the pane is hidden so the form neither draws nor takes touches under the list, and
			// the close callback clears list and shows the pane again.
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, states, this);
			pane.setVisible(false);
		}
	}

	private void openPartnerCountry() {
		if(list == null){
			// With N countries the array has N+1 entries: "Any" at 0 and country k at k+1.
			String[] countries = new String[Store.getInstance().countries.length+1];
			countries[0] = "Any";
			for(int i = 0;i<Store.getInstance().countries.length;i++){
				countries[i+1] = Store.getInstance().countries[i];
			}
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, countries, this);
			pane.setVisible(false);
		}
	}
	private void openFamilyType() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, new String[]{"Nuclear","Joint"}, this);
			pane.setVisible(false);
		}
	}
	private void openFamilyIncome() {
		//open income
		if(list == null){
			// The family-income list, like openIncome, uses income[0] when the person's own
			// country is "India" and income[1] otherwise, read at the moment the list opens.
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, countrySelected.equals("India")?Store.getInstance().income[0]:Store.getInstance().income[1], this);
			pane.setVisible(false);
		}
	}
	private void openFatherOccupation() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, new String[]{"Business","Private Service","Government Service","Others"}, this);
			pane.setVisible(false);
		}
	}
	private void openDescriptionTextInput() {
		if(descripPop==null){
		// The current processor is captured in a final local so that both the close callback and
		// the touch forwarding below can reach it after this method returns.
		final InputProcessor formInput = Gdx.input.getInputProcessor();
		descripPop = new TextInputPop(null, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				descripPop = null;
				Gdx.input.setInputProcessor(formInput);
			}
		}, description.equals("Tell us about yourself, family, partner preference etc.")?"":description,this);
		// Keys go to the text popup, touches on to the screen, which hands them down to it; the
		// form's stage gets none. Its close callback gives the form its input back.
		Gdx.input.setInputProcessor(new InputAdapter(){
			public boolean keyTyped(char character) {
				descripPop.keyTyped(character);
				return true;
			}
			public boolean keyUp(int keycode) {
				if(keycode == Input.Keys.BACKSPACE)
					descripPop.backSpace();
				return true;
			}
			// Only touch-up is forwarded. Touch-down and drag fall back to InputAdapter's defaults
			// and go nowhere while the popup is open.
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return formInput.touchUp(screenX, screenY, pointer, button);
			}
		});
		}
	}
	/**
	 * The income table is chosen by the person's own country, not by partnerCountry, and one list
	 * serves both minimum and maximum.
	 */
	private void openPartnerIncome() {
		if(list == null){
			String[] arr;
			if(countrySelected.equals("India")){
				arr = Store.getInstance().income[0];
			}else{
				arr = Store.getInstance().income[1];
			}
			String[] income = new String[arr.length+1];
			income[0] = "Any";
			for(int i = 0;i<arr.length;i++){
				income[i+1] = arr[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, income, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerOccupation() {
		if(list == null){
			// Partner lists copy the Store array shifted by one behind "Any": three occupations
			// give the four entries "Any" and the three occupations in order.
			String[] occupation = new String[Store.getInstance().occupations.length+1];
			occupation[0] = "Any";
			for(int i = 0;i<Store.getInstance().occupations.length;i++){
				occupation[i+1] = Store.getInstance().occupations[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, occupation, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerEducation() {
		if(list == null){
			String[] education = new String[Store.getInstance().education.length+1];
			education[0] = "Any";
			for(int i = 0;i<Store.getInstance().education.length;i++){
				education[i+1] = Store.getInstance().education[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, education, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerMangliks() {
		if(list == null){
			String[] mangliks = new String[Store.getInstance().manglikStatus.length+1];
			mangliks[0] = "Any";
			for(int i = 0;i<Store.getInstance().manglikStatus.length;i++){
				mangliks[i+1] = Store.getInstance().manglikStatus[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, mangliks, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerStars() {
		if(list == null){
			String[] stars = new String[Store.getInstance().stars.length+1];
			stars[0] = "Any";
			for(int i = 0;i<Store.getInstance().stars.length;i++){
				stars[i+1] = Store.getInstance().stars[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, stars, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerLanguages() {
		if(list == null){
			String[] languages = new String[Store.getInstance().languages.length+1];
			languages[0] = "Any";
			for(int i = 0;i<Store.getInstance().languages.length;i++){
				languages[i+1] = Store.getInstance().languages[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, languages, this);
			pane.setVisible(false);
		}
	}
	/**
	 * Castes are looked up by partnerReligion. "Any" or an unmatched religion leaves index 0, so
	 * the first religion's castes appear behind "Any".
	 */
	private void openPartnerCastes() {
		if(list == null){
			int index = 0;
			for(int i = 0;i<Store.getInstance().religions.length;i++){
				if(Store.getInstance().religions[i].equals(partnerReligion)){
					index = i;
					break;
				}
			}
			String[] castes = new String[Store.getInstance().castes[index].length+1];
			castes[0] = "Any";
			for(int i = 0;i<Store.getInstance().castes[index].length;i++){
				castes[i+1] = Store.getInstance().castes[index][i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, castes, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerReligions() {
		if(list == null){
			String[] religions = new String[Store.getInstance().religions.length+1];
			religions[0] = "Any";
			for(int i = 0;i<Store.getInstance().religions.length;i++){
				religions[i+1] = Store.getInstance().religions[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, religions, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerSmokingHabbits() {
		if(list == null){
			String[] smoke = new String[Store.getInstance().smokeHabbits.length+1];
			smoke[0] = "Any";
			for(int i = 0;i<Store.getInstance().smokeHabbits.length;i++){
				smoke[i+1] = Store.getInstance().smokeHabbits[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, smoke, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerDrinkingHabbits() {
		if(list == null){
			String[] drink = new String[Store.getInstance().drinkHabbits.length+1];
			drink[0] = "Any";
			for(int i = 0;i<Store.getInstance().drinkHabbits.length;i++){
				drink[i+1] = Store.getInstance().drinkHabbits[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, drink, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerEatingHabbits() {
		if(list == null){
			String[] eat = new String[Store.getInstance().eatingHabbits.length+1];
			eat[0] = "Any";
			for(int i = 0;i<Store.getInstance().eatingHabbits.length;i++){
				eat[i+1] = Store.getInstance().eatingHabbits[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, eat, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerHandicaps() {
		if(list == null){
			String[] handicap = new String[Store.getInstance().handicap.length+1];
			handicap[0] = "Any";
			for(int i = 0;i<Store.getInstance().handicap.length;i++){
				handicap[i+1] = Store.getInstance().handicap[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, handicap, this);
			pane.setVisible(false);
		}
		
	}
	private void openPartnerComplexion() {
		if(list == null){
			String[] complex = new String[Store.getInstance().complexions.length+1];
			complex[0] = "Any";
			for(int i = 0;i<Store.getInstance().complexions.length;i++){
				complex[i+1] = Store.getInstance().complexions[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, complex, this);
			pane.setVisible(false);
		}
	}
	private void openPartnerMaxHeight() {
		if(list == null){
			String[] height = new String[Store.getInstance().height.length+1];
			height[0] = "Any";
			for(int i = 0;i<Store.getInstance().height.length;i++){
				height[i+1] = Store.getInstance().height[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() { 
					list = null;
					pane.setVisible(true);
				}
			}, height, this);
			pane.setVisible(false);
		}
	}
	/**
	 * Entry 0 is "Any". Entries 1 to 81 are i+18 turned into text after the integer addition, so
	 * entry 1 is "19" and entry 81 is "99". The minimum-age list is built the same way, and the
	 * two picks are not compared with each other.
	 */
	private void openPartnerMaxAge() {
		if(list == null){
			String[] age = new String[82];
			age[0] = "Any";
			for(int i = 1;i<age.length;i++){
				age[i] = i+18+"";
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, age, this);
			pane.setVisible(false);
		}
		
	}
	private void openPartnerMinAge() {
		if(list == null){
			String[] age = new String[82];
			age[0] = "Any";
			for(int i = 1;i<age.length;i++){
				age[i] = i+18+"";
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, age, this);
			pane.setVisible(false);
		}
	}
	/**
	 * The minimum and maximum height lists are identical, and nothing requires the minimum to be
	 * below the maximum.
	 */
	private void openPartnerMinHeight() {
		if(list == null){
			String[] height = new String[Store.getInstance().height.length+1];
			height[0] = "Any";
			for(int i = 0;i<Store.getInstance().height.length;i++){
				height[i+1] = Store.getInstance().height[i];
			}
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, height, this);
			pane.setVisible(false);
		}
	}
	private void selectPhotos() {
		//pick photos
		if(photos == null){
			// The photo popup gets the game object so it can work with images. While it is open
			// the pane is hidden, and its close callback shows the pane again.
			photos = new PhotoPop(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					photos = null;
					pane.setVisible(true);
				}
			}, game);
			pane.setVisible(false);
		}
	}
	private void getPhoneNum() {
		// getTextInput opens the platform text dialog and answers later through this listener.
		// Blank input, or input that is only spaces, leaves the stored number as it was, so the
		// field cannot be cleared here. No format check is made.
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				if(text.trim().length()!=0){
					phoneNumber = text.trim();
				}
			}
			@Override
			public void canceled() {
			}
		}, "Enter Phone Number", phoneNumber, "");
	}
	/**
	 * Own-profile lists use the Store arrays directly, with no "Any" entry.
	 */
	private void openSmokingHabbits() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().smokeHabbits, this);
			pane.setVisible(false);
		}
	}
	private void openDrinkingHabbits() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().drinkHabbits, this);
		pane.setVisible(false);
	}}
	private void openEatingHabbits() {
		//opens eating habbet
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().eatingHabbits, this);
		pane.setVisible(false);
	}
	}
	private void openHandicaps() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().handicap, this);
		pane.setVisible(false);
	}
	}
	private void openWeights() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().weight, this);
			pane.setVisible(false);
		}
		
	}
	private void openComplexions() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().complexions, this);
		pane.setVisible(false);
	}
	}
	private void openHeight() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().height, this);
		pane.setVisible(false);
	}		
	}
	private void openMangliks() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().manglikStatus, this);
		pane.setVisible(false);
	}			
	}
	private void openStars() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().stars, this);
			pane.setVisible(false);
		}
	}
	private void openMaritalStatus() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().maritalStatus, this);
			pane.setVisible(false);
		}
	}
	/**
	 * The person's own income list depends on countrySelected when the list opens. Changing
	 * country afterwards leaves incomeSelected as it was.
	 */
	private void openIncome() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, countrySelected.equals("India")?Store.getInstance().income[0]:Store.getInstance().income[1], this);
			pane.setVisible(false);
		}
		
	}
	private void openOccupation() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().occupations, this);
		pane.setVisible(false);
	}		
	}
	private void openEducation() {
		if(list == null){
			list = new DropDownList(stage, null, new DialogCloseInterface() {
			@Override
			public void makeItNull() {
				list = null;
				pane.setVisible(true);
			}
		}, Store.getInstance().education, this);
		pane.setVisible(false);
	}	
	}
	/**
	 * The caste list is picked by the index of religionSelected in Store.religions, falling back
	 * to index 0 when no religion matches. Changing religion does not reset casteSelected.
	 */
	private void openCastes() {
		System.out.println("open Caste");
		if(list == null){
			int index = 0;
			for(int i = 0;i<Store.getInstance().religions.length;i++){
				if(Store.getInstance().religions[i].equals(religionSelected)){
					index = i;
					break;
				}
			}
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().castes[index], this);
			pane.setVisible(false);
		}
	}
	/**
	 * If the current year is Y, the 80 entries run from Y-19 down to Y-98, so a newly chosen birth
	 * year always gives an age of at least 18.
	 */
	private void openYears() {
		if(list == null){
			System.out.println(Calendar.getInstance().get(Calendar.YEAR));
			int yr = Calendar.getInstance().get(Calendar.YEAR);
			System.out.println("-->"+yr);
			String[] arr = new String[80];
			for(int i = 0;i<arr.length;i++){
				arr[i] = (yr-19-i)+"";
			}
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			},arr , this);
			pane.setVisible(false);
		}
	}
	
	private void openMonths() {
		if(list == null){
			
			// The month names must match the strings in checkDate and getIndexOfMonth exactly. The
			// form shows only the first three letters.
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, new String[]{"January","February","March","April","May","June","July","August","September","October","November","December"}, this);
			pane.setVisible(false);
		}
	}
	private void openDays() {
		if(list == null){
			// All 31 days are offered for every month. checkDate resets a day that the chosen
			// month or year cannot hold.
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"}, this);
			pane.setVisible(false);
		}
	}
	private void getConfirmPassword() {
		// As with the other text dialogs, the value is trimmed and blank input is ignored. The
		// dialog opens prefilled with the current confirmation.
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				System.out.println("Setting Name");
				if(text.trim().length()!=0){
					confirmPassword = text.trim();
				}
			}
			@Override
			public void canceled() {
			}
		}, "Enter Password to confirm", confirmPassword, "");
	}
	private void getPassword() {
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				System.out.println("Setting Name");
				if(text.trim().length()!=0){
					password = text.trim();
				}
			}
			@Override
			public void canceled() {
			}
		}, "Enter Password", password, "");
	}
	/**
	 * The email is trimmed and kept as typed. The only later check is that it is not empty.
	 */
	private void getEmailId() {
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				if(text.trim().length()!=0){
					emailId = text.trim();
				}
			}
			@Override
			public void canceled() {
			}
		}, "Enter Email I'd", emailId, "");
	}
	private void getName() {
		Gdx.input.getTextInput(new Input.TextInputListener() {
			@Override
			public void input(String text) {
				if(text.trim().length()!=0){
					name = text.trim();
				}
			}
			@Override
			public void canceled() {
			}
		}, "Enter Name", name, "");
	}
	private void openGenders() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, new String[]{"Male","Female"}, this);
			pane.setVisible(false);
		}
	}
	
	private void openLanguages() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().languages, this);
			pane.setVisible(false);	
		}
	}
	/**
	 * States are listed for the index of countrySelected in Store.countries, or for index 0 if
	 * none matches. Changing country does not reset stateSelected.
	 */
	private void openStates() {
		if(list == null){
			int index = 0;
			for(int i=0;i<Store.getInstance().countries.length;i++){
				if(Store.getInstance().countries[i].equals(countrySelected)){
					index = i;
					break;
				}
			}
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().states[index], this);
			pane.setVisible(false);
		}
	}
	private void openCountries() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().countries, this);
			pane.setVisible(false);
		}
	}
	
	private void openReligions() {
		if(list == null){
			list = new DropDownList(stage, skin, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list = null;
					pane.setVisible(true);
				}
			}, Store.getInstance().religions, this);
			pane.setVisible(false);
		}
	}

	/**
	 * DropDownList calls this with the chosen entry, and optionSelected decides which field
	 * receives it. Values that match no writing case are ignored, because those rows store their
	 * values elsewhere (text dialogs and the photo popup) or, like 51, are not fields.
	 */
	@Override
	public void setString(String string) {
		switch(optionSelected){
		case 0 : break;
		case 1 : break;
		case 2: break;
		case 3 : break;
		case 4: gender = string;
		break;
		case 5:
			// After a date part is stored, checkDate runs so that a day that no longer fits the
			// month or year is reset before the age is computed.
			switch(dateOption){
		case 0 : date = string;
		checkDate();
		break;
		case 1 : month = string;
		checkDate();
		break;
		case 2 : 
			year = string;
			checkDate();
			}
			//for getting age
			if(!date.equals("Day") && !month.equals("Month") && !year.equals("Year")){
				int d = Integer.parseInt(date);
				// month index is 0-based, "MM" below is 1-based
				int m = getIndexOfMonth()+1;
				int y = Integer.parseInt(year);
				// Today's date is formatted as dd/MM/yyyy and split on "/" to get the current day,
				// month and year as integers.
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy"); 
				Date dateobj = new Date();
			    System.out.println(df.format(dateobj));
			    String [] arr = df.format(dateobj).split("/");
			    int cMonth = Integer.parseInt(arr[1]);
			    int cDate = Integer.parseInt(arr[0]);
			    int cYear = Integer.parseInt(arr[2]);
			    age = cYear-y;
			    if(m>cMonth){
			    	age-=1;
			    }else if(m==cMonth){
			    	if(cDate<d){
			    		age-=1;
			    	}
			    }
			    System.out.println(age);
			}
			break;
		case 6: break;
		case 7: 
			heightSelected = string;
			System.out.println(getHeightInInches(heightSelected));
			break;
		case 8: complexionSelected = string;
		break;
		case 9 : weightSelected = string;
		break;
		case 10: handicapSelected = string;
		break;
		case 11: eatingHabbits = string;
		break;
		case 12: drinkingHabbits = string;
		break;
		case 13: smokingHabbits = string;
		break;
		case 14: religionSelected = string;
		break;
		case 15 : casteSelected = string;
		break;
		case 16 : motherTongue = string;
		break;
		case 17 : countrySelected = string;
		break;
		case 18 : stateSelected = string;
		break;
		case 19 : educationSelected = string;
		break;
		case 20 : occupationSelected = string;
		break;
		case 21 : incomeSelected = string;
		break;
		case 22 : maritalStatus = string;
		break;
		case 23 : starSelected = string;
		break;
		case 24 : manglikSelected = string;
		break;
		case 25 :  break;
		case 26 : fatherOccupation = string;
		break;
		case 27 : familyIncome = string;
		break;
		case 28 : familyType = string;
		break;
		case 29 : break;
		case 30 : partnerMinAge = string;
		break;
		case 31 : partnerMaxAge = string;
		break;
		case 32:partnerMinHeight = string;
		break;
		case 33:partnerMaxHeight = string;
		break;
		case 34:partnerCountry = string;
		break;
		case 35:partnerState = string;
		break;
		case 36:partnerComplexion = string;
		break;
		case 37:partnerHandicap = string;
		break;
		case 38:partnerEatingHabbits = string;
		break;
		case 39:partnerDrinkingHabbits = string;
		break;
		case 40:partnerSmokingHabbits = string;
		break;
		case 41:partnerReligion = string;
		break;
		case 42:partnerCaste = string;
		break;
		case 43:partnerLanguage = string;
		break;
		case 44:partnerStar = string;
		break;
		case 45:partnerManglik = string;
		break;
		case 46:partnerEducation = string;
		break;
		case 47:partnerOccupation = string;
		break;
		case 48:partnerMinIncome = string;
		break;
		case 49:partnerMaxIncome = string;
		break;
		case 50:description=string;
		}
	}

	private String getHeightInInches(String height) {
		if(height.contains("/")){
			// The result is the text between the "/" and the last space: "A/66 in" gives "66". A
			// string without "/" is returned unchanged, which is how "Any" passes through. If no
			// space follows the "/", the end index lies before the start and substring throws
			// StringIndexOutOfBoundsException.
			return height.substring(height.indexOf("/")+1,height.lastIndexOf(" "));
		}
		return height;
	}

	/**
	 * Only days above 28 are checked. In February, 30 and 31 are reset to "Day", and 29 is reset
	 * once a year is known that is not divisible by 4. If the year is still unset, 29 is kept and
	 * checked again when the year is picked. In April, June, September and November, 31 is reset.
	 * For example, 31 with "April" becomes "Day", which then fails validation with fault 6.
	 */
	private void checkDate() {
		if(!date.equals("Day")){
			int day = Integer.parseInt(date);
			if(day>28){
				if(month.equals("February")){
					if(day>29)
						date = "Day";
					else{
						if(!year.equals("Year")){
						int yr = Integer.parseInt(year);
							if(yr%4!=0){
								date = "Day";
							}
						}
					}
				}else if(day>30){
					if(month.equals("February")||month.equals("April")||month.equals("June")||month.equals("September")||month.equals("November")){
						date = "Day";
					}
				}
			}
		}
	}
	/**
	 * The index is 0-based, and a name that matches no month, including the "Month" placeholder,
	 * gives 0.
	 */
	private int getIndexOfMonth() {
		int index = 0;
		if(month.equals("January")){
			index = 0;
		}else if(month.equals("February")){
			index = 1;
		}else if(month.equals("March")){
			index = 2;
		}else if(month.equals("April")){
			index = 3;
		}else if(month.equals("May")){
			index = 4;
		}else if(month.equals("June")){
			index = 5;
		}else if(month.equals("July")){
			index = 6;
		}else if(month.equals("August")){
			index = 7;
		}else if(month.equals("September")){
			index = 8;
		}else if(month.equals("October")){
			index = 9;
		}else if(month.equals("November")){
			index = 10;
		}else if(month.equals("December")){
			index = 11;
		}
		return index;
	}

	/**
	 * Row i's box bottom is at fraction 0.9715 - 0.015*i of the page height, lowered by another
	 * 0.07 for partner rows (i from 30). With the height of 3000 set in setPane, rows are 45 units
	 * apart and boxes 35 high. Row 7 sits at 0.8665, that is 2599.5, and row 30 at 0.4515, that is
	 * 1354.5, leaving room for the heading at 0.48. draw and clicked compute the same rectangles,
	 * so moving a box means changing both.
	 */
	public class RegisterPage extends Image{
		/**
		 * Built from a copy of textBox, so it depends on setSprite having run before this page is
		 * created.
		 */
		private final PokerButton saveButton = new PokerButton(new Sprite(textBox), null, "", true, false);
		public RegisterPage(){
			saveButton.setText("SAVE", setFont(25, Color.BLACK));
			saveButton.setSizeAccToText();
		}
		private int click = -1;
		/**
		 * Every row from 0 to 48 is tested, except row 6: the age is derived from the date of
		 * birth and cannot be edited. The standard 200-wide box starting at the page's horizontal
		 * centre is computed first, then replaced for the rows drawn with other shapes.
		 */
		public void clicked(float x,float y){
			System.out.println("Register.RegisterPage.clicked()");
			Rectangle rect = new Rectangle();
			for(int i = 0;i<=48;i++){
				if(i==6){
					continue;
				}
				rect.set(getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f), 200, 35);
				if(i==5){
					// The date row has three boxes: day (50 wide at the centre), month (75 wide,
					// 60 to the right) and year (60 wide, 145 to the right), reported as j = 0, 1
					// and 2.
					rect.set(getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),50, 35);
					if(rect.contains(x,y)){
						handleIndex(i,0);
					}
					rect.set(getX()+60+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),75, 35);
					if(rect.contains(x,y)){
						handleIndex(i,1);
					}
					rect.set(getX()+145+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),60, 35);
					if(rect.contains(x,y)){
						handleIndex(i,2);
					}
				}else if(i==29){
					// The photo box is 150x175, 25 right of the centre, and starts 140 below the
					// row line, so it covers the picture drawn in draw.
					rect.set(25+getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f)-140, 150, 175);
					if(rect.contains(x,y)){
						handleIndex(i,0);
					}
				}else if(i==30||i==31||i==46){
					// Min/max rows have two 75-wide boxes at +10 and +110, reported as j = 1 for
					// the minimum and j = 2 for the maximum.
					rect.set(10+getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f),75, 35);
					if(rect.contains(x,y)){
						handleIndex(i,1);
					}
					rect.set(110+getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f),75, 35);
					if(rect.contains(x,y)){
						handleIndex(i,2);
					}
				}else if(i==47){
					// The same box that draw() places.
					rect.set(getX()+getWidth()/2f-225f,getY()-10f+getHeight()*0.13f, 450, 200);
					if(rect.contains(x,y)){
						handleIndex(i,0);
					}
				}else if(i==48){
					rect.set(getWidth()/2f-saveButton.getWidth()/2f,getHeight()*0.01725f,saveButton.getWidth(),saveButton.getHeight());
					if(rect.contains(x,y)){
						// setClicked only marks the button. The submit itself starts when draw
						// calls handlePageClicks and finds an action.
						saveButton.setClicked();
					}
				}else{
					if(rect.contains(x,y)){
						handleIndex(i,0);
					}
				}
			}
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			for(int i = 0;i<48;i++){
				// Labels start at 0.98 instead of 0.9715 because text is drawn from its top edge,
				// which places the words inside their box's height. Partner rows get the same 0.07
				// drop as their boxes.
				font.draw(batch,getLabel(i), getX()+15, getY()+getHeight()*(0.98f-i*0.015f-((i>29)?0.07f:0.00f)));
				font.draw(batch,":", getX()+getWidth()/2.25f, getY()+getHeight()*(0.98f-((i<30)?0.00f:0.07f)-0.015f*i));
			}
			// The heading is centred by subtracting half its width as measured by MFont.
			font.draw(batch, "__________Partner Preferences__________", getX()+getWidth()/2f-MFont.getWidth(font, "__________Partner Preferences__________")/2f, getY()+getHeight()*0.48f);
			for(int i = 0;i<48;i++){
				if(i==5){
					// textBox is shared, so its width is saved and restored after the three date
					// boxes. The default branch only repositions it and relies on this restore.
					float w = textBox.getWidth();
					textBox.setBounds(getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),50, textBox.getHeight());
					textBox.draw(batch);
					textBox.setBounds(getX()+60+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),75, textBox.getHeight());
					textBox.draw(batch);
					textBox.setBounds(getX()+145+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),60, textBox.getHeight());
					textBox.draw(batch);
					textBox.setSize(w, textBox.getHeight());
				}else if(i==6){
					float w = textBox.getWidth();
					textBox.setBounds(getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-i*0.015f),50, textBox.getHeight());
					textBox.draw(batch);
					textBox.setSize(w, textBox.getHeight());
				}else if(i==29){
					// The empty photo frame appears only when Store holds no images. Otherwise the
					// slideshow picture below fills the slot.
					if(Store.getInstance().images.size()==0){
						float w = textBox.getWidth();
						float h = textBox.getHeight();
						textBox.setBounds(getX()+getWidth()/2f+25,getY()+getHeight()*(0.9715f-i*0.015f)-140, 150, 175);
						textBox.draw(batch);
						textBox.setSize(w, h);
					}
				}else if(i==30||i==31||i==46){
					float w = textBox.getWidth();
					float h = textBox.getHeight();
					textBox.setBounds(10+getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f),75, 35);
					textBox.draw(batch);
					textBox.setPosition(110+getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f));
					textBox.draw(batch);
					textBox.setSize(w, h);
				}else if(i==47){
					descBox.setBounds(getX()+getWidth()/2f-225f,getY()-10f+getHeight()*0.13f, 450, 200);
					descBox.draw(batch);
				}else{
					textBox.setPosition(getX()+getWidth()/2f,getY()+getHeight()*(0.9715f-((i<30)?0.00f:0.07f)-i*0.015f));
					textBox.draw(batch);
				}
			}
			// Values are written for rows 0 to 46, with the photo row left out. Row 47's text is
			// drawn by drawDescription.
			for(int i = 0;i<47;i++){
				if(i==29){
					continue;
				}
				if(i==5){
					drawText(batch, date, getX()+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 50, -1);
					// Month names are cut to three letters to fit the 75-wide box, so "September"
					// shows as "Sep".
					drawText(batch, month.length()>3?month.substring(0, 3):month, getX()+60+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 75, -1);
					drawText(batch, year, getX()+145+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 60, -1);
				}else if(i==6){
					drawText(batch, age+"", getX()+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>26)?0.07f:0.00f)), 50, -1);
				}else if(i==30||i==31||i==46){
					// A length of 5 keeps min/max values short: a 7-character value shows as 5
					// characters plus "..", and a 6-character one is shown whole.
					drawText(batch, getInput(i,1), 10+getX()+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 75,5);
					drawText(batch, getInput(i,2), 110+getX()+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 75,5);
				}else{
					drawText(batch, getInput(i,-1), getX()+getWidth()/2f, getY()+getHeight()*(0.979f-i*0.015f-((i>29)?0.07f:0.00f)), 200,-1);
				}
			}
			// The description is drawn near 0.19 of the page height, inside the descBox area
			// placed at 0.13.
			drawDescription(batch,description,getX()+getWidth()/2f, getY()+getHeight()*0.19f, 425f);
			saveButton.setPosition(getX()+getWidth()/2f-saveButton.getWidth()/2f, getY()+getHeight()*0.01725f);
			saveButton.draw((SpriteBatch)batch);
			// With more than one image, the first pass starts the timer. Each time it runs out, it
			// is restarted and counter moves to the next image, wrapping to 0 after the last. With
			// exactly one image, counter stays 0.
			if(Store.getInstance().images.size()>0){
				if(Store.getInstance().images.size()>1){
					if(!photoTimer.isTimerStarted()){
						photoTimer.start();
					}else if(photoTimer.isTimeOver()){
						photoTimer.reset();
						photoTimer.start();
						counter = (counter+1)%Store.getInstance().images.size();
					}
				}
				displayPic.set(Store.getInstance().images.get(counter).image);
				displayPic = Store.getIntoSize(displayPic, 131);
				displayPic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				// The picture's y of 0.5365*h - 140 equals the photo box's bottom (0.9715 -
				// 29*0.015 = 0.5365), so the picture sits where the empty frame would be.
				displayPic.setPosition(getX()+getWidth()/2f+25, getY()+getHeight()*0.5365f-140);
				displayPic.draw(batch);
			}
			// The SAVE button is polled while drawing, so a click marked in clicked turns into
			// handleIndex(48) on the next frame that draws the page.
			handlePageClicks();
		}
		private void handlePageClicks(){
			if(saveButton.getAction()!=null)
				handleIndex(48,0);
		}
		private String getLabel(int i) {
			switch(i){
			case 0 : return "Email id";
			case 1 : return "Password";
			case 2 : return "Confirm Password";
			case 3 : return "Name";
			case 4 : return "Gender";
			case 5 : return "Date of Birth";
			case 6: return "Age";
			case 7: return "Height";
			case 8 : return "Complexion";
			case 9 : return "Weight";
			case 10 : return "Physical Handicap";
			case 11 : return "Eating Habbits";
			case 12 : return "Drinking Habbits";
			case 13 : return "Smoking Habbits";
			case 14 : return "Religion";
			case 15 : return "Caste";
			case 16 : return "Mother Tongue";
			case 17 : return "Country";
			case 18 : return "State";
			case 19 : return "Education";
			case 20 : return "Occupation";
			case 21 : return "Income";
			case 22 : return "Marital Status";
			case 23 : return "Star";
			case 24 : return "Manglik";
			case 25 : return "Phone Number";
			case 26 : return "Fathers Occupation";
			case 27 : return "Family Income";
			case 28 : return "Family Type";
			case 29 : return "Profile Picture";
			case 30 : return "Age";
			case 31 : return "Height";
			case 32 : return "Country";
			case 33 : return "State";
			case 34 : return "Complexion";
			case 35 : return "Physically Handicap";
			case 36 : return "Eating Habbits";
			case 37 : return "Drinking Habbits";
			case 38 : return "Smoking Habbits";
			case 39 : return "Religion";
			case 40 : return "Caste";
			case 41 : return "Mother Tongue";
			case 42 : return "Star";
			case 43 : return "Manglik";
			case 44 : return "Education";
			case 45 : return "Occupation";
			case 46 : return "Income";
			case 47 : return "Few words about yourself:";
			}
			return null;
		}
		private String getInput(int i,int j) {
			switch(i){
			case 0 : return emailId;
			// Passwords are shown masked, as one asterisk per character.
			case 1 : return getIntoPassword(password);
			case 2 : return getIntoPassword(confirmPassword);
			case 3 : return name;
			case 4 : return gender;
			case 5 : return "";
			case 6 : return "";
			case 7: return heightSelected;
			case 8 : return complexionSelected;
			case 9 : return weightSelected;
			case 10 : return handicapSelected;
			case 11 : return eatingHabbits;
			case 12 : return drinkingHabbits;
			case 13 : return smokingHabbits;
			case 14 : return religionSelected;
			case 15 : return casteSelected;
			case 16 : return motherTongue;
			case 17 : return countrySelected;
			case 18 : return stateSelected;
			case 19 : return educationSelected;
			case 20 : return occupationSelected;
			case 21 : return incomeSelected;
			case 22 : return maritalStatus;
			case 23 : return starSelected;
			case 24 : return  manglikSelected;
			case 25 : return phoneNumber;
			case 26 : return fatherOccupation;
			case 27 : return familyIncome;
			case 28 : return familyType;
			case 29 : return "";
			case 30 : return j==1?partnerMinAge:partnerMaxAge;
			case 31 : return j==1?partnerMinHeight:partnerMaxHeight;
			case 32 : return partnerCountry;
			case 33 : return partnerState;
			case 34 : return partnerComplexion;
			case 35 : return partnerHandicap;
			case 36 : return partnerEatingHabbits;
			case 37 : return partnerDrinkingHabbits ;
			case 38 : return partnerSmokingHabbits ;
			case 39 : return partnerReligion ;
			case 40 : return partnerCaste;
			case 41 : return partnerLanguage;
			case 42 : return partnerStar;
			case 43 : return partnerManglik;
			case 44 : return partnerEducation;
			case 45 : return partnerOccupation;
			case 46 : return j==1?partnerMinIncome:partnerMaxIncome;
			}
			return handicapSelected;
		}	
		private void drawDescription(Batch batch,String str,float x,float y,float width){
			// Text longer than 115 characters is cut to 115 and followed by "....". It is then
			// wrapped left-aligned within the given width, starting half that width left of x.
			descFont.draw(batch,str.length()>115?str.substring(0, 115)+"....":str,x-width/2f,y,width, Align.left, true);
		}
		/**
		 * Builds one "*" per character: "abc123" gives "******", and an empty password gives "".
		 */
		private String getIntoPassword(String password) {
			String str = "";
			if(password.length()==0){
				return str;
			}
			for(int i = 0;i<password.length();i++){
				str+="*";
			}
			return str;
		}
		/**
		 * length is the number of characters kept. -1 means 16. A string longer than length + 1 is
		 * cut and ".." is added, so a 20-character value shows as 16 characters plus "..".
		 */
		private void drawText(Batch batch,String str,float x,float y,float width,int length){
			if(length==-1){
				length = 16;
			}
			if(str.length()>length+1){
				str = str.substring(0,length)+"..";
			}
			// The text is centred horizontally in its box by subtracting half its measured width
			// from the box centre.
			font.draw(batch,str,x+width/2f-MFont.getWidth(font,str)/2f,y);
		}
	}

	/**
	 * Only one target gets the touch, in order: error popup (closed by it), open drop-down, photo
	 * popup, description popup, then the back button.
	 */
	public void handleTouch(float x, float y) {
		if(faultPop!=null){
			faultPop.cancel();
		}else if(list!=null){
			list.handleTouch(x,y);
		}else if(photos!=null){
			photos.handleTouch(x,y);
		}else if(descripPop!=null){
			descripPop.handleTouch(x,y);
		}else if(backButton.getBoundingRectangle().contains(x,y)){
			backButton.setClicked();
		}
	}
	
}
