/*
 * Draws a line of text as a tappable button and turns a tap into a delayed action string.
 * setClicked marks the press and starts clickTimer. Each draw shows the pressed look (smaller
 * scale, or half alpha when scaling is off) until clickTimer is over, then arms the action and
 * starts actionTimer. getAction, polled by the caller, returns the action string once actionTimer
 * is over, and null otherwise.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.drarato.divorcee.screens.Timer;

public class TextButton 
{
	private BitmapFont font;
	private Vector2 position;
	private String text;
	private String action;
	private boolean makeAction;
	private float alphaMeter = 1f;
	private boolean alpha;
	private boolean scale;
	private boolean clicked;
	private Timer clickTimer;
	private Timer actionTimer = new Timer(100, false);
	/**
	 * Hit area sized from the text; its y sits one text height below position, because libGDX
	 * draws text downward from the given y.
	 */
	private Rectangle bound;
	private boolean toMakeAction;
	
	public TextButton(BitmapFont font, String text, String action, boolean alpha, boolean scale)
	{
		position = new Vector2();
		this.font = font;
		this.text = text;
		this.action = action;
		this.alpha = alpha;
		this.scale = scale;
		clickTimer = new Timer(250, false);
		bound = new Rectangle(0, 0, MFont.getWidth(font, text) , MFont.getHeight(font, text));
	}
	
	/**
	 * Shares the font and copies text, action and style flags; position starts at the origin, and
	 * the timers and alpha take their defaults rather than the source's settings.
	 */
	public TextButton(TextButton txtButton)
	{
		position = new Vector2();
		this.font = txtButton.font;
		this.text = txtButton.text;
		this.action = txtButton.action;
		this.alpha = txtButton.alpha;
		this.scale = txtButton.scale;
		clickTimer = new Timer(250, false);
		bound = new Rectangle(0, 0, MFont.getWidth(font, text) , MFont.getHeight(font, text));
	}
	
	public void setClickTime(int millis)
	{
		clickTimer.changeTimeLimit(millis, false);
	}
	
	public void setActionTime(int millis)
	{
		actionTimer.changeTimeLimit(millis, false);
	}
	
	public void setPosition(float posx, float posy)
	{
		position.set(posx, posy);
		// For text 20 high placed at y 100, the bound spans y 80 to 100.
		bound.setPosition(posx, posy - bound.height);
	}
	
	public void setX(float posx)
	{
		position.x = posx;
		bound.x = posx;
	}
	
	public void setY(float posy)
	{
		position.y = posy;
		bound.y = posy - bound.height;
	}
	
	public float getX()
	{
		return position.x;
	}
	
	public float getY()
	{
		return position.y;
	}
	
	public float getWidth()
	{
		return bound.getWidth();
	}
	
	public float getHeight()
	{
		return bound.getHeight();
	}
	
	public void draw(SpriteBatch sb)
	{
		if(clicked)
		{
			// Scaling takes precedence; when both flags are set, only the scale change shows.
			if(scale)
			{
				font.getData().setScale(0.9f);
			}
			else if(alpha)
			{
				font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, 0.5f);
			}	
			if(clickTimer.isTimeOver())
			{
				clickTimer.reset();
				clicked = false;
				toMakeAction = true;
				if(toMakeAction)
				{
					makeAction = true;
					actionTimer.start();
				}
			}
		}
		else
		{
			font.getData().setScale(1f);
			font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, alphaMeter);
		}
		font.draw(sb, text, position.x, position.y);
		// The font can be shared, so scale and the stored alpha are restored after every draw to
		// keep other text unaffected.
		font.getData().setScale(1f);
		font.setColor(font.getColor().r, font.getColor().g, font.getColor().b, alphaMeter);
	}
	
	public String getAction()
	{
		// Returns the action at most once per armed press; if the timer is over with nothing
		// armed, it is reset instead.
		if(actionTimer.isTimeOver())
		{
			if(makeAction)
			{
				makeAction = false;
				return action;
			}
			else
			{
				actionTimer.reset();
			}
		}
			return null;
	}
	
	public Rectangle getBoundingRectangle()
	{
		return bound;
	}

	public void setClicked() 
	{
		clicked = true;
		clickTimer.start();
	}

	public void setColor(Color color) 
	{
		font.setColor(color);
	}

	/**
	 * Acts on the shared font directly, and draw overwrites scale and alpha afterwards.
	 */
	public void setScale(float scale) 
	{
		font.getData().setScale(scale);
	}
	
	public float getScale() 
	{
		return font.getScaleX();
	}

	/**
	 * Used as the normal alpha by draw, which reapplies it each time.
	 */
	public void setAlpha(float f) 
	{
		alphaMeter = f;
	}

	public void makeAction() 
	{
		toMakeAction = true;
	}
	
}
