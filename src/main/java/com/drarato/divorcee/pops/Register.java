/*
 * Collects a new user's profile and partner preferences on four scrolling pages of tappable rows,
 * checks each page, and then sends everything as one registration request. Each row has a field
 * index. A tap goes through handleNewIndex, which opens a text prompt, a popup or the single
 * shared DropDownList, and stores in optionSelected which field the answer belongs to; setString,
 * the dropdown callback, then writes the chosen value there. render runs every frame: it draws the
 * top bar, the stage and any open overlay, then acts on the submit, saveImages and fault flags and
 * polls the Exit/Back and Next buttons. Validation marks the error and warning arrays by field
 * index, which rows read to draw messages, and sets fault, which getReason turns into popup text.
 * When the response carries an id other than "0", the id is stored and the dialog hands over to
 * the image screen and closes.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.MainScreen;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.PostJsonDesk;
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.interfaces.UploadListener;
import com.drarato.divorcee.screens.Store;
import com.drarato.divorcee.screens.Timer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Dialog that is also the DropDownListener of every list it opens, so the entry a user picks
 * always comes back through setString on this object.
 */
public class Register extends PokerDialogBox implements DropDownListener {
    /**
     * Sprite reused by RegisterPage for its photo preview; every draw copies the current store
     * image into it and resizes it before drawing.
     */
    public Sprite displayPic = new Sprite();
    /**
     * Partner preferences start at "Any" and are sent as they stand, so a user who never opens a
     * partner row still sends a full request; the partner lists put "Any" first so it can be
     * picked again.
     */
    public String partnerReligion = "Any";
    public String partnerCaste = "Any";
    public String partnerLanguage = "Any";
    public String partnerStar = "Any";
    public String partnerManglik = "Any";
    public String partnerEducation = "Any";
    public String partnerOccupation = "Any";
    public String partnerMinIncome = "Any";
    /**
     * Whole years between the chosen birth date and today. setString computes it only once day,
     * month and year are all chosen, so it stays 0 until then; submit sends it as "age".
     */
    private int age;
    /**
     * Family fields have usable defaults and no page check demands them. familyIncome starts at
     * the same placeholder as incomeSelected, and form2Error turns that placeholder into an empty
     * string.
     */
    public String fatherOccupation = "Does Not Matter";
    public String familyIncome = "Select Income";
    public String familyType = "Joint";
    public String partnerCountry = "Any";
    public String partnerState = "Any";

    /**
     * Placeholder texts double as the "not chosen" marker: form1Error, form2Error, form3Error and
     * eligibleForSubmit compare against these exact strings, so a changed default must be changed
     * there too.
     */
    public String occupationSelected = "Select Occupation";
    public String starSelected = "Does Not Matter";
    public String manglikSelected = "Does Not Matter";
    public String maritalStatus = "Select Marital Status";
    public String casteSelected = "Select Caste";
    /**
     * Open description editor, or null. While it is set, render draws it and handleTouch sends
     * touches to it instead of the buttons.
     */
    public TextInputPop descripPop;
    /**
     * The scarlet 470 by 360 background used only behind the description row.
     */
    private Sprite bigBox;
    private Sprite box, bg, upperFrame;
    /**
     * textBox is shared by every RegisterPage row; textBox1 is the input strip inside a normal
     * row; buttonSprite backs ButtonFields; descBox frames RegisterPage's description.
     */
    private Sprite textBox, textBox1, buttonSprite, descBox;
    /**
     * Id from the registration response. The value "0", which is also the default when the reply
     * has no id, means no account was made and the email is flagged.
     */
    protected String id;
    /**
     * One-shot flag raised after a successful response or by uploadListener; openImages clears it,
     * opens the image screen and closes this dialog.
     */
    protected boolean saveImages;
    private BitmapFont font, descFont, bigFont;
    private ShapeRenderer shapeRend;
    /**
     * Pages 1, 2 and 3; page 0 is the inherited pane. makePaneVisible keeps just one of the four
     * visible.
     */
    private ScrollPane pane1, pane2, pane3;
    private Sprite bigTextBox;
    /**
     * Drawn in render, hit-tested in handleTouch and polled through getAction in handleClicks.
     */
    private PokerButton backButton, nextButton;
    /**
     * The single open dropdown, or null. Every open method tests it first, so a tap while a list
     * is showing opens nothing new; each list's close callback sets it back to null and shows the
     * page it hid.
     */
    private DropDownList list;
    /**
     * Code telling setString which field the next result fills. handleNewIndex sets it: for fields
     * 13 to 28 the code is one less than the field index, since field 12 uses a text prompt and
     * sets no code, and the range rows 29, 30 and 45 take two codes each.
     */
    private int optionSelected;
    /**
     * Free text about the user, sent as "desc". The description row shows at most 500 characters
     * of it and RegisterPage at most 115.
     */
    public String description = "";
    private String emailId = "";
    protected String phoneNumber = "";
    /**
     * Scratch rectangle shared by the row click handlers; each handler sets it before every test,
     * so nothing carries over between calls.
     */
    private Rectangle tempRect = new Rectangle();
    /**
     * fault stays -1 until eligibleForSubmit or a failed page check picks a reason. render or
     * handleClicks shows that reason once, and getReason resets fault to -1.
     */
    private int paneNo, fault = -1;
    /**
     * Raised by Next on the last page or by handleIndex case 48, and cleared by submit on the next
     * render before the check runs, so one press sends at most one request.
     */
    private boolean submit;
    /**
     * Raises saveImages, the same flag set after a successful registration, so either path ends in
     * openImages.
     */
    private UploadListener uploadListener = new UploadListener() {
        @Override
        public void uploaded() {
            saveImages = true;
        }
    };
    /**
     * Open error popup, or null. While it is set, any row tap or touch only closes it, and
     * showError will not open a second one.
     */
    private FaultPop faultPop;
    /**
     * True while a request is being prepared or is out. handleTouch ignores every touch while it
     * is set, and drawLoading spins the sprite; a refusal or a failed final check clears it.
     */
    private boolean loading;
    private Sprite loadingSprite;
    /**
     * Photo picker opened by selectPhotos; while set it is drawn each frame and receives touches
     * ahead of the description popup.
     */
    private PhotoPop photos;
    /**
     * Boxes 60, 120 and 200 wide used by the date row (day, year, month) and, for wideBox, both
     * halves of a range row.
     */
    private Sprite smallBox, midBox, wideBox;
    /**
     * Which part of the birth date the open list sets: 0 day, 1 month, 2 year. handleNewIndex
     * stores it before opening the list so setString knows where the answer goes.
     */
    private int dateOption;
    /**
     * Kept as typed (trimmed); only getNewInput and RegisterPage mask it with stars for display.
     */
    private String password = "";
    /**
     * Body details for page 2; form3Error requires height, complexion and weight to differ from
     * these placeholders.
     */
    public String heightSelected = "Select Height", complexionSelected = "Select Complexion", weightSelected = "Select Weight";
    private String confirmPassword = "";
    private String name = "";
    private String gender = "Select Gender";
    /**
     * "Day", "Month" and "Year" are the not-chosen markers. setString computes age only after all
     * three differ from them, and checkDate sets date back to "Day" when the day does not fit the
     * month.
     */
    private String date = "Day", month = "Month", year = "Year";
    private String motherTongue = "Select Language";
    private String religionSelected = "Select Religion";
    private String countrySelected = "Select Country";
    private String stateSelected = "Select State";
    /**
     * One flag per field index, read by the rows to draw getError's text in blue. error blocks the
     * page checks; warning only marks a "Not Applicable" note for caste, state and their partner
     * forms and blocks nothing.
     */
    private boolean[] error = new boolean[48], warning = new boolean[48];
    /**
     * Text shown for the caste and state rows; openCastes and openStates switch it between "Select
     * … First", "Not Applicable" and the plain invalid message depending on why the flag was
     * raised.
     */
    private String casteError = "Invalid Caste", stateError = "Invalid State";
    /**
     * Kept so handleClicks can hide the star and manglik rows on page 1 unless the religion is
     * "Hindu".
     */
    private RegisterFields starField, manglikField;
    private String otp = "";
    /**
     * Button and input row for the one-time code; verifyPhoneNumber makes both visible.
     */
    private ButtonFields otpButton;
    private RegisterFields otpField;
    private String educationSelected = "Select Education";
    public String incomeSelected = "Select Income";
    public String eatingHabbits = "Vegetarian";
    public String drinkingHabbits = "Never Drinks";
    public String smokingHabbits = "Never Smoke";
    public String partnerComplexion = "Any";
    public String partnerHandicap = "No";
    public String partnerEatingHabbits = "Any";
    public String partnerDrinkingHabbits = "Any";
    public String partnerSmokingHabbits = "Any";
    public String partnerMinHeight = "Any", partnerMaxHeight = "Any", partnerMaxAge = "Any", partnerMinAge = "Any", partnerMaxIncome = "Any";
    public String handicapSelected = "No";
    /**
     * Text for the partner state and caste rows; openPartnerState and openPartnerCastes set it in
     * the same step as the flag, so it is never drawn before it is set.
     */
    private String partnerStateError;
    private String partnerCasteError;
    /**
     * Used to send the registration request and handed to PhotoPop.
     */
    private Matrimony game;
    /**
     * Asked to open the image screen once registration has succeeded.
     */
    private final MainScreen screen;

    /**
     * Order matters: setSprite builds the sprites and both buttons, setPane builds the four pages
     * whose rows draw with those sprites, and setFonts creates the fonts the rows read at draw
     * time. Pages 1 to 3 start hidden.
     */
    public Register(Stage stage, Skin skin,
                    DialogCloseInterface cancelInterface, Matrimony game, MainScreen screen) {
        super(stage, skin, cancelInterface);
        this.game = game;
        this.screen = screen;
        setSprite();
        setPane();
        setFonts();
    }

    @Override
    public void setSprite() {
        // Several sprites are cut from the same atlas regions; each gets its own size and tint
        // here, so later code only repositions them.
        TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
        textBox = atlas.createSprite("textbox");
        textBox1 = atlas.createSprite("chatbox");
        // The input strip is 460 wide inside a 470-wide row, leaving 5 pixels on each side where
        // RegisterFields places it.
        textBox1.setSize(460, 40);
        textBox1.setColor(Color.LIGHT_GRAY);
        bigTextBox = atlas.createSprite("profilebox");
        bigTextBox.setSize(460, 300);
        bigTextBox.setColor(Color.LIGHT_GRAY);
        smallBox = atlas.createSprite("textbox");
        smallBox.setSize(60, 40);
        smallBox.setColor(Color.LIGHT_GRAY);
        midBox = atlas.createSprite("textbox");
        midBox.setSize(120, 40);
        midBox.setColor(Color.LIGHT_GRAY);
        wideBox = atlas.createSprite("textbox");
        wideBox.setSize(200, 40);
        wideBox.setColor(Color.LIGHT_GRAY);
        box = atlas.createSprite("profilebox");
        // Background of every normal row; 470 by 100 matches the table cell size used in the
        // setPane methods.
        box.setSize(470, 100);
        box.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f);
        buttonSprite = atlas.createSprite("profilebox");
        buttonSprite.setSize(470, 50);
        buttonSprite.setColor(Color.FIREBRICK);
        bigBox = atlas.createSprite("profilebox");
        bigBox.setSize(470, 360);
        bigBox.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f);
        bg = atlas.createSprite("bg");
        upperFrame = atlas.createSprite("profilebox");
        // Top bar spans y 725 to 800, above the pages, which end at y 720, so the buttons on it
        // never overlap a row.
        upperFrame.setBounds(0, 725, 480, 75);
        upperFrame.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f);
        backButton = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
        backButton.setText("Exit", setFont(30, Color.BLACK));
        backButton.setSizeAccToText();
        // Button width is 1.25 times the text width and 59 high, placed 7 pixels from the left
        // inside the top bar.
        backButton.setSize(backButton.getWidth() * 1.25f, 59);
        backButton.setPosition(7, 732);
        nextButton = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
        nextButton.setText("Next", setFont(30, Color.BLACK));
        nextButton.setSizeAccToText();
        nextButton.setSize(nextButton.getWidth() * 1.4f, 59);
        // Right edge at 473 mirrors the 7-pixel margin of the back button on a 480-wide bar.
        nextButton.setPosition(473 - nextButton.getWidth(), 732);
        descBox = atlas.createSprite("profilebox");
        loadingSprite = atlas.createSprite("loading");
        // Centred on (240, 400), the middle of the 480 by 800 area the background and top bar
        // cover.
        loadingSprite.setPosition(240 - loadingSprite.getWidth() / 2,
                400 - loadingSprite.getHeight() / 2);
        // Origin at the centre, so the rotate calls in drawLoading spin the sprite in place
        // instead of around its corner.
        loadingSprite.setOrigin(loadingSprite.getWidth() / 2, loadingSprite.getHeight() / 2);
    }

    /**
     * Opens its own batch pass because render has already ended the batch and drawn the stage;
     * drawing here puts the spinner above every overlay.
     */
    private void drawLoading(SpriteBatch batch) {
        if (loading) {
            batch.begin();
            // Turns 10 degrees per frame it is drawn, so its speed follows the frame rate.
            loadingSprite.rotate(10);
            loadingSprite.draw(batch);
            batch.end();
        }
    }

    private void setFonts() {
        // These three sizes are read by every row's draw: font for values and errors, descFont for
        // the description, bigFont for labels.
        font = setFont(25, Color.BLACK);
        descFont = setFont(18, Color.BLACK);
        bigFont = setFont(30, Color.BLACK);
    }

    /**
     * Builds all four pages up front: fields 0 to 12, 13 to 23, 24 to 28 and 29 to 45. Only one is
     * visible at a time, and paneNo in handleClicks tracks which.
     */
    @Override
    public void setPane() {
        setPane1();
        setPane2();
        setPane3();
        setPane4();
    }

    private void setPane5() {

    }

    /**
     * Page 3, partner preferences, fields 29 to 45. Age (29), height (30) and income (45) hold a
     * range, so they become TwoColFields, which pass the tap position to pick a box; the others
     * answer a tap anywhere on the row.
     */
    private void setPane4() {
        Table table = new Table();
        // Content aligned to the top of the 720-high pane, so a page shorter than the pane starts
        // under the top bar rather than in the middle.
        table.align(Align.top);
        pane3 = new ScrollPane(table);
        for (int i = 29; i < 46; i++) {
            if (i != 29 && i != 30 && i != 45) {
                RegisterFields field = new RegisterFields(i);
                // The listener casts getListenerActor back to its own row class; each listener
                // sits on the row it was created for, so the cast matches.
                field.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((RegisterFields) event.getListenerActor()).clicked();
                    }
                });
                // Each row takes a 470 by 100 cell with 2.5 pixels above and below, so rows sit
                // 105 pixels apart.
                table.add(field).size(470, 100).padBottom(2.5f).padTop(2.5f);
                table.row();
            } else {
                // The range rows pass the tap's x and y so clicked can tell the left (minimum) box
                // from the right (maximum) box.
                TwoColFields field = new TwoColFields(i);
                field.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((TwoColFields) event.getListenerActor()).clicked(x, y);
                    }
                });
                table.add(field).size(470, 100).padBottom(2.5f).padTop(2.5f);
                table.row();
            }
        }
        // Fills the area under the top bar, 480 wide and 720 high.
        pane3.setBounds(0, 0, 480, 720);
        stage.addActor(pane3);
        pane3.setVisible(false);
    }

    /**
     * Page 2, fields 24 to 28: height, complexion, weight, handicap and, at 28, the taller
     * description row.
     */
    private void setPane3() {
        Table table = new Table();
        table.align(Align.top);
        pane2 = new ScrollPane(table);
        for (int i = 24; i < 29; i++) {
            if (i == 28) {
                DescripFields field = new DescripFields(i);
                field.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((DescripFields) event.getListenerActor()).clicked();
                    }
                });
                // The description row gets a 470 by 360 cell to fit its 300-high text area plus
                // the label.
                table.add(field).size(470, 360).padBottom(2.5f).padTop(2.5f);
                table.row();
            } else {
                RegisterFields field = new RegisterFields(i);
                field.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((RegisterFields) event.getListenerActor()).clicked();
                    }
                });
                table.add(field).size(470, 100).padBottom(2.5f).padTop(2.5f);
                table.row();
            }
        }
        pane2.setBounds(0, 0, 480, 720);
        stage.addActor(pane2);
        pane2.setVisible(false);
    }

    /**
     * Page 1, fields 13 to 23: education, work, income, family and habits, then star and manglik,
     * whose rows are kept for handleClicks to hide or show.
     */
    private void setPane2() {
        Table table = new Table();
        pane1 = new ScrollPane(table);
        for (int i = 13; i < 24; i++) {
            RegisterFields field = new RegisterFields(i);
            if (i == 22)
                starField = field;
            if (i == 23)
                manglikField = field;
            field.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((RegisterFields) event.getListenerActor()).clicked();
                }
            });
            table.add(field).size(470, 100).padBottom(2.5f).padTop(2.5f);
            table.row();
        }
        pane1.setBounds(0, 0, 480, 720);
        stage.addActor(pane1);
        pane1.setVisible(false);
    }

    /**
     * Page 0, fields 0 to 12: account details, personal details and phone. Field 5 is the
     * three-box birth date row.
     */
    private void setPane1() {
        Table table = new Table();
        pane = new ScrollPane(table);
        for (int i = 0; i < 13; i++) {
            if (i == 5) {
                DateOfBirth dobField = new DateOfBirth(i);
                dobField.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((DateOfBirth) event.getListenerActor()).clicked(x, y);
                    }
                });
                table.add(dobField).size(470, 100).padBottom(2.5f).padTop(2.5f);
                table.row();
            } else {
                RegisterFields field = new RegisterFields(i);
                field.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        ((RegisterFields) event.getListenerActor()).clicked();
                    }
                });
                table.add(field).size(470, 100).padBottom(2.5f).padTop(2.5f);
                table.row();
            }
        }
        pane.setBounds(0, 0, 480, 720);
        // Page 0 goes through the inherited addPane instead of the stage call used for pages 1 to
        // 3, and it is not hidden.
        addPane();
    }

    /**
     * Turns a tap on row index into an input: text prompts for typed fields, DropDownList for
     * choices, popups for description and photos. option picks the box in a multi-box row: 0 to 2
     * for the date, 1 or 2 for a range row. While an error popup is open, any row tap only closes
     * it.
     */
    public void handleNewIndex(int index, int option) {
        if (faultPop != null)
            faultPop.cancel();
        else
            switch (index) {
                case 0:
                    getEmailId();
                    optionSelected = 0;
                    break;
                case 1:
                    getPassword();
                    optionSelected = 1;
                    break;
                case 2:
                    getConfirmPassword();
                    optionSelected = 2;
                    break;
                case 3:
                    getName();
                    optionSelected = 3;
                    break;
                case 4:
                    openGenders();
                    optionSelected = 4;
                    break;
                case 5:
                    // Stored before the list opens, since setString reads it to decide whether the
                    // result is the day, the month or the year.
                    dateOption = option;
                    switch (dateOption) {
                        case 0:
                            openDays();
                            break;
                        case 1:
                            openMonths();
                            break;
                        case 2:
                            openYears();
                            break;
                    }
                    optionSelected = 5;
                    break;
                case 6:
                    openMaritalStatus();
                    optionSelected = 6;
                    break;
                case 7:
                    openReligions();
                    optionSelected = 7;
                    break;
                case 8:
                    openCastes();
                    optionSelected = 8;
                    break;
                case 9:
                    openCountries();
                    optionSelected = 9;
                    break;
                case 10:
                    openStates();
                    optionSelected = 10;
                    break;
                case 11:
                    openLanguages();
                    optionSelected = 11;
                    break;
                // The phone prompt writes phoneNumber in its own listener, so this case sets no
                // code for setString.
                case 12:
                    getPhoneNum();
                    break;
                // From education on, the code set here is one lower than the field index, and
                // setString's cases follow that shifted numbering.
                case 13:
                    openEducation();
                    optionSelected = 12;
                    break;
                case 14:
                    openOccupation();
                    optionSelected = 13;
                    break;
                case 15:
                    openIncome();
                    optionSelected = 14;
                    break;
                case 16:
                    openFatherOccupation();
                    optionSelected = 15;
                    break;
                case 17:
                    openFamilyType();
                    optionSelected = 16;
                    break;
                case 18:
                    openFamilyIncome();
                    optionSelected = 17;
                    break;
                case 19:
                    openEatingHabbits();
                    optionSelected = 18;
                    break;
                case 20:
                    openDrinkingHabbits();
                    optionSelected = 19;
                    break;
                case 21:
                    openSmokingHabbits();
                    optionSelected = 20;
                    break;
                case 22:
                    openStars();
                    optionSelected = 21;
                    break;
                case 23:
                    openMangliks();
                    optionSelected = 22;
                    break;
                case 24:
                    openHeight();
                    optionSelected = 23;
                    break;
                case 25:
                    openComplexions();
                    optionSelected = 24;
                    break;
                case 26:
                    openWeights();
                    optionSelected = 25;
                    break;
                case 27:
                    openHandicaps();
                    optionSelected = 26;
                    break;
                case 28:
                    openDescriptionTextInput();
                    optionSelected = 27;
                    break;
                // Range row: option 1 is the left box and fills the minimum, option 2 the right
                // box and the maximum. Option 0 matches neither case, so it does nothing.
                case 29:
                    switch (option) {
                        case 1:
                            openPartnerMinAge();
                            optionSelected = 28;
                            break;
                        case 2:
                            openPartnerMaxAge();
                            optionSelected = 29;
                            break;
                    }
                    break;
                case 30:
                    switch (option) {
                        case 1:
                            // The argument picks the overload whose close callback shows pane3
                            // again; the no-argument forms restore page 0 instead.
                            openPartnerMinHeight(29);
                            optionSelected = 30;
                            break;
                        case 2:
                            openPartnerMaxHeight(29);
                            optionSelected = 31;
                            break;
                    }
                    break;
                case 31:
                    openPartnerCountry();
                    optionSelected = 32;
                    break;
                case 32:
                    openPartnerState();
                    optionSelected = 33;
                    break;
                case 33:
                    openPartnerComplexion();
                    optionSelected = 34;
                    break;
                case 34:
                    openPartnerHandicaps();
                    optionSelected = 35;
                    break;
                case 35:
                    openPartnerEatingHabbits();
                    optionSelected = 36;
                    break;
                case 36:
                    openPartnerDrinkingHabbits();
                    optionSelected = 37;
                    break;
                case 37:
                    openPartnerSmokingHabbits();
                    optionSelected = 38;
                    break;
                case 38:
                    openPartnerReligions();
                    optionSelected = 39;
                    break;
                case 39:
                    openPartnerCastes();
                    optionSelected = 40;
                    break;
                case 40:
                    openPartnerLanguages();
                    optionSelected = 41;
                    break;
                case 41:
                    openPartnerStars();
                    optionSelected = 42;
                    break;
                case 42:
                    openPartnerMangliks();
                    optionSelected = 43;
                    break;
                case 43:
                    openPartnerEducation();
                    optionSelected = 44;
                    break;
                case 44:
                    openPartnerOccupation();
                    optionSelected = 45;
                    break;
                case 45:
                    // The same income list opens for either box; only the code set below decides
                    // whether setString fills the minimum or the maximum.
                    openPartnerIncome();
                    switch (option) {
                        case 1:
                            optionSelected = 46;
                            break;
                        case 2:
                            optionSelected = 47;
                            break;
                    }
                    break;
                // Fields 46 to 49 are the phone, verify, code and verify-code rows. Code 48 is
                // read by setString as phoneNumber; the other three cases set no code.
                case 46:
                    getPhoneNum();
                    optionSelected = 48;
                    break;
                case 47:
                    verifyPhoneNumber();
                    break;
                case 48:
                    getOTP();
                    break;
                case 49:
                    verifyOTP();
                    break;
            }
    }

    private void verifyOTP() {

    }

    /**
     * Shows the code row and its button; nothing here checks the number first.
     */
    private void verifyPhoneNumber() {
        otpField.setVisible(true);
        otpButton.setVisible(true);
    }

    /**
     * Short text a row draws at its top right when its error or warning flag is set. Cases 8, 10,
     * 32 and 39 return fields whose text depends on why the flag was raised; indices without a
     * case return an empty string.
     */
    private String getError(int index) {
        String msg = "";
        switch (index) {
            case 0:
                msg = "Invalid Email I'd";
                break;
            case 1:
                msg = "Atleast 6 in length";
                break;
            case 2:
                msg = "Password Mismatch";
                break;
            case 3:
                msg = "Invalid Name";
                break;
            case 4:
                msg = "Invalid Gender";
                break;
            case 5:
                msg = "Invalid Date";
                break;
            case 6:
                msg = "Invalid Marital Status";
                break;
            case 7:
                msg = "Invalid Religion";
                break;
            case 8:
                msg = casteError;
                break;
            case 9:
                msg = "Invalid Country";
                break;
            case 10:
                msg = stateError;
                break;
            case 11:
                msg = "Invalid Language";
                break;
            case 12:
                msg = "Invalid Number";
                break;
            case 13:
                msg = "Invalid Education";
                break;
            case 14:
                msg = "Invalid Occupation";
                break;
            case 15:
                msg = "Invalid Income";
                break;
            case 16:
                msg = "Fathers Occupation";
                break;
            case 17:
                msg = "Family Type";
                break;
            case 18:
                msg = "Family Income";
                break;
            case 19:
                msg = "Eating Habbits";
                break;
            case 20:
                msg = "Drinking Habbits";
                break;
            case 21:
                msg = "Smoking Habbits";
                break;
            case 22:
                msg = "Star";
                break;
            case 23:
                msg = "Manglik";
                break;
            case 24:
                msg = "Invalid Height";
                break;
            case 25:
                msg = "Invalid Complexion";
                break;
            case 26:
                msg = "Invalid Weight";
                break;
            case 27:
                msg = "Physical Handicap";
                break;
            case 28:
                msg = "Few words about yourself";
                break;
            case 29:
                msg = "Invalid Age Limit";
                break;
            case 30:
                msg = "Invalid Height Range";
                break;
            case 31:
                msg = "Invalid Country";
                break;
            case 32:
                msg = partnerStateError;
                break;
            case 33:
                msg = "Partner's Complexion";
                break;
            case 34:
                msg = "Partner's Physically Handicap";
                break;
            case 35:
                msg = "Partner's Eating Habbits";
                break;
            case 36:
                msg = "Partner's Drinking Habbits";
                break;
            case 37:
                msg = "Partner's Smoking Habbits";
                break;
            case 38:
                msg = "Partner's Religion";
                break;
            case 39:
                msg = partnerCasteError;
                break;
            case 40:
                msg = "Partner's Mother Tongue";
                break;
            case 41:
                msg = "Partner's Star";
                break;
            case 42:
                msg = "Partner's Manglik";
                break;
            case 43:
                msg = "Partner's Education";
                break;
            case 44:
                msg = "Partner's Occupation";
                break;
            case 45:
                msg = "Invalid Income Range";
                break;
            case 46:
                msg = "Invalid Phone Number";
                break;
            case 47:
                msg = "Invalid OTP";
                break;
        }

        return msg;
    }

    /**
     * Value shown in a page row for field index. option picks the minimum (1) or the maximum (any
     * other value) for the range rows 29, 30 and 45. Indices above 45 fall to the default and show
     * handicapSelected.
     */
    private String getNewInput(int index, int option) {
        String string = "";
        switch (index) {
            case 0:
                string = emailId;
                break;
            case 1:
                // The regex "." matches each character, so the mask keeps the length: a
                // 6-character password shows as "******".
                string = password.replaceAll(".", "*");
                break;
            case 2:
                string = confirmPassword.replaceAll(".", "*");
                break;
            case 3:
                string = name;
                break;
            case 4:
                string = gender;
                break;
            // The date row and the description row draw their own values, so their text here is
            // empty.
            case 5:
                string = "";
                break;
            case 6:
                string = maritalStatus;
                break;
            case 7:
                string = religionSelected;
                break;
            case 8:
                string = casteSelected;
                break;
            case 9:
                string = countrySelected;
                break;
            case 10:
                string = stateSelected;
                break;
            case 11:
                string = motherTongue;
                break;
            case 12:
                string = phoneNumber;
                break;
            case 13:
                string = educationSelected;
                break;
            case 14:
                string = occupationSelected;
                break;
            case 15:
                string = incomeSelected;
                break;
            case 16:
                string = fatherOccupation;
                break;
            case 17:
                string = familyType;
                break;
            case 18:
                string = familyIncome;
                break;
            case 19:
                string = eatingHabbits;
                break;
            case 20:
                string = drinkingHabbits;
                break;
            case 21:
                string = smokingHabbits;
                break;
            case 22:
                string = starSelected;
                break;
            case 23:
                string = manglikSelected;
                break;
            case 24:
                string = heightSelected;
                break;
            case 25:
                string = complexionSelected;
                break;
            case 26:
                string = weightSelected;
                break;
            case 27:
                string = handicapSelected;
                break;
            case 28:
                string = "";
                break;
            case 29:
                string = (option == 1) ? partnerMinAge : partnerMaxAge;
                break;
            case 30:
                string = (option == 1) ? partnerMinHeight : partnerMaxHeight;
                break;
            case 31:
                string = partnerCountry;
                break;
            case 32:
                string = partnerState;
                break;
            case 33:
                string = partnerComplexion;
                break;
            case 34:
                string = partnerHandicap;
                break;
            case 35:
                string = partnerEatingHabbits;
                break;
            case 36:
                string = partnerDrinkingHabbits;
                break;
            case 37:
                string = partnerSmokingHabbits;
                break;
            case 38:
                string = partnerReligion;
                break;
            case 39:
                string = partnerCaste;
                break;
            case 40:
                string = partnerLanguage;
                break;
            case 41:
                string = partnerStar;
                break;
            case 42:
                string = partnerManglik;
                break;
            case 43:
                string = partnerEducation;
                break;
            case 44:
                string = partnerOccupation;
                break;
            case 45:
                string = (option == 1) ? partnerMinIncome : partnerMaxIncome;
                break;
            default:
                string = handicapSelected;
                break;
        }

        return string;
    }

    /**
     * Title drawn at the top left of each row followed by ":"; ButtonFields also uses it as its
     * button text, which is why 47 and 49 are capitalised actions.
     */
    String getFieldLabel(int index) {
        String label = "";
        switch (index) {
            case 0:
                label = "Email id";
                break;
            case 1:
                label = "Password";
                break;
            case 2:
                label = "Confirm Password";
                break;
            case 3:
                label = "Name";
                break;
            case 4:
                label = "Gender";
                break;
            case 5:
                label = "Date of Birth";
                break;
            case 6:
                label = "Marital Status";
                break;
            case 7:
                label = "Religion";
                break;
            case 8:
                label = "Caste";
                break;
            case 9:
                label = "Country";
                break;
            case 10:
                label = "State";
                break;
            case 11:
                label = "Mother Tongue";
                break;
            case 12:
                label = "Phone Number";
                break;
            case 13:
                label = "Education";
                break;
            case 14:
                label = "Occupation";
                break;
            case 15:
                label = "Income";
                break;
            case 16:
                label = "Fathers Occupation";
                break;
            case 17:
                label = "Family Type";
                break;
            case 18:
                label = "Family Income";
                break;
            case 19:
                label = "Eating Habbits";
                break;
            case 20:
                label = "Drinking Habbits";
                break;
            case 21:
                label = "Smoking Habbits";
                break;
            case 22:
                label = "Star";
                break;
            case 23:
                label = "Manglik";
                break;
            case 24:
                label = "Height";
                break;
            case 25:
                label = "Complexion";
                break;
            case 26:
                label = "Weight";
                break;
            case 27:
                label = "Physical Handicap";
                break;
            case 28:
                label = "Few words about yourself";
                break;
            case 29:
                label = "Partner's Age";
                break;
            case 30:
                label = "Partner's Height";
                break;
            case 31:
                label = "Partner's Country";
                break;
            case 32:
                label = "Partner's State";
                break;
            case 33:
                label = "Partner's Complexion";
                break;
            case 34:
                label = "Partner's Physically Handicap";
                break;
            case 35:
                label = "Partner's Eating Habbits";
                break;
            case 36:
                label = "Partner's Drinking Habbits";
                break;
            case 37:
                label = "Partner's Smoking Habbits";
                break;
            case 38:
                label = "Partner's Religion";
                break;
            case 39:
                label = "Partner's Caste";
                break;
            case 40:
                label = "Partner's Mother Tongue";
                break;
            case 41:
                label = "Partner's Star";
                break;
            case 42:
                label = "Partner's Manglik";
                break;
            case 43:
                label = "Partner's Education";
                break;
            case 44:
                label = "Partner's Occupation";
                break;
            case 45:
                label = "Partner's Income";
                break;
            case 46:
                label = "Phone Number";
                break;
            case 47:
                label = "VERIFY";
                break;
            case 48:
                label = "Enter OTP";
                break;
            case 49:
                label = "VERIFY OTP";
                break;
        }

        return label;
    }

    /**
     * Draws the background and top bar in one batch pass, then the stage with its rows, then the
     * overlays in a fixed order so later ones sit on top, and the spinner last. After drawing it
     * acts on pending flags: a submit request, a finished registration, a pending fault and
     * finally button presses.
     */
    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        upperFrame.draw(batch);
        backButton.draw(batch);
        nextButton.draw(batch);
        batch.end();
        // stage.act runs before draw so the scroll panes update their scroll position for this
        // frame before they are drawn.
        stage.act(delta);
        stage.draw();
        if (list != null)
            list.render(delta, batch);
        if (faultPop != null)
            faultPop.render(delta, batch);
        if (photos != null)
            photos.render(delta, batch);
        if (descripPop != null)
            descripPop.render(delta, batch);
        drawLoading(batch);
        submit();
        openImages();
        // fault is -1 when nothing is pending; showError consumes it through getReason once the
        // popup opens.
        if (fault != -1)
            showError();
        handleClicks();
    }

    /**
     * Clears the flag before acting, so the image screen opens once even though render calls this
     * every frame.
     */
    private void openImages() {
        if (saveImages) {
            saveImages = false;
            screen.openImages();
            cancel();
        }
    }

    /**
     * Pages 1 to 3 were added to the stage by this class, so it removes them itself before the
     * inherited close runs.
     */
    @Override
    public void cancel() {
        removePane(pane1);
        removePane(pane2);
        removePane(pane3);
        super.cancel();
    }

    /**
     * Acts on a button only when its getAction is non-null; handleTouch calls setClicked on
     * whichever button holds the touch. Back on page 0 closes the dialog; Next checks the page
     * shown before moving on, and on the last page raises submit instead.
     */
    private void handleClicks() {
        if (backButton.getAction() != null) {
            if (paneNo > 0) {
                paneNo--;
                switch (paneNo) {
                    case 0:
                        // Back to the first page: the left button reads "Exit" again because
                        // another press there closes the dialog.
                        backButton.setText("Exit");
                        makePaneVisible(pane);
                        break;
                    case 1:
                        makePaneVisible(pane1);
                        break;
                    case 2:
                        makePaneVisible(pane2);
                        // Leaving page 3 backwards puts "Next" back in place of "Register".
                        nextButton.setText("Next");
                        break;
                }
            } else
                cancel();
        } else if (nextButton.getAction() != null) {
            backButton.setText("Back");
            // Pages 0 to 2 are checked before moving; page 3 does not call checkForErrors here, so
            // on page 3 Next always raises submit and eligibleForSubmit does the final check.
            if (paneNo < 3) {
                if (checkForErrors()) {
                    // The reason is the first flagged field; getReason's cases are field indices.
                    for (fault = 0; !error[fault]; fault++) ;
                    // The popup opens at once, and getReason resets fault, so render's own check
                    // on the next frame finds nothing pending.
                    showError();
                } else {
                    paneNo++;
                    switch (paneNo) {
                        case 1:
                            // Star and manglik apply only when the religion is exactly "Hindu".
                            // Religion is on page 0, so this runs on every move from page 0 to
                            // page 1 and follows any change made there.
                            if (!religionSelected.equals("Hindu")) {
                                starField.setVisible(false);
                                manglikField.setVisible(false);
                            } else {
                                manglikField.setVisible(true);
                                starField.setVisible(true);
                            }
                            makePaneVisible(pane1);
                            break;
                        case 2:
                            makePaneVisible(pane2);
                            break;
                        case 3:
                            // On the last page the right button reads "Register", and the next
                            // press raises submit.
                            nextButton.setText("Register");
                            makePaneVisible(pane3);
                            break;
                    }
                }
            } else
                submit = true;
        }
    }

    /**
     * Runs the check for the page paneNo shows. A true result always leaves at least one error
     * flag set, which handleClicks relies on when it searches for the first one.
     */
    private boolean checkForErrors() {
        switch (paneNo) {
            case 0:
                if (form1Error())
                    return true;
                break;
            case 1:
                if (form2Error())
                    return true;
                break;
            case 2:
                if (form3Error())
                    return true;
                break;
            case 3:
                if (form4Error())
                    return true;
                break;
        }

        return false;
    }

    /**
     * Page 3 check; it always passes, and every partner field already holds "Any" or a chosen
     * value.
     */
    private boolean form4Error() {
        return false;
    }

    /**
     * Page 2 check. It flags only the first missing value in the order height, complexion, weight
     * and returns; handicap and description are optional. Flags raised here are cleared by
     * openHeight, openComplexions and openWeights when the row is tapped again.
     */
    private boolean form3Error() {
        if (heightSelected.equals("Select Height")) {
            error[24] = true;
        } else if (complexionSelected.equals("Select Complexion")) {
            error[25] = true;
        } else if (weightSelected.equals("Select Weight")) {
            error[26] = true;
        } else
            return false;

        return true;
    }

    /**
     * Page 1 check: education, occupation and income are required, and the first missing one is
     * flagged. openEducation, openOccupation and openIncome clear these flags when tapped.
     */
    private boolean form2Error() {
        if (educationSelected.equals("Select Education")) {
            error[13] = true;
        } else if (occupationSelected.equals("Select Occupation")) {
            error[14] = true;
        } else if (incomeSelected.equals("Select Income")) {
            error[15] = true;
        } else {// not compulsory
            // The family income placeholder becomes an empty string once the required fields pass,
            // so submit sends "" for "fe" rather than the placeholder text.
            if (familyIncome.equals("Select Income"))
                familyIncome = "";
            return false;
        }

        return true;
    }

    /**
     * Clears flags 3 to 12 first, so a field fixed since the last press stops showing its error.
     * Flags 0 to 2 (bad email, short password, mismatch) stay as the input listeners set them.
     * The check stops at the first missing value in field order.
     */
    private boolean form1Error() {
        error[12] = error[11] = error[10] = error[9] = error[8] = error[7] = error[6] = error[5] = error[4] = error[3] = false;
        if (emailId.length() < 6) {
            error[0] = true;
        } else if (password.length() == 0) {
            error[1] = true;
        } else if (confirmPassword.length() == 0) {
            error[2] = true;
        } else if (name.length() == 0) {
            error[3] = true;
        } else if (gender.equals("Select Gender")) {
            error[4] = true;
        } else if (date.equals("Day") || month.equals("Month") || year.equals("Year")) {
            error[5] = true;
        } else if (maritalStatus.equals("Select Marital Status")) {
            error[6] = true;
        } else if (religionSelected.equals("Select Religion")) {
            error[7] = true;
        } else if (casteSelected.equals("Select Caste")) {
            casteError = "Invalid Caste";
            error[8] = true;
        } else if (countrySelected.equals("Select Country")) {
            error[9] = true;
        } else if (stateSelected.equals("Select State")) {
            stateError = "Invalid State";
            error[10] = true;
        } else if (motherTongue.equals("Select Language")) {
            error[11] = true;
        } else if (phoneNumber.length() < 8) {
            error[12] = true;
        } else {
            // Reached only when every field is filled. Flags 3 to 12 were just cleared, so only a
            // flag 0, 1 or 2 left by a prompt can make this true, such as a five-character
            // password typed earlier.
            return (error[0] || error[1] || error[2] || error[3] || error[4] || error[5] || error[6] ||
                    error[7] || error[8] || error[9] || error[10] || error[11] || error[12]);
        }

        return true;
    }

    /**
     * Hides all four pages, then shows the one asked for, so exactly one is visible whichever was
     * shown before.
     */
    private void makePaneVisible(ScrollPane paneToBeVisible) {
        pane.setVisible(false);
        pane1.setVisible(false);
        pane2.setVisible(false);
        pane3.setVisible(false);
        paneToBeVisible.setVisible(true);
    }

    /**
     * One popup at a time. If one is already open, fault stays set, and render calls this again
     * every frame until the popup's close callback clears faultPop; the waiting reason then gets
     * its own popup.
     */
    private void showError() {
        if (faultPop == null)
            faultPop = new FaultPop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            faultPop = null;
                        }
                    }, getReason()
            );
    }

    /**
     * Reads and resets fault in one step, so the same error is not shown on the next frame. The
     * numbers are field indices, as eligibleForSubmit and a failed page check set them.
     */
    private String getReason() {
        int passOn = fault;
        fault = -1;
        String msg = null;
        // Reasons exist only for fields the checks can report; any other value leaves msg null.
        switch (passOn) {
            case 0:
                msg = "Please enter valid Email I'd";
                break;
            case 1:
                msg = "Password must of 6 character";
                break;
            case 2:
                msg = "Confirm Password does not match Password";
                break;
            case 3:
                msg = "Please enter your Name";
                break;
            case 4:
                msg = "Please select your Gender";
                break;
            case 5:
                msg = "Invalid Date Of Birth";
                break;
            case 6:
                msg = "Please select your Marital Status";
                break;
            case 7:
                msg = "Please select your Religion";
                break;
            case 8:
                msg = "Please select your Caste";
                break;
            case 9:
                msg = "Please select your Country";
                break;
            case 10:
                msg = "Please select your State";
                break;
            case 11:
                msg = "Please select your Mother Tongue";
                break;
            case 13:
                msg = "Please select your Education";
                break;
            case 14:
                msg = "Please select your Occupation";
                break;
            case 15:
                msg = "Please select your Income";
                break;
            case 24:
                msg = "Please select your Height";
                break;
            case 25:
                msg = "Please select your Complexion";
                break;
            case 26:
                msg = "Please select your Weight";
                break;
            case 12:
                msg = "Please enter your phone number, so that people can contact you and don't worry, " +
                        "we don't disturb our users by calling them.";
                break;
        }

        return msg;
    }

    /**
     * Runs each frame but acts only after a press. loading goes up before the check; a failed
     * check drops it and leaves fault set, and render shows that reason later in the same frame.
     * On success loading stays up while the request is out, so touches are ignored until a reply
     * arrives.
     */
    private void submit() {
        if (submit) {
            submit = false;
            loading = true;
            if (!eligibleForSubmit())
                loading = false;
            else {
                // Most values go out as the display strings the lists gave; age, height in inches,
                // income as a number, the partner height bounds and the image count are derived
                // first.
                HashMap<String, String> request = new HashMap<>();
                request.put("ed", emailId);
                request.put("ne", name);
                request.put("pd", password);
                request.put("gr", gender);
                // Birth date as day, month name and year joined by commas.
                request.put("dh", getDateOfBirth());
                request.put("age", "" + age);
                request.put("ht", heightSelected);
                // Height cut down by getHeightInInches; a value without "/" goes out unchanged.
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
                // Number derived from the income label by getIncome; a label with neither "$" nor
                // "Rs." gives null here.
                request.put("income", getIncome(incomeSelected));
                request.put("ms", maritalStatus);
                request.put("sr", starSelected);
                request.put("mk", manglikSelected);
                request.put("pr", phoneNumber);
                request.put("fn", fatherOccupation);
                request.put("fe", familyIncome);
                request.put("fte", familyType);
                // Number of photos in Store at the moment of sending, not a list of them.
                request.put("img", "" + Store.getInstance().images.size());
                request.put("minage", partnerMinAge);
                request.put("maxage", partnerMaxAge);
                // The partner height bounds go through the same cut as the user's height; "Any"
                // has no "/" and is sent as "Any".
                request.put("minhgt", getHeightInInches(partnerMinHeight));
                request.put("maxhgt", getHeightInInches(partnerMaxHeight));
                request.put("pcount", partnerCountry);
                request.put("pstate", partnerState);
                request.put("pcom", partnerComplexion);
                request.put("phand", partnerHandicap);
                request.put("peath", partnerEatingHabbits);
                request.put("pdrinkh", partnerDrinkingHabbits);
                request.put("psmokeh", partnerSmokingHabbits);
                request.put("prel", partnerReligion);
                request.put("pcas", partnerCaste);
                request.put("plang", partnerLanguage);
                request.put("pstar", partnerStar);
                request.put("pmang", partnerManglik);
                request.put("pedu", partnerEducation);
                request.put("pocc", partnerOccupation);
                request.put("minin", partnerMinIncome);
                request.put("maxin", partnerMaxIncome);
                request.put("desc", description);
                // The script name and the fields go to the game object, and the listener below
                // handles the reply text.
                game.setRequest(request, "registerUser.php", new OnResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        PostJsonDesk.setTimer();
                        JsonReader jReader = new JsonReader();
                        JsonValue jValue = jReader.parse(response);
                        // A reply with no "id" key reads as "0", so it takes the same path as an
                        // already-registered email.
                        id = jValue.getString("id", "0");
                        // The dialog stays open on this path: flag 0 marks the email row, fault
                        // opens the popup, and loading drops so touches work again.
                        if (id.equals("0")) {
                            // The email is already registered: the form stays, its email flagged.
                            error[0] = true;
                            fault = 0;
                            loading = false;
                            return;
                        }
                        // The id is stored before saveImages is raised, so the image screen that
                        // render opens can read it.
                        DataStore.getInstance().setOnlineId(id);
                        // Raised here, after the id is stored, and acted on in render. That moves
                        // to the image screen and closes this dialog.
                        saveImages = true;
                    }
                });
            }
        }
    }

    /**
     * Turns an income label into a plain number string: "No Income" gives "0", a "$" label a
     * number multiplied by 60000, and an "Rs." label the number followed by the zeros its unit
     * word names. Any other label, such as the placeholder, gives null.
     */
    private String getIncome(String income) {
        String amount = null;
        if (income.equals("No Income")) {
            amount = "0";
        } else {
            if (income.contains("$")) {
                int index = income.indexOf("$");
                // index + 2 skips the "$" and the character after it; the number runs to the next
                // space. For "$ 5 x" the rest is "5 x", end is 1, and the result is 5 × 60000 =
                // "300000".
                String string = income.substring(index + 2, income.length());
                int end = string.indexOf(" ");
                amount = (Integer.parseInt(string.substring(0, end)) * 60000) + "";
            } else {
                if (income.contains("Rs.")) {
                    String zeros = "";
                    // The unit word picks how many zeros follow the number: 3, 5 or 7. With no
                    // unit word, the number is sent as written.
                    if (income.contains("Thousand"))
                        zeros = "000";
                    else if (income.contains("Lakh"))
                        zeros = "00000";
                    else if (income.contains("Crore"))
                        zeros = "0000000";
                    // The first "." is the one in "Rs.", so the number starts right after it.
                    // "Rs.5 Lakh" gives "5 Lakh", end is 1, and the result is "5" + "00000" =
                    // "500000".
                    int index = income.indexOf(".");
                    String string = income.substring(index + 1, income.length());
                    int end = string.indexOf(" ");
                    amount = string.substring(0, end) + zeros;
                }
            }
        }

        return amount;
    }

    /**
     * When the label holds "/", keeps the text between the "/" and the last space: "A/66 B"
     * becomes "66". Labels without "/", such as "Any", come back unchanged.
     */
    private String getHeightInInches(String heightSelected) {
        if (heightSelected.contains("/")) {
            int index = heightSelected.indexOf("/");
            int end = heightSelected.lastIndexOf(" ");
            heightSelected = heightSelected.substring(index + 1, end);
        }

        return heightSelected;
    }

    /**
     * Three parts joined by commas: day "7" and month "March" give a string starting "7,March,"
     * followed by the year.
     */
    private String getDateOfBirth() {
        return date + "," + month + "," + year;
    }

    /**
     * Last check before sending. It sets fault, the missing field's index, and returns false at
     * the first missing value. getReason reads fault.
     */
    private boolean eligibleForSubmit() {
        // The order here differs from the page order: body details come right after the birth
        // date, and religion follows.
        if (emailId.length() == 0) {
            fault = 0;
        } else if (password.length() == 0) {
            fault = 1;
        } else if (!password.equals(confirmPassword)) {
            // A real comparison of the two passwords, so a mismatch missed earlier is still caught
            // here.
            fault = 2;
        } else if (name.length() == 0) {
            fault = 3;
        } else if (gender.equals("Select Gender")) {
            fault = 4;
        } else if (date.equals("Day") || month.equals("Month") || year.equals("Year")) {
            fault = 5;
        } else if (heightSelected.equals("Select Height")) {
            fault = 24;
        } else if (complexionSelected.equals("Select Complexion")) {
            fault = 25;
        } else if (weightSelected.equals("Select Weight")) {
            fault = 26;
        } else if (religionSelected.equals("Select Religion")) {
            fault = 7;
        } else if (casteSelected.equals("Select Caste")) {
            fault = 8;
        } else if (motherTongue.equals("Select Language")) {
            fault = 11;
        } else if (countrySelected.equals("Select Country")) {
            fault = 9;
        } else if (stateSelected.equals("Select State") &&
                Store.getInstance().states[getCountryIndex(countrySelected)].length > 0) {
            // A state is required only when the chosen country has a state list. A country with
            // none leaves stateSelected as "" through setString, which passes this test.
            fault = 10;
        } else if (educationSelected.equals("Select Education")) {
            fault = 13;
        } else if (occupationSelected.equals("Select Occupation")) {
            fault = 14;
        } else if (incomeSelected.equals("Select Income")) {
            fault = 15;
        } else if (phoneNumber.length() == 0) {
            // Only emptiness is tested here; the page 0 check already asks for at least 8
            // characters.
            fault = 12;
        } else
            return true;

        return false;
    }

    /**
     * to differentiate two or more options with same index
     *
     * @param index   index of one of the options of row
     * @param option 0, 1 or 2
     */
    public void handleIndex(int index, int option) {
        // Uses RegisterPage's row numbering, which follows getLabel: height at 7, religion at 14,
        // photo at 29, the range rows at 30, 31 and 46. Row 6, age, has no case because
        // RegisterPage never reports it.
        switch (index) {
            case 0:
                getEmailId();
                optionSelected = 0;
                break;
            case 1:
                getPassword();
                optionSelected = 1;
                break;
            case 2:
                getConfirmPassword();
                optionSelected = 2;
                break;
            case 3:
                getName();
                optionSelected = 3;
                break;
            case 4:
                openGenders();
                optionSelected = 4;
                break;
            case 5:
                dateOption = option;
                switch (dateOption) {
                    case 0:
                        openDays();
                        break;
                    case 1:
                        openMonths();
                        break;
                    case 2:
                        openYears();
                        break;
                }
                optionSelected = 5;
                break;
            case 7:
                openHeight();
                optionSelected = 7;
                break;
            case 8:
                openComplexions();
                optionSelected = 8;
                break;
            case 9:
                openWeights();
                optionSelected = 9;
                break;
            case 10:
                openHandicaps();
                optionSelected = 10;
                break;
            case 11:
                openEatingHabbits();
                optionSelected = 11;
                break;
            case 12:
                openDrinkingHabbits();
                optionSelected = 12;
                break;
            case 13:
                openSmokingHabbits();
                optionSelected = 13;
                break;
            case 14:
                openReligions();
                optionSelected = 14;
                break;
            case 15:
                openCastes();
                optionSelected = 15;
                break;
            case 16:
                openLanguages();
                optionSelected = 16;
                break;
            case 17:
                openCountries();
                optionSelected = 17;
                break;
            case 18:
                openStates();
                optionSelected = 18;
                break;
            case 19:
                openEducation();
                optionSelected = 19;
                break;
            case 20:
                openOccupation();
                optionSelected = 20;
                break;
            case 21:
                openIncome();
                optionSelected = 21;
                break;
            case 22:
                openMaritalStatus();
                optionSelected = 22;
                break;
            case 23:
                openStars();
                optionSelected = 23;
                break;
            case 24:
                openMangliks();
                optionSelected = 24;
                break;
            case 25:
                getPhoneNum();
                optionSelected = 25;
                break;
            case 26:
                openFatherOccupation();
                optionSelected = 26;
                break;
            case 27:
                openFamilyIncome();
                optionSelected = 27;
                break;
            case 28:
                openFamilyType();
                optionSelected = 28;
                break;
            case 29:
                // Row 29 opens the photo picker instead of a list.
                selectPhotos();
                optionSelected = 29;
                break;
            case 30:
                switch (option) {
                    case 1:
                        openPartnerMinAge();
                        optionSelected = 30;
                        break;
                    case 2:
                        openPartnerMaxAge();
                        optionSelected = 31;
                        break;
                }
                break;
            case 31:
                switch (option) {
                    case 1:
                        openPartnerMinHeight();
                        optionSelected = 32;
                        break;
                    case 2:
                        openPartnerMaxHeight();
                        optionSelected = 33;
                        break;
                }
                break;
            case 32:
                openPartnerCountry();
                optionSelected = 34;
                break;
            case 33:
                openPartnerState();
                optionSelected = 35;
                break;
            case 34:
                openPartnerComplexion();
                optionSelected = 36;
                break;
            case 35:
                openPartnerHandicaps();
                optionSelected = 37;
                break;
            case 36:
                openPartnerEatingHabbits();
                optionSelected = 38;
                break;
            case 37:
                openPartnerDrinkingHabbits();
                optionSelected = 39;
                break;
            case 38:
                openPartnerSmokingHabbits();
                optionSelected = 40;
                break;
            case 39:
                openPartnerReligions();
                optionSelected = 41;
                break;
            case 40:
                openPartnerCastes();
                optionSelected = 42;
                break;
            case 41:
                openPartnerLanguages();
                optionSelected = 43;
                break;
            case 42:
                openPartnerStars();
                optionSelected = 44;
                break;
            case 43:
                openPartnerMangliks();
                optionSelected = 45;
                break;
            case 44:
                openPartnerEducation();
                optionSelected = 46;
                break;
            case 45:
                openPartnerOccupation();
                optionSelected = 47;
                break;
            case 46:
                openPartnerIncome();
                switch (option) {
                    case 1:
                        optionSelected = 48;
                        break;
                    case 2:
                        optionSelected = 49;
                        break;
                }
                break;
            case 47:
                openDescriptionTextInput();
                optionSelected = 50;
                break;
            case 48:
                // Row 48 is RegisterPage's Register button; it raises the same flag as Next on the
                // last page.
                submit = true;
                optionSelected = 51;
                break;
        }
    }

    /**
     * Partner state needs a partner country first: "Any" flags an error with "Select Country
     * First", and a country with no states only gets a "Not Applicable" warning. Otherwise a list
     * opens with "Any" followed by that country's states.
     */
    private void openPartnerState() {
        error[32] = false;
        int index = getCountryIndex(partnerCountry);
        if (partnerCountry.equals("Any")) {
            partnerStateError = "Select Country First";
            error[32] = true;
        } else {
            if (Store.getInstance().states[index].length == 0) {//invalid option country has no state
                partnerStateError = "Not Applicable";
                warning[32] = true;
            } else {
                error[32] = false;
                if (list == null) {
                    // One slot longer than the state list, so "Any" goes first and states shift by
                    // one: three states give a four-entry list.
                    String[] states = new String[Store.getInstance().states[index].length + 1];
                    states[0] = "Any";
                    for (int i = 0; i < Store.getInstance().states[index].length; i++)
                        states[i + 1] = Store.getInstance().states[index][i];
                    list = new DropDownList(stage, skin, new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane3.setVisible(true);
                        }
                    }, states, this);
                    // The page is hidden while the list is up; the list's close callback shows
                    // pane3 again.
                    pane3.setVisible(false);
                }
            }
        }
    }

    /**
     * "Any" followed by every country, so the user can return to no preference.
     */
    private void openPartnerCountry() {
        if (list == null) {
            String[] countryArray = new String[Store.getInstance().countries.length + 1];
            countryArray[0] = "Any";
            for (int i = 0; i < Store.getInstance().countries.length; i++)
                countryArray[i + 1] = Store.getInstance().countries[i];
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, countryArray, this);
            pane3.setVisible(false);
        }
    }

    /**
     * These rows sit on page 1, so the close callback brings back pane1, not the first page.
     */
    private void openFamilyType() {
        if (list == null) {
            String[] familyTypes = new String[]{"Nuclear", "Joint"};
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, familyTypes, this);
            pane1.setVisible(false);
        }
    }

    private void openFamilyIncome() {
        if (list == null) {
            String[] incomes;
            // Income lists are chosen by country: income[0] when the user's country is "India",
            // income[1] otherwise; setString clears an income that no longer matches when the
            // country changes.
            if (countrySelected.equals("India"))
                incomes = Store.getInstance().income[0];
            else
                incomes = Store.getInstance().income[1];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, incomes, this);
            pane1.setVisible(false);
        }
    }

    private void openFatherOccupation() {
        if (list == null) {
            String[] occupations = new String[]{"Business",
                    "Private Service", "Government Service", "Others"};
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, occupations, this);
            pane1.setVisible(false);
        }
    }

    /**
     * Opens the editor with the current description as its starting text, and only when none is
     * open.
     */
    private void openDescriptionTextInput() {
        if (descripPop == null) {
            descripPop = new TextInputPop(null, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            descripPop = null;
                            setMultiplexer(originalInputProcessor);
                        }
                    }, description, this
            );
            // While the editor is open, input goes to originalInputProcessor alone; the close
            // callback calls setMultiplexer with it again.
            Gdx.input.setInputProcessor(originalInputProcessor);
        }
    }

    /**
     * Same country rule as the user's income list, with "Any" added as the first entry.
     */
    private void openPartnerIncome() {
        if (list == null) {
            String[] incomes;
            if (countrySelected.equals("India"))
                incomes = Store.getInstance().income[0];
            else
                incomes = Store.getInstance().income[1];
            String[] arr = new String[incomes.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < incomes.length; i++)
                arr[i + 1] = incomes[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerOccupation() {
        if (list == null) {
            String[] occupation = new String[Store.getInstance().occupations.length + 1];
            occupation[0] = "Any";
            for (int i = 0; i < Store.getInstance().occupations.length; i++)
                occupation[i + 1] = Store.getInstance().occupations[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, occupation, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerEducation() {
        if (list == null) {
            String[] education = new String[Store.getInstance().education.length + 1];
            education[0] = "Any";
            for (int i = 0; i < Store.getInstance().education.length; i++)
                education[i + 1] = Store.getInstance().education[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, education, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerMangliks() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().manglikStatus.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().manglikStatus.length; i++)
                arr[i + 1] = Store.getInstance().manglikStatus[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerStars() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().stars.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().stars.length; i++)
                arr[i + 1] = Store.getInstance().stars[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerLanguages() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().languages.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().languages.length; i++)
                arr[i + 1] = Store.getInstance().languages[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    /**
     * Partner caste follows partner religion, as openCastes does for the user: "Any" flags "Select
     * Religion First", a religion without castes gets "Not Applicable", and otherwise a list opens
     * with "Any" first.
     */
    private void openPartnerCastes() {
        error[39] = false;
        int index = getCasteIndex(partnerReligion);
        if (partnerReligion.equals("Any")) {
            partnerCasteError = "Select Religion First";
            error[39] = true;
        } else {
            if (Store.getInstance().castes[index].length == 0) {//invalid option has no casts
                partnerCasteError = "Not Applicable";
                warning[39] = true;
            } else {
                error[39] = false;
                if (list == null) {
                    // A list of n castes becomes n + 1 entries with "Any" in slot 0.
                    String[] castes = new String[Store.getInstance().castes[index].length + 1];
                    castes[0] = "Any";
                    for (int i = 0; i < Store.getInstance().castes[index].length; i++)
                        castes[i + 1] = Store.getInstance().castes[index][i];
                    list = new DropDownList(stage, null, new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane3.setVisible(true);
                        }
                    }, castes, this);
                    pane3.setVisible(false);
                }
            }
        }
    }

    private void openPartnerReligions() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().religions.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().religions.length; i++)
                arr[i + 1] = Store.getInstance().religions[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerSmokingHabbits() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().smokeHabbits.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().smokeHabbits.length; i++)
                arr[i + 1] = Store.getInstance().smokeHabbits[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerDrinkingHabbits() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().drinkHabbits.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().drinkHabbits.length; i++)
                arr[i + 1] = Store.getInstance().drinkHabbits[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerEatingHabbits() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().eatingHabbits.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().eatingHabbits.length; i++)
                arr[i + 1] = Store.getInstance().eatingHabbits[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerHandicaps() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().handicap.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().handicap.length; i++)
                arr[i + 1] = Store.getInstance().handicap[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerComplexion() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().complexions.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().complexions.length; i++)
                arr[i + 1] = Store.getInstance().complexions[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    /**
     * Used from page 3; its close callback shows pane3 again. The argument only chooses this
     * overload.
     */
    private void openPartnerMaxHeight(int index) {
        if (list == null) {
            String[] arr = new String[Store.getInstance().height.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().height.length; i++)
                arr[i + 1] = Store.getInstance().height[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    /**
     * Used through handleIndex; its close callback shows page 0 instead of page 3.
     */
    private void openPartnerMaxHeight() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().height.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().height.length; i++)
                arr[i + 1] = Store.getInstance().height[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, arr, this);
            pane.setVisible(false);
        }
    }

    /**
     * 82 entries: "Any", then i + 18 for i from 1 to 81, which gives ages 19 to 99.
     */
    private void openPartnerMaxAge() {
        if (list == null) {
            String[] arr = new String[82];
            arr[0] = "Any";
            for (int i = 1; i < arr.length; i++)
                arr[i] = (i + 18) + "";
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    /**
     * Same 19 to 99 range as the maximum; no check here keeps the minimum below the maximum.
     */
    private void openPartnerMinAge() {
        if (list == null) {
            String[] arr = new String[82];
            arr[0] = "Any";
            for (int i = 1; i < arr.length; i++)
                arr[i] = (i + 18) + "";
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    private void openPartnerMinHeight(int index) {
        if (list == null) {
            String[] arr = new String[Store.getInstance().height.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().height.length; i++)
                arr[i + 1] = Store.getInstance().height[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane3.setVisible(true);
                }
            }, arr, this);
            pane3.setVisible(false);
        }
    }

    /**
     * Reached through handleIndex; shows page 0 again when the list closes.
     */
    private void openPartnerMinHeight() {
        if (list == null) {
            String[] arr = new String[Store.getInstance().height.length + 1];
            arr[0] = "Any";
            for (int i = 0; i < Store.getInstance().height.length; i++)
                arr[i + 1] = Store.getInstance().height[i];
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, arr, this);
            pane.setVisible(false);
        }
    }

    /**
     * Opens the photo picker with the game object and hides page 0 until its close callback runs.
     */
    private void selectPhotos() {
        if (photos == null) {
            photos = new PhotoPop(stage, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            photos = null;
                            pane.setVisible(true);
                        }
                    }, game
            );
            pane.setVisible(false);
        }
    }

    /**
     * Blank or whitespace input is ignored, so the earlier code stays; the text is trimmed before
     * it is stored.
     */
    private void getOTP() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       if (string.trim().length() != 0)
                                           otp = string.trim();
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter OTP", otp,
                "");
    }

    /**
     * Shows the current number as the starting text, and the sample hint only while no number is
     * stored. Blank input is ignored, and nothing checks the characters typed.
     */
    private void getPhoneNum() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       if (string.trim().length() != 0)
                                           phoneNumber = string.trim();
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter Phone Number", phoneNumber,
                (phoneNumber.length() == 0) ? "9871*******" : "");
    }

    /**
     * Page 1 habit lists use the Store arrays as they are, without an "Any" entry.
     */
    private void openSmokingHabbits() {
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, Store.getInstance().smokeHabbits, this);
            pane1.setVisible(false);
        }
    }

    private void openDrinkingHabbits() {
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, Store.getInstance().drinkHabbits, this);
            pane1.setVisible(false);
        }
    }

    private void openEatingHabbits() {
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, Store.getInstance().eatingHabbits, this);
            pane1.setVisible(false);
        }
    }

    /**
     * Handicap sits on page 2, so its close callback shows pane2.
     */
    private void openHandicaps() {
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane2.setVisible(true);
                }
            }, Store.getInstance().handicap, this);
            pane2.setVisible(false);
        }
    }

    private void openWeights() {
        // The flag is cleared on every tap, even when a list is already open, so the message goes
        // away as soon as the user tries again.
        error[26] = false;
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane2.setVisible(true);
                }
            }, Store.getInstance().weight, this);
            pane2.setVisible(false);
        }
    }

    private void openComplexions() {
        error[25] = false;
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane2.setVisible(true);
                }
            }, Store.getInstance().complexions, this);
            pane2.setVisible(false);
        }
    }

    private void openHeight() {
        error[24] = false;
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane2.setVisible(true);
                }
            }, Store.getInstance().height, this);
            pane2.setVisible(false);
        }
    }

    private void openMangliks() {
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, Store.getInstance().manglikStatus, this);
            pane1.setVisible(false);
        }
    }

    private void openStars() {
        if (list == null) {
            list = new DropDownList(stage, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane1.setVisible(true);
                        }
                    }, Store.getInstance().stars, this
            );
            pane1.setVisible(false);
        }
    }

    private void openMaritalStatus() {
        if (list == null) {
            list = new DropDownList(stage, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane.setVisible(true);
                        }
                    }, Store.getInstance().maritalStatus, this
            );
            pane.setVisible(false);
        }
    }

    /**
     * Picks the rupee or dollar list from the user's country, as openFamilyIncome does.
     */
    private void openIncome() {
        error[15] = false;
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, countrySelected.equals("India") ? Store.getInstance().income[0] :
                    Store.getInstance().income[1], this);
            pane1.setVisible(false);
        }
    }

    private void openOccupation() {
        error[14] = false;
        if (list == null) {
            list = new DropDownList(stage, null,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane1.setVisible(true);
                        }
                    }, Store.getInstance().occupations, this
            );
            pane1.setVisible(false);
        }
    }

    private void openEducation() {
        error[13] = false;
        if (list == null) {
            list = new DropDownList(stage, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane1.setVisible(true);
                }
            }, Store.getInstance().education, this);
            pane1.setVisible(false);
        }
    }

    /**
     * Castes depend on religion. No religion means "Select Religion First". A religion with no
     * castes gets a "Not Applicable" warning, which setString clears once a religion with castes
     * is picked.
     */
    private void openCastes() {
        error[8] = false;
        // getCasteIndex returns 0 for a name it cannot find, such as the placeholder; the index is
        // used only after the placeholder test below.
        int index = getCasteIndex(religionSelected);
        if (religionSelected.equals("Select Religion")) {
            casteError = "Select Religion First";
            error[8] = true;
        } else {
            // A religion with no castes gives only a warning; setString has already set
            // casteSelected to "" for it, so the page check passes.
            if (Store.getInstance().castes[index].length == 0) {//invalid option has no casts
                casteError = "Not Applicable";
                warning[8] = true;
            } else {
                error[8] = false;
                if (list == null) {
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
        }
    }

    /**
     * Position of the given religion in Store's religion list, used to pick that religion's
     * castes, so the caste lists are laid out in the same order as the religions. An unknown name
     * gives 0, the same as the first religion.
     */
    private int getCasteIndex(String religionSelected) {
        int index = 0;
        for (int i = 0; i < Store.getInstance().religions.length; i++) {
            if (Store.getInstance().religions[i].equals(religionSelected)) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void openYears() {
        error[5] = false;
        if (list == null) {
            int yr = Calendar.getInstance().get(Calendar.YEAR);
            // 80 years, newest first: if the current year is Y, the list runs from Y - 19 down to
            // Y - 98.
            String[] arr = new String[80];
            for(int i = 0;i < arr.length;i++)
                arr[i] = (yr-19-i)+"";
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, arr, this);
            pane.setVisible(false);
        }
    }

    /**
     * Month names must match the strings getIndexOfMonth and checkDate compare against.
     */
    private void openMonths() {
        error[5] = false;
        if (list == null) {
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, new String[]{"January", "February", "March", "April", "May", "June",
                    "July", "August", "September", "October", "November", "December"}, this);
            pane.setVisible(false);
        }
    }

    /**
     * All 31 days are offered for every month; checkDate clears a day that the chosen month or
     * year cannot hold.
     */
    private void openDays() {
        error[5] = false;
        if (list == null) {
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                    "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
                    "23", "24", "25", "26", "27", "28", "29", "30", "31"}, this);
            pane.setVisible(false);
        }
    }

    private void getConfirmPassword() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       // A blank entry is ignored. A real one is compared with the
                                       // password at once, so flag 2 follows the latest pair.
                                       if (string.trim().length() != 0) {
                                           confirmPassword = string.trim();
                                           if (!confirmPassword.equals(password))
                                               error[2] = true;
                                           else
                                               error[2] = false;
                                       }
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter Password to confirm", confirmPassword,
                (confirmPassword.length() == 0) ? "Pa$$w0rd" : "");
    }

    private void getPassword() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       if (string.trim().length() != 0) {
                                           // Trimmed first, so surrounding spaces never count
                                           // toward the six characters.
                                           password = string.trim();
                                           // Six characters is the minimum. The rule is only
                                           // enforced by this flag, which form1Error keeps.
                                           if (password.length() < 6)
                                               error[1] = true;
                                           else
                                               error[1] = false;
                                           // Flag 2 is updated only if a confirmation already
                                           // exists; before one is typed there is nothing to
                                           // compare.
                                           if (confirmPassword.length() > 0) {
                                               if (!confirmPassword.equals(password))
                                                   error[2] = true;
                                               else
                                                   error[2] = false;
                                           }
                                       }
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter Password", password,
                (password.length() == 0) ? "Pa$$w0rd" : "");
    }

    private void getEmailId() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       if (string.trim().length() != 0) {
                                           emailId = string.trim();
                                           if (emailId.length() == 0 || !emailId.contains("@") || !emailId.contains(".") || emailId.contains(" "))
                                               error[0] = true;
                                           else
                                               error[0] = false;
                                       }
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter Email I'd", emailId,
                (emailId.length() == 0) ? "abc@gmail.com" : "");
    }

    /**
     * Stores the trimmed name; blank input is ignored, so a name, once set, cannot be cleared
     * here.
     */
    private void getName() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
                                   @Override
                                   public void input(String string) {
                                       if (string.trim().length() != 0) {
                                           name = string.trim();
                                           if (name.length() == 0)
                                               error[3] = true;
                                           else
                                               error[3] = false;
                                       }
                                   }

                                   @Override
                                   public void canceled() {

                                   }
                               }, "Enter Name", name,
                (name.length() == 0) ? "Name" : "");
    }

    private void openGenders() {
        // Opening the list clears the gender flag, so the message goes away once the user tries
        // again.
        error[4] = false;
        if (list == null) {
            list = new DropDownList(stage, skin, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    list = null;
                    pane.setVisible(true);
                }
            }, new String[]{"Male", "Female"}, this);
            pane.setVisible(false);
        }
    }

    private void openLanguages() {
        error[11] = false;
        if (list == null) {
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
     * State follows country just as caste follows religion: no country gives "Select Country
     * First", a country without states a "Not Applicable" warning, otherwise that country's
     * states.
     */
    private void openStates() {
        error[10] = false;
        int index = getCountryIndex(countrySelected);
        if (countrySelected.equals("Select Country")) {
            stateError = "Select Country First";
            error[10] = true;
        } else {
            if (Store.getInstance().states[index].length == 0) {//invalid option has no states
                stateError = "Not Applicable";
                warning[10] = true;
            } else {
                error[10] = false;
                if (list == null) {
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
        }
    }

    /**
     * Position of the country in Store's country list, used to pick its state list; unknown names,
     * including the placeholders, give 0.
     */
    private int getCountryIndex(String countrySelected) {
        int index = 0;
        for (int i = 0; i < Store.getInstance().countries.length; i++) {
            if (Store.getInstance().countries[i].equals(countrySelected)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * The user's country list has no "Any"; changing it in setString also checks the income and
     * state already chosen.
     */
    private void openCountries() {
        error[9] = false;
        if (list == null) {
            list = new DropDownList(stage, skin,
                    new DialogCloseInterface() {
                        @Override
                        public void makeItNull() {
                            list = null;
                            pane.setVisible(true);
                        }
                    }, Store.getInstance().countries, this
            );
            pane.setVisible(false);
        }
    }

    private void openReligions() {
        error[7] = false;
        if (list == null) {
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

    @Override
    public void disposeFonts() {

    }

    /**
     * Receives the entry picked in the open list and stores it in the field that optionSelected
     * names. Some cases also keep dependent fields consistent: religion with caste, country with
     * income and state, partner country with partner state, and partner religion with partner
     * caste.
     */
    @Override
    public void setString(String result) {
        int index;
        switch (optionSelected) {
            case 4:
                gender = result;
                break;
            case 5:
                switch (dateOption) {
                    case 0:
                        date = result;
                        checkDate();
                        break;
                    case 1:
                        month = result;
                        checkDate();
                        break;
                    case 2:
                        year = result;
                        checkDate();
                        break;
                }
                // Age waits until all three parts are chosen; checkDate may just have put the day
                // back to "Day", which also stops it here.
                if (date.equals("Day") || month.equals("Month") || year.equals("Year"))
                    break;
                int date_selected = Integer.parseInt(date);
                int month_selected = getIndexOfMonth() + 1;
                int year_selected = Integer.parseInt(year);

                // Today's day, month and year are taken by formatting the current date; both
                // months are 1-based.
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                Date dateobj = new Date();
                String[] parts = df.format(dateobj).split("/");
                int month_current = Integer.parseInt(parts[1]);
                int date_current = Integer.parseInt(parts[0]);
                int year_current = Integer.parseInt(parts[2]);
                // The year difference is cut by one when this year's birthday has not come yet.
                // Birth month 8, day 20; today month 8, day 10: the months match and 10 < 20, so
                // age is one less than the year difference.
                age = year_current - year_selected;
                if(month_selected > month_current)
                    age--;
                else if(month_selected == month_current && date_current < date_selected)
                    age--;
                break;
            case 6:
                maritalStatus = result;
                break;
            case 7:
                religionSelected = result;
                // A new religion keeps the chosen caste only if it appears in that religion's
                // list; the early return skips the reset below.
                index = getCasteIndex(religionSelected);
                if (Store.getInstance().castes[index].length == 0) {//invalid option has no casts
                    // A religion without castes stores "" rather than the placeholder, so the
                    // caste checks pass.
                    casteSelected = "";
                    error[8] = false;
                } else {
                    error[8] = warning[8] = false;
                    if (!casteSelected.equals("Select Caste")) {
                        for (int i = 0; i < Store.getInstance().castes[index].length; i++) {
                            if (Store.getInstance().castes[index][i].equals(casteSelected))
                                return;
                        }
                        casteSelected = "Select Caste";
                    }
                }
                break;
            case 8:
                casteSelected = result;
                break;
            case 9:
                countrySelected = result;
                // Rupee labels have no "$" and dollar labels do, so a chosen income that belongs
                // to the other list goes back to the placeholder: with "India" picked, a "$"
                // income resets.
                if (!incomeSelected.equals("Select Income")) {
                    if (countrySelected.equals("India")) {
                        if (incomeSelected.contains("$"))
                            incomeSelected = "Select Income";
                        if (familyIncome.contains("$"))
                            familyIncome = "Select Income";
                    } else {
                        if (!incomeSelected.contains("$"))
                            incomeSelected = "Select Income";
                        if (!familyIncome.contains("$"))
                            familyIncome = "Select Income";
                    }
                }
                index = getCountryIndex(countrySelected);
                // Same rule as for caste: a country without states stores "", and a chosen state
                // is kept only if the new country lists it.
                if (Store.getInstance().states[index].length == 0) {//invalid option has no states
                    stateSelected = "";
                    error[10] = false;
                } else {
                    error[10] = warning[10] = false;
                    if (!stateSelected.equals("Select State")) {
                        for (int i = 0; i < Store.getInstance().states[index].length; i++) {
                            if (Store.getInstance().states[index][i].equals(stateSelected))
                                return;
                        }
                        stateSelected = "Select State";
                    }
                }
                break;
            case 10:
                stateSelected = result;
                break;
            case 11:
                motherTongue = result;
                break;
            case 12:
                educationSelected = result;
                break;
            case 13:
                occupationSelected = result;
                break;
            case 14:
                incomeSelected = result;
                break;
            case 15:
                fatherOccupation = result;
                break;
            case 16:
                familyType = result;
                break;
            case 17:
                familyIncome = result;
                break;
            case 18:
                eatingHabbits = result;
                break;
            case 19:
                drinkingHabbits = result;
                break;
            case 20:
                smokingHabbits = result;
                break;
            case 21:
                starSelected = result;
                break;
            case 22:
                manglikSelected = result;
                break;
            case 23:
                heightSelected = result;
                break;
            case 24:
                complexionSelected = result;
                break;
            case 25:
                weightSelected = result;
                break;
            case 26:
                handicapSelected = result;
                break;
            case 27:
                description = result;
                break;
            case 28:
                partnerMinAge = result;
                break;
            case 29:
                partnerMaxAge = result;
                break;
            case 30:
                partnerMinHeight = result;
                break;
            case 31:
                partnerMaxHeight = result;
                break;
            case 32:
                partnerCountry = result;
                // A new partner country clears both partner state flags; the partner state falls
                // back to "Any" unless the new country lists it.
                error[32] = warning[32] = false;
                if (partnerCountry.equals("Any")) {
                    partnerState = "Any";
                } else {
                    index = getCountryIndex(partnerCountry);
                    if (Store.getInstance().states[index].length == 0) {//invalid option has no states
                        partnerState = "Any";
                    } else {
                        if (!partnerState.equals("Any")) {
                            for (int i = 0; i < Store.getInstance().states[index].length; i++) {
                                if (Store.getInstance().states[index][i].equals(partnerState))
                                    return;
                            }
                            partnerState = "Any";
                        }
                    }
                }
                break;
            case 33:
                partnerState = result;
                break;
            case 34:
                partnerComplexion = result;
                break;
            case 35:
                partnerHandicap = result;
                break;
            case 36:
                partnerEatingHabbits = result;
                break;
            case 37:
                partnerDrinkingHabbits = result;
                break;
            case 38:
                partnerSmokingHabbits = result;
                break;
            case 39:
                partnerReligion = result;
                // Partner religion clears its flags the same way, and the partner caste falls back
                // to "Any" unless the new religion lists it.
                error[39] = warning[39] = false;
                if (partnerReligion.equals("Any")) {
                    partnerCaste = "Any";
                } else {
                    index = getCasteIndex(partnerReligion);
                    if (Store.getInstance().castes[index].length == 0) {//invalid option has no casts
                        partnerCaste = "Any";
                    } else {
                        if (!partnerCaste.equals("Any")) {
                            for (int i = 0; i < Store.getInstance().castes[index].length; i++) {
                                if (Store.getInstance().castes[index][i].equals(partnerCaste))
                                    return;
                            }
                            partnerCaste = "Any";
                        }
                    }
                }
                break;
            case 40:
                partnerCaste = result;
                break;
            case 41:
                partnerLanguage = result;
                break;
            case 42:
                partnerStar = result;
                break;
            case 43:
                partnerManglik = result;
                break;
            case 44:
                partnerEducation = result;
                break;
            case 45:
                partnerOccupation = result;
                break;
            case 46:
                partnerMinIncome = result;
                break;
            case 47:
                partnerMaxIncome = result;
                break;
            case 48:
                phoneNumber = result;
                break;
        }
    }

    /**
     * Sets the day back to "Day" when it cannot exist with the chosen month and year. Day 30 in
     * February resets; day 29 in February resets when a year is chosen and is not divisible by 4,
     * such as an odd year; day 31 resets in April, June, September and November. Days up to 28
     * always stay.
     */
    private void checkDate() {
        if (!date.equals("Day")) {
            int day = Integer.parseInt(date);
            if (day > 28) {
                if (month.equals("February")) {
                    if (day > 29)
                        date = "Day";
                    else {
                        // Without a year, day 29 of February is kept; this runs again each time
                        // any of the three parts changes, so picking an odd year later resets it.
                        if (!year.equals("Year")) {
                            int yr = Integer.parseInt(year);
                            if (yr % 4 != 0)
                                date = "Day";
                        }
                    }
                } else {
                    if (day > 30) {
                        if (month.equals("February") || month.equals("April") ||
                                month.equals("June") || month.equals("September") ||
                                month.equals("November"))
                            date = "Day";
                    }
                }
            }
        }
    }

    /**
     * 0-based month number from the name: "March" gives 2. Any name it does not know also gives 0,
     * which is why setString calls it only after the month is chosen.
     */
    private int getIndexOfMonth() {
        int index = 0;
        if(!month.equals("January")) {
            if(month.equals("February"))
                index = 1;
            else if(month.equals("March"))
                index = 2;
            else if(month.equals("April"))
                index = 3;
            else if(month.equals("May"))
                index = 4;
            else if(month.equals("June"))
                index = 5;
            else if(month.equals("July"))
                index = 6;
            else if(month.equals("August"))
                index = 7;
            else if(month.equals("September"))
                index = 8;
            else if(month.equals("October"))
                index = 9;
            else if(month.equals("November"))
                index = 10;
            else if(month.equals("December"))
                index = 11;
        }

        return index;
    }

    /**
     * Touches go to the topmost layer only: an error popup closes on any touch, then an open list,
     * the photo picker or the description editor takes the touch, and only with none of them open
     * can a touch press a top button.
     */
    public void handleTouch(float x, float y) {
        if (!loading) {
            if (faultPop != null)
                faultPop.cancel();
            else if (list != null)
                list.handleTouch(x, y);
            else {
                if (photos != null)
                    photos.handleTouch(x, y);
                else if (descripPop != null)
                    descripPop.handleTouch(x, y);
                else {
                    if (backButton.getBoundingRectangle().contains(x, y))
                        backButton.setClicked();
                    else if (nextButton.getBoundingRectangle().contains(x, y))
                        nextButton.setClicked();
                }
            }
        }
    }

    /**
     * The birth date row: three boxes for day, month and year, each opening its own list.
     */
    public class DateOfBirth extends Image {
        private final int index;

        DateOfBirth(int i) {
            this.index = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            //background
            box.setPosition(getX(), getY());
            box.draw(batch);
            bigFont.draw(batch, getFieldLabel(index) + ":", getX() + 7, getY() + getHeight() * 0.80f);
            smallBox.setPosition(getX() + 5, getY() + 10);
            smallBox.draw(batch);
            wideBox.setPosition(getX() + 85, getY() + 10);
            wideBox.draw(batch);
            midBox.setPosition(getX() + 305, getY() + 10);
            midBox.draw(batch);
            // Each value is centred in its box; the baseline sits at 37.5% of the row height, 37.5
            // pixels up in a 100-high row, inside the 40-high box that starts 10 pixels up.
            drawText(font, getX() + 5, getY(), smallBox.getWidth(), getHeight(), batch,
                    date);
            drawText(font, getX() + 85, getY(), wideBox.getWidth(), getHeight(), batch,
                    month);
            drawText(font, getX() + 305, getY(), midBox.getWidth(), getHeight(), batch,
                    year);
            if (error[index]) {
                // The font is shared by all rows, so its colour goes back to black right after the
                // blue message.
                font.setColor(Color.BLUE);
                // Right-aligned: starts 5 pixels plus the text width in from the row's right edge.
                font.draw(batch, getError(index), getX() + getWidth() -
                        5 - MFont.getWidth(font, getError(index)), getY() + getHeight() * 0.8f);
                font.setColor(Color.BLACK);
            }
        }

        public void drawText(BitmapFont font, float x, float y, float width, float height,
                             Batch batch, String text) {
            font.draw(batch, text, width / 2 + x -
                    MFont.getWidth(font, text) / 2, y + height * 0.375f);
        }

        public void clicked(float x, float y) {
            // Click coordinates are relative to the row, so the rectangles use the same offsets as
            // draw without getX. Day is 5 to 65, month 85 to 285 and year 305 to 425 across; a tap
            // between boxes does nothing.
            tempRect.set(5, 10, smallBox.getWidth(), smallBox.getHeight());
            if (tempRect.contains(x, y)) {
                handleNewIndex(5, 0);
            } else {
                tempRect.set(85, 10, wideBox.getWidth(), wideBox.getHeight());
                if (tempRect.contains(x, y)) {
                    handleNewIndex(5, 1);
                } else {
                    tempRect.set(305, 10, midBox.getWidth(), midBox.getHeight());
                    if (tempRect.contains(x, y))
                        handleNewIndex(5, 2);
                }
            }
        }
    }

    /**
     * A one-value row: a title, a centred value strip and, when flagged, the error or warning
     * text; a tap anywhere on it opens that field's input.
     */
    public class RegisterFields extends Image {
        private final int index;

        RegisterFields(int i) {
            this.index = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            //background
            box.setPosition(getX(), getY());
            box.draw(batch);
            bigFont.draw(batch, getFieldLabel(index) + ":", getX() + 7, getY() + getHeight() * 0.80f);
            textBox1.setPosition(getX() + 5, getY() + 10);
            textBox1.draw(batch);
            // Option 0 gives the single stored value; range rows use TwoColFields instead.
            drawText(font, getX() + 5, getY(), textBox1.getWidth(), getHeight(), batch,
                    getNewInput(index, 0));
            // Unlike the date row, this row also shows warnings, so "Not Applicable" notes appear
            // on caste and state.
            if (error[index] || warning[index]) {
                font.setColor(Color.BLUE);
                font.draw(batch, getError(index), getX() + getWidth() -
                        5 - MFont.getWidth(font, getError(index)), getY() + getHeight() * 0.8f);
                font.setColor(Color.BLACK);
            }
        }

        public void drawText(BitmapFont font, float x, float y, float width, float height,
                             Batch batch, String text) {
            // Values longer than 37 characters are cut to 37 before centring.
            if (text.length() > 37)
                text = text.substring(0, 37);
            font.draw(batch, text, 5 + x + width / 2 -
                    MFont.getWidth(font, text) / 2, y + height * 0.375f);
        }

        public void clicked() {
            System.out.println("Clicked" + index);
            handleNewIndex(index, 0);
        }
    }

    /**
     * A range row: two 200-wide boxes either side of the centre with "To" between them. In a
     * 470-wide row the left box spans 15 to 215 and the right 255 to 455.
     */
    public class TwoColFields extends Image {
        private final int index;

        TwoColFields(int i) {
            this.index = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            //background
            box.setPosition(getX(), getY());
            box.draw(batch);
            bigFont.draw(batch, getFieldLabel(index) + ":", getX() + 7, getY() + getHeight() * 0.8f);
            bigFont.draw(batch, "To", getX() + getWidth() / 2
                    - MFont.getWidth(bigFont, "To") / 2, getY() + getHeight() * 0.35f);
            // The one wideBox sprite is moved and drawn twice, once for each half.
            wideBox.setPosition(getX() + getWidth() / 2 - wideBox.getWidth() - 20, getY() + 10);
            wideBox.draw(batch);
            wideBox.setPosition(getX() + getWidth() / 2 + 20, getY() + 10);
            wideBox.draw(batch);
            drawText(font, getX() + getWidth() / 2 - wideBox.getWidth() - 20,
                    getY(), wideBox.getWidth(), getHeight(), batch,
                    getNewInput(index, 1));
            drawText(font, getX() + getWidth() / 2 + 20,
                    getY(), wideBox.getWidth(), getHeight(), batch,
                   getNewInput(index, 2));

        }

        public void drawText(BitmapFont font, float x, float y, float width, float height,
                             Batch batch, String text) {
            // Each half shows at most 17 characters.
            if (text.length() > 17)
                text = text.substring(0, 17);
            font.draw(batch, text, width / 2 + x -
                    MFont.getWidth(font, text) / 2, y + height * 0.375f);
        }


        public void clicked(float x, float y) {
            // With x = 100 the tap lands in 15 to 215 and picks the minimum; x = 230 falls in the
            // gap and picks neither.
            tempRect.set(getWidth() / 2 - 20 - wideBox.getWidth(), 10, wideBox.getWidth(), wideBox.getHeight());
            if (tempRect.contains(x, y)) {
                handleNewIndex(index, 1);
            } else {
                tempRect.set(getWidth() / 2 + 20, 10, wideBox.getWidth(), wideBox.getHeight());
                if (tempRect.contains(x, y))
                    handleNewIndex(index, 2);
            }
        }
    }

    /**
     * The description row: a taller box with a 460 by 300 text area.
     */
    public class DescripFields extends Image {
        private final int index;

        DescripFields(int i) {
            this.index = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            //background
            bigBox.setPosition(getX(), getY());
            bigBox.draw(batch);
            bigFont.draw(batch, getFieldLabel(index) + ":", getX() + 7, getY() + getHeight() * 0.95f);
            bigTextBox.setPosition(getX() + 5, getY() + 10);
            bigTextBox.draw(batch);
            // At most 500 characters, wrapped to the text area width less 6 pixels and drawn from
            // 10 pixels below its top.
            descFont.draw(batch, (description.length() > 500) ?
                            description.substring(0, 500) : description,
                    3 + bigTextBox.getX(),
                    bigTextBox.getY() + bigTextBox.getHeight() - 10, bigTextBox.getWidth() - 6, Align.left,
                    true);
        }

        public void clicked() {
            handleNewIndex(index, 0);
        }
    }

    /**
     * A full-width button row, with its text taken from getFieldLabel.
     */
    public class ButtonFields extends Image {
        private final int index;
        private final PokerButton button;

        ButtonFields(int i) {
            this.index = i;
            // Shares buttonSprite, so every button row uses the same sprite and moves it in draw.
            button = new PokerButton(buttonSprite, null, "", true, false);
            button.setText(getFieldLabel(this.index), setFont(35, Color.WHITE));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            button.setPosition(getX(), getY());
            button.draw((SpriteBatch) batch);
            // The press is handled inside draw, so a button row reacts only while it is visible
            // and being drawn.
            if (button.getAction() != null)
                handleNewIndex(index, 0);
        }

        public void drawText(BitmapFont font, float x, float y, float width, float height,
                             Batch batch, String text) {
            font.draw(batch, text, 5 + x + width / 2 -
                    MFont.getWidth(font, text) / 2, y + height * 0.375f);
        }

        public void clicked() {
            button.setClicked();
        }
    }

    /**
     * A single tall page showing all rows at computed positions instead of one actor per row. Its
     * numbering follows getLabel, and its taps go to handleIndex rather than handleNewIndex.
     */
    public class RegisterPage extends Image {
        public int counter;
        private int click = -1;
        /**
         * Timer that paces the photo preview when more than one image is stored.
         */
        public Timer photoTimer = new Timer(5, true);

        public void clicked(float x, float y) {
            Rectangle rect = new Rectangle();
            // Each row's hit box is rebuilt from its position each time; row 6, age, has no hit
            // box because it is worked out from the birth date.
            for (int i = 0; i <= 48; i++) {
                if (i == 6)
                    continue;
                // Row y is a fraction of the page height: 0.9515 - 0.015 × i, with a further 0.07
                // from row 30 on for the partner heading. Row 3 sits at 0.9065 of the height and
                // row 30 at 0.4315.
                rect.set(getX() + getWidth() / 2,
                        getY() + getHeight() * (0.9515f - ((i < 30) ?
                                0 : 0.07f) - i * 0.015f), 200, 35);
                if (i == 5) {
                    // The date row has three boxes from the centre line: 50 wide at 0, 75 wide at
                    // +60 and 60 wide at +145, giving options 0, 1 and 2.
                    rect.set(getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f), 50, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 0);
                    rect.set(getX() + 60 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f), 75, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 1);
                    rect.set(getX() + 145 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f), 60, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 2);
                } else if (i == 29) {
                    // The photo box is 150 by 175 and reaches 140 pixels below its row line,
                    // matching where draw puts the preview.
                    rect.set(getX() + 25 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f) - 140, 150, 175);
                    if (rect.contains(x, y))
                        handleIndex(i, 0);
                } else if (i == 30 || i == 31 || i == 46) {
                    // Range rows have two 75-wide boxes at +10 and +110 from the centre: option 1
                    // is the minimum, option 2 the maximum.
                    rect.set(getX() + 10 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f), 75, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 1);
                    rect.set(getX() + 110 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ?
                                    0 : 0.07f) - i * 0.015f), 75, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 2);
                } else if (i == 47) {
                    // The description box, 450 by 200 and centred, starts 10 pixels below 12% of
                    // the page height.
                    rect.set(getX() + getWidth() / 2 - 225,
                            getY() - 10 + getHeight() * 0.12f, 450, 200);
                    if (rect.contains(x, y))
                        handleIndex(i, 0);
                } else if (i == 48) {
                    // The Register button box, 200 by 35, centred near the bottom at 1.725% of the
                    // height.
                    rect.set(getX() + getWidth() / 2 - 100, getY() + getHeight() * 0.01725f, 200, 35);
                    if (rect.contains(x, y))
                        handleIndex(i, 0);
                } else {
                    if (rect.contains(x, y))
                        handleIndex(i, 0);
                }
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            float width;
            float height;
            // Heading and its rule lines sit at 99.9, 98.8 and 98.5% of the height, above the
            // first row at 96%.
            bigFont.draw(batch, "__________________________________", getWidth() / 2 -
                    MFont.getWidth(bigFont, "__________________________________") / 2,
                    getY() + getHeight() * 0.999f);
            bigFont.draw(batch, "REGISTER PROFILE", getWidth() / 2 -
                    MFont.getWidth(bigFont, "REGISTER PROFILE") / 2,
                    getY() + getHeight() * 0.988f);
            bigFont.draw(batch, "__________________________________", getWidth() / 2 -
                            MFont.getWidth(bigFont, "__________________________________") / 2,
                    getY() + getHeight() * 0.985f);
            // Labels follow the same 0.015 step as the hit boxes, about half a row-step above
            // them; rows from 30 on drop by 0.07 to leave room for the partner heading.
            for (int i = 0; i < 48; i++) {
                font.draw(batch, getLabel(i), getX() + 15,
                        getY() + getHeight() * (0.960f - i * 0.015f - ((i > 29)? 0.07f:0)));
                font.draw(batch, ":", getX() + getWidth() / 2.25f,
                        getY() + getHeight() * (0.960f - ((i < 30) ? 0 : 0.07f) - i * 0.015f));
            }
            // At 46% the heading sits in the gap between row 29's label at 52.5% and row 30's at
            // 44%.
            font.draw(batch, "__________Partner Preferences__________", getX() +
                            getWidth() / 2 - MFont.getWidth(font, "__________Partner Preferences__________") / 2,
                    getY() + getHeight() * 0.460f);
            for (int i = 0; i <= 48; i++) {
                if (i == 5) {
                    // textBox is shared by every row, so its width is saved before the date boxes
                    // resize it and restored afterwards for the rows that follow.
                    width = textBox.getWidth();
                    textBox.setBounds(getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - i * 0.015f), 50, textBox.getHeight());
                    textBox.draw(batch);
                    textBox.setBounds(getX() + 60 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - i * 0.015f), 75, textBox.getHeight());
                    textBox.draw(batch);
                    textBox.setBounds(getX() + 145 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - i * 0.015f), 60, textBox.getHeight());
                    textBox.draw(batch);
                    textBox.setSize(width, textBox.getHeight());
                } else if (i == 6) {
                    width = textBox.getWidth();
                    textBox.setBounds(getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - i * 0.015f), 50, textBox.getHeight());
                    textBox.draw(batch);
                    textBox.setSize(width, textBox.getHeight());
                } else if (i == 29) {
                    // The empty photo frame is drawn only while no image is stored; once one
                    // exists, the preview at the end of draw takes its place.
                    if (Store.getInstance().images.size() == 0) {
                        width = textBox.getWidth();
                        height = textBox.getHeight();
                        textBox.setBounds(getX() + getWidth() / 2 + 25,
                                getY() + getHeight() * (0.9515f - i * 0.015f) - 140, 150, 175);
                        textBox.draw(batch);
                        textBox.setSize(width, height);
                    }
                } else if (i == 30 || i == 31 || i == 46) {
                    width = textBox.getWidth();
                    height = textBox.getHeight();
                    textBox.setBounds(getX() + 10 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ? 0 : 0.07f) - i * 0.015f), 75, 35);
                    textBox.draw(batch);
                    textBox.setPosition(getX() + 110 + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ? 0 : 0.07f) - i * 0.015f));
                    textBox.draw(batch);
                    textBox.setSize(width, height);
                } else if (i == 47) {
                    // The description frame uses the same bounds as its hit box in clicked.
                    descBox.setBounds(getX() + getWidth() / 2 - 225,
                            getY() - 10 + getHeight() * 0.12f, 450, 200);
                    descBox.draw(batch);
                } else if (i == 48) {
                    textBox.setPosition(getX() + getWidth() / 2 - textBox.getWidth() / 2, getY() + getHeight() * 0.01725f);
                    textBox.draw(batch);
                } else {
                    textBox.setPosition(getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9515f - ((i < 30) ? 0 : 0.07f) - i * 0.015f));
                    textBox.draw(batch);
                }
            }
            for (int i = 0; i < 47; i++) {
                // Passwords always show ten stars, or nothing, so neither the text nor its length
                // is shown.
                if(i == 1 || i == 2)
                    drawText(batch, (getInput(i, -1).length() > 0)?"**********":"", getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 200, -1);
                else if (i == 29) ;
                else if (i == 5) {
                    drawText(batch, date, getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 50, -1);
                    // Only the first three letters of the month are shown: "March" shows as "Mar".
                    drawText(batch, month.substring(0, 3), getX() + 60 + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 75, -1);
                    drawText(batch, year, getX() + 145 + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 60, -1);
                } else if (i == 6) {
                    drawText(batch, age + "", getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 26) ? 0.07f : 0)), 50, -1);
                } else if (i == 30 || i == 31 || i == 46) {
                    // Range halves show at most 6 characters; a longer value is cut to 5 and gets
                    // "..".
                    drawText(batch, getInput(i, 1), getX() + 10 + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 75, 5);
                    drawText(batch, getInput(i, 2), getX() + 110 + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 75, 5);
                } else
                    drawText(batch, getInput(i, -1), getX() + getWidth() / 2,
                            getY() + getHeight() * (0.9590f - i * 0.015f - ((i > 29) ? 0.07f : 0)), 200, -1);
            }
            drawDescription(batch, description, getX() + getWidth() / 2, getY() + getHeight() * 0.170f, 425);
            drawText(batch, "Register", getX() - 100 + getWidth() / 2,
                    getY() + getHeight() * 0.025f, 200, -1);
            // With more than one image the timer starts, and each time it runs out it is reset and
            // started again while counter moves on modulo the image count: with three images, 0,
            // 1, 2, 0.
            if (Store.getInstance().images.size() > 0) {
                if (Store.getInstance().images.size() > 1) {
                    if (!photoTimer.isTimerStarted())
                        photoTimer.start();
                    else if (photoTimer.isTimeOver()) {
                        photoTimer.reset();
                        photoTimer.start();
                        counter = (counter + 1) % Store.getInstance().images.size();
                    }
                }
                // The current image is copied into the shared sprite, resized through
                // Store.getIntoSize and filtered linearly before it is drawn.
                displayPic.set(Store.getInstance().images.get(counter).image);
                displayPic = Store.getIntoSize(displayPic, 131);
                displayPic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Placed inside the photo frame's area, 25 pixels right of the centre.
                displayPic.setPosition(getX() + getWidth() / 2 + 25, getY() + getHeight() * 0.5165f - 140);
                displayPic.draw(batch);
            }

        }

        /**
         * Row titles in RegisterPage's own order, which differs from getFieldLabel's: height is
         * row 7 here but field 24 on the paged form.
         */
        private String getLabel(int i) {
            String label = null;
            switch (i) {
                case 0:
                    label = "Email id";
                    break;
                case 1:
                    label = "Password";
                    break;
                case 2:
                    label = "Confirm Password";
                    break;
                case 3:
                    label = "Name";
                    break;
                case 4:
                    label = "Gender";
                    break;
                case 5:
                    label = "Date of Birth";
                    break;
                case 6:
                    label = "Age";
                    break;
                case 7:
                    label = "Height";
                    break;
                case 8:
                    label = "Complexion";
                    break;
                case 9:
                    label = "Weight";
                    break;
                case 10:
                    label = "Physical Handicap";
                    break;
                case 11:
                    label = "Eating Habbits";
                    break;
                case 12:
                    label = "Drinking Habbits";
                    break;
                case 13:
                    label = "Smoking Habbits";
                    break;
                case 14:
                    label = "Religion";
                    break;
                case 15:
                    label = "Caste";
                    break;
                case 16:
                    label = "Mother Tongue";
                    break;
                case 17:
                    label = "Country";
                    break;
                case 18:
                    label = "State";
                    break;
                case 19:
                    label = "Education";
                    break;
                case 20:
                    label = "Occupation";
                    break;
                case 21:
                    label = "Income";
                    break;
                case 22:
                    label = "Marital Status";
                    break;
                case 23:
                    label = "Star";
                    break;
                case 24:
                    label = "Manglik";
                    break;
                case 25:
                    label = "Phone Number";
                    break;
                case 26:
                    label = "Fathers Occupation";
                    break;
                case 27:
                    label = "Family Income";
                    break;
                case 28:
                    label = "Family Type";
                    break;
                case 29:
                    label = "Profile Picture";
                    break;
                case 30:
                    label = "Age";
                    break;
                case 31:
                    label = "Height";
                    break;
                case 32:
                    label = "Country";
                    break;
                case 33:
                    label = "State";
                    break;
                case 34:
                    label = "Complexion";
                    break;
                case 35:
                    label = "Physically Handicap";
                    break;
                case 36:
                    label = "Eating Habbits";
                    break;
                case 37:
                    label = "Drinking Habbits";
                    break;
                case 38:
                    label = "Smoking Habbits";
                    break;
                case 39:
                    label = "Religion";
                    break;
                case 40:
                    label = "Caste";
                    break;
                case 41:
                    label = "Mother Tongue";
                    break;
                case 42:
                    label = "Star";
                    break;
                case 43:
                    label = "Manglik";
                    break;
                case 44:
                    label = "Education";
                    break;
                case 45:
                    label = "Occupation";
                    break;
                case 46:
                    label = "Income";
                    break;
                case 47:
                    label = "Few words about yourself:";
                    break;
            }

            return label;
        }

        /**
         * Value for RegisterPage row i; option picks the minimum (1) or the maximum for the range
         * rows 30, 31 and 46. Rows 5, 6 and 29 return "" because draw shows the date, age and
         * photo itself.
         */
        private String getInput(int i, int option) {
            String string = "";
            switch (i) {
                case 0:
                    string = emailId;
                    break;
                case 1:
                    string = password;
                    break;
                case 2:
                    string = confirmPassword;
                    break;
                case 3:
                    string = name;
                    break;
                case 4:
                    string = gender;
                    break;
                case 5:
                    string = "";
                    break;
                case 6:
                    string = "";
                    break;
                case 7:
                    string = heightSelected;
                    break;
                case 8:
                    string = complexionSelected;
                    break;
                case 9:
                    string = weightSelected;
                    break;
                case 10:
                    string = handicapSelected;
                    break;
                case 11:
                    string = eatingHabbits;
                    break;
                case 12:
                    string = drinkingHabbits;
                    break;
                case 13:
                    string = smokingHabbits;
                    break;
                case 14:
                    string = religionSelected;
                    break;
                case 15:
                    string = casteSelected;
                    break;
                case 16:
                    string = motherTongue;
                    break;
                case 17:
                    string = countrySelected;
                    break;
                case 18:
                    string = stateSelected;
                    break;
                case 19:
                    string = educationSelected;
                    break;
                case 20:
                    string = occupationSelected;
                    break;
                case 21:
                    string = incomeSelected;
                    break;
                case 22:
                    string = maritalStatus;
                    break;
                case 23:
                    string = starSelected;
                    break;
                case 24:
                    string = manglikSelected;
                    break;
                case 25:
                    string = phoneNumber;
                    break;
                case 26:
                    string = fatherOccupation;
                    break;
                case 27:
                    string = familyIncome;
                    break;
                case 28:
                    string = familyType;
                    break;
                case 29:
                    string = "";
                    break;
                case 30:
                    string = (option == 1) ? partnerMinAge : partnerMaxAge;
                    break;
                case 31:
                    string = (option == 1) ? partnerMinHeight : partnerMaxHeight;
                    break;
                case 32:
                    string = partnerCountry;
                    break;
                case 33:
                    string = partnerState;
                    break;
                case 34:
                    string = partnerComplexion;
                    break;
                case 35:
                    string = partnerHandicap;
                    break;
                case 36:
                    string = partnerEatingHabbits;
                    break;
                case 37:
                    string = partnerDrinkingHabbits;
                    break;
                case 38:
                    string = partnerSmokingHabbits;
                    break;
                case 39:
                    string = partnerReligion;
                    break;
                case 40:
                    string = partnerCaste;
                    break;
                case 41:
                    string = partnerLanguage;
                    break;
                case 42:
                    string = partnerStar;
                    break;
                case 43:
                    string = partnerManglik;
                    break;
                case 44:
                    string = partnerEducation;
                    break;
                case 45:
                    string = partnerOccupation;
                    break;
                case 46:
                    string = (option == 1) ? partnerMinIncome : partnerMaxIncome;
                    break;
                default:
                    string = handicapSelected;
                    break;
            }

            return string;
        }

        /**
         * Up to 115 characters, plus "...." when longer, wrapped within width and centred on mid.
         */
        private void drawDescription(Batch batch, String description, float mid,
                                     float y, float width) {
            descFont.draw(batch, (description.length() > 115) ?
                            description.substring(0, 115) + "...." : description,
                    mid - width / 2, y, width, Align.left, true);
        }

        /**
         * One star per character, or an empty string for an empty password.
         */
        private String getIntoPassword(String password) {
            String stars_string = "";
            if (password.length() == 0)
                return stars_string;
            else {
                for (int i = 0; i < password.length(); i++)
                    stars_string += "*";
            }

            return stars_string;
        }

        /**
         * length -1 means 16. Text longer than length + 1 is cut to length characters plus "..",
         * so 18 characters become 16 plus "..", while 17 pass whole. The text is centred in width,
         * and y is used as the baseline as given.
         */
        private void drawText(Batch batch, String txt, float x, float y, float width, int length) {
            if(length == -1)
                length = 16;
            if (txt.length() > length + 1)
                txt = txt.substring(0, length) + "..";
            font.draw(batch, txt, width / 2 + x -
                    MFont.getWidth(font, txt) / 2, y);
        }
    }
}
