/*
 * Supplies the shared plumbing for the game's pop-ups: the stage, the skin, the close callback,
 * and font and sprite helpers with linear filtering. Subclasses build their sprites and,
 * optionally, a scroll pane that addPane() puts on the stage, draw themselves in render, and free
 * fonts in disposeFonts. The multiplexer methods route input first to the stage, then to the
 * screen's own processor, and back again. cancel() removes the pane, frees fonts, restores input,
 * and only then tells the owner through makeItNull.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.drarato.divorcee.screens.Store;

public abstract class PokerDialogBox {

	protected ScrollPane pane;
	protected Stage stage;
	protected InputProcessor originalInputProcessor;
	protected InputMultiplexer multiplexer;
	protected Skin skin;
	private boolean multiplexerSet;
	private DialogCloseInterface cancelInterface;

	public PokerDialogBox(Stage stage, Skin skin, DialogCloseInterface cancelInterface) {
		this.stage = stage;
		this.skin = skin;
		this.cancelInterface=cancelInterface;
	}

	public void setSprite(){}

	public Sprite setGraphics(TextureAtlas atlas,String file) {
		Sprite sprite = atlas.createSprite(file);
		// The filter is set on the texture behind the sprite, so it also applies to every region
		// sharing that atlas page.
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return sprite;
	}

	
	public abstract void setPane();

	public BitmapFont setFont(int size, Color color) {
		BitmapFont font = Store.getNewFont(size);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.setColor(color);
		return font;
	}

	public void addPane(ScrollPane pane) {
		this.pane = pane;
	}

	public abstract void render(float delta,SpriteBatch batch);

	public abstract void disposeFonts();

	public void showChips(){}

	public void showCash(){}

	public void showFreechips(){}

	public void addPane(){
		stage.addActor(pane);
	}

	//**********___All_MULTIPLEX_FUNCTIONS___*************//

	public void setMultiplexer(InputProcessor screenInputProcessor){
		// The screen's processor is kept so removeMultiplexer() can restore it; the stage is added
		// first, so its actors see each event before the screen does.
		originalInputProcessor=screenInputProcessor;
		multiplexerSet=true;
		if(multiplexer==null)
			multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(screenInputProcessor);
		Gdx.input.setInputProcessor(multiplexer);
	}

	public void removeMultiplexer(){
		multiplexerSet=false;
		Gdx.input.setInputProcessor(originalInputProcessor);
	}

	/**
	 * Reinstalls the multiplexer built by the one-argument overload, which must have run first so
	 * that multiplexer exists.
	 */
	public void setMultiplexer() {
		multiplexerSet = true;
		Gdx.input.setInputProcessor(multiplexer);
	}
	
	public void removeMultiplexer(InputProcessor inputProcessor) {
		multiplexerSet=false;
		Gdx.input.setInputProcessor(inputProcessor);
	}

	public void cancel(){
		removePane(pane);
		disposeFonts();
		if(multiplexerSet)
			removeMultiplexer();
		// Runs after the teardown above, so the owner drops its reference only once the pane is
		// gone and fonts are freed.
		cancelInterface.makeItNull();
	}

	public void removePane(ScrollPane pane) {
		// Children, actions and listeners are cleared before the pane leaves the stage; a null
		// pane, as in pop-ups without one, is skipped.
		if(pane!=null){
			pane.clearChildren();
			pane.clearActions();
			pane.clearListeners();
			pane.remove();
		}
	}

}
