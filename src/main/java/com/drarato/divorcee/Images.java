/*
 * Holds one profile picture in several forms: the encoded text sent on upload, raw bytes, and the
 * Sprite built from them. Flags record which steps are done. Store turns the bytes into a Sprite
 * asynchronously through a listener. When an upload succeeds, the sprite and the returned link are
 * appended to the current profile.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.JsonReader;
import com.drarato.divorcee.interfaces.OnImageConverted;
import com.drarato.divorcee.interfaces.UploadListener;
import com.drarato.divorcee.screens.Store;

import java.util.Vector;

public class Images {
	public String encodedImage;
	public byte[] imgData;
	public Sprite image;
	public boolean converted;
	private boolean converting;
	public boolean downloaded;
	public boolean uploaded;
	private UploadListener listener;

	/**
	 * Called by Store when conversion ends; converted turns true only here, not when the request
	 * is made.
	 */
	private OnImageConverted imageListener=new OnImageConverted() {
		@Override
		public void onImageConverted(Sprite sprite) {
			image=sprite;
			converted=true;
		}
	};
	public void convertIntoImage() {
		// The converting guard lets this be called repeatedly, for example every frame, while
		// starting only one conversion.
		if(!converting){
			Store.getInstance().bytesToSprite(imgData, imageListener);
			converting=true;
		}
	}
	
	public void uploadImage(Matrimony game, UploadListener uploadListener, String userID) {
		// Kept in a field, so only the listener from the latest uploadImage call is notified.
		listener = uploadListener;
		game.uploadImage(encodedImage, userID, new OnResponseListener() {
			@Override
			public void onResponse(String res) {
				JsonReader jReader=new JsonReader();
				String response = jReader.parse(res).getString("name", "");
				// Drops the first character of the returned name, so "xabc" becomes "abc"; the
				// name must be non-empty, since substring(1, 0) on "" throws.
				response = response.substring(1,response.length());
				System.out.println(response);
				uploaded = true;
				if(listener!=null)
					listener.uploaded();
				// myProfile must already be set. Both lists are created on demand and grow
				// together, so each sprite added here sits at the same index as its link.
				if(DataStore.getInstance().myProfile.images==null)
					DataStore.getInstance().myProfile.images = new Vector<Sprite>();
				if(DataStore.getInstance().myProfile.savedImagesLinks==null)
					DataStore.getInstance().myProfile.savedImagesLinks = new Vector<String>();
				DataStore.getInstance().myProfile.images.add(image);
				DataStore.getInstance().myProfile.savedImagesLinks.add(response);
			}
		});
	}

}
