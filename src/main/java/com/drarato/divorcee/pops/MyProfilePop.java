/*
 * Shows the user's own profile as a full-screen dialog. A tall scrollable image actor draws the
 * photo, an Edit Profile button, and rows of labels, colons and values, followed by partner
 * preferences. A fixed header with a Back button sits above it over a background. render draws the
 * header with its own begin/end on the batch, renders any open EditProfilePop, then acts and draws
 * the stage. It then checks openEditProfile, a flag the inner actor's click handler sets. Touches
 * go to the open edit dialog if there is one, otherwise to the Back button, whose action is polled
 * each frame to cancel the dialog.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.screens.Store;
import com.drarato.divorcee.screens.Timer;

public class MyProfilePop extends PokerDialogBox
{
	/**
	 * Reused on every draw: set() copies the current photo into it, and the sprite returned by
	 * Store.getIntoSize replaces the field.
	 */
	public Sprite tempSprite = new Sprite();
	private Sprite picFrame;
	private BitmapFont font;
	private Sprite bg;
	private Sprite textBox;
	private Sprite upperFrame;
	private PokerButton backButton;
	private EditProfilePop editProfile;
	
	/**
	 * Index into DataStore's myProfile.images of the photo being shown; it advances modulo that
	 * list's size.
	 */
	public int counter;
	/**
	 * Drives photo rotation: started on the first draw with more than one photo, then reset and
	 * restarted each time it runs out.
	 */
	public Timer photoTimer = new Timer(5, true);
	/**
	 * Set by FullProfileImage.clicked and consumed by editProfile() during render.
	 */
	public boolean openEditProfile;
	private Profile profile;
	private Matrimony game;
	
	/**
	 * setSprite must run before setPane, because FullProfileImage's constructor copies textBox.
	 * setFonts provides the font that FullProfileImage.draw uses.
	 */
	public MyProfilePop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, Profile profile, Matrimony game)
	{
		super(stage, skin, cancelInterface);
		this.game = game;
		this.profile = profile;
		setFonts();
		setSprite();
		setPane();
	}

	@Override
	public void setSprite()
	{
		// Region names must match entries in the atlas; libGDX createSprite returns null for
		// unknown names.
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
		picFrame = atlas.createSprite("profilepic");
		picFrame.setSize(240, 320);
		
		bg = atlas.createSprite("bg");
		
		textBox = atlas.createSprite("profilebox");
		
		upperFrame = atlas.createSprite("profilebox");
		// A 75-pixel strip at the top, y 725 to 800. It sits above the pane's 0 to 700 area, so
		// header and scroll content do not overlap.
		upperFrame.setBounds(0, 725, 480, 75);
		// Translucent tint (alpha .4) so the background shows through the header strip.
		upperFrame.setColor(new Color(.687f, .0969f, .216f, .4f));
		
		backButton = new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		// Places the button inside the header strip, 7 px from its left edge.
		backButton.setPosition(7, 732);
	}

	@Override
	public void setPane()
	{
		Table table = new Table();
		pane = new ScrollPane(table);
		
		FullProfileImage image = new FullProfileImage();
		// ClickListener passes x and y in the listener actor's local coordinates, and the actor
		// does its own hit test against the Edit Profile button.
		image.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y )
			{
				((FullProfileImage)event.getListenerActor()).clicked(x,y);
			}});
		// Every row in FullProfileImage.draw is placed as a fraction of this 3000 height; for
		// example, .86 * 3000 = 2580.
		table.add(image).size(480, 3000);
		// Only 700 px of the 3000-high content is visible at once; the rest is reached by
		// scrolling.
		pane.setBounds(0, 0, 480, 700);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch)
	{
		// The background and header are drawn in their own begin/end pair, because stage.draw
		// manages its own batch afterwards.
		batch.begin();
		bg.draw(batch);
		
		upperFrame.draw(batch);
		backButton.draw(batch);
		
		batch.end();
		
		// The edit dialog renders before the stage draws and before the flag check below.
		if(editProfile != null)
			editProfile.render(delta, batch);
		stage.act();
		stage.draw();
		// The flag is handled after drawing, so a newly created edit dialog first renders on the
		// following frame.
		editProfile();
		
		handleClicks();
	}
	
	private void handleClicks()
	{
		// A non-null action means Back was activated through handleTouch; cancel() is the base
		// dialog's close path.
		if(backButton.getAction() != null)
		{
			cancel();
		}
	}

	/**
	 * Coordinates must be in the same space as the backButton sprite's bounds. While an edit
	 * dialog exists, every touch goes to it and Back cannot be pressed.
	 */
	public void handleTouch(float screenX, float screenY)
	{
		if(editProfile != null)
		{
			editProfile.handleTouch(screenX, screenY);
		}
		else if(backButton.getBoundingRectangle().contains(screenX, screenY))
			backButton.setClicked();
		
	}

	private void editProfile()
	{
		if(openEditProfile)
		{
			// Cleared first so one click is acted on once; the null check below prevents a second
			// dialog from being stacked on an open one.
			openEditProfile = false;
			if(editProfile == null)
			{
				// The close callback drops the reference and shows the pane again, which also
				// sends touches back to the Back button.
				editProfile = new EditProfilePop(stage, null, new DialogCloseInterface()
				{
					
					@Override
					public void makeItNull()
					{
						editProfile = null;
						pane.setVisible(true);
						
					}
				}, game, profile);
				// Hiding the pane leaves only the header and the edit dialog on screen.
				pane.setVisible(false);
			}
		}
	}

	private void setFonts()
	{
		// Black size-25 font shared by every label, colon and value that FullProfileImage draws.
		font = setFont(25, Color.BLACK);
	}

	@Override
	public void disposeFonts()
	{
	}
	
	/**
	 * Inner actor sharing the outer dialog's sprites, font, profile, photoTimer and counter. It
	 * draws the whole scrollable profile sheet relative to its own position and size.
	 */
	public class FullProfileImage extends Image
	{
		private PokerButton editProfile;
		
		public FullProfileImage()
		{
			// Copy of the textBox sprite, so the gold tint on the next line changes only this
			// button and leaves the shared textBox alone.
			editProfile = new PokerButton(new Sprite(textBox), null, "", true, false);
			editProfile.setColor(Color.GOLD);
			editProfile.setText("Edit Profile", setFont(25, Color.BLACK));
			editProfile.setSizeAccToText();

		}
		
		public void clicked(float tpX, float tpY)
		{
			// The position is recomputed with the same formula draw uses, so the hit area matches
			// the drawn button. It is centred horizontally with its bottom at 87% of the height,
			// 2610 for a 3000-high image.
			editProfile.setPosition(getX() + getWidth()/2 - editProfile.getWidth()/2, getY() + getHeight() * .87f);
			if(editProfile.getBoundingRectangle().contains(tpX, tpY))
			{
				openEditProfile = true;
			}
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha)
		{
			// Centres the 240x320 frame horizontally and aligns its top with the actor's top; at
			// 3000 high its bottom is at 2680.
			picFrame.setPosition(getX() + getWidth()/2 - picFrame.getWidth()/2, getY() + getHeight() - picFrame.getHeight());
			
			// The guard tests the profile passed in, but the photos are read from DataStore's
			// myProfile list.
			if(profile != null && profile.images != null && profile.images.size() > 0)
			{
				// cycle through the photos each time the timer runs out
				if(DataStore.getInstance().myProfile.images.size() > 1)
				{
					// With one photo the timer never starts and counter stays 0.
					if(!photoTimer.isTimerStarted())
					{
						photoTimer.start();
					}
					else if(photoTimer.isTimeOver())
					{
						photoTimer.reset();
						photoTimer.start();
						// Wraps around; for example, with 3 photos counter goes 0, 1, 2, 0.
						counter = (counter+1) % DataStore.getInstance().myProfile.images.size();
					}
				}
				tempSprite.set(DataStore.getInstance().myProfile.images.get(counter));
				// Passes the frame width of 240; the returned sprite is kept in tempSprite.
				tempSprite = Store.getIntoSize(tempSprite, picFrame.getWidth());
				// Centred horizontally in the frame, with its bottom on the frame's bottom.
				tempSprite.setPosition(picFrame.getX() + picFrame.getWidth()/2 - tempSprite.getWidth()/2, picFrame.getY());
				// Linear filtering is set on the photo's texture each frame before drawing.
				tempSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				tempSprite.draw(batch);
			}
			else
			{
				picFrame.draw(batch);
			}
			
			// Same placement as in clicked, so what is drawn and what is tested agree.
			editProfile.setPosition(getX() + getWidth()/2 - editProfile.getWidth()/2, getY() + getHeight() * .87f);
			editProfile.draw((SpriteBatch)batch);
			
			// Own-profile labels at x + 20, one row every .02 of the height, which is 60 px at
			// 3000, running from .86 down to .48.
			font.draw(batch, "Name", getX() + 20, getY() + getHeight() * .86f);
			font.draw(batch, "Age", getX() + 20, getY() + getHeight() * .84f);
			font.draw(batch, "Height", getX() + 20, getY() + getHeight() * .82f);
			font.draw(batch, "Complexion", getX() + 20, getY() + getHeight() * .80f);
			font.draw(batch, "Weight", getX() + 20, getY() + getHeight() * .78f);
			font.draw(batch, "State", getX() + 20, getY() + getHeight() * .76f);
			font.draw(batch, "Country", getX() + 20, getY() + getHeight() * .74f);
			font.draw(batch, "Religion", getX() + 20, getY() + getHeight() * .72f);
			font.draw(batch, "Caste", getX() + 20, getY() + getHeight() * .70f);
			font.draw(batch, "Mother Tongue", getX() + 20, getY() + getHeight() * .68f);
			font.draw(batch, "Education", getX() + 20, getY() + getHeight() * .66f);
			font.draw(batch, "Occupation", getX() + 20, getY() + getHeight() * .64f);
			font.draw(batch, "Income", getX() + 20, getY() + getHeight() * .62f);
			font.draw(batch, "Marital Status", getX() + 20, getY() + getHeight() * .6f);
			font.draw(batch, "Manglik", getX() + 20, getY() + getHeight() * .58f);
			font.draw(batch, "Eating Habbits", getX() + 20, getY() + getHeight() * .56f);
			font.draw(batch, "Drinking Habbits", getX() + 20, getY() + getHeight() * .54f);
			font.draw(batch, "Smoking Habbits", getX() + 20, getY() + getHeight() * .52f);
			font.draw(batch, "Physically Handicap", getX() + 20, getY() + getHeight() * .5f);
			font.draw(batch, "Star", getX() + 20, getY() + getHeight() * .48f);
			
			// Partner labels start at .44, under the heading at .46, and are indented 15 px
			// instead of 20.
			font.draw(batch, "Age", getX() + 15, getY() + getHeight() * .44f);
			font.draw(batch, "Height", getX() + 15, getY() + getHeight() * .42f);
			font.draw(batch, "Complexion", getX() + 15, getY() + getHeight() * .40f);
			font.draw(batch, "Physically Handicap", getX() + 15, getY() + getHeight() * .38f);
			font.draw(batch, "Eating Habbits", getX() + 15, getY() + getHeight() * .36f);
			font.draw(batch, "Drinking Habbits", getX() + 15, getY() + getHeight() * .34f);
			font.draw(batch, "Smoking Habbits", getX() + 15, getY() + getHeight() * .32f);
			font.draw(batch, "Religion", getX() + 15, getY() + getHeight() * .30f);
			font.draw(batch, "Caste", getX() + 15, getY() + getHeight() * .28f);
			font.draw(batch, "Mother Tongue", getX() + 15, getY() + getHeight() * .26f);
			font.draw(batch, "Star", getX() + 15, getY() + getHeight() * .24f);
			font.draw(batch, "Manglik", getX() + 15, getY() + getHeight() * .22f);
			font.draw(batch, "Education", getX() + 15, getY() + getHeight() * .20f);
			font.draw(batch, "Occupation", getX() + 15, getY() + getHeight() * .18f);
			font.draw(batch, "Income", getX() + 15, getY() + getHeight() * .16f);
			

			
			// Colon column at width / 2.2, about 218 px for a 480-wide actor, just left of the
			// values at half width.
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .86f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .84f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .82f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .80f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .78f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .76f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .74f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .72f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .70f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .68f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .66f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .64f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .62f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .60f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .58f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .56f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .54f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .52f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .50f);
			
			// Second colon block, running from .46 down to .16.
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .46f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .44f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .42f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .40f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .38f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .36f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .34f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .32f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .30f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .28f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .26f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .24f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .22f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .20f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .18f);
			font.draw(batch, ":", getX() + getWidth()/2.2f, getY() + getHeight() * .16f);
			
			// Concatenating with "" turns numbers into text and a null field into the word null.
			// Values start at half width, 240 px.
			font.draw(batch, "" + profile.name, getX() + getWidth()/2, getY() + getHeight() * .86f);
			font.draw(batch, "" + profile.age, getX() + getWidth()/2, getY() + getHeight() * .84f);
			font.draw(batch, "" + profile.height, getX() + getWidth()/2, getY() + getHeight() * .82f);
			font.draw(batch, "" + profile.complexion, getX() + getWidth()/2, getY() + getHeight() * .80f);
			font.draw(batch, "" + profile.weight, getX() + getWidth()/2, getY() + getHeight() * .78f);
			font.draw(batch, "" + profile.state, getX() + getWidth()/2, getY() + getHeight() * .76f);
			font.draw(batch, "" + profile.country, getX() + getWidth()/2, getY() + getHeight() * .74f);
			font.draw(batch, "" + profile.religion, getX() + getWidth()/2, getY() + getHeight() * .72f);
			font.draw(batch, "" + profile.caste, getX() + getWidth()/2, getY() + getHeight() * .70f);
			font.draw(batch, "" + profile.language, getX() + getWidth()/2, getY() + getHeight() * .68f);
			font.draw(batch, "" + profile.education, getX() + getWidth()/2, getY() + getHeight() * .66f);
			font.draw(batch, "" + profile.occupation, getX() + getWidth()/2, getY() + getHeight() * .64f);
			font.draw(batch, "" + profile.income, getX() + getWidth()/2, getY() + getHeight() * .62f);
			font.draw(batch, "" + profile.maritalStatus, getX() + getWidth()/2, getY() + getHeight() * .60f);
			font.draw(batch, "" + profile.manglik, getX() + getWidth()/2, getY() + getHeight() * .58f);
			font.draw(batch, "" + profile.eatingHabbits, getX() + getWidth()/2, getY() + getHeight() * .56f);
			font.draw(batch, "" + profile.drinkingHabbits, getX() + getWidth()/2, getY() + getHeight() * .54f);
			font.draw(batch, "" + profile.smokingHabbits, getX() + getWidth()/2, getY() + getHeight() * .52f);
			font.draw(batch, "" + profile.handicapStatus, getX() + getWidth()/2, getY() + getHeight() * .50f);
			font.draw(batch, "" + profile.star, getX() + getWidth()/2, getY() + getHeight() * .48f);
			
			String part = "__________Partner Preferences__________";
			// Centred by subtracting half the text width, measured with the same font, from the
			// midpoint.
			font.draw(batch, part, getX() + getWidth()/2 - MFont.getWidth(font, part)/2, getY() + getHeight() * .46f);
			// These fields are passed straight to font.draw, so each must be a CharSequence.
			// Ranges put the minimum at +10 and the maximum at +110 on the same row.
			font.draw(batch, profile.partnerMinAge, getX() + 10 + getWidth()/2, getY() + getHeight() * .44f);
			font.draw(batch, profile.partnerMaxAge, getX() + 110 + getWidth()/2, getY() + getHeight() * .44f);
			font.draw(batch, profile.partnerMinHeight, getX() + 10 + getWidth()/2, getY() + getHeight() * .42f);
			font.draw(batch, profile.partnerMaxHeight, getX() + 110 + getWidth()/2, getY() + getHeight() * .42f);
			font.draw(batch, profile.partnerComplexion, getX() + 10 + getWidth()/2, getY() + getHeight() * .40f);
			font.draw(batch, profile.partnerHandicap, getX() + 10 + getWidth()/2, getY() + getHeight() * .38f);
			font.draw(batch, profile.partnerEatingHabbits, getX() + 10 + getWidth()/2, getY() + getHeight() * .36f);
			font.draw(batch, profile.partnerDrinkingHabbits, getX() + 10 + getWidth()/2, getY() + getHeight() * .34f);
			font.draw(batch, profile.partnerSmokingHabbits, getX() + 10 + getWidth()/2, getY() + getHeight() * .32f);
			font.draw(batch, profile.partnerReligion, getX() + 10 + getWidth()/2, getY() + getHeight() * .30f);
			font.draw(batch, profile.partnerCaste, getX() + 10 + getWidth()/2, getY() + getHeight() * .28f);
			font.draw(batch, profile.partnerLanguage, getX() + 10 + getWidth()/2, getY() + getHeight() * .26f);
			font.draw(batch, profile.partnerStar, getX() + 10 + getWidth()/2, getY() + getHeight() * .24f);
			font.draw(batch, profile.partnerManglik, getX() + 10 + getWidth()/2, getY() + getHeight() * .22f);
			font.draw(batch, profile.partnerEducation, getX() + 10 + getWidth()/2, getY() + getHeight() * .20f);
			font.draw(batch, profile.partnerOccupation, getX() + 10 + getWidth()/2, getY() + getHeight() * .18f);
			// Income range on the last row, at .16 of the height (480 px from the bottom at 3000),
			// with the minimum at +10 and the maximum at +110.
			font.draw(batch, profile.partnerMinIncome, getX() + 10 + getWidth()/2, getY() + getHeight() * .16f);
			font.draw(batch, profile.partnerMaxIncome, getX() + 110 + getWidth()/2, getY() + getHeight() * .16f);
		}
	}

}
