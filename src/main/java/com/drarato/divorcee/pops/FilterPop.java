/*
 * Shows a full-screen partner search filter dialog: a scrollable page of 17 labelled rows, each
 * showing the current value of one criterion, with Cancel and Search buttons in a fixed header.
 * Tapping a row box goes through handleIndex, which opens a DropDownList or DropDownCheckList
 * filled from Store arrays with "Any" prepended, hides the scroll pane, and records in
 * optionSelected which field the later setString callback should write. handleTouch sends touches
 * to an open dropdown before the header buttons, and render draws all layers and then polls the
 * buttons. Search passes every criterion to ProfilesPop.showProfiles, with "Any" and "Does Not
 * Matter" turned into empty strings and heights and incomes reformatted, then closes the dialog.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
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
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.screens.Store;

import java.util.Vector;

public class FilterPop extends PokerDialogBox implements DropDownListener {
	
	private PokerButton cancelButton, searchButton;
	private BitmapFont font;
	private Sprite bg,upperFrame,textBox;
	/**
	 * At most one single list and one check list exist at a time, since each open method runs only
	 * when its field is null; the close callback sets the field back to null.
	 */
	private DropDownList list;
	private DropDownCheckList checkList;
	/**
	 * Code from 0 to 19 naming the criterion field that setString fills; handleIndex sets it, for
	 * example 11 for religion and 18 or 19 for minimum or maximum income.
	 */
	private int optionSelected;
	/**
	 * Every criterion starts as "Any", which searchProfiles sends as an empty string, so a fresh
	 * dialog searches with no filters.
	 */
	private String partnerMinAge, partnerMaxAge, partnerMinHeight, partnerMaxHeight,
	partnerComplexion, partnerHandicap, partnerEatingHabbits, partnerDrinkingHabbits,
	partnerSmokingHabbits, partnerReligion, partnerCaste, partnerLanguage, partnerStar,
	partnerManglik, partnerEducation, partnerOccupation, partnerMinIncome, partnerMaxIncome;
	/**
	 * Public, unlike the other criteria; openPartnerStates and openPartnerIncome read
	 * partnerCountry to choose which Store sub-array to list.
	 */
	public String partnerState, partnerCountry;
	private Vector<Profile> profiles;
	private Matrimony game;
	private ProfilesPop profilePop;
	/**
	 * When true, touches are ignored, row clicks do nothing, and render draws the spinning loading
	 * sprite over the page.
	 */
	private boolean loading;
	private Sprite loadingSprite;
	/**
	 * Checked once per frame in render; when set, it is cleared first so the saved profiles are
	 * shown and the dialog closed only once.
	 */
	protected boolean openSearchedProfiles;

	public FilterPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface,
			Matrimony game, ProfilesPop profilePop) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.profilePop = profilePop;
		
		// Every field must be non-null before the first draw or search, because getInput, drawText
		// and searchProfiles call String methods on them.
		partnerMinAge = "Any";
		partnerMaxAge = "Any";
		partnerMinHeight = "Any";
		partnerMaxHeight = "Any";
		partnerComplexion = "Any";
		partnerHandicap = "Any";
		partnerEatingHabbits = "Any";
		partnerDrinkingHabbits = "Any";
		partnerSmokingHabbits = "Any";
		partnerReligion = "Any";
		partnerCaste = "Any";
		partnerLanguage = "Any";
		partnerStar = "Any";
		partnerManglik = "Any";
		partnerEducation = "Any";
		partnerOccupation = "Any";
		partnerMinIncome = "Any";
		partnerMaxIncome = "Any";
		partnerCountry = "Any";
		partnerState = "Any";
		
		// Sprites are built before the pane; FilterPage draws through the font field, which
		// setFonts fills right after.
		setSprite();
		setPane();
		setFonts();
	}

	/**
	 * Creates only the font used on the filter page; the header buttons get their own fonts in
	 * setSprite.
	 */
	private void setFonts() {
		font = setFont(25, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		textBox = atlas.createSprite("textbox");
		bg = atlas.createSprite("profilebox");
		// Layout uses a fixed 480 by 800 coordinate space; the header band covers y 725 to 800.
		bg.setSize(480, 800);
		bg.setColor(0.85f, 0.5f, 1f, 1f);
		upperFrame = atlas.createSprite("header");
		upperFrame.setBounds(0, 725, 480, 75);
		searchButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		searchButton.setText("Search", setFont(25, Color.BLACK));
		searchButton.setSizeAccToText();
		searchButton.setSize(searchButton.getWidth(), 59);
		// Right-aligns Search 7 units from the right edge: with a width of 120 it sits at x = 480
		// - 7 - 120 = 353.
		searchButton.setPosition(480 - 7 - searchButton.getWidth(), 732);
		cancelButton = new PokerButton(atlas.createSprite("button"), null, "", true, false);
		cancelButton.setText("Cancel", setFont(25, Color.BLACK));
		cancelButton.setSizeAccToText();
		// Cancel copies Search's width instead of its own text width, so the two header buttons
		// match in size.
		cancelButton.setSize(searchButton.getWidth(), 59);
		cancelButton.setPosition(7, 732);
		
		loadingSprite = atlas.createSprite("loading");
		// Centres the spinner at (240, 400), and the origin is set to its middle so rotate spins
		// it in place.
		loadingSprite.setPosition(240 - loadingSprite.getWidth() / 2, 400 - loadingSprite.getHeight()/2);
		loadingSprite.setOrigin(loadingSprite.getWidth()/2, loadingSprite.getHeight()/2);
	}

	@Override
	public void setPane() {
		Table table = new Table();
		// The filter page is 1000 tall inside a 705-tall viewport below the header, so the pane
		// scrolls.
		pane = new ScrollPane(table);
		FilterPage filterPage = new FilterPage();
		filterPage.addListener(new ClickListener(){
		      @Override
		      public void clicked(InputEvent event, float x, float y) {
		    	FilterPage image = (FilterPage) event.getListenerActor();
				image.clicked(x, y);
		      }
		});
		table.add(filterPage).size(480, 1000);
		pane.setBounds(0, 0, 480, 705);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		cancelButton.draw(batch);
		searchButton.draw(batch);
		batch.end();
		// Stage drawing happens outside the batch begin/end pair because Stage.draw starts and
		// ends its own batch.
		stage.act(delta);
		stage.draw();
		
		if (loading) {
			batch.begin();
			drawLoading(batch);
			batch.end();
		}
		if (list != null) {
			list.render(delta, batch);
		}
		if (checkList != null) {
			checkList.render(delta, batch);
		}
		handleClicks();
		if (openSearchedProfiles) {
			openSearchedProfiles = false;
			openSearchedProfiles();
		}
	}
	
	private void drawLoading(SpriteBatch batch) {
		if (loading) {
			// Turns 36 degrees clockwise each frame it is drawn, so one full turn takes 10 frames.
			loadingSprite.rotate(-36);
			loadingSprite.draw(batch);
		}
	  }
	
	private void openSearchedProfiles() {
		// Shows whatever the profiles vector holds, then closes this dialog.
		profilePop.showProfiles(profiles);
		cancel();
		
	}

	/**
	 * Cancel wins when both buttons report an action in the same frame; a search also closes the
	 * dialog.
	 */
	private void handleClicks() {
		if (cancelButton.getAction() != null) {
			cancel();
		} else if (searchButton.getAction() != null) {
			searchProfiles();
		}
	}

	/**
	 * Collapses each criterion to an empty string when it is "Any" or "Does Not Matter", so the
	 * receiver gets "" for unset filters. The argument order must match the showProfiles signature.
	 */
	private void searchProfiles() {
		profilePop.showProfiles((partnerMinAge.equals("Any") || partnerMinAge.equals("Does Not Matter"))?""
				:partnerMinAge,
				 (partnerMaxAge.equals("Any") || partnerMaxAge.equals("Does Not Matter"))?""
						 :partnerMaxAge,
				 (partnerMinHeight.equals("Any") || partnerMinHeight.equals("Does Not Matter"))?""
						 :getHeightInInches(partnerMinHeight),
				 (partnerMaxHeight.equals("Any") || partnerMaxHeight.equals("Does Not Matter"))?""
						 :getHeightInInches(partnerMaxHeight),
				 (partnerCountry.equals("Any") || partnerCountry.equals("Does Not Matter"))?""
						 :partnerCountry,
				 (partnerState.equals("Any") || partnerState.equals("Does Not Matter"))?""
						 :partnerState,
				 (partnerComplexion.equals("Any") || partnerComplexion.equals("Does Not Matter"))?""
						 :partnerComplexion,
				 (partnerHandicap.equals("Any") || partnerHandicap.equals("Does Not Matter"))?""
						 :partnerHandicap,
				 (partnerEatingHabbits.equals("Any") || partnerEatingHabbits.equals("Does Not Matter"))?""
						 :partnerEatingHabbits,
				 (partnerDrinkingHabbits.equals("Any") || partnerDrinkingHabbits.equals("Does Not Matter"))?""
						 :partnerDrinkingHabbits,
				 (partnerSmokingHabbits.equals("Any") || partnerSmokingHabbits.equals("Does Not Matter"))?""
						 :partnerSmokingHabbits,
				 (partnerReligion.equals("Any") || partnerReligion.equals("Does Not Matter"))?""
						 :partnerReligion,
				 (partnerCaste.equals("Any") || partnerCaste.equals("Does Not Matter"))?""
						 :partnerCaste,
				 (partnerLanguage.equals("Any") || partnerLanguage.equals("Does Not Matter"))?""
						 :partnerLanguage,
				 (partnerStar.equals("Any") || partnerStar.equals("Does Not Matter"))?""
						 :partnerStar,
				 (partnerManglik.equals("Any") || partnerManglik.equals("Does Not Matter"))?""
						 :partnerManglik,
				 (partnerEducation.equals("Any") || partnerEducation.equals("Does Not Matter"))?""
						 :partnerEducation,
				 (partnerOccupation.equals("Any") || partnerOccupation.equals("Does Not Matter"))?""
						 :partnerOccupation,
				 (partnerMinIncome.equals("Any") || partnerMinIncome.equals("Does Not Matter"))?""
						 :getIncome(partnerMinIncome),
				 (partnerMaxIncome.equals("Any") || partnerMaxIncome.equals("Does Not Matter"))?""
						 :getIncome(partnerMaxIncome));
		// The dialog closes right after the criteria are handed over, so the criteria are not kept
		// for a later search from this instance.
		cancel();
	}
	
	/**
	 * Returns the text between the first "/" and the last space, so a value shaped like "a/64 in"
	 * yields "64". A value with no space makes lastIndexOf return -1 and substring throws.
	 */
	private String getHeightInInches(String heightSelected) {
		return heightSelected.substring(heightSelected.indexOf("/") + 1,
				heightSelected.lastIndexOf(" "));
	}
	
	/**
	 * Turns an income label into a plain number string; text with neither "$" nor "Rs." returns
	 * null.
	 */
	private String getIncome(String income) {
		String s = null;
		if (income.contains("$")) {
			// Skips the "$" and the one character after it, then takes the number up to the next
			// space and multiplies it by 60000: "$ 10 x" gives "10" and then "600000". parseInt
			// throws on a non-integer, and a missing space makes substring throw.
			String s1 = income.substring(income.indexOf("$") + 2, income.length());
			s = "" + Integer.parseInt
					(s1.substring(0, s1.indexOf(" "))) * 60000;
		} else if(income.contains("Rs.")) {
			// Rupee amounts get zeros appended as text, not by arithmetic, so a value such as
			// "Rs.5 Lakh" becomes "5" plus "00000", which is "500000". A unit word other than the
			// three listed adds no zeros.
			String zeros = "";
			if (income.contains("Thousand")) zeros = "000";
			else if (income.contains("Lakh")) zeros = "00000";
			else if (income.contains("Crore")) zeros = "0000000";
			// Cuts after the first period, the one in "Rs.", and then keeps text up to the first
			// space.
			String s1 = income.substring(income.indexOf(".")+1, income.length());
			s = s1.substring(0, s1.indexOf(" ")) + zeros;
			
		}
		return s;
	}

	/**
	 * i is the row, from 0 to 16; j is 1 or 2 for the minimum or maximum box on rows 0, 1 and 16,
	 * and 0 elsewhere. From row 2 to 15 the field code is the row plus 2, for example row 9 gives
	 * 11, which is religion.
	 */
	public void handleIndex(int i, int j) {
		System.out.println("="+i+"="+j);
		switch(i) {
		case 0:
			switch(j) {
			case 1:
				// optionSelected is set after the open call, and setString reads it when a value
				// is chosen.
				openPartnerMinAge();
				optionSelected = 0;
				break;
			case 2:
				openPartnerMaxAge();
				optionSelected = 1;
				break;
			}
			break;
		case 1: 
			switch(j) {
			case 1: 
				openPartnerMinHeight();
				optionSelected = 2;
				break;
			case 2: 
				openPartnerMaxHeight();
				optionSelected = 3;
				break;
			}
			break;
		case 2:
			openPartnerCountries();
			optionSelected = 4;
			break;
		case 3:
			openPartnerStates();
			optionSelected = 5;
			break;
		case 4:
			openPartnerComplexion();
			optionSelected = 6;
			break;
		case 5:
			openPartnerHandicaps();
			optionSelected = 7;
			break;
		case 6:
			openPartnerEatingHabbits();
			optionSelected = 8;
			break;
		case 7:
			openPartnerDrinkingHabbits();
			optionSelected = 9;
			break;
		case 8:
			openPartnerSmokingHabbits();
			optionSelected = 10;
			break;
		case 9:
			openPartnerReligions();
			optionSelected = 11;
			break;
		case 10:
			openPartnerCastes();
			optionSelected = 12;
			break;
		case 11:
			openPartnerLanguages();
			optionSelected = 13;
			break;
		case 12:
			openPartnerStars();
			optionSelected = 14;
			break;
		case 13:
			openPartnerMangliks();
			optionSelected = 15;
			break;
		case 14:
			openPartnerEducation();
			optionSelected = 16;
			break;
		case 15:
			openPartnerOccupation();
			optionSelected = 17;
			break;
		case 16:
			// Minimum and maximum income share one list; only j decides which income field
			// setString will write.
			openPartnerIncome();
			switch(j) {
			case 1: 
				optionSelected = 18;
				break;
			case 2: 
				optionSelected = 19;
				break;
			}
			break;
		}
		
	}

	private void openPartnerStates() {
		if (checkList == null) {
			int index = 0;
			
			// If partnerCountry is "Any" or not in Store.countries, index stays 0, so the first
			// country's states are listed.
			for(int i = 0; i < Store.getInstance().countries.length; i++) {
				if (Store.getInstance().countries[i].equals(partnerCountry)) {
					index = i;
					break;
				}
			}
			
			// One extra slot at the front holds the "Any" entry; Store values move up by one
			// index.
			String[] states = new String[Store.getInstance().states[index].length+1];
			states[0] = "Any";
			for(int j = 0; j < Store.getInstance().states[index].length; j++) {
				states[j+1] = Store.getInstance().states[index][j];
			}
			
			// The close callback clears the field so the next open can build a new list, and shows
			// the hidden scroll pane again.
			checkList = new DropDownCheckList(stage, skin, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, states, this);
			// Hides the scroll pane while the dropdown is up, so the page is not drawn under it.
			pane.setVisible(false);
		}
		
	}

	private void openPartnerCountries() {
		if (list == null) {
			String[] countries = new String[Store.getInstance().countries.length+1];
			countries[0] = "Any";
			for(int j = 0; j < Store.getInstance().countries.length; j++) {
				countries[j+1] = Store.getInstance().countries[j];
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

	private void openPartnerIncome() {
		if (list == null) {
			String[] arr;
			// Exact, case-sensitive match: "India" selects the first Store income list, and any
			// other value, "Any" included, selects the second.
			if (partnerCountry.equals("India")) 
				arr = Store.getInstance().income[0];
			else
				arr = Store.getInstance().income[1];
			
			String[] income = new String[arr.length + 1];
			income[0] = "Any";
			for(int j = 0; j < arr.length; j++) {
				income[j+1] = arr[j];
			}
			// This list and the ones opened after it get a null skin; the country and state lists
			// get the dialog's skin.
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
		if (checkList == null) {
			String[] occupation = new String[Store.getInstance().occupations.length +1];
			occupation[0] = "Any";
			for(int j = 0; j < Store.getInstance().occupations.length; j++) {
				occupation[j+1] = Store.getInstance().occupations[j];
			}
			checkList = new DropDownCheckList(stage, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, occupation, this);
			pane.setVisible(false);
		}		
	}

	private void openPartnerEducation() {
		if (checkList == null) {
			String[] education = new String[Store.getInstance().education.length +1];
			education[0] = "Any";
			for(int j = 0; j < Store.getInstance().education.length; j++) {
				education[j+1] = Store.getInstance().education[j];
			}
			checkList = new DropDownCheckList(stage, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, education, this);
			pane.setVisible(false);
		}		
	}

	private void openPartnerMangliks() {
		if (list == null) {
			String[] mangliks = new String[Store.getInstance().manglikStatus.length+1];
			mangliks[0] = "Any";
			for(int j = 0; j < Store.getInstance().manglikStatus.length; j++) {
				mangliks[j+1] = Store.getInstance().manglikStatus[j];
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
		if (list == null) {
			String[] stars = new String[Store.getInstance().stars.length+1];
			stars[0] = "Any";
			for(int j = 0; j < Store.getInstance().stars.length; j++) {
				stars[j+1] = Store.getInstance().stars[j];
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
		if (checkList == null) {
			String[] languages = new String[Store.getInstance().languages.length+1];
			languages[0] = "Any";
			for(int j = 0; j < Store.getInstance().languages.length; j++) {
				languages[j+1] = Store.getInstance().languages[j];
			}
			
			checkList = new DropDownCheckList(stage, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, languages, this);
			pane.setVisible(false);
		}
	}

	private void openPartnerCastes() {
		if (checkList == null) {
			int index = 0;
			
			// Castes depend on the chosen religion; "Any" or an unknown religion leaves index 0
			// and lists the first religion's castes.
			for(int i = 0; i < Store.getInstance().religions.length; i++) {
				if (Store.getInstance().religions[i].equals(partnerReligion)) {
					index = i;
					break;
				}
			}
			
			String[] castes = new String[Store.getInstance().castes[index].length+1];
			castes[0] = "Any";
			for(int j = 0; j < Store.getInstance().castes[index].length; j++) {
				castes[j+1] = Store.getInstance().castes[index][j];
			}
			
			checkList = new DropDownCheckList(stage, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, castes, this);
			// Called after construction and before the pane is hidden; it acts on the check list
			// just built.
			checkList.checkHinduCastes();
			pane.setVisible(false);
		}
	}

	private void openPartnerReligions() {
		if (list == null) {
			String[] religions = new String[Store.getInstance().religions.length+1];
			religions[0] = "Any";
			for(int j = 0; j < Store.getInstance().religions.length ; j++) {
				religions[j+1] = Store.getInstance().religions[j];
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
		if (list == null) {
			String[] smoke = new String[Store.getInstance().smokeHabbits.length+1];
			smoke[0] = "Any";
			for(int j = 0; j < Store.getInstance().smokeHabbits.length; j++) {
				smoke[j+1] = Store.getInstance().smokeHabbits[j];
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
		if (list == null) {
			String[] drink = new String[Store.getInstance().drinkHabbits.length+1];
			drink[0] = "Any";
			for(int j = 0; j < Store.getInstance().drinkHabbits.length; j++) {
				drink[j+1] = Store.getInstance().drinkHabbits[j];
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
		if (list == null) {
			String[] eat = new String[Store.getInstance().eatingHabbits.length+1];
			eat[0] = "Any";
			for(int j = 0; j < Store.getInstance().eatingHabbits.length; j++) {
				eat[j+1] = Store.getInstance().eatingHabbits[j];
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
		if (list == null) {
			String[] handicap = new String[Store.getInstance().handicap.length+1];
			handicap[0] = "Any";
			for(int j = 0; j < Store.getInstance().handicap.length; j++) {
				handicap[j+1] = Store.getInstance().handicap[j];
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
		if (checkList == null) {
			String[] complex = new String[Store.getInstance().complexions.length+1];
			complex[0] = "Any";
			for(int j = 0; j < Store.getInstance().complexions.length; j++) {
				complex[j+1] = Store.getInstance().complexions[j];
			}
			checkList = new DropDownCheckList(stage, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					checkList = null;
					pane.setVisible(true);
				}
			}, complex, this);
			pane.setVisible(false);
		}
	}

	private void openPartnerMaxHeight() {
		if (list == null) {
			String[] height = new String[Store.getInstance().height.length+1];
			height[0] = "Any";
			for(int i = 0; i < Store.getInstance().height.length; i++) {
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
	 * Same list as openPartnerMinAge; only the optionSelected code that handleIndex sets decides
	 * which field gets the value.
	 */
	private void openPartnerMaxAge() {
		if (list == null) {
			// 82 slots: "Any" at index 0, then i + 18 for i from 1 to 81, which gives ages 19 to
			// 99.
			String[] age = new String[82];
			age[0] = "Any";
			for(int i = 1; i < age.length; i++) {
				age[i] = "" + (i + 18);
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
		if (list == null) {
			String[] age = new String[82];
			age[0] = "Any";
			for(int i = 1; i < age.length; i++) {
				age[i] = "" + (i + 18);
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

	private void openPartnerMinHeight() {
		if (list == null) {
			String[] height = new String[Store.getInstance().height.length+1];
			height[0] = "Any";
			for(int i = 0; i < Store.getInstance().height.length; i++) {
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

	@Override
	public void disposeFonts() {
		if (font != null) {
			font.dispose();
		}
		font = null;
	}
	
	/**
	 * Draws the 17 criterion rows and turns clicks into row and box numbers for handleIndex; it
	 * reads the outer dialog's fields directly.
	 */
	public class FilterPage extends Image {

		/**
		 * Row i's box bottom sits at 0.96 - i * 0.0575 of the page height, which at height 1000
		 * runs from 960 for row 0 down to 40 for row 16. The first box that holds the point wins,
		 * and the loop stops there.
		 */
		public void clicked(float x, float y) {
			if (!loading) {
				Rectangle rect = new Rectangle();
				
				for(int i = 0; i <= 16; i++) {
					// Default hit box for a single-value row: 200 wide and 35 tall, starting at
					// the page's horizontal centre.
					rect.set(getX() + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f), 200, 35);
					// age, height and income rows have separate min and max boxes
					if (i  == 0 || i == 1 || i == 16) {
						// The minimum box starts 10 units right of centre and the maximum box 110
						// units right, each 75 wide, the same boxes draw paints.
						rect.set(getX() + 10 + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f), 75, 35);
						if (rect.contains(x, y)) {
							handleIndex(i, 1);
							break;
						}
						rect.set(getX() + 110 + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f), 75, 35);
						if (rect.contains(x, y)) {
							handleIndex(i, 2);
							break;
						}
					} else {
						if (rect.contains(x, y)) {
							handleIndex(i, 0);
							break;
						}
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);

			for(int i = 0; i <= 16; i++) {
				// Labels and the colon sit at the 0.985 factor, 25 units above the box bottom at
				// height 1000, because the font draws down from its y.
				font.draw(batch, getLabel(i),getX() + 15, getY() + getHeight() * (0.985f - i*0.0575f));
				font.draw(batch, ":", getX() + getWidth()/2.25f , getY() + getHeight() * (0.985f - i*0.0575f));
			}
			
			float width, height;
			for(int i = 0; i <= 16; i++) {
				if (i  == 0 || i == 1 || i == 16) {
					// The shared textBox sprite is resized to 75 by 35 for the paired boxes, and
					// its size is restored afterwards so single rows draw at the sprite's own
					// size.
					width = textBox.getWidth();
					height = textBox.getHeight();
					textBox.setBounds(getX() + 10 + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f), 75, 35);
					textBox.draw(batch);
					textBox.setPosition(getX() + 110 + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f));
					textBox.draw(batch);
					textBox.setSize(width, height);
					drawText(batch, getInput(i, 0), getX() + 10 + getWidth()/2, 
							getY() + getHeight()*(0.985f-i*0.0575f), 75, 5);
					drawText(batch, getInput(i, 1), getX() + 110 + getWidth()/2, 
							getY() + getHeight()*(0.985f-i*0.0575f), 75, 5);
				} else {
					textBox.setPosition(getX() + getWidth()/2, getY() + getHeight()*(0.96f-i*0.0575f));
					textBox.draw(batch);
					// Apostrophes are removed from single-value text before it is drawn, and the
					// text gets up to 16 characters.
					drawText(batch, getInput(i, -1).replace("'",""), getX() + getWidth()/2, 
							getY() + getHeight()*(0.985f-i*0.0575f), 200, -1);
				}
			}
		}

		/**
		 * Row labels by index 0 to 16; any other index gives an empty string.
		 */
		private String getLabel(int index) {
			String s="";
			switch (index) {
			case 0: s = "Age" ; break; 
			case 1: s = "Height"; break;
			case 2: s = "Country"; break;
			case 3: s = "State"; break;
			case 4: s= "Complexion"; break;
			case 5: s = "Physically Handicap"; break;
			case 6: s = "Eating Habbits"; break;
			case 7: s = "Drinking Habbits"; break;
			case 8: s = "Smoking Habbits"; break;
			case 9: s = "Religion"; break;
			case 10: s = "Caste"; break;
			case 11: s = "Mother Tongue"; break;
			case 12: s = "Star"; break;
			case 13: s = "Manglik"; break;
			case 14: s = "Education"; break;
			case 15: s = "Occupation"; break;
			case 16: s = "Income";
			}
			return s;
		}
		
		/**
		 * num selects minimum (0) or maximum (any other value) on rows 0, 1 and 16 and is ignored
		 * elsewhere; an index outside 0 to 16 returns null.
		 */
		private String getInput(int index, int num) {
			String s = null;
			switch (index) {
			case 0: s = num == 0 ? partnerMinAge : partnerMaxAge ; break; 
			case 1: s = num == 0 ? partnerMinHeight : partnerMaxHeight; break;
			case 2: s = partnerCountry; break;
			case 3: s = partnerState; break;
			case 4: s= partnerComplexion; break;
			case 5: s = partnerHandicap; break;
			case 6: s = partnerEatingHabbits; break;
			case 7: s = partnerDrinkingHabbits; break;
			case 8: s = partnerSmokingHabbits; break;
			case 9: s = partnerReligion; break;
			case 10: s = partnerCaste; break;
			case 11: s = partnerLanguage; break;
			case 12: s = partnerStar; break;
			case 13: s = partnerManglik; break;
			case 14: s = partnerEducation; break;
			case 15: s = partnerOccupation; break;
			case 16: s = num == 0 ? partnerMinIncome : partnerMaxIncome;
			}
			return s;
		}

		/**
		 * Centres txt in a box of the given width. Text longer than length + 1 characters is cut
		 * to length and gets "..": with length 5, "Does Not Matter" becomes "Does ..". A length of
		 * -1 means 16.
		 */
		private void drawText(Batch batch, String txt, float x, float y, float width,
        		int length) {
        	if (length == -1) length = 16;
        	if (txt.length() > length + 1)
        		txt = txt.substring(0, length) + "..";
        	font.draw(batch, txt, x + width/2 - 
        			MFont.getWidth(font, txt)/2, y);
		}
	}
	@Override
	public void setString(String str) {
		switch(optionSelected) {
		case 0: partnerMinAge = str; break;
		case 1: partnerMaxAge = str; break;
		case 2: partnerMinHeight = str; break;
		case 3: partnerMaxHeight = str; break;
		case 4: partnerCountry = str; break;
		case 5: partnerState = str; break;
		case 6: partnerComplexion = str; break;
		case 7: partnerHandicap = str; break;
		case 8: partnerEatingHabbits = str; break;
		case 9: partnerDrinkingHabbits = str; break;
		case 10: partnerSmokingHabbits = str; break;
		case 11: partnerReligion = str; break;
		case 12: partnerCaste = str; break;
		case 13: partnerLanguage = str; break;
		case 14: partnerStar = str; break;
		case 15: partnerManglik = str; break;
		case 16: partnerEducation = str; break;
		case 17: partnerOccupation = str; break;
		case 18: partnerMinIncome = str; break;
		case 19: partnerMaxIncome = str; break;
		}
		
	}

	/**
	 * An open list takes the touch first, then an open check list; the header buttons are tested
	 * only when neither is open, and nothing responds while loading.
	 */
	public void handleTouch(float x, float y) {		
		if (!loading) {
			if (list != null) {
				list.handleTouch(x, y);
			} 
			else if (checkList != null)
				checkList.handleTouch(x, y);
			else if (cancelButton.getBoundingRectangle().contains(x, y)) cancelButton.setClicked();
			else if (searchButton.getBoundingRectangle().contains(x, y)) searchButton.setClicked();
		}
	}
}
