/*
 * Shows the people who viewed the user's profile as a scrolling list of cards, each with a
 * rotating photo, a short summary, a Send Interest button and, for verified profiles, a View
 * Contact button. Network callbacks and button handlers mostly just set boolean flags, and
 * render() acts on each flag on a later frame, so requests and popups start from the render loop.
 * The viewer ids are fetched once, then one card is added per frame until the list is full, then
 * images load one profile per frame. Every popup is kept in a field, drawn on top of the list and
 * cleared through its close callback, and handleTouch sends touches to the topmost open popup
 * first.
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

import java.util.HashMap;
import java.util.Vector;

/**
 * Reports back from ad playback through WatchVideoListener: a finished video turns into an
 * interest send.
 */
class ProfileViewedPop extends ProfilesDialogBox implements WatchVideoListener {

    /**
     * Sprites created once in setSprite(); textBox and picFrame are shared by every card, which
     * moves them before each draw.
     */
    private Sprite button, loadingSprite, upperFrame, picFrame, bg, textBox;
    /**
     * One-shot request flags, polled and mostly cleared in render(); getProfile and initialized
     * only guard one-time setup.
     */
    private boolean loading, noView, setPane, initialized, openProfile, getPhoneNo, viewPhoneNo, decreaseCountAndViewContact, showSetPhotoFirstPop,
            interestSent, showPhoneNumber, getProfileDetails,
            getProfile, setImagesOfProfiles;
    /**
     * viewPhoneNumberProfile is the profile the contact flow is working on, profileToOpen the one
     * being opened in full, and profileToSendInterest the one from the latest card button press.
     */
    private Profile viewPhoneNumberProfile, profileToOpen, profileToSendInterest;
    /**
     * Nonzero only after a multi-view purchase; render() then calls addCount(), which resets it to
     * zero.
     */
    private int addCount;
    /**
     * Filled once from the viewer list; a card's profileIndex is its position here.
     */
    private Vector<Profile> profiles = new Vector<Profile>();
    /**
     * Scratch sprite reused by every card's draw() to show the current photo.
     */
    public Sprite tempPic = new Sprite();
    private FullProfile fullProfile;
    private Table table;
    private AskBeforeSendPop askPop;
    /**
     * Number of cards built so far and the index given to the next card.
     */
    private int added;
    private PhonePop phonePop;
    /**
     * phoneName and phoneNumber hold the contact that the next PhonePop will show.
     */
    private String phoneName;
    private BitmapFont nameFont, headingFont, font;
    private String phoneNumber;
    private OffersPop offersPop;
    private OtherPaymentOptionsPop otherPop;
    private SetPhotoFirstPop setPhotoPop;
    private InterestSentPop interestPop;
    private final SettingPop settings;
    private final Matrimony game;
    private PokerButton backButton;

    /**
     * Builds sprites and fonts before first render, then records the current viewer list with
     * DataStore.setProfileViewed.
     */
    public ProfileViewedPop(Stage stage, Skin skin,DialogCloseInterface cancelInterface,Matrimony game,SettingPop settings) {
        super(stage,skin,cancelInterface);
        this.game = game;
        this.settings = settings;
        setSprite();
        setFonts();
        DataStore.getInstance().setProfileViewed(DataStore.getInstance().myProfile.profileViews);
    }

    private void setFonts() {
        nameFont = setFont(25, Color.WHITE);
        font = setFont(20, Color.BLACK);
        headingFont = setFont(45, Color.GOLD);
    }

    /**
     * Lays out on a 480 by 800 space: the header band covers y 725 to 800 and the back button sits
     * inside it at (7, 732) with height 59.
     */
    @Override
    public void setSprite() {
        TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("profilebox");
        bg.setSize(480, 800);
        textBox = atlas.createSprite("pop");
        picFrame = atlas.createSprite("profilepic");
        picFrame.setSize(187.5f, 250);
        upperFrame = atlas.createSprite("header");
        upperFrame.setBounds(0, 725, 480, 75);
        backButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
        backButton.setText("Back", setFont(25, Color.BLACK));
        backButton.setSizeAccToText();
        backButton.setSize(backButton.getWidth(), 59);
        backButton.setPosition(7, 732);
        loadingSprite = atlas.createSprite("loading");
        // Centres the spinner on (240, 400); the origin set next is its middle, so rotate() spins
        // it in place.
        loadingSprite.setPosition(240 - loadingSprite.getWidth() / 2,
                400 - loadingSprite.getHeight() / 2);
        loadingSprite.setOrigin(loadingSprite.getWidth() / 2,loadingSprite.getHeight() / 2);
        button = atlas.createSprite("button");

    }

    /**
     * Called every frame from render(), but the getProfile guard makes it run only once per
     * dialog.
     */
    private void getProfiles() {

        if (getProfile == false) {
            getProfile = true;
            System.out.println("getProfiles()");
            String views = DataStore.getInstance().myProfile.profileViews;
            // An empty or one-character viewer string counts as no views, so no request is sent.
            if (views.length() <= 1)
                noView = true;
            else {
                loading = true;

                // Ids are read from last to first and quoted, so ",12,34," splits into "", "12",
                // "34" and becomes "'34','12'" after the trailing comma is cut.
                String[] arr = views.split(",");

                String ids = "";
                for (int i = arr.length - 1; i >= 0; i--)
                    if (arr[i].length() > 0)
                        ids = ids + "'" + arr[i] + "',";

                // A list of commas alone holds no id: nothing is requested and loading ends.
                if (ids.length() == 0) {
                    noView = true;
                    loading = false;
                    return;
                }
                ids = ids.substring(0, ids.length() - 1);

                System.out.println("--------->" + views + ", " + ids);

                HashMap<String, String> request = new HashMap<String, String>();
                request.put("ids", ids);
                // The server's reply keys end in a 1-based index, so the fields of the second
                // profile are "ud2", "ne2" and so on.
                game.setRequest(request, "getIdDetails.php",
                        new OnResponseListener() {

                            @Override
                            public void onResponse(String response) {
                                JsonReader jreader = new JsonReader();
                                JsonValue jValue = jreader.parse(response);
                                System.out.println(jValue);
                                // "c" is how many indexed profiles follow; a missing "c" reads as
                                // zero and no cards are built.
                                int count = Integer.parseInt(jValue.getString("c", "0"));

                                for (int i = 1; i <= count; i++) {
                                    Profile profile = new Profile();
                                    profile.id = jValue.getString("ud" + i, "0");
                                    profile.name = jValue.getString("ne" + i, "0");
                                    profile.dob = jValue.getString("dh" + i, "0");
                                    profile.setAge(profile.dob);
                                    profile.height = jValue.getString("ht" + i,"0");
                                    profile.education = jValue.getString("en" + i, "0");
                                    profile.occupation = jValue.getString("on" + i, "0");
                                    profile.religion = jValue.getString("rn" + i, "0");
                                    profile.caste = jValue.getString("ce" + i, "0");
                                    profile.state = jValue.getString("se" + i, "0");
                                    profile.country = jValue.getString("cy" + i, "0");
                                    profile.email = jValue.getString("ed" + i, "0");
                                    profile.imageLinks = jValue.getString("noie" + i, "");
                                    profile.incomeNo = Long.parseLong(jValue.getString("income" + i, "0"));
                                    profile.verified = Integer.parseInt(jValue.getString("v" + i, "0")) == 1;
                                    // phoneViewers is a comma-joined id list; the "," default
                                    // still lets the ",id," lookup in handleClicks run and find
                                    // nothing.
                                    profile.phoneViewers = jValue.getString("prv"+i, ",");
                                    profile.gender = jValue.getString("gr"+i, ",");
                                    profiles.add(profile);

                                    System.out.println("Adding upto :" + i);
                                }
                                // Tells render() to build the cards; clearing initialized makes
                                // setPaneByPart start a new table and pane.
                                setPane = true;
                                initialized = false;
                            }
                        });
            }
        }
    }

    /**
     * Maps a purchased view pack to the extra credits to record: for a pack of 10 it fetches the
     * contact now and sets addCount to -9, which is 1 - 10. A single view only fetches; other
     * counts do nothing.
     */
    private InappListener purchaseListener = new InappListener() {
        @Override
        public void onViewPurchased(int purchasedCount) {
            switch(purchasedCount){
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
    public void setPane() {
    }

    @Override
    public void sendMail() {
        // Mails about the profile whose contact was last requested.
        game.sendMail(viewPhoneNumberProfile);
    }


    private void drawLoading(SpriteBatch batch) {
        if (loading) {
            // Turns 36 degrees each frame it is drawn, so a full turn takes ten frames.
            loadingSprite.rotate(-36);
            loadingSprite.draw(batch);
        }
    }

    /**
     * Draws the base screen, then the stage with the scroll pane, then each open popup, so later
     * popups in the order paint over earlier ones with phonePop on top. After drawing it polls
     * every request flag; each handler clears its own flag, so a request set by a callback runs
     * once on the next frame.
     */
    @Override
    public void render(float delta,SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        upperFrame.draw(batch);
        backButton.draw(batch);
        // The title is centred on x = 280, not the screen middle, and its baseline sits at 70% of
        // the header height: 725 + 75 * 0.7 = 777.5.
        headingFont.draw(batch, "PROFILE VIEWERS", 280
                        - MFont.getWidth(headingFont, "PROFILE VIEWERS") / 2,
                upperFrame.getY() + upperFrame.getHeight() * 0.7f);
        drawLoading(batch);
        batch.end();

        // The stage holds the scroll pane of cards, so cards draw above the background and below
        // every popup.
        stage.act();
        stage.draw();

        if(otherPop != null)
            otherPop.render(delta,batch);
        if(offersPop != null)
            offersPop.render(delta, batch);
        if (setPhotoPop != null)
            setPhotoPop.render(delta, batch);
        if(askPop != null)
            askPop.render(delta, batch);
        if(interestPop != null)
            interestPop.render(delta, batch);
        if(fullProfile != null)
            fullProfile.render(delta, batch);
        if(phonePop != null)
            phonePop.render(delta, batch);

        handleClicks();
        getProfiles();

        if (setPane) {
            // Adds at most one card per frame until every profile has one.
            setPaneByPart();
        }

        if (getProfileDetails) {
            getProfileDetails = false;
            getProfileDetails();
        }

        if (openProfile) {
            openProfile = false;
            openProfile(profileToOpen);
        }

        if (setImagesOfProfiles)
            setImagesOfProfiles();

        if (viewPhoneNo) {
            viewPhoneNo();
        }
        if(decreaseCountAndViewContact){
            decreaseCountAndViewContact();
        }

        if (getPhoneNo){
            getPhoneNo = false;
            getPhoneNo();
        }

        if (showPhoneNumber)
            showPhoneNumber();

        // The checkCRC flag opens the offers popup, while checkCrcAndBuy runs the checkCRC()
        // method.
        if (checkCRC)
            showOffers();
        if(checkCrcAndBuy)
            checkCRC();

        if(sendInterest)
            sendInterest();

        // Called every frame; it only acts while interestSent is set.
        showSendInterest();

        if(showSetPhotoFirstPop)
            showSetPhotoFirstPop();

        if(addCount!=0)
            addCount();

        if (showOtherPaymentOption)
            showOtherPaymentOption();
    }

    /**
     * Each popup method below follows one pattern: build the popup only if its field is null, so a
     * repeated flag never stacks two, and hand it a close callback that clears the field and
     * restores the input multiplexer. Right after building, input goes to originalInputProcessor.
     */
    private void showOtherPaymentOption() {
        showOtherPaymentOption = false;
        if(otherPop == null){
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

    /**
     * Stores the negated pending value in the local credit count and sends the pending value to
     * the server; after a 10-pack, addCount -9 gives a count of 9 and a request with -9. The reply
     * is ignored.
     */
    private void addCount() {
        int count = addCount;
        addCount = 0;
        DataStore.getInstance().myProfile.count = -count;
        ProfileRequests.getInstance(game).addCount(new OnResponseListener() {
            @Override
            public void onResponse(String response) {

            }
        }, count);
    }

    /**
     * Spends one stored view credit; only a reply of exactly "success" lowers the local count and
     * starts the contact fetch.
     */
    private void decreaseCountAndViewContact() {
        decreaseCountAndViewContact = false;
        ProfileRequests.getInstance(game).decreaseCount(new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                if(response.equals("success")){
                    DataStore.getInstance().myProfile.count --;
                    getPhoneNo = true;
                }
            }
        });
    }

    private void showSetPhotoFirstPop() {
        showSetPhotoFirstPop = false;
        if(setPhotoPop == null){
            setPhotoPop = new SetPhotoFirstPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    setPhotoPop = null;
                    setMultiplexer(originalInputProcessor);
                }
            },this);

            Gdx.input.setInputProcessor(originalInputProcessor);
        }
    }

    private void showSendInterest() {
        if(interestSent){
            interestSent = false;
            if(interestPop == null){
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

    /**
     * Starts image loading for the first profile whose allPicsSet is false, then returns, so at
     * most one profile begins loading per frame; the flag clears once every profile reports
     * allPicsSet.
     */
    private void setImagesOfProfiles() {
        if (profiles == null || profiles.size() == 0)
            return;
        else {
            for (int i = 0; i < profiles.size(); i++) {
                if (!profiles.get(i).allPicsSet) {
                    profiles.get(i).setImagesWithStrings(game);
                    return;
                }
            }

            setImagesOfProfiles = false;
        }
    }

    /**
     * contactCount selects the store item; a value other than 1, 10, 40, 100 or 1000 starts no
     * purchase.
     */
    private void viewPhoneNo() {
        viewPhoneNo = false;
        switch (contactCount){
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
            // PhonePop shows the contact stored in phoneName and phoneNumber for the profile in
            // viewPhoneNumberProfile.
            phonePop = new PhonePop(null, null,
                    new DialogCloseInterface() {

                        @Override
                        public void makeItNull() {
                            phonePop = null;
                            setMultiplexer(originalInputProcessor);
                        }
                    }, viewPhoneNumberProfile.id,viewPhoneNumberProfile.email,phoneName,phoneNumber,game);
            Gdx.input.setInputProcessor(originalInputProcessor);
        }
    }

    private void getPhoneNo() {

        // The reply belongs to the profile tapped when it was asked for, even if another was tapped since.
        final Profile viewed = viewPhoneNumberProfile;
        ProfileRequests.getInstance(game).getPhoneNo(new OnResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null or empty reply changes nothing and opens no popup.
                if(response != null && response.length() > 0){
                    // Adds the user's id to the captured profile's viewer list and to every list
                    // entry with the same id, so a later View Contact press takes the
                    // already-viewed branch and uses the stored number.
                    viewed.phoneViewers += DataStore.getInstance().myProfile.id+",";
                    JsonReader jReader = new JsonReader();
                    JsonValue jValue = jReader.parse(response);
                    phoneNumber = jValue.getString("p", "");
                    phoneName = jValue.getString("n", "");
                    viewPhoneNumberProfile = viewed;
                    showPhoneNumber = true;
                    for(int i=0;i<profiles.size();i++) {
                        if (profiles.get(i).id.equals(viewed.id)) {
                            profiles.get(i).phoneNumber = phoneNumber;
                            profiles.get(i).phoneViewers += ","+DataStore.getInstance().myProfile.id+",";
                        }
                    }
                }
            }
        },viewPhoneNumberProfile.id,viewPhoneNumberProfile.email,viewPhoneNumberProfile.name);
    }

    /**
     * If the app's CRC code matches the store's value, the purchase flow runs next frame through
     * viewPhoneNo; otherwise an ad plays, and this dialog gets its completion callback.
     */
    private void checkCRC() {
        checkCrcAndBuy = false;
        if(game.getCRCCode() == Store.getInstance().crc)
            viewPhoneNo = true;
        else
            game.playAd(this);
    }

    private void showOffers() {
        checkCRC = false;
        if (offersPop == null){
            offersPop = new OffersPop(null, null, new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    offersPop = null;
                    setMultiplexer(originalInputProcessor);
                }
            },this,game);

            Gdx.input.setInputProcessor(originalInputProcessor);
        }
    }

    /**
     * Asks the server for the full details of the profile tapped last.
     */
    private void getProfileDetails() {
        getDetails(profileToOpen.id);
    }

    /**
     * Builds a new Profile from the reply rather than filling the list entry. Id, image links and
     * images come from profileToOpen; the images are copied into a new Vector, so the list is
     * separate while the sprites are shared.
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
                System.out.println("Check 1");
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
                // A "v" of 1 marks the profile verified; a missing "v" reads as "0", so not
                // verified.
                profile.verified = Integer.parseInt(jValue.getString("v", "0")) == 1;
                profile.id = profileToOpen.id;

                if (profileToOpen.imageLinks != null) {
                    profile.imageLinks = profileToOpen.imageLinks;
                    if (profileToOpen.images != null)
                        profile.images = new Vector<Sprite>(
                                profileToOpen.images);
                }

                profile.partnerMinAge = jValue.getString("minage", "");
                profile.partnerMaxAge = jValue.getString("maxage", "");
                profile.partnerMinHeight = jValue.getString("minhgt", "");
                profile.partnerMaxHeight = jValue.getString("maxhgt", "");
                profile.partnerCountry = jValue.getString("pcount", "");
                profile.partnerState = jValue.getString("pstate","");
                System.out.println("Check 4");
                profile.partnerComplexion = jValue.getString("pcom", "");
                profile.partnerHandicap = jValue.getString("phand","");
                profile.partnerEatingHabbits = jValue.getString("peath","");
                profile.partnerDrinkingHabbits = jValue.getString("pdrinkh","");
                profile.partnerSmokingHabbits = jValue.getString("psmokeh","");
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
                // Marks the details as complete, so the openProfile call that the flag triggers
                // opens the full view instead of fetching again.
                profile.allDetailsRecieved = true;
                profileToOpen = profile;
                openProfile = true;
                System.out.println("Check 5");
            }
        }, id);
    }

    /**
     * Builds the list one card per call: the first call makes the table and scroll pane, each call
     * adds one 460 by 250 row with 10 below it, and when the card count reaches the profile count
     * the pane is placed and loading ends.
     */
    private void setPaneByPart() {
        if (profiles == null || profiles.size() == 0) {
            // A reply with no profiles ends the wait, so the spinner stops and touches are taken again.
            loading = false;
            return;
        } else {
            if (!initialized) {
                initialized = true;
                table = new Table();
                table.align(Align.top);
                pane = new ScrollPane(table);
            }

            // The card keeps its index rather than the Profile, and reads profiles.get(index) each
            // time it draws or handles a click.
            ProfileImage image = new ProfileImage(added++);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ((ProfileImage) event.getListenerActor()).clicked(x, y);
                }
            });

            table.add(image).size(460, 250).padBottom(10);
            table.row();
            if (added == profiles.size()) {
                // The pane spans y 65 to 715, so it stays below the header, which starts at 725.
                pane.setBounds(0, 65, 480, 650);
                addPane();
                loading = false;
                setPane = false;
                // Image loading starts only after every card exists.
                setImagesOfProfiles = true;
            }
        }
    }

    /**
     * Opening takes two passes: a profile without full details is stored and fetched first, and
     * the reply sets openProfile so render() calls this again with the complete profile. The list
     * is hidden while FullProfile is open and shown again when it closes.
     */
    public void openProfile(Profile profile) {
        if (profile.allDetailsRecieved) {
            if(fullProfile == null) {
                fullProfile = new FullProfile(stage, null,new DialogCloseInterface() {

                    @Override
                    public void makeItNull() {
                        fullProfile = null;
                        pane.setVisible(true);
                        setMultiplexer(originalInputProcessor);
                    }
                }, profile, game,this);
                pane.setVisible(false);
                // Input is set through FullProfile here, while the other popups are handed
                // originalInputProcessor directly.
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

    /**
     * Any finished video, skipped or not, queues an interest send if a target profile was chosen.
     */
    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        if(profileToSendInterest != null){
            sendInterest = true;
        }
    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Sends the user's own summary along with the target's id, e-mail and name. Any reply,
     * whatever its text, marks the interest as sent and brings up the confirmation popup.
     */
    public void sendInterest(Profile profile) {
        sendInterest = false;
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("rid",DataStore.getInstance().myProfile.id);
        request.put("a",""+DataStore.getInstance().myProfile.age);
        request.put("ne",DataStore.getInstance().myProfile.name);
        request.put("rn",DataStore.getInstance().myProfile.religion);
        request.put("ce",DataStore.getInstance().myProfile.caste);
        request.put("se",DataStore.getInstance().myProfile.state);

        request.put("id",profile.id);
        request.put("ed",profile.email);
        request.put("nm",profile.name);

        game.setRequest(request, "newInterestRecieved.php",new OnResponseListener() {

            @Override
            public void onResponse(String response) {
                System.out.println("Interest Sent ->"+response);
                interestSent = true;
            }
        });
    }

    /**
     * Two-step send: while asked is false it only opens the confirmation popup; once asked is true
     * it sends to profileToSendInterest and resets asked, so the next send asks again.
     */
    @Override
    public void sendInterest() {
        sendInterest = false;
        if(!asked)
            askBeforeSending();
        else{
            if(profileToSendInterest != null)
                sendInterest(profileToSendInterest);
            asked = false;
        }
    }

    /**
     * Needs a target profile; without one nothing opens.
     */
    private void askBeforeSending() {
        if(profileToSendInterest != null){
            if(askPop == null){
                askPop = new AskBeforeSendPop(null, null, new DialogCloseInterface() {
                    @Override
                    public void makeItNull() {
                        askPop = null;
                        setMultiplexer(originalInputProcessor);
                    }
                },this,profileToSendInterest.name);

                Gdx.input.setInputProcessor(originalInputProcessor);
            }
        }
    }


    /**
     * One card in the list. It draws its own frame, photo, text and buttons, and button presses
     * are read each time it draws.
     */
    public class ProfileImage extends Image {

        private PokerButton sendInterest, viewPhone;
        private int profileIndex;

        public ProfileImage(int profileIndex) {
            this.profileIndex = profileIndex;
            // Each card wraps its own copy of the shared button sprite, so its colour and size
            // don't affect other cards.
            sendInterest = new PokerButton(new Sprite(button), null, "", true, false);
            sendInterest.setColor(Color.GOLD);
            sendInterest.setText("Send Interest", setFont(25, Color.BLACK));
            sendInterest.setSizeAccToText();
            viewPhone = new PokerButton(new Sprite(button), null, "", true, false);
            viewPhone.setColor(Color.GOLD);
            viewPhone.setText("View Contact", setFont(25, Color.BLACK));
            // View Contact takes the Send Interest size, so the two buttons line up in one column.
            viewPhone.setSize(sendInterest.getWidth(), sendInterest.getHeight());
            picTimer.start();
        }

        /**
         * Hit tests the buttons in the card's coordinates, which start at the card's lower-left
         * corner. Send Interest sits 5 from the right and bottom edges; with a card width of 460
         * and a button width of 150 it covers x 305 to 455. View Contact is tested only on
         * verified profiles, one button height plus 10 higher. A click that misses both opens the
         * profile.
         */
        public void clicked(float x, float y) {
            Rectangle rect = new Rectangle();

            rect.set(getWidth() - 5 - sendInterest.getWidth(), 5, sendInterest.getWidth(),
                    sendInterest.getHeight());
            if (rect.contains(x, y)) {
                sendInterest.setClicked();
            } else {
                if (profiles.get(profileIndex).verified){
                    rect.set(getWidth() - 5 - viewPhone.getWidth(), 10 + viewPhone.getHeight(), viewPhone.getWidth(),
                            viewPhone.getHeight());
                    if (rect.contains(x, y)) {
                        viewPhone.setClicked();
                        return;
                    }
                }
                openProfile(profiles.get(profileIndex));
            }

        }

        private int counter = 0;
        /**
         * Paces the photo slideshow; the card moves to the next image each time the timer reports
         * time over.
         */
        private Timer picTimer = new Timer(5,true);

        @Override
        public void draw(Batch batch, float parentAlpha) {


            // The shared textBox and picFrame are moved to this card before drawing, since every
            // card uses the same sprites.
            textBox.setBounds(getX(), getY(), getWidth(), getHeight());
            textBox.draw(batch);
            picFrame.setPosition(getX() + 5, getY());
            if (profiles.get(profileIndex).images != null
                    && profiles.get(profileIndex).images.size() > 0){
                if(picTimer.isTimeOver() && profiles.get(profileIndex).images.size() > 1){
                    picTimer.reset();
                    picTimer.start();
                    // With three images the index runs 0, 1, 2, 0; a single image never advances.
                    counter = (counter+1)%profiles.get(profileIndex).images.size();
                }

                // Resets the index if the image list has become shorter than it.
                if (counter >= profiles.get(profileIndex).images.size())
                    counter = 0;
                tempPic.set(profiles.get(profileIndex).images.get(counter));
                // Sizes the photo to the frame width, and the next line centres it across the
                // frame.
                tempPic = Store
                        .getIntoSize(tempPic, picFrame.getWidth());
                tempPic.setPosition(picFrame.getX() + picFrame.getWidth() / 2
                        - tempPic.getWidth() / 2, picFrame.getY());
                tempPic.getTexture().setFilter(
                        Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear);
                tempPic.draw(batch);

            } else {
                picFrame.draw(batch);
            }

            // The name starts 25 left of the card's middle, near the top edge, at 92.5% of the
            // height.
            nameFont.draw(batch, getName(profiles.get(profileIndex).name),
                    getX() - 25 + getWidth() / 2, getY() + getHeight()
                            * 0.925f);
            // The summary wraps within 55% of the card width, starting below the name.
            font.draw(batch, getIntoOneString(), getX() - 25 + getWidth()
                            / 2, getY() + getHeight() * 0.80f, getWidth() * 0.55f, Align.left,
                    true);

            if (profiles.get(profileIndex).verified) {
                viewPhone.setPosition(getX() + getWidth() - 5
                        - viewPhone.getWidth(), getY() + 10 + viewPhone.getHeight());
                viewPhone.draw((SpriteBatch) batch);
            }

            sendInterest.setPosition(getX() + getWidth() - 5
                    - sendInterest.getWidth(), getY() + 5);
            sendInterest.draw((SpriteBatch) batch);

            // Button presses are read here, every time the card draws.
            handleClicks();
        }

        /**
         * Keeps names short enough for the card: an uppercased name of 19 or more characters loses
         * its last word, then is cut to 18. "ABCDEFGHIJ KLMNOPQRST" becomes "ABCDEFGHIJ"; a
         * 20-letter name with no space keeps its first 18 letters.
         */
        private String getName(String name) {
            String s = name.toUpperCase();
            if (s.length() >= 19) {

                if (s.contains(" "))
                    s = s.substring(0, s.lastIndexOf(" "));

                s = s.length() < 19 ? s : s.substring(0, 18);
            }
            return s;
        }

        /**
         * Send Interest only sets the target and starts the ask-then-send flow. View Contact picks
         * a path: if the user already viewed this contact, the stored number is shown or fetched
         * when it is "__". Otherwise one stored credit is spent if any remain. With no credits, a
         * non-male user viewing a male profile first needs an approved photo. Anyone else is
         * offered the paid options.
         */
        private void handleClicks() {
            if (sendInterest.getAction() != null) {
                profileToSendInterest = profiles.get(profileIndex);
                sendInterest();
            } else if (viewPhone.getAction() != null) {
                profileToSendInterest = profiles.get(profileIndex);
                // The viewer list is comma-wrapped, so the search for ",id," matches whole ids
                // only.
                if(profiles.get(profileIndex).phoneViewers.contains("," + DataStore.getInstance().myProfile.id + ","))
                    if(profiles.get(profileIndex).phoneNumber.equals("__")){
                        getPhoneNo = true;
                        viewPhoneNumberProfile = profiles.get(profileIndex);
                    }else {
                        viewPhoneNumberProfile = profiles.get(profileIndex);
                        phoneName = profiles.get(profileIndex).name;
                        phoneNumber = profiles.get(profileIndex).phoneNumber;
                        showPhoneNumber = true;
                    }
                else
                    if(DataStore.getInstance().myProfile.count > 0){
                        viewPhoneNumberProfile = profiles.get(profileIndex);
                        decreaseCountAndViewContact = true;
                    }else if(profiles.get(profileIndex).gender.equalsIgnoreCase("Male") && !DataStore.getInstance().myProfile.gender.equalsIgnoreCase("Male")){
                        if(!DataStore.getInstance().myProfile.photoApproved){
                            viewPhoneNumberProfile = profiles.get(profileIndex);
                            showSetPhotoFirstPop = true;
                        }
                        else if(profiles.get(profileIndex).phoneNumber.equals("__")){
                            getPhoneNo = true;
                            viewPhoneNumberProfile = profiles.get(profileIndex);
                        }else {
                            viewPhoneNumberProfile = profiles.get(profileIndex);
                            phoneName = profiles.get(profileIndex).name;
                            phoneNumber = profiles.get(profileIndex).phoneNumber;
                            showPhoneNumber = true;
                        }
                    }
                    else{
                        viewPhoneNumberProfile = profiles.get(profileIndex);
                        checkCRC = true;
                    }
            }
        }

        /**
         * Joins age, height, short education, religion, caste, state and country with commas and
         * ends with a full stop.
         */
        private String getIntoOneString() {
            return profiles.get(profileIndex).age
                    + ", " + profiles.get(profileIndex).height + ", "
                    + getEducation(profiles.get(profileIndex).education) + ", "
                    + profiles.get(profileIndex).religion + ", "
                    + profiles.get(profileIndex).caste + ", "
                    + profiles.get(profileIndex).state + ", "
                    + profiles.get(profileIndex).country + ".";
        }

    }

    /**
     * Shortens long education labels for the card. The first four checks compare against entries
     * 0, 1, 13 and 17 of the store's education table, the rest against fixed text, and a label
     * that matches nothing is returned as is.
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
        else if (edu.equals("Other Bachelor Degree in Art/Science/Commerce"))
            edu = "Bachelor Degree";
        else if (edu.equals("Other Bachelor Degree in Engineering/Computers"))
            edu = "Bachelor Degree";
        else if (edu.equals("Other Bachelor Degree in Legal"))
            edu = "Bachelor Degree";
        else if (edu.equals("Other Bachelor Degree in Management"))
            edu = "Bachelor Degree";
        else if (edu.equals("Other Degree in Finance"))
            edu = "Other Degree";
        else if (edu.equals("Other Degree in Service"))
            edu = "Other Degree";
        else if (edu.equals("Other Master Degree in Legal"))
            edu = "Master Degree";
        else if (edu.equals("Other Master Degree in Medicine"))
            edu = "Master Degree";
        else if (edu.equals("Other Masters Degree in Art/Science/Commerce"))
            edu = "Master Degree";
        else if (edu.equals("Other Masters Degree in Engineering/Computer"))
            edu = "Master Degree";
        else if (edu.equals("Others in Diploma"))
            edu = "Other Degree";
        return edu;
    }


    /**
     * Closes this dialog once the back button reports a press.
     */
    private void handleClicks() {
        if (backButton.getAction() != null)
            cancel();
    }


    /**
     * Touches are ignored while the list loads. After that they go to the first open popup in this
     * order: interest sent, ask, phone, full profile, other payment, offers, set photo. Any touch
     * closes InterestSentPop. Only with none open is the back button tested.
     */
    public void handleTouch(float x, float y) {
        System.out.println("Handle Touch");
        if (loading)
            return;
        else{
            System.out.println("Handle Touch1");
            if(interestPop != null){
                interestPop.cancel();
            }
            else if(askPop != null)
                askPop.handleTouch(x,y);
            else if(phonePop != null)
                phonePop.handleTouch(x,y);
            else{
                System.out.println("Handle Touch2");
                if(fullProfile != null)
                    fullProfile.handleTouch(x, y);
                else if(otherPop != null)
                    otherPop.handleTouch(x,y);
                else if(offersPop != null)
                    offersPop.handleTouch(x,y);
                else if(setPhotoPop != null)
                    setPhotoPop.handleTouch(x,y);
                else{
                    System.out.println("Handle Touch3");
                    if (backButton.getBoundingRectangle().contains(x, y))
                        backButton.setClicked();
                }
            }
        }
    }

    /**
     * Closes this dialog first, then has the settings popup open the image screen.
     */
    @Override
    public void openImages() {
        cancel();
        settings.openImages();
    }

    @Override
    public void disposeFonts() {

    }
}
