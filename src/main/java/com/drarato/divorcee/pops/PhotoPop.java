/*
 * Edits the user's photo set, shown as a two-column grid of 240x320 cells in a scroll pane under a
 * top bar with Save and Cancel. The pictures live in Store's shared images list. The cell after
 * the last picture shows "Select Picture"; tapping it asks game.selectPhoto for a new photo, and
 * the listener appends that photo and raises a flag. Each render then runs the pending work: the
 * photo request, conversion and grid growth, and the button actions. Tapping an existing picture
 * opens a one-item Delete drop-down and hides the pane. Cancel drops pictures not yet uploaded,
 * while Save keeps them all.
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
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Images;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.DropDownListener;
import com.drarato.divorcee.interfaces.PhotoDataListener;
import com.drarato.divorcee.screens.Store;

import java.util.HashMap;

public class PhotoPop extends PokerDialogBox implements DropDownListener{

	private Sprite bg,textBox,textBox1,upperFrame;
	private PokerButton saveButton,cancelButton;
	private BitmapFont font,saveFont,cancelFont;
	private Matrimony game;
	private Table table;
	private PictureImage image;
	public Sprite tempSprite=new Sprite();
	/**
	 * Index of the last picture tapped, read when the drop-down reports Delete.
	 */
	public int selectedPhotoindex;

	/**
	 * This flag and getImage are set from click and photo callbacks, and the next render acts on
	 * them and clears them.
	 */
	private boolean selectPhoto;
	protected boolean getImage;
	/**
	 * Only appends the picture and raises getImage; conversion and resizing wait for render.
	 */
	private PhotoDataListener photoListener=new PhotoDataListener() {
		@Override
		public void onPhotoEncoded(byte[] bytes, String encodedImage) {
			Images img=new Images();
			img.encodedImage=encodedImage;
			img.imgData=bytes;
			Store.getInstance().images.add(img);
			getImage=true;
		}
	};
	public Profile profile;
	private DropDownList list;

	public PhotoPop(Stage stage, Skin skin,DialogCloseInterface cancelInterface,Matrimony game ) {
		super(stage, skin,cancelInterface);
		this.game = game;
		setFonts();
		setSprite();
		setPane();
	}

	private void setFonts(){
		font = setFont(60, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=PokerAssetManager.getInstance().getGraphics();

		bg=atlas.createSprite("bg");

		upperFrame = atlas.createSprite("profilebox");
		// A bar over the top 75 units of the 480x800 area; the pane takes the 725 units below it,
		// and both buttons sit in the bar at y 732.
		upperFrame.setBounds(0, 725, 480,75);
		upperFrame.setColor(Color.SCARLET.r, Color.SCARLET.g, Color.SCARLET.b, 0.75f);

		textBox=atlas.createSprite("profilebox");
		textBox.setColor(Color.BLACK);
		textBox.setSize(240,320);

		textBox1=atlas.createSprite("profilebox");
		textBox1.setColor(Color.ORANGE);
		// Inset inside textBox by 9 units on each side and 12 at top and bottom: (240-222)/2 and
		// (320-296)/2.
		textBox1.setSize(222,296);

		saveButton=new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		saveButton.setText("Save",saveFont=setFont(30, Color.BLACK));
		saveButton.setSizeAccToText();
		saveButton.setPosition(470-saveButton.getWidth(),732);

		cancelButton=new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		cancelButton.setText("Cancel",cancelFont=setFont(30, Color.BLACK));
		cancelButton.setSizeAccToText();
		cancelButton.setPosition(10, 732);
	}

	@Override
	public void setPane() {
		table = new Table();
		pane = new ScrollPane(table);

		image=new PictureImage();
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				((PictureImage)event.getListenerActor()).clicked(x,y);
			}
		});
		// The cell size fixes the grid's height, so getImage re-adds the picture when more rows
		// are needed.
		table.add(image).size(480,getHeight());

		pane.setBounds(0, 0, 480, 725);
		addPane();
	}

	private float getHeight() {
		// n images fill n/2 full rows, plus one row for the odd picture or the Select Picture
		// cell, so 4 or 5 images give 320*3 = 960. Below 4 images, or when the picture is already
		// that tall, the height is 675.
		return Store.getInstance().images.size()>=4 && (image.getHeight()<(320*(Store.getInstance().images.size()/2+1))) ?(320*(Store.getInstance().images.size()/2+1)) : 675;
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		bg.draw(batch);
		upperFrame.draw(batch);
		if(Store.getInstance().images.size()>0)
			saveButton.draw(batch);
		cancelButton.draw(batch);
		batch.end();

		// The stage draws after batch.end(), so the pane sits over the background, and the
		// drop-down draws last, on top of both.
		stage.act();
		stage.draw();
		if(list!=null)
			list.render(delta, batch);
		selectPhoto();
		getImage();
		handleClicks();
	}

	private void handleClicks(){
		// Save only closes the pop-up, so every picture in Store's list stays there.
		if(saveButton.getAction()!=null){
			cancel();
		}
		else if(cancelButton.getAction()!=null){
			removeUploadedPictures();
			cancel();
		}
	}

	private void removeUploadedPictures(){
		// Walks backwards so that a removal never shifts an index still to be visited.
		for(int i=Store.getInstance().images.size()-1 ; i >=0;i--)
			if(!Store.getInstance().images.get(i).uploaded)
				Store.getInstance().images.remove(i);
	}

	private void getImage() {
		if(getImage){
			getImage=false;
			// If the newest picture is unconverted, only it is converted; otherwise any others
			// left unconverted are caught up.
			if(!Store.getInstance().images.lastElement().converted)
				Store.getInstance().images.lastElement().convertIntoImage();
			else{	
				for(int i=0;i<Store.getInstance().images.size();i++)
					if(!Store.getInstance().images.get(i).converted)
						Store.getInstance().images.get(i).convertIntoImage();
			}
			// Same rule as getHeight. The table is cleared and the picture re-added so that its
			// cell takes the new size; for example, 6 images with a picture 960 tall grow it to
			// 1280.
			if(Store.getInstance().images.size()>=4 && (image.getHeight()<(320*(Store.getInstance().images.size()/2+1)))){
				float height = 320*(Store.getInstance().images.size()/2+1);
				table.clear();
				table.add(image).size(480,height);
			}
		}
	}

	private void selectPhoto(){
		if(selectPhoto){
			selectPhoto = false;
			game.selectPhoto(photoListener);
		}
	}


	/**
	 * Draws the whole grid as one actor and turns a click at local x,y into a cell index. Inside
	 * it, getHeight() is this actor's own height, not the enclosing pop-up's method.
	 */
	public class PictureImage extends Image {

		public void clicked(float x, float y) {
			Rectangle rect=new Rectangle();
			for(int i=0;i<Store.getInstance().images.size();i++){
				// Cell i sits at column i%2, with rows counted down from the top, in this picture's
				// own coordinates, where the click arrives. For example, i=3 is at 240 and at top-640.
				rect.set(i%2*240, getHeight()-(i/2)*320-320, 240, 320);
				if(rect.contains(x,y)){
					selectedPhotoindex=i;
					handleEvent(i);
					return;
				}
			}
			// The cell right after the last picture, where Select Picture is drawn; a click there
			// passes -1 and so asks for a new photo.
			rect=new Rectangle(Store.getInstance().images.size()%2*240, getHeight()-(Store.getInstance().images.size()/2)*320-320, 240, 320);
			if(rect.contains(x, y))
				handleEvent(-1);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			for(int i=0;i<Store.getInstance().images.size();i++)
				if(Store.getInstance().images.get(i).image!=null){
					float x=getX()+i%2*240;
					float y=getY()+getHeight()-(i/2)*320-320;
					tempSprite.set(Store.getInstance().images.get(i).image);
					// tempSprite is reused for every cell and set from each picture in turn before
					// sizing.
					tempSprite=Store.getIntoSize(tempSprite, 240f);
					tempSprite.setPosition(x, y);
					tempSprite.draw(batch);
				}
			// The placeholder goes in the cell after the last picture, and its label is placed 130
			// units below that cell's top.
			textBox.setPosition(getX()+Store.getInstance().images.size()%2*240, getY()+getHeight()-(Store.getInstance().images.size()/2)*320-320);
			textBox.draw(batch);
			textBox1.setPosition(textBox.getX() + textBox.getWidth()/2-textBox1.getWidth()/2, textBox.getY() + textBox.getHeight()/2-textBox1.getHeight()/2);
			textBox1.draw(batch);
			drawWrappedText(batch,"Select Picture",getX()+Store.getInstance().images.size()%2*240,getY()+getHeight()-(Store.getInstance().images.size()/2)*320-130,240);
		}

		private void drawWrappedText(Batch batch,String txt, float x, float y, float width) {
			// The text starts 17% in and wraps at 70% of the width; for a 240 cell that is 40.8 in
			// and 168 wide.
			font.draw(batch, txt, x+0.17f*width, y,width*0.7f,Align.center,true);
		}

	}

	@Override
	public void disposeFonts() {
		font.dispose();
		saveFont.dispose();
		cancelFont.dispose();
	}

	@Override
	public void setString(String name) {
		// Delete is the only option the drop-down offers.
		if(name.equals("Delete"))
			deleteSelectedPicture();
	}

	private void deleteSelectedPicture() {
		// When the online id is "0", the picture is only removed locally and no request is sent.
		if(DataStore.getInstance().getOnlineId().equals("0"))
			Store.getInstance().images.remove(selectedPhotoindex);
		else{
			if(!Store.getInstance().images.get(selectedPhotoindex).uploaded)
				Store.getInstance().images.remove(selectedPhotoindex);
			else{
				HashMap<String, String> request=new HashMap<>();
				request.put("id", DataStore.getInstance().getOnlineId());
				// Takes the link at the same index as the picture, so savedImagesLinks and Store's
				// list must stay in step.
				request.put("link", DataStore.getInstance().myProfile.savedImagesLinks.get(selectedPhotoindex));
				// The local lists shrink only when the server responds, at the index asked for even
				// if another picture was tapped in the meantime.
				final int index = selectedPhotoindex;
				game.setRequest(request ,"deletePic.php", new OnResponseListener() {
					@Override
					public void onResponse(String response) {
						DataStore.getInstance().myProfile.savedImagesLinks.remove(index);
						DataStore.getInstance().myProfile.images.remove(index);
						Store.getInstance().images.remove(index);
					}
				});
			}
		}
	}

	public void handleTouch(float screenX, float screenY) {
		// An open drop-down takes every touch. Otherwise Save is tested first, and only when
		// pictures exist.
		if(list!=null)
			list.handleTouch(screenX, screenY);
		else if((Store.getInstance().images.size()>0 && saveButton.getBoundingRectangle().contains(screenX, screenY)))
			saveButton.setClicked();
		else if(cancelButton.getBoundingRectangle().contains(screenX,screenY))
			cancelButton.setClicked();
	}

	public void handleEvent(int selectedPicture){
		// -1 marks the Select Picture cell; any other value is an existing picture.
		if(selectedPicture == -1)
			selectPhoto = true;
		else
			openOptions();
	}

	private void openOptions() {
		// Only one drop-down exists at a time, and the pane stays hidden while it is open; its
		// close callback clears it and shows the pane again.
		if(list==null){
			list=new DropDownList(stage, null, new DialogCloseInterface() {
				@Override
				public void makeItNull() {
					list=null;
					pane.setVisible(true);
				}
			}, new String[]{"Delete"}, this,true);
			pane.setVisible(false);
		}
	}
}
