/*
 * Full-screen multi-select list of the strings in arr under a header bar with Cancel and Submit
 * buttons. Each row toggles its index in selectedIndexes through a scene2d ClickListener, while
 * handleTouch only handles the two header buttons. Submit joins the chosen entries into one
 * comma-separated, single-quoted string for the DropDownListener. Selecting or clearing index 19
 * also adds or removes the whole block of indexes 19 to 102.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.interfaces.DropDownListener;

import java.util.Vector;

public class DropDownCheckList extends PokerDialogBox {
	private Sprite bg, upperFrame, box, checkUnselect, checkSelect;
	private ShapeRenderer shapeRend;
	private String[] arr;
	private BitmapFont font;
	private DropDownListener listener;
	private PokerButton okButton, cancelButton;
	/**
	 * Insertion order is the order the values appear in the submitted string.
	 */
	public Vector<Integer> selectedIndexes = new Vector<Integer>();
	private boolean hinduCaste;

	public DropDownCheckList(Stage stage, Skin skin, DialogCloseInterface cancelInterface, String[] arr, DropDownListener listener) {
		super(stage,skin,cancelInterface);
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
		box.setColor(Color.CYAN);
		
		checkSelect=graphics.createSprite("select1");
		checkUnselect=graphics.createSprite("select");
		
		bg=graphics.createSprite("bg");
		bg.setBounds(0,0,480,800);
		
		upperFrame=graphics.createSprite("profilebox");
		// The header bar covers y 725 to 800; the pane below stops at 720, leaving a 5 px gap.
		upperFrame.setBounds(0, 725, 480, 75);
		upperFrame.setColor(new Color(.687f, .0969f, .216f,.4f));
		
		okButton=new PokerButton(graphics.createSprite("search button"), null, "", true,false);
		okButton.setText("Submit", setFont(25, Color.BLACK));
		okButton.setSizeAccToText();
		okButton.setSize(okButton.getWidth(), 59);
		okButton.setPosition(473-okButton.getWidth(), 732);
		
		cancelButton=new PokerButton(graphics.createSprite("search button"), null, "", true,false);
		cancelButton.setText("Cancel", setFont(25, Color.BLACK));
		cancelButton.setSizeAccToText();
		// Cancel takes the Submit button's width, so both header buttons are the same size.
		cancelButton.setSize(okButton.getWidth(), 59);
		cancelButton.setPosition(7, 732);
	}
	
	private void setFonts() {
		font = setFont(25, Color.BLACK);
	}

	@Override
	public void setPane() {
		Table table=new Table();
		pane=new ScrollPane(table);
		// Each row holds only its index into arr and draws itself with the shared box sprite.
		for(int i=0;i<arr.length;i++) {
			Items item = new Items(i);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((Items)event.getListenerActor()).clicked();
				}
			});
			// Every row is 480x84 with 5 px between rows.
			table.add(item).size(480,84).padBottom(5);
			table.row();
		}
		pane.setBounds(0,0,480,720);
		addPane();
	}
	
	public void checkHinduCastes() {
		hinduCaste=true;
	}
	
	/**
	 * Single-value path: sends arr[i] alone, then closes.
	 */
	public void sendData(int i) {
		listener.setString(arr[i]);
		cancel();
	}
	
	/**
	 * Removes indexes 19 to 102 from the selection, the block includeAllBrahmins adds.
	 */
	public void excludeAllBrahmins(){
		for(int i=19;i<103;i++) {
			if(selectedIndexes.contains(i)) {
				selectedIndexes.removeElement(i);				
			}
		}
	}
	
	/**
	 * Adds the indexes in ascending order and skips any already present, so none is duplicated.
	 * Indexes beyond arr's end are dropped later by the length check in sendData().
	 */
	public void includeAllBrahmins() {
		for(int i=19;i<103;i++) {
			if(!selectedIndexes.contains(i)) {
				selectedIndexes.add(i);				
			}
		}
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		okButton.draw(batch);
		cancelButton.draw(batch);
		// The batch is ended before stage.draw(), because the stage draws through its own batch.
		batch.end();
		stage.act();
		stage.draw();
		handleClicks();
	}
	
	private void handleClicks() {
		if(cancelButton.getAction()!=null){
			cancel();
		}else if(okButton.getAction()!=null){
			sendData();
			cancel();
		}
	}
	
	private void sendData() {
		String str="";
		// With nothing selected the list closes without calling the listener.
		if(selectedIndexes.size()==0){
			cancel();
		}else if(selectedIndexes.size()==1 && arr[selectedIndexes.get(0)].equals("Any")){
			listener.setString("Any");
		}else{
			// Example: with arr {"Any","X","Y"} and selection [2,1], str becomes ",'Y','X'", and
			// substring(1) sends "'Y','X'".
			for(int i=0;i<selectedIndexes.size();i++){
				if(arr.length>selectedIndexes.get(i))
					str+=",'"+arr[selectedIndexes.get(i)]+"'";
			}
			System.out.println(str.substring(1,str.length()));
			listener.setString(str.substring(1,str.length()));
			cancel();			
		}
	}

	@Override
	public void disposeFonts() {
		
	}
	
	/**
	 * Row taps never reach here; they go through the stage's ClickListener.
	 */
	public void handleTouch(float x, float y) {
		if(cancelButton.getBoundingRectangle().contains(x,y)){
			cancelButton.setClicked();
		}else if(okButton.getBoundingRectangle().contains(x,y)){
			okButton.setClicked();
		}
	}

	public class Items extends Image{
		private int index;
		private boolean selected;
		public Items(int i) {
			index=i;
		}

		public void clicked() {
			// The flip is kept in step with selectedIndexes by adding or removing this row's
			// index.
			selected=!selected;
			if(selected)
				selectedIndexes.add(index);
			else
				selectedIndexes.removeElement(index);
			// Row 19 acts as a master switch for 19 to 102. When it is deselected its own index
			// has already been removed above.
			if(index==19) {
				if(selected)
					includeAllBrahmins();
				else 
					excludeAllBrahmins();
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The one box sprite is moved to each row's position before drawing.
			box.setPosition(getX(), getY());
			box.draw(batch);
			// Centres the label horizontally, with its baseline at 62.5% of the row height
			// (84*.625 = 52.5 px).
			font.draw(batch, arr[index], getX()+getWidth()/2f-MFont.getWidth(font, arr[index])/2f, getY()+getHeight()*.625f);
			// Places the check mark at 90% of the row width (432 px) and centres it vertically.
			checkSelect.setPosition(getX()+getWidth()*.9f, getY()+getHeight()/2f-checkSelect.getHeight()/2f);
			checkUnselect.setPosition(checkSelect.getX(), checkSelect.getY());
			if(selected){
				checkSelect.draw(batch);
			}else {
				checkUnselect.draw(batch);
			}
			// Re-syncs the check mark with the selection changed by the Brahmin block.
			selected=selectedIndexes.contains(index);
		}
	}
}
