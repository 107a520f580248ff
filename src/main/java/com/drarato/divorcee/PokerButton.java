/*
 * Implements a tappable button drawn from a resting sprite, an optional pressed sprite and
 * optional centred text. A tap goes through two timed phases. setClicked starts the click timer,
 * and getSprite, called each frame from draw, shows the pressed look until that timer runs out. It
 * then restores the look and starts the action timer, and getAction hands back the action name
 * once that second timer has run out. The state only advances while getSprite is being called, so
 * a button that is not drawn never fires.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.drarato.divorcee.screens.Timer;

public class PokerButton {
    /**
     * The action timer comes from this field initializer, so a button built by the copy
     * constructor gets this default rather than the source's setActionTime value.
     */
    private Timer clickTimer, actionTimer = new Timer(100, false);
    private String action, text;
    private Sprite nonFocusSprite, focusSprite;
    private boolean clicked, makeAction;
    boolean alpha, scale;
    /**
     * Resting scale; while the button is pressed the sprite and font use 90% of it, e.g. 1.2
     * becomes 1.08.
     */
    private float scaleFactor = 1;
    private BitmapFont font;

    public PokerButton(Sprite nonFocusSprite, Sprite focusSprite, String name, boolean alpha,
            boolean scale) {
        if (nonFocusSprite != null) {
            this.nonFocusSprite = nonFocusSprite;
            // The filter is set on the whole Texture, so it applies to every sprite drawn from the
            // same texture or atlas page.
            this.nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.nonFocusSprite.setOrigin(this.nonFocusSprite.getWidth() / 2,
                    this.nonFocusSprite.getHeight() / 2);
        }
        if (focusSprite != null) {
            this.focusSprite = focusSprite;
            this.focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.focusSprite.setOrigin(this.focusSprite.getWidth() / 2,
                    this.focusSprite.getHeight() / 2);
        }
        this.alpha = alpha;
        this.scale = scale;
        clickTimer = new Timer(250, false);
        action = name;
    }

    public PokerButton(PokerButton button) {
        if (button.nonFocusSprite != null) {
            // Copying the Sprite keeps the source's position, size and origin while sharing its
            // Texture; the font and text are not copied, so setText must be called before draw.
            this.nonFocusSprite = new Sprite(button.nonFocusSprite);
            this.nonFocusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        if (button.focusSprite != null) {
            this.focusSprite = new Sprite(button.focusSprite);
            this.focusSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        this.alpha = button.alpha;
        this.scale = button.scale;
        scaleFactor = button.scaleFactor;
        clickTimer = new Timer(250, false);
        action = button.action;
    }

    public void setClickTime(int time) {
        clickTimer.changeTimeLimit(time, false);
    }

    public void setActionTime(int time) {
        actionTimer.changeTimeLimit(time, false);
    }

    public void setPosition(float x, float y) {
        if (nonFocusSprite != null) {
            nonFocusSprite.setPosition(x, y);
        }
        if (focusSprite != null) {
            focusSprite.setPosition(x, y);
        }
    }

    public void setBounds(float x, float y, float width, float height) {
        // setBounds, setX, setY, the getters and the other setters assume a resting sprite exists;
        // only setPosition, getHeight and getBoundingRectangle handle a null one.
        nonFocusSprite.setBounds(x, y, width, height);
        if (focusSprite != null) {
            focusSprite.setBounds(x, y, width, height);
        }
    }

    public void setX(float x) {
        nonFocusSprite.setX(x);
        if (focusSprite != null) {
            focusSprite.setX(x);
        }
    }

    public void setY(float y) {
        nonFocusSprite.setY(y);
        if (focusSprite != null) {
            focusSprite.setY(y);
        }
    }

    public float getX() {
        return nonFocusSprite.getX();
    }

    public float getY() {
        return nonFocusSprite.getY();
    }

    public float getWidth() {
        return nonFocusSprite.getWidth();
    }

    public float getHeight() {
        return nonFocusSprite != null ? nonFocusSprite.getHeight()
                : focusSprite != null ? focusSprite.getHeight() : 0;
    }

    public Sprite getSprite() {
        if (clicked) {
            if (scale) {
                nonFocusSprite.setScale(scaleFactor * 0.9f);
                if(font!=null) {
                	// The font's data scale is shared by everything drawing with this BitmapFont,
                	// so the pressed size shows wherever that font is used until it is restored.
                	font.getData().setScale(scaleFactor*0.9f);
                	}
            } else if (alpha) {
                nonFocusSprite.setAlpha(0.5f);
                if(font!=null) {
                	font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0.5f);
                	}
            }
            // When the press ends the look is restored and makeAction is armed; from then on
            // setClicked ignores taps until getAction has returned the action.
            if (clickTimer.isTimeOver()) {
                clickTimer.reset();
                clicked = false;
                makeAction = true;
                actionTimer.start();
                if (nonFocusSprite != null) {
                    nonFocusSprite.setScale(scaleFactor);
                    nonFocusSprite.setAlpha(1.0f);
                    if(font!=null) {
                    	font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 1.0f);
                    	font.getData().setScale(scaleFactor);
                    	}
                }
            }
            return focusSprite != null ? focusSprite : nonFocusSprite;
        } else {
            return nonFocusSprite;
        }
    }

    public void draw(SpriteBatch batch) {
        getSprite().draw(batch);
        if(!text.contains("\n")){
	        // Text is centred horizontally as x + width/2 - textWidth/2, e.g. x 100, width 200 and
	        // text width 60 give 170; BitmapFont draws from the top of the text, so adding half
	        // its height centres it vertically.
	        font.draw(batch, text, getX() + getWidth() / 2 - MFont.getWidth(font, text) / 2, getY()
	                + getHeight() / 2 + MFont.getHeight(font, text)/2);
        }else{
        	// Only the first two lines are drawn: the first sits above the centre line, offset by
        	// the full text height plus one, and the second starts at the centre.
        	String [] str= text.split("\n");
        	font.draw(batch, str[0], getX() + getWidth() / 2 - MFont.getWidth(font, str[0]) / 2, getY()
	                + getHeight() / 2 + MFont.getHeight(font, text)+1);
        	font.draw(batch, str[1], getX() + getWidth() / 2 - MFont.getWidth(font, str[1])/ 2, getY()
	                + getHeight() / 2);
        }
    }

    public String getAction() {
        // Returns the name once per completed tap and null otherwise, so callers poll it every
        // frame; when the timer is over with nothing armed it is reset.
        if (actionTimer.isTimeOver()) {
            if (makeAction) {
                makeAction = false;
                return action;
            } else {
                actionTimer.reset();
            }
        }
        return null;
    }

    public Rectangle getBoundingRectangle() {
        return nonFocusSprite != null ? nonFocusSprite.getBoundingRectangle()
                : focusSprite != null ? focusSprite.getBoundingRectangle() : null;
    }

    public void setClicked() {
        if (!makeAction && !clicked) {
            clicked = true;
            clickTimer.start();
        }
    }

    public void setColor(com.badlogic.gdx.graphics.Color color) {
        nonFocusSprite.setColor(color);
    }

    public void setScale(float scale) {
        // Changes only the current scale; the end of the next press resets it to scaleFactor.
        nonFocusSprite.setScale(scale);
    }

    public void setScaleFactor(float factor) {
        nonFocusSprite.setScale(factor);
        scaleFactor = factor;
    }

    public float getScale() {
        return nonFocusSprite.getScaleX();
    }

    public float getAlpha() {
        return nonFocusSprite.getColor().a;
    }

    public String getActionName() {
        return action;
    }

    public void setAlpha(float f) {
        nonFocusSprite.setAlpha(f);
    }

    public void setText(String text, BitmapFont font) {
        this.font = font;
        this.text = text;
    }

    public void setSizeAccToText() {
        // Pads the text box to 1.5 times its width and 2.5 times its height, e.g. 80 by 20 becomes
        // 120 by 50; it requires setText with a font first.
        setSize(MFont.getWidth(font, text) * 1.5f, MFont.getHeight(font, text) * 2.5f);
    }

    public void setSize(float width, float height) {
        nonFocusSprite.setSize(width, height);
        nonFocusSprite.setOrigin(nonFocusSprite.getWidth() / 2, nonFocusSprite.getHeight() / 2);
        if (focusSprite != null) {
            focusSprite.setSize(width, height);
            focusSprite.setOrigin(focusSprite.getWidth() / 2, focusSprite.getHeight() / 2);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

	public Color getColor() {
		return nonFocusSprite.getColor();
	}
}
