/*
 * Shows a gold contact card for one profile, with its id, name, phone number and email and a CALL
 * button, centred over a dimmed 480x800 backdrop. The card starts at three times its size and
 * nearly transparent, and a parallel timeline on Store's tween manager drives it back. The text
 * and the button are drawn only once the card's x scale equals 1. Touches outside the card close
 * it through the inherited cancel(). A touch on the button marks it clicked, and render then
 * passes the number to game.call.
 */
package com.drarato.divorcee.pops;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.screens.Store;

class PhonePop extends PokerDialogBox{

	private Sprite alpha,bg;
	private PokerButton callButton;
	private String id,email,name,number;
	private BitmapFont font;
	private final Matrimony game;
	

	public PhonePop(Stage stage, Skin skin,DialogCloseInterface cancelInterface,
			String id,String email,String name,String number,Matrimony game) {
		super(stage, skin,cancelInterface);
		this.game = game;
		this.id=id;
		this.email=email;
		this.name=name;
		this.number=number;
		setSprite();
		setFonts();
	}

	@Override
	public void setPane(){}

	private void setFonts(){
		font = setFont(30, Color.BLACK);
	}

	@Override
	public void setSprite() {
		TextureAtlas atlas=PokerAssetManager.getInstance().getGraphics();
		bg=atlas.createSprite("profilebox");
		bg.setColor(Color.GOLD);
		// 240 and 400 are the centre of the 480x800 area that alpha covers, so the card is centred
		// there; the origin set next keeps any scaling centred on it.
		bg.setPosition(240-bg.getWidth()/2, 400-bg.getHeight()/2);
		bg.setOrigin(bg.getWidth()/2, bg.getHeight()/2);

		alpha = atlas.createSprite("profilebox");
		alpha.setBounds(0, 0, 480, 800);
		alpha.setColor(0, 0, 0, 0.75f);

		callButton=new PokerButton(atlas.createSprite("search button"), null, "", true, false);
		callButton.setColor(Color.FIREBRICK);
		callButton.setText("CALL", setFont(30,Color.GOLD));
		callButton.setSizeAccToText();
		// The button is centred across the card, 10 units above the card's bottom edge.
		callButton.setPosition(240-callButton.getWidth()/2, bg.getY()+10);
		
		doAnimation();
	}

	private void doAnimation(){
		bg.setScale(3);
		bg.setAlpha(0.1f);
		Timeline.createParallel()
		.push(Tween.to(bg, 5, 0.75f).target(1))
		.push(Tween.to(bg, 3, 0.75f).target(1f,1f))
		.start(Store.getInstance().getTweenManager());
	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		batch.begin();
		alpha.draw(batch);
		bg.draw(batch);
		// This is an exact comparison, and bg starts at scale 3, so the details and the button
		// stay hidden while the card is still away from scale 1.
		if(bg.getScaleX()==1){
			font.draw(batch, getIntoOneString(),bg.getX()+bg.getWidth()*0.05f,bg.getY()+bg.getHeight()*0.85f,bg.getWidth()*0.9f,Align.center,true);
			callButton.draw(batch);
		}
		batch.end();
		handleClicks();
	}

	private void handleClicks(){
		if(callButton.getAction()!=null)
			game.call(number);
	}
	
	private String getIntoOneString(){
		return "I'd : "+id+"\n Name : "+name+"\n Phone Number : "+number+"\n Email I'd : "+email;
	}
	
	@Override
	public void disposeFonts() {

	}

	public void handleTouch(float screenX, float screenY) {
		// A touch outside the card closes the pop-up, and the button is tested only for touches
		// inside it.
		if(!bg.getBoundingRectangle().contains(screenX,screenY))
			cancel();
		else if(callButton.getBoundingRectangle().contains(screenX,screenY))
			callButton.setClicked();
	}

}
