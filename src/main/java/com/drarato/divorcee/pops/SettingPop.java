/*
 * Builds a settings panel that slides in from the left and lists the user's picture plus a column
 * of menu buttons. Each render draws the panel and then any open child pops. It then acts on
 * button clicks and on flags set by network or upload callbacks (showFullProfile, checkMsg,
 * saveImages, logProfileOut, openImages). handleTouch sends a touch to the first open child pop,
 * or otherwise marks the panel button that was hit; the next render's handleClicks acts on that
 * mark. Each child pop lives in a field, and its DialogCloseInterface callback sets that field
 * back to null, often also restoring the profile pane's visibility and input processor.
 */
package com.drarato.divorcee.pops;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Images;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.Messages;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.interfaces.UploadListener;
import com.drarato.divorcee.screens.Store;
import com.drarato.divorcee.screens.Timer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class SettingPop extends PokerDialogBox implements DropDownListener {

	private Sprite bg;

	private PokerButton editPic;

	private PokerButton myProfile;

	private PokerButton recievedInterest;

	private PokerButton searchProfile;

	private PokerButton logout;
	private PokerButton profileViewed;
	private PokerButton phoneViewed;
	private PokerButton feedback;

	private Sprite picFrame;
	/**
	 * Index into myProfile.images of the picture now shown; photoTimer advances it, and render
	 * wraps it back into range.
	 */
	private int counter;

	/**
	 * Set by a My Profile click or by the getDetails response; render passes it to
	 * showFullProfile(), which clears it and opens the full-profile pop.
	 */
	protected boolean showFullProfile;
	/**
	 * When true, the next render clears it and runs checkMsg() exactly once over msgs.
	 */
	protected boolean checkMsg;
	/**
	 * Messages handed to MessagesPop; checkMsg() replaces each msg text with the whole stored
	 * conversation.
	 */
	protected Vector<Messages> msgs = new Vector<Messages>();
	/**
	 * Set after each upload finishes and when PhotoPop closes; the next render then uploads the
	 * first image not yet uploaded.
	 */
	protected boolean saveImages;

	/**
	 * Each finished upload sets saveImages again, so images upload one after another, one per
	 * trigger, until none is left with uploaded false.
	 */
	private UploadListener uploadListener = new UploadListener() {

		@Override
		public void uploaded() {
			saveImages = true;
		}
	};

	/**
	 * Reused every frame to draw the current profile picture scaled to the frame.
	 */
	private Sprite tempSprite = new Sprite();

	/**
	 * Highlight state for the profile-views button: 0 means no colour applied yet, 1 goldenrod, 2
	 * white.
	 */
	private int profileViewedColourState;

	private int phoneViewedColourState;

	private int interestColourState;

	/**
	 * Drives picture rotation; each time isTimeOver() reports true, render restarts it and moves
	 * counter to the next image.
	 */
	private Timer photoTimer = new Timer(5, true);

	/**
	 * Set by the delete-profile response; the next render clears it and calls profiles.logout().
	 */
	protected boolean logProfileOut;

	private ScrollPane profilePane;

	private SearchProfilePop searchProfilePop;

	private ProfilesPop profiles;

	private MyProfilePop fullProfile;

	protected Profile profile;

	private DeletePop deletePop;

	private FullImage picsPop;

	private Matrimony game;

	private PhotoPop photoPop;

	private InterestReceivedPop interestPop;

	private ProfileViewedPop profileViewedPop;

	private PhoneViewedPop phoneViewedPop;

	private NotificationsPop notificationsPop;

	private MessagesPop messagesPop;

	/**
	 * Set by openImages(); render opens PhotoPop while it is true, and openPhotoPop() clears it.
	 */
	private boolean openImages;

	private TweenManager manager;

	

	/**
	 * manager is stored before setSprite() runs, because setSprite() ends in animate(), which
	 * starts its tween on manager.
	 */
	public SettingPop(Stage stage, Skin skin,
			DialogCloseInterface dialogCloseInterface,TweenManager manager, Matrimony game,
			ScrollPane profilePane, ProfilesPop profiles) {
		super(stage, skin, dialogCloseInterface);
		this.profiles = profiles;
		this.profilePane = profilePane;
		this.game = game;
		this.manager = manager;
		setSprite();
	}

	@Override
	public void setPane() {

	}

	/**
	 * The panel is 375 wide, so 187.5 is its horizontal centre. Buttons are stacked downward from
	 * the picture, each 7 units below the one above. With height 60 each row is 67 lower:
	 * myProfile.y = editPic.y − 67, profileViewed.y = myProfile.y − 67, and so on down to logout.
	 * Every row below editPic uses myProfile's width 350 for its x, which gives x = 12.5.
	 */
	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance()
				.getGraphics();

		bg = atlas.createSprite("profilebox");
		// The panel starts fully off screen at x = −375; animate() moves it in.
		bg.setColor(Color.SCARLET.r,Color.SCARLET.g, Color.SCARLET.b, 0.99f);
		bg.setBounds(-375, 0, 375, 800);

		picFrame = atlas.createSprite("profilepic");
		picFrame.setSize(picFrame.getWidth()*0.85f, picFrame.getHeight()*0.85f);
		// Centres the frame horizontally and puts its top edge at y = 790.
		picFrame.setPosition(187.5f - picFrame.getWidth()/2, 790 - picFrame.getHeight());
		
		editPic = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		editPic.setText("Edit Profile Picture", setFont(25, Color.BLACK));
		// editPic is sized to its text first, then only its width is cut to 80%, then it is
		// centred 5 units below the frame.
		editPic.setSizeAccToText();
		editPic.setSize(editPic.getWidth()*0.8f, editPic.getHeight());
		editPic.setPosition(187.5f - editPic.getWidth()/2, picFrame.getY() -5 - editPic.getHeight());
		
		myProfile = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		myProfile.setText("My Profile", setFont(35, Color.BLACK));
		myProfile.setSize(350, 60);
		myProfile.setPosition(187.5f - myProfile.getWidth()/2, editPic.getY()-7 - myProfile.getHeight());
		
		profileViewed = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		profileViewed.setText("Viewed My Profile", setFont(35, Color.BLACK));
		profileViewed.setSize(350, 60);
		profileViewed.setPosition(187.5f - myProfile.getWidth()/2, myProfile.getY() - 7 -profileViewed.getHeight());
		
		phoneViewed = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		phoneViewed.setText("Viewed My Phone No.", setFont(35, Color.BLACK));
		phoneViewed.setSize(350, 60);
		phoneViewed.setPosition(187.5f - myProfile.getWidth()/2, profileViewed.getY() -7 - phoneViewed.getHeight());

		recievedInterest = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		recievedInterest.setText("Interests Received", setFont(35, Color.BLACK));
		recievedInterest.setSize(350, 60);
		recievedInterest.setPosition(187.5f - myProfile.getWidth()/2, phoneViewed.getY() -7 - recievedInterest.getHeight());

		searchProfile = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		searchProfile.setText("Search Profile By Id", setFont(35, Color.BLACK));
		searchProfile.setSize(350, 60);
		searchProfile.setPosition(187.5f - myProfile.getWidth()/2, recievedInterest.getY() -7 - searchProfile.getHeight());
		
		feedback = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		feedback.setText("Feedback", setFont(35, Color.BLACK));
		feedback.setSize(350, 60);
		feedback.setPosition(187.5f - myProfile.getWidth()/2, searchProfile.getY() -7 - feedback.getHeight());

		logout = new PokerButton(atlas.createSprite("search button"),
				null, "", true, false);
		logout.setText("Logout", setFont(35, Color.BLACK));
		logout.setSize(350, 60);
		logout.setPosition(187.5f - myProfile.getWidth()/2, feedback.getY() -7 - logout.getHeight());

		animate();
	}

	/**
	 * Tweens bg to the target (0, 0) over 0.5 seconds; render shows the panel contents only once
	 * bg.getX() equals exactly 0.
	 */
	private void animate() {
		Timeline.createParallel()
		.push(Tween.to(bg, 1, .5f).target(0f, 0))
		.start(manager);		
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		// While the panel is still sliding in, only the background is drawn.
		if(bg.getX() == 0){
			if(DataStore.getInstance().myProfile != null && DataStore.getInstance().myProfile.images != null && DataStore.getInstance().myProfile.images.size() >0){
				// Rotation happens only with two or more images. With 3 images and counter 2, the
				// next step gives (3) % 3 = 0, which wraps to the first.
				if(DataStore.getInstance().myProfile.images.size()>1){
					if(!photoTimer.isTimerStarted())
						photoTimer.start();
					else if(photoTimer.isTimeOver()){
						photoTimer.reset();
						photoTimer.start();
						counter = (++counter)%DataStore.getInstance().myProfile.images.size();
					}
				}
				// A deleted picture can leave the counter past the end of the shrunk list.
				counter %= DataStore.getInstance().myProfile.images.size();
				// Copies the current image into tempSprite and scales it to the frame width. It is
				// centred horizontally on the frame with its bottom on the frame's bottom edge.
				tempSprite.set(DataStore.getInstance().myProfile.images.get(counter));
				tempSprite = Store.getIntoSize(tempSprite, picFrame.getWidth());
				tempSprite.setPosition(picFrame.getX() + picFrame.getWidth()/2 - tempSprite.getWidth()/2, picFrame.getY());
				tempSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
				tempSprite.draw(batch);
			}
			else{
				// With no profile or no images, the empty frame is drawn instead.
				picFrame.draw(batch);
			}
			editPic.draw(batch);
			myProfile.draw(batch);
			// The stored seen count is compared with the server count. A shorter stored value
			// means new views exist, and the button turns goldenrod. profileViewedColourState
			// starts at 0, so the first frame always applies a colour. After that, setColor runs
			// only when the state flips between 1 and 2.
			if (DataStore.getInstance().getProfileViewed().length() < DataStore.getInstance().myProfile.profileViews.length()){
				if(profileViewedColourState != 1){
					profileViewedColourState = 1;
					profileViewed.setColor(Color.GOLDENROD);
				}
			}else{
				if(profileViewedColourState != 2){
					profileViewedColourState = 2;
					profileViewed.setColor(Color.WHITE);
				}
			}
			profileViewed.draw(batch);
			// Same highlight rule as above, for phone-number views, tracked by phoneViewedColourState.
			if (DataStore.getInstance().getPhoneViewed().length() < DataStore.getInstance().myProfile.phoneViewers.length()){
				if(phoneViewedColourState != 1){
					phoneViewedColourState = 1;
					phoneViewed.setColor(Color.GOLDENROD);
				}
			}else{
				if(phoneViewedColourState != 2){
					phoneViewedColourState = 2;
					phoneViewed.setColor(Color.WHITE);
				}
			}
			phoneViewed.draw(batch);
			// Same highlight rule as above, for received interests, tracked by interestColourState.
			if (DataStore.getInstance().getInterestRecieved().length() < DataStore.getInstance().myProfile.interests.length()){
				if(interestColourState != 1){
					interestColourState = 1;
					recievedInterest.setColor(Color.GOLDENROD);
				}
			}else{
				if(interestColourState != 2){
					interestColourState = 2;
					recievedInterest.setColor(Color.WHITE);
				}
			}
			recievedInterest.draw(batch);
			searchProfile.draw(batch);
			feedback.draw(batch);
			logout.draw(batch);
		}
		batch.end();
		// Child pops are rendered after batch.end(), in this fixed order, so each draws after the
		// panel and after the pops listed before it.
		if(deletePop != null)
			deletePop.render(delta, batch);
		if(picsPop != null)
			picsPop.render(delta, batch);
		if(photoPop != null)
			photoPop.render(delta, batch);
		if(profileViewedPop != null)
			profileViewedPop.render(delta, batch);
		if(interestPop != null)
			interestPop.render(delta, batch);
		if(phoneViewedPop != null)
			phoneViewedPop.render(delta, batch);
		if(fullProfile != null)
			fullProfile.render(delta, batch);
		if(notificationsPop != null)
			notificationsPop.render(delta, batch);
		if(messagesPop != null)
			messagesPop.render(delta, batch);

		if(searchProfilePop != null)
			searchProfilePop.render(delta, batch);
		// The work requested by clicks and callbacks runs here, after drawing, so it all happens
		// inside render.
		handleClicks();
		showFullProfile();
		if(checkMsg){
			checkMsg = false;
			checkMsg();
		}
		saveImages();
		if(logProfileOut){
			logProfileOut = false;
			profiles.logout();
		}
		if(openImages){
			openPhotoPop();
		}
	}

	/**
	 * The break limits each pass to the first image whose uploaded flag is false. Example: flags
	 * [true, false, false] upload index 1. When its listener fires, the next pass uploads index 2.
	 */
	private void saveImages() {
		if(saveImages){
			saveImages = false;
			Vector<Images> images = Store.getInstance().images;
			for (int i = 0; i < images.size(); i++) {
				if(!images.get(i).uploaded){
					images.get(i).uploadImage(game,uploadListener,DataStore.getInstance().getOnlineId());
					break;
				}
			}
		}
	}

	/**
	 * For a message with new text, the text is appended to the file named
	 * otherName+otherId+".txt", msg is replaced by the whole file, inbox is marked, and its id is
	 * collected. For an empty message, inbox comes from the stored "recieve" key. In both cases
	 * sent comes from the stored "sent" key, and the conversation is reloaded. MessagesPop then
	 * opens.
	 */
	private void checkMsg() {
		String msgIds = "";
		for (int i = 0; i < msgs.size(); i++) {
			if(msgs.get(i).msg.length() > 0){
				System.out.println("2");
				writeToFile(msgs.get(i).otherName + msgs.get(i).otherId + ".txt", msgs.get(i).msg);
				msgs.get(i).msg = getWholeConversation(msgs.get(i).otherName + msgs.get(i).otherId + ".txt");
				msgs.get(i).inbox = true;
				if(DataStore.getInstance().isMessageSentTo(msgs.get(i).otherName + msgs.get(i).otherId + "sent"))
					msgs.get(i).sent = true;
				msgIds = msgIds + msgs.get(i).id + ",";
			}else{
				System.out.println("1");
				System.out.println("->" + msgs.get(i).otherName + msgs.get(i).otherId + "recieve<-");
				if(DataStore.getInstance().isMessageRecievedFrom(msgs.get(i).otherName + msgs.get(i).otherId+ "recieve"))
					msgs.get(i).inbox = true;
				if(DataStore.getInstance().isMessageSentTo(msgs.get(i).otherName + msgs.get(i).otherId + "sent"))
					msgs.get(i).sent = true;
				msgs.get(i).msg = getWholeConversation(msgs.get(i).otherName + msgs.get(i).otherId + ".txt");
			}
			// The stored count is only ever raised to the server's msgCount, never lowered.
			if(DataStore.getInstance().getMsgCount(msgs.get(i).otherName + msgs.get(i).otherId + "count") < msgs.get(i).msgCount){
				DataStore.getInstance().setMsgCount(msgs.get(i).otherName + msgs.get(i).otherId + "count",msgs.get(i).msgCount);
			}
			System.out.println("Check msg" + msgs.get(i).msg);
		}
		openMessages();
		// Ids are joined with a trailing comma, which is removed here: ids 4 and 9 give "4,9," and
		// then "4,9". When nothing is new, no acknowledgement is sent.
		if(msgIds.length() > 0){
			msgIds = msgIds.substring(0,msgIds.length()-1);
			setMsgRecieved(msgIds);
		}
	}

	/**
	 * Sends the comma-separated chat ids and the user's online id to acknowledgeMsg.php; the
	 * response is only printed.
	 */
	private void setMsgRecieved(String msgIds) {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("chatids", msgIds);
		request.put("id", DataStore.getInstance().getOnlineId());
		game.setRequest(request, "acknowledgeMsg.php",
				new OnResponseListener() {

			@Override
			public void onResponse(String response) {
				System.out.println(response);
			}
		});
	}

	/**
	 * Lines are joined with no separator, so line breaks are lost. The result is an empty string
	 * if the path leaves the working directory, the file is missing, or reading fails.
	 */
	private String getWholeConversation(String fileName) {
		String sCurrentLine;
		BufferedReader br = null;
		String msg = "";
		if (!isInsideWorkingDir(fileName)) {
			System.out.println("Exception");
			return msg;
		}
		try {
			br = new BufferedReader(new FileReader(fileName));
			while ((sCurrentLine = br.readLine()) != null) {
				msg += sCurrentLine;
			}
			br.close();
		} catch (Exception e) {
			System.out.println("Exception");
			if (br != null){
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}}
		}
		return msg;
	}

	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links. The method then walks
	 * up from the file's parent, looking for the working directory. Example: "a.txt" has the
	 * working directory as its parent, so the result is true. "../a.txt" starts one level above it
	 * and never reaches it, so the result is false. An IOException also gives false.
	 */
	private boolean isInsideWorkingDir(String fileName) {
		try {
			File base = new File("").getCanonicalFile();
			File parent = new File(fileName).getCanonicalFile().getParentFile();
			while (parent != null) {
				if (parent.equals(base))
					return true;
				parent = parent.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Rewrites the whole file as its old content plus the new message wrapped in "<2>" and "<-".
	 * Nothing adds a newline, so the file stays on one line. Write errors are only printed.
	 */
	private void writeToFile(String fileName, String msg) {
		if (!isInsideWorkingDir(fileName))
			return;
		String message = getWholeConversation(fileName);
		message += "<2>"+msg+"<-";
		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			fw = new FileWriter(fileName);
			bw = new BufferedWriter(fw);
			bw.write(message);
			System.out.println("Done");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Opens MyProfilePop for the profile field at most once. While it is open, the profile pane is
	 * hidden and input goes to profiles.multiplexer. Closing it restores both.
	 */
	private void showFullProfile() {
		if(showFullProfile){
			showFullProfile = false;
			if(fullProfile == null){
				fullProfile = new MyProfilePop(stage,null,new DialogCloseInterface() {

					@Override
					public void makeItNull() {
						fullProfile = null;
						profilePane.setVisible(true);
						profiles.setOriginalInputProcessor();
					}
				},profile,game);
				profilePane.setVisible(false);
				Gdx.input.setInputProcessor(profiles.multiplexer);
			}
		}
	}

	/**
	 * The else-if chain handles at most one button per render, checked top to bottom. A button
	 * gets an action from setClicked() in handleTouch.
	 */
	private void handleClicks() {
		if(editPic.getAction() != null){
			openPhotoPop();
		}else if(myProfile.getAction() != null){
			// With no cached profile the details are fetched first; the response sets
			// showFullProfile, so the pop opens on a later render.
			if(DataStore.getInstance().myProfile == null){
				getDetails();
			}else{
				profile = DataStore.getInstance().myProfile;
				showFullProfile = true;
			}
		}else if (profileViewed.getAction() != null) {
			openProfileViewed();
		} else if (phoneViewed.getAction() != null) {
			openPhoneViewed();
		}else if (recievedInterest.getAction() != null) {
			openInterestRecieved();
		}else if (searchProfile.getAction() != null) {
			openSearchProfile();
		}else if (feedback.getAction() != null) {
			feedback();
		}else if (logout.getAction() != null) {
			profiles.logout();
		}
	}

	/**
	 * Opens the pop only if none is open, hides the profile pane, and gives the pop
	 * profiles.originalInputProcessor. Closing it shows the pane again but does not reset the
	 * input processor, which differs from the photo, message and full-profile pops.
	 */
	public void openInterestRecieved() {
		if (interestPop == null) {
			interestPop = new InterestReceivedPop(stage, null,
					new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					interestPop = null;
					profilePane.setVisible(true);
				}
			}, game,this);
			profilePane.setVisible(false);
			interestPop.setMultiplexer(profiles.originalInputProcessor);
		}
	}

	/**
	 * Follows the same open-once and hide-pane pattern as openInterestRecieved().
	 */
	public void openPhoneViewed() {
		if (phoneViewedPop == null) {
			phoneViewedPop = new PhoneViewedPop(stage, null,
					new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					phoneViewedPop = null;
					profilePane.setVisible(true);
				}
			}, game,this);
			profilePane.setVisible(false);
			phoneViewedPop.setMultiplexer(profiles.originalInputProcessor);
		}

	}

	/**
	 * Follows the same open-once and hide-pane pattern as openInterestRecieved().
	 */
	public void openProfileViewed() {
		if (profileViewedPop == null) {
			profileViewedPop = new ProfileViewedPop(stage, null,
					new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					profileViewedPop = null;
					profilePane.setVisible(true);
				}
			}, game,this);
			profilePane.setVisible(false);
			profileViewedPop.setMultiplexer(profiles.originalInputProcessor);
		}

	}
	
	private void feedback(){
		game.giveFeedback();
	}

	/**
	 * Opens DeletePop once and passes this panel to it.
	 */
	void deleteProfile() {
		if(deletePop == null){
			deletePop = new DeletePop(stage,null,new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					deletePop = null;					
				}
			},this);
		}
	}

	/**
	 * openImages is cleared first so render does not call this again. Closing the pop sets
	 * saveImages, so uploading newly added pictures starts on the next render.
	 */
	private void openPhotoPop() {
		openImages = false;
		if(photoPop == null){
			photoPop = new PhotoPop(stage,null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					photoPop = null;
					profiles.setOriginalInputProcessor();
					profiles.pane.setVisible(true);
					saveImages = true;
				}
			},game);
			photoPop.profile = DataStore.getInstance().myProfile;
			profiles.pane.setVisible(false);
			Gdx.input.setInputProcessor(profiles.multiplexer);
		}
	}

	/**
	 * Created with a null stage; unlike the other list pops, it leaves the profile pane visible.
	 */
	private void openSearchProfile() {
		if (searchProfilePop == null) {
			searchProfilePop = new SearchProfilePop(null, null,
					new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					searchProfilePop = null;
				}
			},game,this);
		}

	}
	
	/**
	 * One pop shows every entry in msgs. Closing it restores the pane and the original input
	 * processor.
	 */
	private void openMessages() {
		if (messagesPop == null) {
			messagesPop = new MessagesPop(stage, null,
					new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					messagesPop = null;
					profilePane.setVisible(true);
					profiles.setOriginalInputProcessor();
				}
			},game,msgs);
			profilePane.setVisible(false);
			Gdx.input.setInputProcessor(profiles.multiplexer);
		}

	}


	/**
	 * Requests the user's details by online id. Each field is read with an empty-string default,
	 * so a missing key leaves that field empty. Age is derived from dob through setAge(). The
	 * result is cached in DataStore, so later My Profile clicks skip the request.
	 */
	private void getDetails() {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("id", DataStore.getInstance().getOnlineId());
		game.setRequest(request, "getDetails.php",
				new OnResponseListener() {

			@Override
			public void onResponse(String response) {
				JsonReader jReader = new JsonReader();
				JsonValue jValue = jReader.parse(response);
				profile = new Profile();
				profile.id = DataStore.getInstance().getOnlineId();
				profile.email = jValue.getString("ed", "");
				profile.name = jValue.getString("ne", "");
				profile.password = jValue.getString("pd","");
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
				profile.imageLinks = jValue.getString("noOfImages", "");

				profile.partnerMinAge = jValue.getString("minage", "");
				profile.partnerMaxAge = jValue.getString("maxage", "");
				profile.partnerMinHeight = jValue.getString("minhgt", "");
				profile.partnerMaxHeight = jValue.getString("maxhgt", "");
				profile.partnerComplexion = jValue.getString("pcom", "");
				profile.partnerHandicap = jValue.getString("phand","");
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
				showFullProfile = true;
				DataStore.getInstance().myProfile = profile;
			}
		});

	}

	@Override
	public void disposeFonts() {
	}

	/**
	 * An open child pop takes the whole touch, in this priority order. With none open, a touch
	 * outside bg closes the panel through cancel(). A touch on the frame opens the full pictures
	 * when there are images. A touch on a button only marks it clicked for handleClicks.
	 */
	public void handleTouch(float x, float y) {
		if(fullProfile != null){
			fullProfile.handleTouch(x,y);
		}else if(profileViewedPop != null){
			profileViewedPop.handleTouch(x,y);
		}else if(interestPop != null){
			interestPop.handleTouch(x,y);			
		}else if(phoneViewedPop != null){
			phoneViewedPop.handleTouch(x,y);		
		}else if(deletePop != null){
			deletePop.handleTouch(x,y);
		}else if(picsPop != null){
			picsPop.handleTouch(x,y);
		}else if(photoPop != null){
			photoPop.handleTouch(x,y);
		}else if(messagesPop != null){
			messagesPop.handleTouch(x,y);
		}else if(notificationsPop != null){
			notificationsPop.handleTouch(x,y);
		}else if(searchProfilePop != null){
			searchProfilePop.handleTouch(x,y);
		}else if (!bg.getBoundingRectangle().contains(x, y)) {
			cancel();
		} else if(picFrame.getBoundingRectangle().contains(x,y) && DataStore.getInstance().myProfile.images != null && DataStore.getInstance().myProfile.images.size() >0){
			openPictures();
		}else if(editPic.getBoundingRectangle().contains(x,y)){
			editPic.setClicked();
		}else if(myProfile.getBoundingRectangle().contains(x,y)){
			myProfile.setClicked();
		}else if(profileViewed.getBoundingRectangle().contains(x,y)){
			profileViewed.setClicked();
		}else if(phoneViewed.getBoundingRectangle().contains(x,y)){
			phoneViewed.setClicked();
		}else if(recievedInterest.getBoundingRectangle().contains(x,y)){
			recievedInterest.setClicked();
		}else if(searchProfile.getBoundingRectangle().contains(x,y)){
			searchProfile.setClicked();
		}else if(feedback.getBoundingRectangle().contains(x,y)){
			feedback.setClicked();
		}else if(logout.getBoundingRectangle().contains(x,y)){
			logout.setClicked();
		}

	}

	/**
	 * Opens the full-size viewer over the current image list, once.
	 */
	private void openPictures() {
		if(picsPop == null){
			picsPop = new FullImage(null, null, new DialogCloseInterface() {
				
				@Override
				public void makeItNull() {
					picsPop = null;
					
				}
			}, DataStore.getInstance().myProfile.images);
		}
		
	}

	@Override
	public void setString(String text) {
		
	}
	
	/**
	 * Passes the result list to the profiles view and closes this panel.
	 */
	public void showProfiles(Vector<Profile> profiles){
		this.profiles.showProfiles(profiles);
		cancel();
	}


	public void showProfile(Profile profile) {
		profiles.showProfile(profile);
		cancel();
	}

	/**
	 * Asks the server to delete the account. The response is only printed, then logProfileOut is
	 * set so the next render logs out.
	 */
	public void deleteProfileFromServer() {
		HashMap<String, String> request = new HashMap<String, String>();
		request.put("id", DataStore.getInstance().getOnlineId());
		game.setRequest(request, "deleteProfile.php",new OnResponseListener() {
			
			@Override
			public void onResponse(String response) {
				System.out.println(response);
				logProfileOut = true;
				
			}
		});
	}

	/**
	 * Only sets a flag; the photo pop opens during the next render.
	 */
	public void openImages() {
		openImages = true;
	}

	/**
	 * True while the interest, phone-viewed, profile-viewed or search pop is open.
	 */
	public boolean toShowAds() {
		return phoneViewedPop != null || interestPop != null || profileViewedPop != null || searchProfilePop != null;
	}
}
