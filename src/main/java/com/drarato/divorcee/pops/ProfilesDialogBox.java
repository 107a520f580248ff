/*
 * Abstract dialog base that adds public flags and a contact count, and requires each concrete
 * profile dialog to implement sending an interest, opening images and sending mail.
 */
package com.drarato.divorcee.pops;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

abstract class ProfilesDialogBox extends PokerDialogBox {


    public boolean sendInterest;
    public boolean checkCRC;
    public boolean checkCrcAndBuy;
    public boolean asked;
    public int contactCount;
    public boolean showOtherPaymentOption;

    public ProfilesDialogBox(Stage stage, Skin skin, DialogCloseInterface cancelInterface) {
        super(stage, skin, cancelInterface);
    }

    public abstract void sendInterest();
    public abstract void openImages();
    public abstract void sendMail();
}
