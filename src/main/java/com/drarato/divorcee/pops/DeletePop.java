/*
 * Shows a modal confirmation for deleting the user's profile: a 75% black overlay over the whole
 * 480x800 screen, a gold box, a heading, a question and Yes/No buttons. handleTouch marks a button
 * with setClicked, and the next render polls getAction() on each button. Yes calls
 * deleteProfileFromServer on the SettingPop passed in and then cancel(); No, or any touch outside
 * the box, only calls cancel().
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.MFont;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;

public class DeletePop extends PokerDialogBox {

	private Sprite bg, alpha;
	private BitmapFont font, headingFont;
	private SettingPop settings;
	private PokerButton yes, no;

	public DeletePop(Stage stage, Skin skin, DialogCloseInterface cancelInterface,SettingPop settingPop) {
		super(stage, skin, cancelInterface);
		this.settings=settingPop;
		setFonts();
		setSprite();
	}

	private void setFonts() {
		headingFont=setFont(50, Color.BLACK);
		font=setFont(40, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas graphics=PokerAssetManager.getInstance().getGraphics();

		bg=graphics.createSprite("profilebox");
		bg.setColor(Color.GOLD);
		// 400x275 at (40, 262.5) centres the box on the screen: 40+200 = 240 and 262.5+137.5 =
		// 400.
		bg.setBounds(40, 262.5f, 400, 275);
		
		alpha=graphics.createSprite("profilebox");
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0,0,0,.75f);
		
		yes=new PokerButton(graphics.createSprite("search button"), null, "", true,false);
		yes.setText("Yes", setFont(35, Color.BLACK));
		yes.setColor(new Color(.687f, .0969f, .216f, 1));
		yes.setSize(100, 50);
		// Centres Yes on the box's quarter point: 40+400*.25-50 = 90, and 20 px above the box
		// bottom (y = 282.5).
		yes.setPosition(bg.getX()+bg.getWidth()*.25f-yes.getWidth()/2f, bg.getY()+20);
		
		no=new PokerButton(graphics.createSprite("search button"), null, "", true,false);
		no.setText("No", setFont(35, Color.BLACK));
		no.setColor(new Color(.687f, .0969f, .216f, 1));
		no.setSize(100, 50);
		// Centres No on the three-quarter point: 40+300-50 = 290, so both buttons sit inside the
		// box.
		no.setPosition(bg.getX()+bg.getWidth()*.75f-no.getWidth()/2f, bg.getY()+20);
	}

	@Override
	public void setPane() {

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		bg.draw(batch);
		// Centres the heading on x = 240, the middle of both screen and box, with its baseline 25
		// px under the box top (537.5-25 = 512.5).
		headingFont.draw(batch, "Delete Profile?", 240-MFont.getWidth(headingFont, "Delete Profile?")/2f, bg.getY()+bg.getHeight()-25);
		// Wraps the question into a 350 px column starting at x = 65, centred, at 70% of the box
		// height (262.5+192.5 = 455).
		font.draw(batch, "Are you sure want to delete you profile?", 65, bg.getY()+bg.getHeight()*.7f, 350, Align.center, true);
		yes.draw(batch);
		no.draw(batch);
		batch.end();
		// Clicks are checked after drawing, so a click set by handleTouch is acted on during the
		// following frame.
		handleClicks();
	}

	private void handleClicks() {
		// Yes is tested first, so if both buttons report an action only Yes runs.
		if(yes.getAction()!=null) {
			settings.deleteProfileFromServer();
			cancel();
		}else if(no.getAction()!=null) {
			cancel();
		}
	}

	@Override
	public void disposeFonts() {
		
	}
	
	public void handleTouch(float x, float y) {
		// The outside-box test comes first, so a touch outside dismisses the dialog. A touch
		// inside the box that misses both buttons does nothing.
		if(!bg.getBoundingRectangle().contains(x,y)) {
			cancel();
		}else if(yes.getBoundingRectangle().contains(x, y)) {
			yes.setClicked();
		}else if(no.getBoundingRectangle().contains(x, y)) {
			no.setClicked();
		}
	}
}
