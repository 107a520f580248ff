/*
 * Shows the details of one membership tier, chosen by an index from 0 to 3, as a heading, a phone
 * line, an email line and a description, with buy and cancel buttons below. handleTouch only marks
 * a button as clicked, and render draws the panel and then polls the buttons through handleClicks.
 * Either button closes the dialog, and buy also hands the same index back to the
 * PurchasePopInterface through viewContacts.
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
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.interfaces.PurchasePopInterface;

class MembershipInfoPop extends PokerDialogBox {

    private final PurchasePopInterface pop;
    private BitmapFont headingFont;
    private BitmapFont font;
    private Sprite bg;
    private PokerButton buy;
    private PokerButton cancel;
    /**
     * Selects the tier for all four text getters and is passed back unchanged to pop.viewContacts
     * when buy is pressed.
     */
    private final int index;


    public MembershipInfoPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface, int index,PurchasePopInterface pop) {
        super(stage, skin, cancelInterface);
        this.index = index;
        this.pop=pop;
        setSprite();
        setFonts();
    }

    private void setFonts(){
        headingFont = setFont(60,Color.GOLD);
        font = setFont(35,Color.BLACK);
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        // The atlas region keeps its width but is stretched to 2.25 times its height, then centred
        // on (240, 400); for example, a 400x300 region becomes 400x675 placed at (40, 62.5).
        bg.setSize(bg.getWidth(), bg.getHeight() * 2.25F);
        bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);

        buy = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        buy.setText("BUY MEMBERSHIP",setFont(30,Color.BLACK));
        // Only buy is sized to its own text, and cancel copies that size so both buttons match.
        buy.setSizeAccToText();
        // Both buttons are centred on x = 240 and sit a fraction of the panel height above its
        // bottom edge: buy at 14% and cancel at 2.5%.
        buy.setPosition(240 - buy.getWidth()/2 , bg.getY()+bg.getHeight()*0.14F);


        cancel = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        cancel.setText("CANCEL",setFont(30,Color.BLACK));
        cancel.setSize(buy.getWidth(),buy.getHeight());
        cancel.setPosition(240 - cancel.getWidth()/2 , bg.getY()+bg.getHeight()*0.025F);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        bg.draw(batch);
        // Heading is wrapped inside the panel width and centred (Align.center); the detail lines use
        // a 10 pixel inset each side and are left-aligned (Align.left).
        headingFont.draw(batch,getHeading(index),bg.getX(),bg.getY()+bg.getHeight()*0.98F,bg.getWidth(),Align.center,true);
        font.draw(batch,getPhone(index),bg.getX()+10,bg.getY()+bg.getHeight()*0.75F,bg.getWidth()-20,Align.left,true);
        // For index 3 the email and description lines sit lower, at 62.5% and 50% of the panel
        // height instead of 65% and 55%.
        font.draw(batch,getEmail(index),bg.getX()+10,bg.getY()+bg.getHeight()*(index==3 ? 0.625F : 0.65F),bg.getWidth()-20,Align.left,true);
        font.draw(batch,getDescrip(index),bg.getX()+10,bg.getY()+bg.getHeight()*(index==3 ? 0.5F : 0.55F),bg.getWidth()-20,Align.left,true);
        buy.draw(batch);
        cancel.draw(batch);
        batch.end();
        // Clicks are acted on after drawing, so a button flagged by handleTouch takes effect on
        // the next render call.
        handleClicks();
    }

    private CharSequence getDescrip(int index) {
        switch (index){
            case 0:
                return "-> Get more profile visitors and views by getting your profile listed on the top for 1 Week.";
            case 1:
                return "-> Get more profile visitors and views by getting your profile listed on the top for 2 Week.";
            case 2:
                return "-> Get more profile visitors and views by getting your profile listed on the top for 1 Month.";
            case 3:
                return "-> Get more profile visitors and views by getting your profile listed on the top for 6 Months.";
        }
        // Any index outside 0 to 3 gets null from each of the four text getters.
        return null;
    }

    private CharSequence getEmail(int index) {
        switch (index){
            case 0:
                return "-> View 10 Email Addresses.";
            case 1:
                return "-> View 40 Email Addresses.";
            case 2:
                return "-> View 100 Email Addresses.";
            case 3:
                return "-> View Unlimited Email Addresses.";
        }
        return null;
    }

    private CharSequence getPhone(int index) {
        switch (index){
            case 0:
                return "-> View 10 Phone Numbers.";
            case 1:
                return "-> View 40 Phone Numbers.";
            case 2:
                return "-> View 100 Phone Numbers.";
            case 3:
                return "-> View Unlimited Phone Numbers.";
        }
        return null;
    }

    private CharSequence getHeading(int index){
        switch (index){
            case 0:
                return "BRONZE MEMBERSHIP";
            case 1:
                return "SILVER MEMBERSHIP";
            case 2:
                return "GOLD MEMBERSHIP";
            case 3:
                return "PLATINUM MEMBERSHIP";
        }
        return null;
    }

    private void handleClicks() {
        // Cancel is checked first, so if both buttons were flagged only the cancel branch runs.
        if(cancel.getAction() != null){
            cancel();
        }else if(buy.getAction() != null){
            // The dialog is closed before the purchase request is handed back to the caller.
            cancel();
            pop.viewContacts(index);
        }
    }

    public void handleTouch(float x, float y) {
        // A touch outside the panel closes the dialog, while a touch inside it only flags
        // whichever button contains it; other touches on the panel are ignored.
        if (!bg.getBoundingRectangle().contains(x, y))
            cancel();
        else if (cancel.getBoundingRectangle().contains(x, y))
            cancel.setClicked();
        else if (buy.getBoundingRectangle().contains(x, y))
            buy.setClicked();
    }

    @Override
    public void disposeFonts() {

    }
}
