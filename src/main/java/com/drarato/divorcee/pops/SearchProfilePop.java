/*
 * Dialog that lets the user type a profile id, fetch that profile from getDetails.php and open it
 * through SettingPop. A tap on the text box opens the platform text input, which stores the id; a
 * tap on Search marks the button, and render then sees its action and sends the request. The reply
 * is parsed into a new Profile, whose pictures render loads frame by frame; once all are set, it
 * shows the profile through settings and closes this dialog. The reply callback and render
 * communicate only through profileToOpen, setImagesOfProfile and openSearchedProfile.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;

import java.util.HashMap;

public class SearchProfilePop extends PokerDialogBox {
    private BitmapFont font;
    /**
     * Text typed so far; it starts empty, and an empty value makes Search do nothing.
     */
    private String idEntered = "";
    private PokerButton searchButton, label, backButton;
    private Sprite bg, textBox;
    protected Profile profileToOpen;
    /**
     * Set once all pictures are loaded; the next render clears it, opens the profile and closes
     * the dialog.
     */
    protected boolean openSearchedProfile;
    private Matrimony game;
    private SettingPop settings;
    /**
     * Set by the reply callback right after profileToOpen is filled; render keeps loading pictures
     * while it is set.
     */
    private boolean setImagesOfProfile;

    /**
     * Sprites are created here from PokerAssetManager's atlas, and the typed id is drawn with a
     * size 35 black font.
     */
    public SearchProfilePop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, Matrimony game, SettingPop settings) {
        super(stage, skin, cancelInterface);
        this.game = game;
        this.settings = settings;
        setSprite();
        font = setFont(35, Color.BLACK);
    }

    @Override
    public void setPane() {
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
        this.bg = atlas.createSprite("bg");
        this.bg.setColor(Color.FIREBRICK);

        searchButton = new PokerButton(atlas.createSprite("search button"), null, "", true,
                false);
        searchButton.setText("Search", setFont(35, Color.BLACK));
        searchButton.setSizeAccToText();
        // Buttons are centred on x 240 by subtracting half their width, which is only correct
        // after setSizeAccToText has sized them to their text.
        searchButton.setPosition(240f - searchButton.getWidth() / 2, 400f);

        label = new PokerButton(atlas.createSprite("search button"), null, "", true,
                false);
        label.setText("Search Profile", setFont(35, Color.BLACK));
        label.setSizeAccToText();
        label.setPosition(240f - label.getWidth() / 2, 798f - label.getHeight());
        backButton = new PokerButton(atlas.createSprite("search button"), null, "", true,
                false);
        backButton.setText("Back", setFont(25, Color.BLACK));
        backButton.setSizeAccToText();
        backButton.setPosition(2f, 798f - searchButton.getHeight());

        textBox = atlas.createSprite("textbox");
        // The box is scaled 1.5 times wide and 1.75 times tall and centred on x 240: a 200-wide
        // sprite becomes 300 wide with its left edge at 240 - 150 = 90.
        textBox.setBounds(240f - textBox.getWidth() * 1.5f / 2, 525f,
                textBox.getWidth() * 1.5f, textBox.getHeight() * 1.75f);
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        label.draw(batch);
        backButton.draw(batch);
        textBox.draw(batch);
        // The id is drawn 5 units in from the box's left edge, at 65% of the box height.
        font.draw(batch, idEntered, textBox.getX() + 5,
                textBox.getY() + (textBox.getHeight() * 0.65f));
        searchButton.draw(batch);
        batch.end();

        // Clicks are handled after drawing, and the open check comes before picture loading, so
        // pictures that finish in one frame open the profile in the next.
        handleClicks();
        if (openSearchedProfile) {
            openSearchedProfile = false;
            openSearchedProfile();
        }
        // Keep loading pictures each frame until all are set, then open the profile
        if (setImagesOfProfile) {
            // profileToOpen is always assigned before setImagesOfProfile is set, so it is non-null
            // here.
            if (!profileToOpen.allPicsSet) {
                profileToOpen.setImagesWithStrings(game);
            } else {
                setImagesOfProfile = false;
                openSearchedProfile = true;
            }
        }
    }

    /**
     * Hands the profile to SettingPop for display and closes this dialog.
     */
    private void openSearchedProfile() {
        settings.showProfile(profileToOpen);
        cancel();
    }

    /**
     * Back wins over Search if both report an action in the same frame.
     */
    private void handleClicks() {
        if (backButton.getAction() != null) {
            cancel();
        } else if (searchButton.getAction() != null) {
            searchProfile();
        }
    }

    private void searchProfile() {
        if (idEntered.length() != 0) {
            getProfileDetails();
        }
    }

    /**
     * Sends the typed id with the user's own id as "pid". The reply is parsed as JSON without an
     * empty-reply check, and each missing key falls back to a default: most to an empty string,
     * "v" to "0" and "prv" to ",".
     */
    private void getProfileDetails() {
        final HashMap<String, String> request = new HashMap<String, String>();
        request.put("id", idEntered);
        request.put("pid", DataStore.getInstance().myProfile.id);
        game.setRequest(request, "getDetails.php", new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                JsonReader jReader = new JsonReader();
                JsonValue jValue = jReader.parse(response);
                Profile profile = new Profile();
                // The profile id is taken from the request sent, not from the reply.
                profile.id = request.get("id");
                profile.email = jValue.getString("ed", "");
                profile.name = jValue.getString("ne", "");
                profile.gender = jValue.getString("gr", "");
                profile.dob = jValue.getString("dh", "");
                System.out.println("Check 1");
                // Age is derived from the "dh" string read just above, so that line must come
                // first.
                profile.setAge(profile.dob);
                System.out.println("Check 2");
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

                System.out.println("Check 3");
                profile.fatherOccupation = jValue.getString("fn", "");
                profile.familyIncome = jValue.getString("fe", "");
                profile.familyType = jValue.getString("fte", "");

                // "v" must hold an integer string, since parseInt throws otherwise; only 1 marks
                // the profile verified, so a missing key gives false.
                profile.verified = Integer.parseInt(jValue.getString("v", "0")) == 1;
                profile.imageLinks = jValue.getString("noOfImages", "");

                profile.partnerMinAge = jValue.getString("minage", "");
                profile.partnerMaxAge = jValue.getString("maxage", "");
                profile.partnerMinHeight = jValue.getString("minhgt", "");
                profile.partnerMaxHeight = jValue.getString("maxhgt", "");
                profile.partnerCountry = jValue.getString("pcount", "");
                profile.partnerState = jValue.getString("pstate", "");
                System.out.println("Check 4");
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

                // Marks the profile as fully loaded before its pictures start loading.
                profile.allDetailsRecieved = true;

                profileToOpen = profile;
                // Hands over to render, which loads the pictures before anything is opened.
                setImagesOfProfile = true;
            }
        });
    }

    /**
     * Checks search, back and the text box in that order, so a point inside overlapping bounds
     * goes to the first match; a tap only marks a button, and the action runs from handleClicks
     * during render.
     */
    public void handleTouch(float x, float y) {
        if (searchButton.getBoundingRectangle().contains(x, y)) {
            searchButton.setClicked();
        } else if (backButton.getBoundingRectangle().contains(x, y)) {
            backButton.setClicked();
        } else if (textBox.getBoundingRectangle().contains(x, y)) {
            takeText();
        }
    }

    /**
     * Opens the platform text dialog seeded with the current id; a confirmed entry replaces
     * idEntered, even with an empty string, and cancelling keeps the old value.
     */
    private void takeText() {
        Gdx.input.getTextInput(new Input.TextInputListener() {

            @Override
            public void input(String text) {
                idEntered = text;
            }

            @Override
            public void canceled() {
            }
        }, "Enter I'd", idEntered, "");

    }

    @Override
    public void disposeFonts() {
    }
}
