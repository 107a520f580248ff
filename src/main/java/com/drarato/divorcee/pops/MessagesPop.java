/*
 * A dialog that lists message conversations in two scroll panes, inbox and sent, and opens a
 * ChatBox for the one the user clicks. When it is built without messages it asks the server for
 * them through getChats.php. The reply sets checkMsg, and the next render adds each new text to a
 * local conversation file, rebuilds the panes and acknowledges the stored ids through
 * acknowledgeMsg.php. Callbacks and clicks only set flags (getMessages, checkMsg, openMsgBox), and
 * render consumes them after drawing, so all of this work runs on the render loop. Touches switch
 * tabs or press Back, which cancels the dialog on a later render.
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
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.Messages;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class MessagesPop extends PokerDialogBox {
	private Sprite bg, chatBg, profilePic;
	private BitmapFont font;
	private PokerButton backButton;
	/**
	 * Set by a ChatImage whose background was clicked; render clears it and opens msgToOpen.
	 */
	public boolean openMsgBox;
	private Matrimony game;
	/**
	 * True only when the constructor got no messages; render consumes it once to start the server
	 * fetch.
	 */
	private boolean getMessages;
	private Vector<Messages> msgs;
	private PokerButton inboxButton, sentButton;
	private ScrollPane inboxPane, sentPane;
	/**
	 * Which tab is current: true shows inboxPane, false shows sentPane; it also picks which tab
	 * render dims.
	 */
	private boolean inbox = true;
	public Messages msgToOpen;
	/**
	 * Set from the getChats reply when at least one message arrived; render runs checkMsg once for
	 * it.
	 */
	protected boolean checkMsg;
	private ChatBox msgBox;

	public MessagesPop(Stage stage, Skin skin,
			DialogCloseInterface cancelInterface, Matrimony game,
			Vector<Messages> messages) {
		super(stage, skin, cancelInterface);
		this.game = game;
		setSprite();
		// A null or empty vector is replaced by a new empty one to be filled from the server, and
		// panes are only built when the list is non-empty.
		if (messages != null && messages.size() > 0) {
			this.msgs = messages;
		} else {
			msgs = new Vector<Messages>();
			getMessages = true;
		}
		if (msgs != null && msgs.size() > 0) {
			setPane();
		}
		setFonts();
	}

	private void setFonts() {
		font = setFont(45, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas ta = PokerAssetManager.getInstance().getGraphics();
		bg = ta.createSprite("bg");
		bg.setColor(Color.FIREBRICK);

		inboxButton = new PokerButton(ta.createSprite("search button"), null,
				"", true, false);
		sentButton = new PokerButton(ta.createSprite("search button"), null,
				"", true, false);
		inboxButton.setText("Inbox", setFont(35, Color.BLACK));
		sentButton.setText("Sent", setFont(35, Color.BLACK));
		inboxButton.setSizeAccToText();
		sentButton.setSizeAccToText();
		backButton = new PokerButton(ta.createSprite("search button"), null,
				"", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		// The top row ends at y 798. Back sits at x 2, and the 472 width left is split between the
		// two tabs. For example, a Back 100 wide gives tabs (472-100)/2 = 186 wide, Inbox at x 106
		// and Sent at 106+186+2 = 294, which ends at 480.
		backButton.setPosition(2, 798 - inboxButton.getHeight());
		inboxButton.setSize((472 - backButton.getWidth()) / 2,
				inboxButton.getHeight());
		sentButton.setSize(inboxButton.getWidth(), sentButton.getHeight());
		inboxButton
				.setPosition(backButton.getWidth() + 2 * 3, 798 - inboxButton.getHeight());
		sentButton.setPosition(inboxButton.getWidth()
				+ inboxButton.getX() + 2, 798 - inboxButton.getHeight());

		chatBg = ta.createSprite("search button");
		chatBg.setSize(450, 100);

		profilePic = ta.createSprite("profilepic");
		profilePic.setOrigin(profilePic.getWidth() / 2,
				profilePic.getHeight() / 2);
		// All ChatImages share this one sprite, scaled around its centre and moved before each
		// draw.
		profilePic.setScale(0.29f);
		profilePic.getTexture().setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
	}

	@Override
	public void setPane() {
		setInboxPane();
		setOutboxPane();
	}

	/**
	 * Keeps only messages flagged sent. With none, sentPane is left as it was, so it can be null.
	 * The pane starts hidden because the inbox tab is current by default.
	 */
	private void setOutboxPane() {
		Vector<Messages> temp = new Vector<Messages>();
		for (int i = 0; i < msgs.size(); i++) {
			if (msgs.get(i).sent) {
				temp.add(msgs.get(i));
			}
		}
		if (temp.size() != 0) {
			Table table = new Table();
			table.align(Align.top);
			sentPane = new ScrollPane(table);

			for (int i = 0; i < temp.size(); i++) {
				ChatImage chatImage = new ChatImage(temp.get(i));
				// The listener only marks the row's button as pressed; the row notices this in its
				// own draw and requests the open.
				chatImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						((ChatImage) event.getListenerActor()).clicked();
					}
				});
				table.add(chatImage).size(450, 100).padBottom(5);
				table.row();
			}
			// The pane fills 480 by 725 from the bottom, below the row of buttons.
			sentPane.setBounds(0, 0, 480, 725);
			stage.addActor(sentPane);
			sentPane.setVisible(false);
			System.out.println("MessagesPop.setOutboxPane()");
		}
	}

	/**
	 * Same as setOutboxPane but for messages flagged inbox, and the pane is left visible.
	 */
	private void setInboxPane() {
		Vector<Messages> temp = new Vector<Messages>();
		for (int i = 0; i < msgs.size(); i++) {
			if (msgs.get(i).inbox) {
				temp.add(msgs.get(i));
			}
		}
		if (temp.size() != 0) {
			Table table = new Table();
			table.align(Align.top);
			inboxPane = new ScrollPane(table);

			for (int i = 0; i < temp.size(); i++) {
				ChatImage chatImage = new ChatImage(temp.get(i));
				chatImage.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						((ChatImage) event.getListenerActor()).clicked();
					}
				});
				table.add(chatImage).size(450, 100).padBottom(5);
				table.row();
			}
			inboxPane.setBounds(0, 0, 480, 725);
			stage.addActor(inboxPane);
			System.out.println("MessagesPop.setInboxPane()");
		}
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		backButton.draw(batch);
		if (inbox) {
			inboxButton.setAlpha(0.75f);
			sentButton.setAlpha(1f);
		} else {
			inboxButton.setAlpha(1f);
			sentButton.setAlpha(0.75f);
		}
		inboxButton.draw(batch);
		sentButton.draw(batch);
		batch.end();
		stage.act();
		stage.draw();
		if (msgBox != null) {
			msgBox.render(delta, batch);
		}
		handleClicks();
		if (getMessages) {
			// The flag is cleared before the call, so a single request is sent per trigger.
			getMessages = false;
			getMessages();
		}
		if (checkMsg) {
			checkMsg = false;
			checkMsg();
		}
		if (openMsgBox) {
			openMsgBox = false;
			openMessage();
		}
	}

	/**
	 * Does nothing while a box is open. It hides both panes; the close callback drops the box and
	 * shows again only the pane of the current tab.
	 */
	private void openMessage() {
		if (msgBox == null) {
			msgBox = new ChatBox(stage, null, new DialogCloseInterface() {

				@Override
				public void makeItNull() {
					msgBox = null;
					if (inboxPane != null && inbox) {
						inboxPane.setVisible(true);
					}
					if (sentPane != null && !inbox) {
						sentPane.setVisible(true);
					}
				}
			}, msgToOpen, game);
			if (inboxPane != null) {
				inboxPane.setVisible(false);
			}
			if (sentPane != null) {
				sentPane.setVisible(false);
			}
		}
	}

	/**
	 * A message with text holds new text from the server: it is appended to its file, its text
	 * becomes the whole file, and it is marked inbox. A message without text takes its flags from
	 * DataStore and its text from the file. Every DataStore key is otherName + otherId plus
	 * "recieve", "sent" or "count".
	 */
	private void checkMsg() {
		String msgIds = "";
		for (int i = 0; i < msgs.size(); i++) {
			if (msgs.get(i).msg.length() > 0) {
				System.out.println("2");
				boolean written = writeToFile(msgs.get(i).otherName + msgs.get(i).otherId
						+ ".txt", msgs.get(i).msg);
				msgs.get(i).msg = getWholeConversation(msgs.get(i).otherName
						+ msgs.get(i).otherId + ".txt");
				msgs.get(i).inbox = true;
				if (DataStore.getInstance().isMessageSentTo(
						msgs.get(i).otherName + msgs.get(i).otherId + "sent")) {
					msgs.get(i).sent = true;
				}
				// Ids collect as "a,b,c," and the trailing comma is cut before sending, so "7,9,"
				// is sent as "7,9". A message not written to its file is not acknowledged, so the
				// server sends it again.
				if (written)
					msgIds += msgs.get(i).id + ",";
			} else {
				System.out.println("1");
				System.out.println("->" + msgs.get(i).otherName
						+ msgs.get(i).otherId + "recieve<-");
				if (DataStore.getInstance().isMessageRecievedFrom(
						msgs.get(i).otherName + msgs.get(i).otherId + "recieve")) {
					msgs.get(i).inbox = true;
				}
				if (DataStore.getInstance().isMessageSentTo(
						msgs.get(i).otherName + msgs.get(i).otherId + "sent")) {
					msgs.get(i).sent = true;
				}
				msgs.get(i).msg = getWholeConversation(msgs.get(i).otherName
						+ msgs.get(i).otherId + ".txt");
			}
			// The stored count is only raised. For example, stored 3 and server 5 gives 5, while
			// stored 6 stays 6.
			if (DataStore.getInstance().getMsgCount(
					msgs.get(i).otherName + msgs.get(i).otherId + "count") < msgs
					.get(i).msgCount) {
				DataStore.getInstance().setMsgCount(
						msgs.get(i).otherName + msgs.get(i).otherId + "count",
						msgs.get(i).msgCount);
			}
			System.out.println("Check msg" + msgs.get(i).msg);

		}
		// Panes are rebuilt from the updated flags and texts.
		setPane();
		if (msgIds.length() > 0) {
			msgIds = msgIds.substring(0, msgIds.length() - 1);
			setMsgRecieved(msgIds);
		}
	}

	/**
	 * Sends the comma-joined ids with this user's online id; the reply is only printed.
	 */
	private void setMsgRecieved(String ids) {
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("chatids", ids);
		req.put("id", DataStore.getInstance().getOnlineId());
		game.setRequest(req, "acknowledgeMsg.php", new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				System.out.println(response);
			}
		});

	}

	/**
	 * Lines are joined with no separator. When the file can't be opened or read, the method prints
	 * "Exception" and returns what it read so far, which is "" when the file is absent.
	 */
	private String getWholeConversation(String fname) {
		BufferedReader br = null;
		String result = "";
		try {
			br = new BufferedReader(new FileReader(conversationFile(fname)));
			String sCurrentLine;
			while ((sCurrentLine = br.readLine()) != null) {
				result += sCurrentLine;
			}
			br.close();
		} catch (Exception e) {
			System.out.println("Exception");
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The name is resolved against the canonical working directory, and a name that lands outside
	 * it, such as "../x.txt", raises an IOException.
	 */
	private File conversationFile(String fname) throws IOException {
		File base = new File(".").getCanonicalFile();
		File file = new File(base, fname).getCanonicalFile();
		if (!file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Conversation file outside base folder: "
					+ fname);
		}
		return file;
	}

	/**
	 * Reads the whole file, appends "<2>" + msg + "<-" and rewrites the file in full. It returns
	 * false when opening, writing or closing fails, and checkMsg then leaves that id
	 * unacknowledged.
	 */
	private boolean writeToFile(String fname, String msg) {
		String temp = getWholeConversation(fname);
		temp += "<2>" + msg + "<-";
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(conversationFile(fname));
			bw = new BufferedWriter(fw);
			bw.write(temp);
			System.out.println("Done");
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException ex) {
				// Closing writes out what the buffer still holds, so a failure here is a failed write.
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	@Override
	public void cancel() {
		// Either pane may still be null if it was never built.
		removePane(inboxPane);
		removePane(sentPane);
		super.cancel();
	}

	/**
	 * The reply holds a count "msgc" and fields keyed by index i, such as "cid0" and "c0n".
	 * Missing fields fall back to defaults. Each message that carries text records a "recieve" key
	 * in DataStore before being appended to msgs.
	 */
	private void getMessages() {
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("id", DataStore.getInstance().getOnlineId());
		game.setRequest(req, "getChats.php", new OnResponseListener() {
			@Override
			public void onResponse(String response) {
				System.out.println("-->" + response);
				JsonReader jReader = new JsonReader();
				JsonValue jValue = jReader.parse(response);
				int count = Integer.parseInt(jValue.getString("msgc", "0"));
				for (int i = 0; i < count; i++) {
					Messages m = new Messages();
					m.id = jValue.getString("cid" + i, "0");
					m.time = Long.parseLong(jValue.getString("c" + i + "d", "0"));
					m.otherId = jValue.getString("c" + i + "id", "0");
					m.otherName = jValue.getString("c" + i + "n", "Noname");
					m.otherPic = jValue.getString("c" + i + "p", "");
					m.msg = jValue.getString("c" + i + "msg", "");
					m.msgCount = Integer.parseInt(jValue.getString("msg" + i
							+ "c", "0"));
					if (m.msg.length() > 0) {
						DataStore.getInstance().setMessageRecieved(
								m.otherName + m.otherId + "recieve");
					}
					msgs.add(m);
				}
				if (msgs.size() > 0) {
					checkMsg = true;
				}
			}
		});
	}

	/**
	 * backButton has an action only after handleTouch called setClicked, so Back cancels on the
	 * render after the touch.
	 */
	private void handleClicks() {
		if (backButton.getAction() != null) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
	}

	/**
	 * While a chat box is open, every touch goes to it alone. The tab branches show one pane and
	 * hide the other, each guarded for null.
	 */
	public void handleTouch(float x, float y) {
		if (msgBox != null) {
			msgBox.handleTouch(x, y);
		} else {
			if (inboxButton.getBoundingRectangle().contains(x, y)) {
				inbox = true;
				if (inboxPane != null) {
					inboxPane.setVisible(true);
				}
				if (sentPane != null) {
					sentPane.setVisible(false);
				}
			} else if (sentButton.getBoundingRectangle().contains(x, y)) {
				inbox = false;
				if (sentPane != null) {
					sentPane.setVisible(true);
				}
				if (inboxPane != null) {
					inboxPane.setVisible(false);
				}
			} else if (backButton.getBoundingRectangle().contains(x, y)) {
				backButton.setClicked();
			}
		}
	}

	/**
	 * One list row. It draws a copy of chatBg, the shared profile picture and the other user's
	 * name, and it polls its button each draw to turn a click into openMsgBox and msgToOpen.
	 */
	public class ChatImage extends Image {
		private Messages message;
		private PokerButton msgBg;

		public ChatImage(Messages message) {
			this.message = message;
			msgBg = new PokerButton(new Sprite(chatBg), null, "", true, false);
		}

		public void clicked() {
			msgBg.setClicked();
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			msgBg.setPosition(getX(), getY());
			msgBg.getSprite().draw(batch);
			// The picture sits 50 left of the row and is centred on the row's 100 height: y + 50 -
			// height/2.
			profilePic.setPosition(
					getX() - 50,
					getY() + 50
							- (profilePic.getHeight() / 2));
			profilePic.draw(batch);
			// The name is drawn 125 right of the row's x with the shared 45-size font.
			font.draw(batch, message.otherName, getX() + 125,
					getY() + 66.5f);
			handleMsgClicks();
		}

		private void handleMsgClicks() {
			if (msgBg.getAction() != null) {
				openMsgBox = true;
				msgToOpen = message;
			}
		}
	}
}
