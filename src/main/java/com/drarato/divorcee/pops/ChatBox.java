/*
 * Shows one conversation as a full-screen chat: a header with a Back button, a scrolling column of
 * message bubbles and a text field at the bottom. The constructor parses the Messages text into
 * entries, builds one MessageBox row per entry and scrolls to the newest. Pressing Enter only
 * raises a flag; the next render adds the bubble and posts the message through
 * Matrimony.setRequest. The response listener then raises another flag, so a later render appends
 * the message to a per-contact text file, while the listener itself updates counters in DataStore.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.MFont;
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
import java.util.regex.Pattern;

public class ChatBox extends PokerDialogBox {

	private BitmapFont font;
	private Sprite bg;
	private Sprite profileBg;
	private Sprite header;
	private PokerButton backButton;

	/**
	 * Message pieces from splitMessage, each starting with a one-character sender mark where '1'
	 * means sent by this user; empty entries are skipped when rows are built.
	 */
	private String[] entries;

	// Input Fields
	private TextField textField;
	/**
	 * One sprite shared by every MessageBox, so each bubble resets its colour and bounds just
	 * before drawing it.
	 */
	private Sprite msgBox;

	private Messages msg;
	private Table table;
	/**
	 * msgToSend, messageToSave and fileName carry data from the Enter key listener and the network
	 * response to the render loop, which acts on the two flags below.
	 */
	protected String msgToSend;
	protected String messageToSave;
	protected String fileName;

	// variables
	protected boolean sendMsg;
	protected boolean saveMsgToFile;
	private Matrimony game;

	public ChatBox(Stage stage, Skin skin, DialogCloseInterface cancelInterface,
			Messages msg, Matrimony game) {
		super(stage, skin, cancelInterface);
		this.game = game;
		this.msg = msg;
		System.out.println("Chatbox->" + msg.msg);
		setSprite();
		font = setFont(30, Color.BLACK);
		splitMessage();
		setPane();
		// layout() must run first so the pane knows its content height; scrollTo with y 0 then
		// shows the bottom, where the newest rows sit, because the scene2d y axis points up.
		scrollDownPane();
	}

	private void scrollDownPane() {
		pane.layout();
		pane.scrollTo(0, 0, 0, 0);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();

		bg = atlas.createSprite("bg");
		bg.setColor(Color.FIREBRICK);

		msgBox = atlas.createSprite("profilebox");
		msgBox.setColor(Color.GOLD);

		skin = new Skin(atlas);

		header = atlas.createSprite("profilebox");
		// The header strip spans y 710 to 800, the top 90 pixels of the screen.
		header.setBounds(0, 707 + 3, 480, 90);
		header.setColor(new Color(0.687f, 0.0969f, 0.216f, 0.4f));

		backButton = new PokerButton(atlas.createSprite("search button"), null,
				"", true, false);
		backButton.setText("Back", setFont(25, Color.BLACK));
		backButton.setSizeAccToText();
		backButton.setPosition(2, 707 + 3);

		profileBg = atlas.createSprite("profilebox");
		// Fills the rest of the header to the right of the Back button, leaving a 2-pixel gap on
		// each side of the button.
		profileBg.setBounds(backButton.getWidth() + 4, 707 + 3, 480
				- backButton.getWidth() - 4, 90);
		profileBg.setColor(Color.GOLD);

	}

	/**
	 * Example: "<1>hi<-<0>yo<-" splits into "<1>hi" and "<0>yo", because Java drops the trailing
	 * empty piece, and removing the angle brackets then gives "1hi" and "0yo". Any '<' or '>'
	 * typed inside a message is removed as well.
	 */
	private void splitMessage() {
		entries = msg.msg.split("<-");
		for (int i = 0; i < entries.length; i++) {
			entries[i] = entries[i].replace("<", "");
			entries[i] = entries[i].replace(">", "");
		}

	}

	@Override
	public void cancel() {
		// The text field was added straight to the stage rather than to the pane, so it has to be
		// cleared and detached here before the base class closes the dialog.
		textField.clear();
		textField.remove();
		textField = null;
		super.cancel();
	}

	@Override
	public void setPane() {

		table = new Table();
		pane = new ScrollPane(table);

		table.align(Align.top);
		MessageBox image = null;
		// Each row is 480 wide and twice the text's wrapped height at 360 pixels; the drawn bubble
		// width comes from MessageBox itself.
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].length() != 0) {
				float width = 360;
				float height = 0;
				float wid = 0;
				if (entries[i].contains("@$#")) {
					// Each piece gets its own bubble; pieces after the first take the entry's
					// sender mark. The last one is added below.
					String[] pieces = entries[i].split(Pattern.quote("@$#"));
					// The split uses Pattern.quote because '$' would otherwise act as a regex
					// anchor and the marker would never match.
					for (int j = 0; j < pieces.length; j++) {
						pieces[j] = pieces[j].replace("@$#", "");
						// Example: "1a@$#b" gives the pieces "1a" and "b"; the first keeps its own
						// mark and the second is prefixed with '1', so both bubbles show as sent
						// by this user.
						image = new MessageBox((j > 0 ? entries[i].substring(0, 1) : "") + pieces[j]);
						height = MFont.getWrappedHeight(font, pieces[j], width);
						wid = MFont.getWidth(font, pieces[j]);
						if (j < pieces.length - 1) {
							table.add(image).size(480, height * 2).padBottom(10f);
							table.row();
						}
					}
				} else {
					entries[i] = entries[i].replace("@$#", "");
					image = new MessageBox(entries[i]);
					height = MFont.getWrappedHeight(font, entries[i], width);
					wid = MFont.getWidth(font, entries[i]);
				}
				System.out.println(height);
				System.out.println(wid);
				table.add(image).size(480, height * 2).padBottom(10f);
				table.row();
			}

		}
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(font, Color.BLACK,
				skin.getDrawable("cursur"), skin.getDrawable("selection"),
				skin.getDrawable("chatbox"));
		textField = new TextField("", style);
		textField.setBounds(0, 0, 480, 77);
		// Enter copies the text and clears the field; non-empty text only sets sendMsg, and the
		// actual send happens in the next render.
		textField.addListener(new InputListener() {
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if (keycode == Input.Keys.ENTER) {
					msgToSend = textField.getText();
					textField.setText("");
					if (msgToSend.length() != 0)
						sendMsg = true;
					System.out.println("Message->" + msgToSend);
				}
				return super.keyUp(event, keycode);
			}
		});
		stage.addActor(textField);
		// The pane fills y 85 to 700, between the 77-pixel text field and the header at 710.
		pane.setBounds(0, 85, 480, 615);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();

		bg.draw(batch);
		header.draw(batch);
		profileBg.draw(batch);

		backButton.draw(batch);
		batch.end();
		// The stage draws the pane and text field after the batch ends, so they appear over the
		// background and header sprites.
		stage.act();
		stage.draw();
		handleClicks();
		if (sendMsg) {
			sendMsg = false;
			sendMsg();
		}
		// saveMsgToFile is raised by the sendMsg.php response listener; handling it here makes the
		// file write happen inside render rather than inside the callback.
		if (saveMsgToFile) {
			saveMsgToFile = false;
			saveMsgToFile();
		}
	}

	private void saveMsgToFile() {
		writeToFile(fileName, messageToSave);
	}

	/**
	 * Joins the file's lines with no separator; a missing or unreadable file yields whatever was
	 * read so far, or an empty string.
	 */
	private String getWholeConversation(String path) {
		BufferedReader br = null;
		String msg = "";
		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(path));

			while ((sCurrentLine = br.readLine()) != null) {
				msg += sCurrentLine;
			}

			br.close();
		} catch (Exception e) {
			System.out.println("Exception");
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return msg;
	}

	/**
	 * Resolves the path canonically and walks up its parents, looking for the working directory.
	 * Example: "Ann12.txt" has the working directory as its parent and passes, while "../x.txt"
	 * resolves above it and fails. An IOException also returns false.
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
	 * Appends by reading the whole stored conversation and rewriting the file with the new text at
	 * the end; a name outside the working directory is refused with only a console line.
	 */
	private void writeToFile(String fileName, String msg) {
		if (!isInsideWorkingDir(fileName)) {
			System.out.println("Invalid file name->" + fileName);
			return;
		}
		msg = getWholeConversation(fileName) + msg;
		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			fw = new FileWriter(fileName);
			bw = new BufferedWriter(fw);
			bw.write(msg);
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

	private void sendMsg() {
		MessageBox image;
		// The '1' mark makes MessageBox treat this as the user's own bubble; the row is added
		// before the request so it shows at once, sized at 1.75 times the text's wrapped height at
		// 350 pixels.
		image = new MessageBox("1" + msgToSend);
		table.row();
		table.add(image)
				.size(480,
						MFont.getWrappedHeight(font, msgToSend, 350) * 1.75f)
				.padBottom(10f);
		scrollDownPane();
		// The request carries the sender id, conversation id, text, receiver id and both names;
		// pic and rpic go out empty.
		HashMap<String, String> request = new HashMap<>();
		request.put("id", DataStore.getInstance().getOnlineId());
		request.put("cid", msg.id);
		request.put("msg", msgToSend);
		request.put("rid", msg.otherId);
		request.put("name", DataStore.getInstance().myProfile.name);
		request.put("rname", msg.otherName);
		request.put("pic", "");
		request.put("rpic", "");
		game.setRequest(request, "sendMsg.php", new OnResponseListener() {

			@Override
			public void onResponse(String response) {
				System.out.println("-->" + response);
				// The response text is only printed, so any reply is treated as delivered.
				saveMsgToFile = true;
				// Saved in the same "<1>text<-" format that splitMessage() parses.
				messageToSave = "<1>" + msgToSend + "<-";
				fileName = msg.otherName + msg.otherId + ".txt";
				// The file name and DataStore keys all join the other party's name and id.
				// Example: for "Ann" and "12" the file is "Ann12.txt", the counter key
				// "Ann12count" goes up by one and the sent key is "Ann12sent".
				DataStore.getInstance().setMsgCount(
						msg.otherName + msg.otherId + "count",
						DataStore.getInstance().getMsgCount(
								msg.otherName + msg.otherId + "count") + 1);
				DataStore.getInstance().setMessageSent(
						msg.otherName + msg.otherId + "sent");
			}
		});

	}

	/**
	 * A chat bubble row: the row spans the table width, while the drawn bubble is sized from the
	 * text, gold and right-aligned for the user's own messages and orange and left-aligned
	 * otherwise.
	 */
	public class MessageBox extends Image {
		private String msg;
		private boolean sentByMe;
		private float wid;

		public MessageBox(String msg) {
			this.msg = msg;
			System.out.println("->" + msg + "<-");
			// a leading '1' marks a message sent by this user
			if (msg.length() > 0) {
				this.msg = msg.substring(1, msg.length());
				if (msg.charAt(0) == '1') {
					sentByMe = true;
				}
			}
			if (sentByMe) {

				// wid is measured on the constructor argument, mark character included, and jumps
				// to 380 once it passes 360.
				wid = MFont.getWidth(font, msg) > 360 ? 380 : MFont.getWidth(
						font, msg);
				System.out.println("Width->" + wid);
			} else {
				msgBox.setColor(Color.ORANGE);
				wid = MFont.getWidth(font, msg) > 360 ? 380 : MFont.getWidth(
						font, msg);
				System.out.println("Width->" + wid);
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (sentByMe) {
				msgBox.setColor(Color.GOLD);
				// Bubbles under the cap are drawn 9.5% wider than the text. Example: wid 200 gives
				// a 219-pixel bubble whose left edge sits at getX() + 480 - 219 - 5 = getX() + 256
				// in a full-width row.
				msgBox.setBounds(getX() + getWidth() - (wid >= 380 ? wid : wid
						* 1.095f) - 5, getY(), wid >= 380 ? wid : wid * 1.095f,
						getHeight());
			} else {
				msgBox.setColor(Color.ORANGE);
				msgBox.setBounds(getX() + 5, getY(), (wid >= 380 ? wid
						: wid * 1.095f), getHeight());
			}
			msgBox.draw(batch);
			// Text is inset by 5% of the bubble width and wrapped to 90% of it; the font draws
			// downward from y, so adding half the wrapped height to the row's midline centres it
			// vertically.
			font.draw(batch, this.msg,
					(msgBox.getX() + msgBox.getWidth() * 0.05f),
					getY()
							+ getHeight()
							* 0.5f
							+ MFont.getWrappedHeight(font, this.msg,
									msgBox.getWidth() * 0.9f) / 2,
					msgBox.getWidth() * 0.9f, Align.left, true);

		}
	}

	private void handleClicks() {
		if (backButton.getAction() != null) {
			cancel();
		}

	}

	@Override
	public void disposeFonts() {
	}

	/**
	 * Only the Back button is hit-tested here; its click is acted on in the next render's
	 * handleClicks.
	 */
	public void handleTouch(float x, float y) {
		if (backButton.getBoundingRectangle().contains(x, y)) {
			backButton.setClicked();
		}

	}

}
