/*
 * Lets the user pick one of four membership tiers, drawn on a panel over a dimmed full-screen
 * overlay. Choosing a tier opens a MembershipInfoPop for that index, and that child's buy button
 * calls back viewContacts here. viewContacts either plays an ad or starts the matching in-app
 * purchase. A completed purchase is stored in addCount, and render polls that field every frame to
 * send it once through ProfileRequests and close the dialog. While the info pop exists it receives
 * all touches, and the discount button closes the dialog and sets a flag on the parent
 * ProfilesDialogBox.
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
import com.drarato.divorcee.DataStore;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PokerAssetManager;
import com.drarato.divorcee.PokerButton;
import com.drarato.divorcee.interfaces.InappListener;
import com.drarato.divorcee.interfaces.PurchasePopInterface;
import com.drarato.divorcee.screens.Store;

class MembershipPop extends PokerDialogBox implements PurchasePopInterface {

    private Sprite bg;
    private Sprite alpha;
    private BitmapFont font;
    private PokerButton view10Contacts;
    private PokerButton view40Contacts;
    private PokerButton view100Contacts;
    private PokerButton viewUnlimitedContacts;
    private PokerButton callUs;
    private PokerButton cancel;
    private final ProfilesDialogBox pop;
    private final Matrimony game;
    /**
     * A nonzero value means a purchase result is waiting to be sent; it holds the negated
     * purchased count.
     */
    private int addCount;
    /**
     * Non-null only while a tier's detail dialog is open; its close callback sets it back to null.
     */
    private MembershipInfoPop infoPop;

    public MembershipPop(Stage stage, Skin skin, DialogCloseInterface cancelInterface,Matrimony game,ProfilesDialogBox pop) {
        super(stage, skin, cancelInterface);
        this.pop = pop;
        this.game = game;
        setSprite();
        setFonts();
    }

    private void setFonts(){
        font = setFont(40,Color.GOLD);
    }

    @Override
    public void setSprite() {
        TextureAtlas atlas = PokerAssetManager.getInstance().getGraphics();
        bg = atlas.createSprite("pop");
        bg.setSize(bg.getWidth(), bg.getHeight() * 2.25F);
        bg.setPosition(240 - bg.getWidth() / 2, 400 - bg.getHeight() / 2);

        alpha = atlas.createSprite("profilebox");
        // The overlay covers the whole 480x800 area in 75% opaque black, behind the panel.
        alpha.setBounds(0, 0, 480, 800);
        alpha.setColor(0, 0, 0, 0.75F);

        viewUnlimitedContacts = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        viewUnlimitedContacts.setText("PLATINUM MEMBERSHIP",setFont(30,Color.BLACK));
        viewUnlimitedContacts.setSizeAccToText();
        // The platinum button is sized to its text and then narrowed to 90% of that width; every
        // other button copies this size, so all six are the same width and height.
        viewUnlimitedContacts.setSize(viewUnlimitedContacts.getWidth()* 0.9F,viewUnlimitedContacts.getHeight());
        viewUnlimitedContacts.setPosition(240 - viewUnlimitedContacts.getWidth()/2 , bg.getY()+bg.getHeight()*0.255F);


        cancel = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        cancel.setText("CANCEL",setFont(30,Color.BLACK));
        cancel.setSize(viewUnlimitedContacts.getWidth(),viewUnlimitedContacts.getHeight());
        cancel.setPosition(240 - cancel.getWidth()/2 , bg.getY()+bg.getHeight()*0.025F);


        view10Contacts = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        view10Contacts.setText("BRONZE MEMBERSHIP",setFont(30,Color.BLACK));
        view10Contacts.setSize(viewUnlimitedContacts.getWidth(),viewUnlimitedContacts.getHeight());
        view10Contacts.setPosition(240 - view10Contacts.getWidth()/2 , bg.getY()+bg.getHeight()*0.600F);


        view40Contacts = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        view40Contacts.setText("SILVER MEMBERSHIP",setFont(30,Color.BLACK));
        view40Contacts.setSize(viewUnlimitedContacts.getWidth(),viewUnlimitedContacts.getHeight());
        view40Contacts.setPosition(240 - view40Contacts.getWidth()/2 , bg.getY()+bg.getHeight()*0.485F);


        view100Contacts = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        view100Contacts.setText("GOLD MEMBERSHIP",setFont(30,Color.BLACK));
        view100Contacts.setSize(viewUnlimitedContacts.getWidth(),viewUnlimitedContacts.getHeight());
        view100Contacts.setPosition(240 - view100Contacts.getWidth()/2 , bg.getY()+bg.getHeight()*0.370F);



        callUs = new PokerButton(atlas.createSprite("button"),null,"",true, false);
        callUs.setText("GET 10% OFF ON MEMBERSHIP",setFont(30,Color.BLACK));
        callUs.setSize(viewUnlimitedContacts.getWidth(),viewUnlimitedContacts.getHeight());
        callUs.setPosition(240 - callUs.getWidth()/2 , bg.getY()+bg.getHeight()*0.140F);
    }

    @Override
    public void setPane() {

    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        batch.begin();
        alpha.draw(batch);
        bg.draw(batch);
        // The heading and buttons are drawn only when the panel's horizontal scale is exactly 1;
        // otherwise only the overlay and the empty panel appear.
        if(bg.getScaleX() == 1f){
            font.draw(batch,"GET AND ENJOY PREMIUM MEMBERSHIP SERVICES",bg.getX()+10,bg.getY()+bg.getHeight()-15,bg.getWidth()-20,Align.center,true);      view10Contacts.draw(batch);
            view40Contacts.draw(batch);
            view100Contacts.draw(batch);
            viewUnlimitedContacts.draw(batch);
            callUs.draw(batch);
            cancel.draw(batch);
        }
        batch.end();
        // The info pop is rendered after batch.end because its own render calls batch.begin.
        if(infoPop != null)
            infoPop.render(delta, batch);
        // This dialog still polls its buttons while the info pop is open, but handleTouch sends
        // every touch to the info pop then, so no button here can be newly flagged.
        handleClicks();
        addCount();
    }

    private void addCount() {
        if(addCount != 0){
            System.out.println("Add Count()");
            int temp = addCount;
            // The field is cleared before the request is made, so although render calls this every
            // frame, each purchase is sent only once.
            addCount = 0;
            // For example, a purchase of 10 leaves addCount at -10, so myProfile.count becomes 10
            // and the request carries -10.
            DataStore.getInstance().myProfile.count = -temp;
            ProfileRequests.getInstance(game).addCount(new OnResponseListener() {
                @Override
                public void onResponse(String response) {
                    System.out.println("response"+response);
                    // The dialog closes when the server response arrives, not when the purchase
                    // itself finishes.
                    MembershipPop.this.cancel();
                }
            }, temp);
        }
    }

    private void handleClicks() {
        if(cancel.getAction() != null){
            cancel();
        }else if(view10Contacts.getAction() != null){
            // The tier buttons map to indexes 0 to 3 (bronze, silver, gold, platinum), matching
            // the text in MembershipInfoPop.
            showInfoPop(0);
        }else if(view40Contacts.getAction() != null){
            showInfoPop(1);
        }else if(view100Contacts.getAction() != null){
            showInfoPop(2);
        }else if(viewUnlimitedContacts.getAction() != null){
            showInfoPop(3);
        }else if(callUs.getAction() != null){
            // Instead of opening a tier, this button closes the dialog and sets
            // showOtherPaymentOption on the parent ProfilesDialogBox.
            cancel();
            pop.showOtherPaymentOption = true;
        }
    }

    private void showInfoPop(int index) {
        // Only one info pop can exist at a time, so a tier click while one is open is ignored
        // until its close callback clears the field.
        if(infoPop == null)
            infoPop = new MembershipInfoPop(null,null,new DialogCloseInterface() {
                @Override
                public void makeItNull() {
                    infoPop = null;
                }
            },index,this);
    }

    @Override
    public void disposeFonts() {

    }

    public void handleTouch(float x, float y) {
        if(infoPop != null)
            infoPop.handleTouch(x,y);
        else if (!bg.getBoundingRectangle().contains(x, y))
            cancel();
        else if (cancel.getBoundingRectangle().contains(x, y))
            cancel.setClicked();
        else if (view10Contacts.getBoundingRectangle().contains(x, y))
            view10Contacts.setClicked();
        else if (view40Contacts.getBoundingRectangle().contains(x, y))
            view40Contacts.setClicked();
        else if (view100Contacts.getBoundingRectangle().contains(x, y))
            view100Contacts.setClicked();
        else if (viewUnlimitedContacts.getBoundingRectangle().contains(x, y))
            viewUnlimitedContacts.setClicked();
        else if (callUs.getBoundingRectangle().contains(x, y))
            callUs.setClicked();
    }

    @Override
    public void viewContacts(int index) {
        // When the game's CRC code differs from the Store's crc, an ad is played and no purchase
        // is started for any index.
        if(game.getCRCCode() != Store.getInstance().crc)
            game.playAd(null);
        else {
            switch (index) {
                case 0:
                    game.purchase10View(purchaseListener);
                    break;
                case 1:
                    game.purchase40View(purchaseListener);
                    break;
                case 2:
                    game.purchase100View(purchaseListener);
                    break;
                case 3:
                    game.purchase1000View(purchaseListener);
                    break;
            }
        }
    }

    /**
     * One listener is shared by all four purchase calls, and it only records the result; the
     * network request happens later in addCount().
     */
    private InappListener purchaseListener = new InappListener() {
        @Override
        public void onViewPurchased(int count) {
            // The count is stored negated, and addCount() negates it again when it writes
            // myProfile.count.
            addCount = -count;
        }
    };
}
