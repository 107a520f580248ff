/*
 * Shows the profiles that sent the user an interest as a scrolling list, and lets the user accept
 * an interest, view a contact number or open a full profile. The ids come from the user's own
 * interests string; one request fetches their summaries, then render builds one list row per frame
 * and afterwards loads pictures one profile per frame. Most network callbacks and click handlers
 * only set boolean flags, and render, called every frame, checks these flags in a fixed order and
 * runs the matching step on a later pass. Each sub-popup lives in a field that is created only
 * when null and set back to null by its close callback, which also restores the input multiplexer.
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

import java.util.Vector;

/**
 * Implements WatchVideoListener so that an ad started from checkCRC reports back through
 * onVideoCompleted.
 */
class InterestReceivedPop extends ProfilesDialogBox implements WatchVideoListener
{
	/**
	 * Gives access to purchases, ads, mail and the CRC value, and is passed to every
	 * ProfileRequests call.
	 */
	private final Matrimony game ;
	/**
	 * Kept only so openImages can hand over to the settings popup after this dialog closes.
	 */
	private final SettingPop settings;

// POPUPS
	private OffersPop offersPop;
	/**
	 * Sub-popups, each non-null only while shown; render draws every non-null one and handleTouch
	 * passes touches to the first open one.
	 */
	private FullProfile fullProfile;
	private SetPhotoFirstPop setPhotoPop;
	private PhonePop phonePop;
	private InterestSentPop interestPop;
	private AskBeforeSendPop askPop;
	private OtherPaymentOptionsPop otherPop;

// PARAMETER	
	private PokerButton backButton  ; 
	/**
	 * Number and name shown by PhonePop, filled from a getPhoneNo reply or from a profile whose
	 * number is already known.
	 */
	private String phoneNumber , phoneName ; 

// DATA
	private Vector<Profile> profiles = new Vector<Profile>();	
// SPRITES
	private Sprite bg , textBox , picFrame , upperFrame , button ; 
	/**
	 * Spinner drawn while loading is true, centred on the 480 by 800 screen with its origin in the
	 * middle so rotate turns it in place.
	 */
	private Sprite loadingSprite ;
	/**
	 * One sprite shared by every row: each ProfileImage.draw copies its current picture into it
	 * just before drawing, so no row can rely on what it held before.
	 */
	public Sprite tempPic = new Sprite();

// FONTS
	private BitmapFont font , nameFont , headingFont ;

// BOOLEAN
	private boolean loading ;
	/**
	 * Most flags in this group are requests for render to run a step on its next pass, and each
	 * such step clears its own flag; setPane and setImagesOfProfiles stay set until their work is
	 * done.
	 */
	private boolean getProfileDetails ;
	private boolean openProfile;
	private boolean viewPhoneNo;
	private boolean interestSent ;
	private boolean setPane ;
	private boolean setImagesOfProfiles ;
	private boolean decreaseCountAndViewContact; 
	private boolean showPhoneNumber ;
	private boolean getPhoneNo ;
	private boolean showSetPhotoFirstPop ;
	/**
	 * Set on the first getProfiles call and never cleared here, so the summaries are requested
	 * once per dialog.
	 */
	private boolean getProfile ;
	/**
	 * Set when the interests string holds no id; nothing is requested then.
	 */
	private boolean noView ;
	/**
	 * False until setPaneByPart has built the table and pane for the current list; the reply
	 * handler resets it so a new table is made.
	 */
	private boolean initialized ;
	
	
	/**
	 * Negative of the extra credits from a bundle purchase; render spends it through addCount
	 * before fetching the number. Example: a 40 pack sets -39.
	 */
	private int addCount ;
	/**
	 * Rows already added to the table, which is also the profile index of the next row.
	 */
	private int added ;
	
// VARIABLES	
	private Profile profileToOpen ,viewPhoneNumberProfile;  
	/**
	 * Last row whose Accept Interest or View Contact was tapped; sendInterest and onVideoCompleted
	 * act only when it is set.
	 */
	private Profile profileToSendInterest ;
	
	/**
	 * Holds one ProfileImage per row inside the scroll pane.
	 */
	private Table table;

	/**
	 * Maps a completed purchase of N views to a phone fetch; for N above 1, one view is used now
	 * and the remaining N-1 are stored through addCount. Any other N does nothing.
	 */
	private InappListener purchaseListener = new InappListener()
	{
		@Override
		public void onViewPurchased(int count)
		{
			switch (count) {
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

			default:
				break;
			}
		}
	};
	
	/**
	 * Sprites and fonts are loaded here; the profile request waits until the first render calls
	 * getProfiles.
	 */
	public InterestReceivedPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, 
			final Matrimony game, SettingPop settings)
	{
		super(stage, skin, cancelInterface);
		this.game = game;
		this.settings = settings;
		setSprite();
		setFonts();
		// Copies the user's own interests string into DataStore's received-interest record;
		// getProfiles reads the same string.
		DataStore.getInstance().setInterestRecieved(DataStore.getInstance().myProfile.interests);
	}

	private void setFonts()
	{
		nameFont = setFont(25, Color.WHITE);
		font = setFont(20, Color.BLACK);
		headingFont = setFont(45, Color.GOLD);
	}
	
	@Override
	public void setSprite()
	{
		// All sprites come from one shared atlas; sizes assume a 480 by 800 screen with the header
		// across the top 75 pixels.
		TextureAtlas graphicAtlas = PokerAssetManager.getInstance().getGraphics();
		bg = graphicAtlas.createSprite("profilebox");
		bg.setSize(480, 800);
		
		textBox = graphicAtlas.createSprite("pop");
		picFrame = graphicAtlas.createSprite("profilepic");
		picFrame.setSize(187.5f, 250);
		
		upperFrame = graphicAtlas.createSprite("header");
		upperFrame.setBounds(0, 725, 480, 75);
		// The back button's width follows its label, while its height is fixed at 59 so it fits
		// inside the 75-pixel header.
		backButton = new PokerButton(graphicAtlas.createSprite("button"), null, "", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setSize(backButton.getWidth(), 59);
		backButton.setPosition(7, 732);
		
		loadingSprite  = graphicAtlas.createSprite("loading" );
		loadingSprite.setPosition(480/2-loadingSprite.getWidth()/2,400-loadingSprite.getHeight()/2);
		loadingSprite.setOrigin(loadingSprite.getWidth()/2, loadingSprite.getHeight()/2);
		
		// Plain button sprite; each row makes its own copies of it for its two buttons.
		button = graphicAtlas.createSprite("button");
	}	

	/**
	 * Called every frame from render, but the getProfile guard lets the body run only once.
	 */
	private void getProfiles()
	{
		if(!getProfile)	{
			getProfile = true;
			System.out.println("getProfiles()");
			String interests = DataStore.getInstance().myProfile.interests;
			
			// An interests string of one character or less counts as empty.
			if(interests.length()<=1)
				noView = true;
			else	{
				loading = true;
				// Ids are quoted and joined newest first, since the loop walks the array
				// backwards. Example: "5,9," splits to 5 and 9, as split drops trailing empty
				// pieces, and builds "'9','5',".
				String[] arr = interests.split(",");
				String ids = "";
				for(int i=arr.length -1 ; i>=0;i--)	{
					// Empty pieces from doubled commas are skipped.
					if(arr[i].length()>0)
						ids += "'" + arr[i] + "',";
				}
				// A list of commas alone holds no id: nothing is requested and loading ends.
				if(ids.length()==0)	{
					noView = true;
					loading = false;
					return;
				}
				// Drops the trailing comma left by the loop.
				ids = ids.substring(0,ids.length()-1);  // Remove the last comma
				System.out.println("--------->"+interests+", "+ids);
				// The reply lists c profiles, each under keys with a 1-based suffix; a missing key
				// falls back to "0", or to "," for phoneViewers and gender and "" for imageLinks.
				ProfileRequests.getInstance(game).getIdsDetails(new OnResponseListener()
				{
					@Override
					public void onResponse(String result)
					{
						JsonReader jreader = new JsonReader();
						JsonValue jValue;
						jValue = jreader.parse(result);
						System.out.println(jValue);
						// A non-numeric c makes parseInt throw before any profile is added.
						int count =Integer.parseInt(jValue.getString("c", "0"));
						for(int i=1;i<=count;i++){
							Profile prf = new Profile();
							prf.id = jValue.getString("ud"+i, "0");
							prf.name = jValue.getString("ne"+i, "0");
							prf.dob = jValue.getString("dh"+i, "0");
							prf.setAge(prf.dob);
							prf.height = jValue.getString("ht"+i, "0");
							prf.education = jValue.getString("en"+i, "0");
							prf.occupation = jValue.getString("on"+i, "0");
							prf.religion = jValue.getString("rn"+i, "0");
							prf.caste = jValue.getString("ce"+i, "0");
							prf.state = jValue.getString("se"+i, "0");
							prf.country = jValue.getString("cy"+i, "0");
							prf.email = jValue.getString("ed"+i, "0");
							prf.imageLinks = jValue.getString("noie"+i, "");
							prf.incomeNo = Long.parseLong(jValue.getString("income"+i, "0"));
							prf.verified = Integer.parseInt(jValue.getString("v"+i, "0"))==1;
							prf.phoneViewers = jValue.getString("prv"+i, ",");
							prf.gender = jValue.getString("gr"+i, ",");
							
							profiles.add(prf);
							System.out.println("Adding upto :"+i);
						}
						// setPane hands the list to setPaneByPart on the next frame; initialized
						// set to false forces a fresh table.
						setPane = true;
						initialized = false;
					}
				} , ids );
			}
		}
	}
	
	/**
	 * Left empty: the list is built row by row in setPaneByPart instead.
	 */
	@Override
	public void setPane()
	{	
	}                     
		
	private void drawLoading(SpriteBatch sb)
	{
		if(loading)
		{
			// Rotating 36 degrees clockwise per frame turns the spinner once every ten frames.
			loadingSprite.rotate(-36);
			loadingSprite.draw(sb);
		}
	}

	@Override
	public void render(float delta, SpriteBatch sb)
	{
		// Background, header, back button, title and spinner are drawn in one batch before the
		// stage, so the scroll pane draws over them.
		sb.begin();
		bg.draw(sb);
		upperFrame.draw(sb);
		backButton.draw(sb);
		// Title centred on x 280 and placed at 70% of the header's height.
		headingFont.draw(sb, "INTEREST RECEIVED", 280-MFont.getWidth(headingFont, "INTEREST RECIEVED")/2, upperFrame.getY()+upperFrame.getHeight()*7/10);
		drawLoading(sb);
		
		sb.end();
		stage.act();
		stage.draw();
		
		// Popups draw after the stage in this order, so a later one covers an earlier one and the
		// phone popup is on top.
		if(otherPop!=null)
			otherPop.render(delta, sb);
		
		if(offersPop!=null)
			offersPop.render(delta, sb);
		
		if(setPhotoPop!=null)
			setPhotoPop.render(delta, sb);
		
		if(askPop!=null)
			askPop.render(delta, sb);
		
		if(interestPop!=null)
			interestPop.render(delta, sb);
		
		if(fullProfile!=null)
			fullProfile.render(delta, sb);
		
		if(phonePop!=null)
			phonePop.render(delta, sb);
		
		// Flag steps follow in a set order; addCount runs before the getPhoneNo check, so a bundle
		// purchase stores its credits and fetches the number in the same frame.
		handleClicks();
		getProfiles();
		
		// Adds one row per frame until every profile has one.
		if(setPane)
			setPaneByPart();
		
		if(getProfileDetails)
		{
			getProfileDetails=false;
			getProfileDetails();
		}
		
		if(openProfile)
		{
			openProfile=false;
			openProfile(profileToOpen);
		}
		
		if(setImagesOfProfiles)
			setImagesOfProfiles();
		
		if(viewPhoneNo)
			viewPhoneNo();
		
		if(decreaseCountAndViewContact)
			decreaseCountAndViewContact();
		
		if(checkCRC)
			showOffers();
		
		if(checkCrcAndBuy)
			checkCRC();
		
		if(addCount!=0)
			addCount();

		// Waits for addCount to be zero so stored credits are written before the number request
		// goes out.
		if(getPhoneNo && addCount==0)	{
			getPhoneNo= false;
			getPhoneNo();
		}
		
		if(showPhoneNumber)
			showPhoneNumber();
		
		if(sendInterest)
			sendInterest();
		
		// Checks interestSent itself, so it is called on every frame.
		showSendInterest();
		
		if(showSetPhotoFirstPop)
			showSetPhotoFirstPop();
		
		if(showOtherPaymentOption==true)
		{
			showOtherPaymentOption();
		}
	}

	/**
	 * Creates the payment-options popup unless it is already open; closing it clears the field and
	 * restores the multiplexer.
	 */
	private void showOtherPaymentOption()
	{
		showOtherPaymentOption = false;
		
		if(otherPop==null)	{
			otherPop = new OtherPaymentOptionsPop(null, null, new DialogCloseInterface()
			{
				@Override
				public void makeItNull()
				{
					otherPop = null;
					setMultiplexer(originalInputProcessor);
				}
			});

			// Input goes to originalInputProcessor while the popup is open.
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}


	/**
	 * Starts the in-app purchase matching contactCount; on success purchaseListener sets the
	 * follow-up flags. Any other count starts nothing.
	 */
	private void viewPhoneNo()
	{
		viewPhoneNo=false;
		switch (contactCount)
		{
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

			default:
				break;
		}
	}

	/**
	 * Opens the offers popup once per checkCRC request; a second request while it is open only
	 * clears the flag.
	 */
	private void showOffers()
	{
		checkCRC = false ;
		if(offersPop==null)	{
			offersPop = new OffersPop(null, null, new DialogCloseInterface()
			{
				@Override
				public void makeItNull()
				{
					offersPop = null ;
					setMultiplexer(originalInputProcessor);
				}
			},this, game);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	/**
	 * Stores the credits locally and reports them to the server. Example: addCount -9 sets
	 * myProfile.count to 9 and sends -9. The local count is replaced, not added to.
	 */
	private void addCount()
	{
		// Copied and cleared first so render does not repeat the call next frame.
		final int count = addCount;
		addCount=0;
		DataStore.getInstance().myProfile.count = -count;
		ProfileRequests.getInstance(game).addCount(new OnResponseListener()
		{
			@Override
			public void onResponse(String result)
			{
				
			}
		}, count);
	}

	/**
	 * Spends one stored credit on the server; only a "success" reply lowers the local count and
	 * queues the number fetch, and any other reply changes nothing.
	 */
	private void decreaseCountAndViewContact()
	{
		decreaseCountAndViewContact = false;
		ProfileRequests.getInstance(game).decreaseCount(new OnResponseListener()
		{
			@Override
			public void onResponse(String result)
			{
				if(result.equals("success"))	{
					DataStore.getInstance().myProfile.count--;
					getPhoneNo = true;
				}
			}
		});
	}

	/**
	 * Shown when a viewer who is not male, with no credits left, taps View Contact on a male
	 * profile before her photo is approved.
	 */
	private void showSetPhotoFirstPop()
	{
		showSetPhotoFirstPop = false;
		if(setPhotoPop==null)	{
			setPhotoPop = new SetPhotoFirstPop(null, null, new DialogCloseInterface()
			{	
				@Override
				public void makeItNull()
				{
					setPhotoPop=null;
					setMultiplexer(originalInputProcessor);
				}

			},this);
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	/**
	 * Opens the confirmation once a sendInterest reply has arrived.
	 */
	private void showSendInterest()
	{
		if(interestSent)	{
			interestSent = false;
			
			if(interestPop==null)	{
				interestPop = new InterestSentPop(null, null, new DialogCloseInterface()
				{
					@Override
					public void makeItNull()
					{
						interestPop = null ;
						setMultiplexer(originalInputProcessor);
					}
					
				});
				Gdx.input.setInputProcessor(originalInputProcessor);
			}
		}
	}

	/**
	 * Loads pictures for one profile per call, the first whose allPicsSet is not true, and
	 * returns; the flag is cleared only once every profile reports its pictures set.
	 */
	private void setImagesOfProfiles()
	{
		if(profiles == null || profiles.size()==0)
			return;
		for(int k=0 ; k<profiles.size(); k++)	{
			if(profiles.get(k).allPicsSet!=true)	{
				profiles.get(k).setImagesWithStrings(game);
				return ;
			}
		}
		setImagesOfProfiles = false;
	}
	
	/**
	 * Uses phoneName and phoneNumber set by getPhoneNo or by handleClicks; viewPhoneNumberProfile
	 * must be non-null here.
	 */
	private void showPhoneNumber()
	{
		showPhoneNumber = false;
		if(phonePop==null)
		{
			phonePop = new PhonePop(null, null, new DialogCloseInterface()
			{
				@Override
				public void makeItNull()
				{
					phonePop = null;
					setMultiplexer(originalInputProcessor);
				}

			}, viewPhoneNumberProfile.id, viewPhoneNumberProfile.email, phoneName, phoneNumber, game);
			
			Gdx.input.setInputProcessor(originalInputProcessor);
		}
	}

	/**
	 * viewPhoneNumberProfile must be set before this runs. An empty or null reply leaves
	 * everything unchanged. On success the viewer's id is added to phoneViewers, so later taps skip the
	 * charge.
	 */
	private void getPhoneNo()
	{
		// The reply belongs to the profile tapped when it was asked for, even if another was tapped since.
		final Profile viewed = viewPhoneNumberProfile;
		ProfileRequests.getInstance(game).getPhoneNo(new OnResponseListener()
		{
			@Override
			public void onResponse(String result)
			{
				if(result == null || result.length()<=0)
					return ;
				viewed.phoneViewers += DataStore.getInstance().myProfile.id + ",";
				JsonReader jReader  = new JsonReader();
				JsonValue  jValue;
				
				jValue = jReader.parse(result);
				
				// The reply's p and n keys hold the number and the name.
				phoneNumber = jValue.getString("p", "");
				phoneName = jValue.getString("n", "");
				// Restored because another tap may have replaced viewPhoneNumberProfile while the
				// request was out.
				viewPhoneNumberProfile = viewed;
				showPhoneNumber = true;
				// Copies the number into every listed profile with the same id, so the next tap
				// shows it without a request.
				for(int i =0 ; i<profiles.size() ; i++) {
					if(profiles.get(i).id.equals(viewed.id)){
						profiles.get(i).phoneNumber = phoneNumber;
						// The leading comma keeps the ",id," pattern that handleClicks searches
						// for, even when phoneViewers does not already end in a comma.
						profiles.get(i).phoneViewers += ","  + DataStore.getInstance().myProfile.id+",";
					}
				}
				
			}

		}, viewPhoneNumberProfile.id, viewPhoneNumberProfile.email, viewPhoneNumberProfile.name);
	}
	
	/**
	 * If the game's CRC code equals the Store's, the purchase for contactCount starts on the next
	 * frame; otherwise an ad plays with this dialog as its listener.
	 */
	private void checkCRC()
	{
		checkCrcAndBuy = false;
		if(game.getCRCCode()==Store.getInstance().crc)	{
			viewPhoneNo = true;
		}
		else	{
			game.playAd(this);
		}
	}

	/**
	 * Needs profileToOpen set, as openProfile does before raising getProfileDetails.
	 */
	private void getProfileDetails()
	{
		getDetails(profileToOpen.id);
	}

	/**
	 * Fetches the full record; the reply builds a new Profile that replaces profileToOpen and
	 * raises openProfile, so render opens it next frame.
	 */
	private void getDetails(String requestId)
	{
		ProfileRequests.getInstance(game).getDetails(new OnResponseListener()
		{
			@Override
			public void onResponse(String result)
			{
				JsonReader jReader = new JsonReader();
				JsonValue jValue = jReader.parse(result);
				Profile prf = new Profile();
				prf.email = jValue.getString("ed", "");
				prf.name = jValue.getString("ne", "");
				prf.gender = jValue.getString("gr", "");
				prf.dob = jValue.getString("dh", "");
				System.out.println("Check 1");
				prf.setAge(prf.dob);
				System.out.println("Check 2");
				prf.height = jValue.getString("ht", "");
				prf.complexion = jValue.getString("cn", "");
				prf.weight = jValue.getString("wt", "");
				prf.handicapStatus = jValue.getString("pp", "");
				prf.eatingHabbits = jValue.getString("es", "");
				prf.drinkingHabbits = jValue.getString("ds", "");
				prf.smokingHabbits = jValue.getString("ss", "");
				prf.religion = jValue.getString("rn", "");
				prf.caste = jValue.getString("ce", "");
				prf.language = jValue.getString("me", "");
				prf.country = jValue.getString("cy", "");
				prf.state = jValue.getString("se", "");
				prf.education = jValue.getString("en", "");
				prf.occupation = jValue.getString("on", "");
				prf.income = jValue.getString("ie", "");
				prf.maritalStatus = jValue.getString("ms", "");
				prf.star = jValue.getString("sr", "");
				prf.manglik = jValue.getString("mk", "");
				prf.phoneNumber = jValue.getString("pr", "");
				System.out.println("Check 3");
				prf.fatherOccupation = jValue.getString("fn", "");
				prf.familyIncome = jValue.getString("fe", "");
				prf.familyType = jValue.getString("fte", "");
				prf.verified = Integer.parseInt(jValue.getString("v", "0"))==1;
				// Id and pictures come from the list entry, not the reply; images is copied into a
				// new Vector so the two profiles do not share one list.
				prf.id = profileToOpen.id;
				if(profileToOpen.imageLinks != null) {
					prf.imageLinks = profileToOpen.imageLinks;
					if(profileToOpen.images!=null)
						prf.images = new Vector<>(profileToOpen.images);
				}
				prf.partnerMinAge = jValue.getString("minage", "");
				prf.partnerMaxAge = jValue.getString("maxage", "");
				prf.partnerMinHeight = jValue.getString("minhgt", "");
				prf.partnerMaxHeight = jValue.getString("maxhgt", "");
				prf.partnerCountry = jValue.getString("pcount", "");
				prf.partnerState = jValue.getString("pstate", "");
				System.out.println("Check 4");
				prf.partnerComplexion = jValue.getString("pcom", "");
				prf.partnerHandicap = jValue.getString("phand", "");
				prf.partnerEatingHabbits = jValue.getString("peath", "");
				prf.partnerDrinkingHabbits = jValue.getString("pdrinkh", "");
				prf.partnerSmokingHabbits = jValue.getString("psmokeh", "");
				prf.partnerReligion = jValue.getString("prel", "");
				prf.partnerCaste = jValue.getString("pcas", "");
				prf.partnerLanguage = jValue.getString("plang", "");
				prf.partnerStar = jValue.getString("pstar", "");
				prf.partnerManglik = jValue.getString("pmang", "");
				prf.partnerEducation = jValue.getString("pedu", "");
				prf.partnerOccupation = jValue.getString("pocc", "");
				prf.partnerMinIncome = jValue.getString("minin", "");
				prf.partnerMaxIncome = jValue.getString("maxin", "");
				prf.description = jValue.getString("desc", "");
				prf.phoneViewers =  jValue.getString("prv", ",");
				// Marks the record complete so openProfile shows it instead of asking for it
				// again.
				prf.allDetailsRecieved = true ;
				profileToOpen = prf ;
				openProfile = true ;
				System.out.println("Check 5");
			}
		}, requestId);
	}

	/**
	 * Builds the list one row per call, so a long list does not stall a single frame.
	 */
	private void setPaneByPart()
	{
		// A reply with no profiles ends the wait, so the spinner stops and touches are taken again.
		if(profiles == null || profiles.size()==0)	{
			loading = false;
			return;
		}
		if(initialized == false)	{
			initialized = true;
			table = new Table();
			table.align(Align.top);
			pane = new ScrollPane(table);
		}
		// added is the row's profile index and is bumped here, so rows follow the order of
		// profiles.
		ProfileImage img = new ProfileImage(added++);
		img.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				((ProfileImage) event.getListenerActor()).clicked(x, y);
			}
		});
		table.add(img).size(460, 250).padBottom(10);
		table.row();
		// After the last row the pane fills the area between y 65 and the header at 725 and is
		// added; then picture loading starts.
		if(added==profiles.size())	{
			pane.setBounds(0, 65, 480, 650);
			addPane();
			loading = false ;
			setPane = false;
			setImagesOfProfiles = true; 
		}
	}

	/**
	 * A full record opens at once in a FullProfile on the stage; a summary record first triggers a
	 * detail request, whose reply comes back here through the openProfile flag.
	 */
	public void openProfile(Profile profile)
	{
		if(profile.allDetailsRecieved)	{
			if(fullProfile==null)	{
				fullProfile = new FullProfile(stage, null, new DialogCloseInterface()
				{
					@Override
					public void makeItNull()
					{
						fullProfile = null;
						pane.setVisible(true);
						setMultiplexer(originalInputProcessor);
					}
				}, profile, game, this);
				// Hidden so the list is not drawn behind the full view; the close callback shows
				// it again.
				pane.setVisible(false);
				fullProfile.setMultiplexer(originalInputProcessor);
			}
		}
		else	{
			profileToOpen = profile;
			getProfileDetails = true;
		}
	}
	
	/**
	 * One list row: a 460 by 250 card with picture, name, summary and buttons, showing profile
	 * profileIndex of the outer list.
	 */
	public class ProfileImage extends Image
	{
		private PokerButton sendInterest , viewPhone;
		
		private int profileIndex ,counter=0 ;
		/**
		 * Drives the picture slideshow; the timer is restarted each time it runs out.
		 */
		private Timer picTimer = new Timer(5,true);
		
		public ProfileImage(int index)
		{
			profileIndex = index ;
			sendInterest = new PokerButton(new Sprite(button), null, "", true, false);
			sendInterest.setText("Accept Interest", setFont(25, Color.BLACK));
			sendInterest.setSizeAccToText();
			
			viewPhone = new PokerButton(new Sprite(button), null, "", true, false);
			viewPhone.setText("View Contact", setFont(25, Color.BLACK));
			// View Contact takes Accept Interest's size so the two stack evenly at the right edge.
			viewPhone.setSize(sendInterest.getWidth(),sendInterest.getHeight());
			
			picTimer.start();
		}
		
		/**
		 * x and y are local to the row. Accept Interest sits 5 pixels from the right and bottom
		 * edges; View Contact, only on verified profiles, sits above it at 10 plus its height. A
		 * tap on neither opens the profile.
		 */
		public void clicked(float x, float y)
		{
			Rectangle rect = new Rectangle();
			rect.set(this.getWidth()-5-sendInterest.getWidth(), 5, sendInterest.getWidth(), sendInterest.getHeight());
			if(rect.contains(x, y))
				sendInterest.setClicked();
			
			else	{
				if(profiles.get(profileIndex).verified)	{
					rect.set(this.getWidth()-5-viewPhone.getWidth(), 10+viewPhone.getHeight(), viewPhone.getWidth(), viewPhone.getHeight());
					if(rect.contains(x, y)){
						viewPhone.setClicked();
						return ;
					}
				}
				openProfile(profiles.get(profileIndex));
			}
		}
		
		@Override
		public void draw(Batch batch, float alpha)
		{
			// The card background is stretched to this row's bounds every frame, since one sprite
			// serves all rows.
			textBox.setBounds(getX(), getY(), getWidth(), getHeight());
			textBox.draw(batch);
			
			picFrame.setPosition(getX()+5, getY());
			// With several pictures the shown one advances each time the timer runs out. Example:
			// three pictures step 0, 1, 2, 0.
			if(profiles.get(profileIndex).images !=null && profiles.get(profileIndex).images.size()>0)	{	
				if(picTimer.isTimeOver() && profiles.get(profileIndex).images.size()>1)	{
					picTimer.reset();
					picTimer.start();
					counter = (counter+1)%profiles.get(profileIndex).images.size();
				}
				// Guards against the picture list having shrunk since the last frame.
				if(counter>=profiles.get(profileIndex).images.size())
					counter=0;
				tempPic.set(profiles.get(profileIndex).images.get(counter));
				tempPic = Store.getIntoSize(tempPic, picFrame.getWidth());
				tempPic.setPosition(picFrame.getX()+picFrame.getWidth()/2-tempPic.getWidth()/2, picFrame.getY());
				// Linear filtering smooths the picture after it is scaled to the frame width.
				tempPic.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				tempPic.draw(batch);
			}
			else
				picFrame.draw(batch);
			// Text starts 25 pixels left of the row's centre; the summary below wraps within 55%
			// of the row's width.
			nameFont.draw(batch, getName(profiles.get(profileIndex).name), getX()-25+getWidth()/2, getY()+getHeight()*0.925f);
			font.draw(batch, getIntoOneString(), 
					getX()-25+getWidth()/2 , getY()+getHeight()*0.80f , getWidth()*0.55f , Align.left ,true);

			// Only verified profiles show View Contact, matching the hit test in clicked.
			if(profiles.get(profileIndex).verified)	{
				viewPhone.setPosition(getX()+getWidth()-5-viewPhone.getWidth(),getY()+10+viewPhone.getHeight());
				viewPhone.draw((SpriteBatch)batch);
			}
			sendInterest.setPosition(getX()+getWidth()-5-sendInterest.getWidth(),getY()+5);
			sendInterest.draw((SpriteBatch)batch);
			// Button actions are polled here, once per row per frame, after the buttons draw.
			handleClicks();
		}

		/**
		 * Upper-cases the name; at 19 or more characters it drops the last word and then keeps at
		 * most 18 characters. Example: a 25-character name whose last space is at index 20 becomes
		 * 20 characters, then 18.
		 */
		private String getName(String str)
		{
			str     = str.toUpperCase();
			if(str.length()>=19)	{
				if(str.contains(" "))
					str = str.substring(0,str.lastIndexOf(" "));
				str = str.length()<19?str:str.substring(0,18);
			}
			return str;
		}
		
		/**
		 * Runs from draw, once per frame per row. A phoneViewers containing ",myId," means this contact was
		 * already paid for: "__" means the number is not yet fetched. Otherwise a paid credit is
		 * used when count is above zero, a female viewer sees a male profile once her photo is
		 * approved, and everyone else goes to the offers/CRC check.
		 */
		private void handleClicks()
		{
			// Accept Interest goes through sendInterest, which asks for confirmation first.
			if(sendInterest.getAction()!=null)	{
				profileToSendInterest = profiles.get(profileIndex);
				sendInterest();
			}
			else if(viewPhone.getAction()!=null)	{
				profileToSendInterest = profiles.get(profileIndex);
				if(profiles.get(profileIndex).phoneViewers.contains(","+DataStore.getInstance().myProfile.id+","))	{
					if(profiles.get(profileIndex).phoneNumber.equals("__"))	{
						getPhoneNo = true;
						viewPhoneNumberProfile = profiles.get(profileIndex);
					}
					else	{
						viewPhoneNumberProfile = profiles.get(profileIndex);
						phoneName = profiles.get(profileIndex).name;
						phoneNumber = profiles.get(profileIndex).phoneNumber;
						showPhoneNumber = true;
					}
				}
				else
				{
					if(DataStore.getInstance().myProfile.count>0)
					{
						viewPhoneNumberProfile = profiles.get(profileIndex);
						decreaseCountAndViewContact = true;
					}
					else if(profiles.get(profileIndex).gender.equalsIgnoreCase("Male") &&
							!DataStore.getInstance().myProfile.gender.equalsIgnoreCase("Male"))
					{
						if(!DataStore.getInstance().myProfile.photoApproved)
						{
							viewPhoneNumberProfile = profiles.get(profileIndex);
							showSetPhotoFirstPop = true;
						}
						else if(profiles.get(profileIndex).phoneNumber.equals("__"))	{
							getPhoneNo = true;
							viewPhoneNumberProfile = profiles.get(profileIndex);
						}
						else	{
							viewPhoneNumberProfile = profiles.get(profileIndex);
							phoneName = profiles.get(profileIndex).name;
							phoneNumber = profiles.get(profileIndex).phoneNumber;
							showPhoneNumber = true;
						}
					}
					else
					{
						viewPhoneNumberProfile = profiles.get(profileIndex);
						checkCRC = true;
					}
				}
			}
		}

		/**
		 * Builds the summary line: age, height, short education, religion, caste, state and
		 * country, comma separated and ending in a full stop.
		 */
		private String getIntoOneString()
		{
			String str = "" ;
			
			str+=profiles.get(profileIndex).age+", ";
			str+=profiles.get(profileIndex).height+", ";
			str+=getEducation(profiles.get(profileIndex).education)+", ";
			str+=profiles.get(profileIndex).religion+", ";
			str+=profiles.get(profileIndex).caste+", ";
			str+=profiles.get(profileIndex).state+", ";
			str += profiles.get(profileIndex).country+".";
			return str;
		}
	}

	/**
	 * Shortens long education labels for the row summary; a label matching none is returned as it
	 * is. The first four are compared with entries 0, 1, 13 and 17 of Store's education list.
	 */
	private String getEducation(String education)
	{
		if(education.equals(Store.getInstance().education[0]))
			education = "A.E.";
		else if(education.equals(Store.getInstance().education[1]))
			education = "Aviation";
		else if(education.equals(Store.getInstance().education[13]))
			education = "BFM";
		else if(education.equals(Store.getInstance().education[17]))
			education = "BHM";
		else if(education.equals("B.Sc IT/Computer Science"))
			education = "B.Sc IT";
		else if(education.equals("B.Sc. Nursing"))
			education = "Nursing";
		else if(education.equals("CFA (Chartered Financial Analyst)"))
			education = "CFA";
		else if(education.equals("Higher Secondary School/High School"))
			education = "High School";
		else if(education.equals("IAS/IPS/IRS/IES/IFS"))
			education = "Civil Services";
		else if(education.equals("IAS/IPS/IRS/IES/IFS"))
			education = "Civil Services";
		else if(education.equals("MD/MS (Medical)"))
			education = "Doctor";
		else if(education.equals("MFM(Financial Management)"))
			education = "MFM";
		else if(education.equals("MHM(Hotel Management)"))
			education = "MHM";
		else if(education.equals("MHRM(Human Resourse Management)"))		
			education = "MHRM";
		else if(education.equals("M.Sc. IT/Computer Science"))
			education = "M.Sc. IT";
		else if(education.equals("Other Bachelor Degree in Art/Science/Commerce"))
			education = "Bachelor Degree";
		else if(education.equals("Other Bachelor Degree in Engineering/Computers"))
			education = "Bachelor Degree";
		else if(education.equals("Other Bachelor Degree in Legal"))
			education = "Bachelor Degree";
		else if(education.equals("Other Bachelor Degree in Management"))
			education = "Bachelor Degree";
		else if(education.equals("Other Degree in Finance"))
			education = "Other Degree";
		else if(education.equals("Other Degree in Service"))
			education = "Other Degree";
		else if(education.equals("Other Master Degree in Legal"))
			education = "Master Degree";
		else if(education.equals("Other Master Degree in Medicine"))
			education = "Master Degree";
		else if(education.equals("Other Masters Degree in Art/Science/Commerce"))
			education = "Master Degree";
		else if(education.equals("Other Masters Degree in Engineering/Computer"))
			education = "Master Degree";
		else if(education.equals("Others in Diploma"))
			education = "Other Degree";
		return education;
	}

	/**
	 * Polls the back button, whose action is set in handleTouch; cancel closes the dialog.
	 */
	private void handleClicks()
	{
		if(backButton.getAction()!=null)	{
			cancel();
		}
	}

	/**
	 * Ignored while loading. Otherwise the touch goes only to the first open popup in this order,
	 * and an open interest-sent popup is closed by any touch. Only with no popup open can the back
	 * button be hit.
	 */
	public void handleTouch(float x, float y)	
	{
		System.out.println("Handle Touch");
		if(loading==true)
			return ;
		System.out.println("Handle Touch1");
		if(interestPop!=null)	{
			interestPop.cancel();
			return ;
		}
		if (askPop!=null)	{
			askPop.handleTouch(x, y);
			return ;
		}
		if(otherPop!=null)	{
			otherPop.handleTouch(x, y);
			return ;
		}

		if(offersPop!=null)	{
			offersPop.handleTouch(x, y);
			return ;
		}
		
		if(phonePop!=null)	{
			phonePop.handleTouch(x, y);
			return ;
		}
		System.out.println("Handle Touch2");
		
		if(fullProfile!=null)	{
			fullProfile.handleTouch(x, y);
			return ;
		}
		
		if(setPhotoPop!=null)	{
			setPhotoPop.handleTouch(x, y);
			return ;
		}
		System.out.println("Handle Touch3");

		if(backButton.getBoundingRectangle().contains(x, y))
			backButton.setClicked();
	}

// OVERRIDES
	@Override
	public void disposeFonts()
	{
	}
	
	@Override
	public void onHide()
	{
	}
	
	@Override
	public void onShow()
	{
	}
	
	@Override
	public void onFetchCompleted()
	{
	}
	
	@Override
	public void onFetchFailed()
	{
	}

	/**
	 * The reward key and skipped flag are not checked: any finished ad queues sendInterest once a
	 * row has been tapped.
	 */
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped)
	{
		if(profileToSendInterest!=null)	
			sendInterest = true;
	}

	@Override
	public void onVideoStarted()
	{
	}

	/**
	 * Mails about the profile whose contact was last fetched or shown.
	 */
	@Override
	public void sendMail()
	{
		game.sendMail(viewPhoneNumberProfile);
	}

	/**
	 * Any reply, whatever its text, raises interestSent, so the confirmation popup opens next
	 * frame.
	 */
	public void sendInterest(final Profile prf)
	{
		sendInterest = false ;
		ProfileRequests.getInstance(game).sendInterest(new OnResponseListener()
		{
			@Override
			public void onResponse(String str)
			{
				System.out.println("Interest Sent ->"  + str);
				interestSent = true;
			}
		}, prf.id, prf.email, prf.name);
	}

	/**
	 * While asked is false it opens the confirmation popup; once asked is true it sends for
	 * profileToSendInterest and clears asked, so the next send asks again.
	 */
	@Override
	public void sendInterest()
	{
		sendInterest = false;
		if(asked == false)
			askBeforeSending();
		else
		{
			if(profileToSendInterest!=null)
				sendInterest(profileToSendInterest);
			asked = false ;
		}
	}
	
	/**
	 * Needs profileToSendInterest; passes this dialog and the profile's name to the popup, and
	 * opens at most one at a time.
	 */
	private void askBeforeSending()
	{
		if(profileToSendInterest!=null)
		{
			if(askPop==null)	{
				askPop = new AskBeforeSendPop(null, null, new DialogCloseInterface()
				{
					@Override
					public void makeItNull()
					{
						askPop = null;
						setMultiplexer(originalInputProcessor);
					}
				}, this,profileToSendInterest.name);
				Gdx.input.setInputProcessor(originalInputProcessor);
			}
		}
	}

	/**
	 * Closes this dialog before handing over to the settings popup's image view.
	 */
	@Override
	public void openImages()
	{
		cancel();
		settings.openImages();
	}
}
