/*
 * Full-screen single-select list of the strings in arr. Tapping a row sends that entry to the
 * DropDownListener and closes the list, and the header Cancel button closes it without sending
 * anything. The optional center flag controls whether a short list is centred in the scroll pane
 * or starts at its top. Row clicks come through the stage, while handleTouch only handles Cancel.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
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
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.interfaces.DropDownListener;

public class DropDownList extends PokerDialogBox{
	private Sprite bg, upperFrame, box;
	private String[] arr;
	private BitmapFont font;
	private DropDownListener listener;
	private PokerButton cancelButton;
	private boolean center;
	private Table table;

	/**
	 * Leaves center false, so rows align to the top.
	 */
	public DropDownList(Stage stage, Skin skin, DialogCloseInterface cancelInterface, String[] arr, DropDownListener listener) {
		super(stage,skin,cancelInterface);
		this.listener=listener;
		this.arr=arr;
		setSprite();
		setPane();
		setFonts();
	}
	
	public DropDownList(Stage stage, Skin skin, DialogCloseInterface cancelInterface, String[] arr, DropDownListener listener, boolean center) {
		super(stage,skin,cancelInterface);
		this.center=center;
		this.listener=listener;
		this.arr=arr;
		setSprite();
		setPane();
		setFonts();
	}

	@Override
	public void setSprite() {
		TextureAtlas graphics = PokerAssetManager.getInstance().getGraphics();

		box=graphics.createSprite("textbox");
		box.setSize(480, 84);
		// Rows and header are scarlet at 75% alpha.
		box.setColor(Color.SCARLET.r,Color.SCARLET.g,Color.SCARLET.b,.75f);
		
		// Unlike DropDownCheckList, no bounds are set, so the sprite keeps the atlas region's own
		// size.
		bg=graphics.createSprite("bg");
		
		upperFrame=graphics.createSprite("profilebox");
		upperFrame.setBounds(0, 725, 480, 75);
		upperFrame.setColor(Color.SCARLET.r,Color.SCARLET.g,Color.SCARLET.b,.75f);
		
		cancelButton=new PokerButton(graphics.createSprite("search button"), null, "", true,false);
		cancelButton.setText("Cancel", setFont(25, Color.BLACK));
		cancelButton.setSizeAccToText();
		cancelButton.setSize(cancelButton.getWidth(), 59);
		cancelButton.setPosition(7, 732);
	}
	
	private void setFonts() {
		font = setFont(25, Color.BLACK);
	}

	@Override
	public void setPane() {
		table=new Table();
		// Without top alignment a Table centres its contents, so a short list would float in the
		// middle of the 720 px pane.
		if(!center)
			table.align(Align.top);
		pane=new ScrollPane(table);
		for(int i=0;i<arr.length;i++) {
			Items item = new Items(i);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((Items)event.getListenerActor()).clicked();
				}
			});
			// Rows are 480x84 with a 5 px gap, the same as DropDownCheckList.
			table.add(item).size(480,84).padBottom(5);
			table.row();
		}
		// The pane fills the screen below the header bar, which starts at y = 725.
		pane.setBounds(0,0,480,720);
		addPane();
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		cancelButton.draw(batch);
		batch.end();
		stage.act();
		stage.draw();
		handleClicks();
	}
	
	private void handleClicks() {
		// Cancel closes without calling the listener.
		if(cancelButton.getAction()!=null){
			cancel();
		}
	}
	
	public void handleTouch(float x, float y) {
		if(cancelButton.getBoundingRectangle().contains(x,y)){
			cancelButton.setClicked();
		}
	}
	
	/**
	 * Reached from a row click; the value goes out before the dialog closes.
	 */
	public void sendData(int i) {
		listener.setString(arr[i]);
		cancel();
	}

	@Override
	public void disposeFonts() {
		
	}

	public class Items extends Image{
		private int index;

		public Items(int i) {
			index=i;
		}

		public void clicked() {
			sendData(index);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			box.setPosition(getX(), getY());
			box.draw(batch);
			// Centres the label across the row, with its baseline at 62.5% of the 84 px height.
			font.draw(batch, arr[index], getX()+getWidth()/2f-MFont.getWidth(font, arr[index])/2f, getY()+getHeight()*.625f);
		}
	}
}
