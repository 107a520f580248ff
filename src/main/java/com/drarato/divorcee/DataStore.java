/*
 * Keeps this app's small persistent state in a libGDX Preferences store named "sp", behind a
 * lazily created singleton that also holds the in-memory profile in myProfile. Each setter writes
 * one key and flushes at once, so a value is on disk as soon as the call returns. Each getter
 * returns a fixed default when its key is absent. The preferences handle is fetched when the
 * singleton is built, so Gdx.app must already exist at the first getInstance call.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataStore {
	private static DataStore instance;
	public Profile myProfile;
	private Preferences pref = Gdx.app.getPreferences("sp");
	private DataStore() {
	}

	public static DataStore getInstance() {
		// Created on the first call and reused after that; there is no reset.
		if (instance == null)
			instance = new DataStore();
		return instance;
	}

	private static final String ONLINE_ID_KEY = "aaaeeeddeee";

	public void setOnlineId(String id) {
		pref.putString(ONLINE_ID_KEY, id);
		pref.flush();
	}

	/**
	 * 
	 * @return the stored online id, or "0" when none is stored
	 */
	public String getOnlineId() {
		return pref.getString(ONLINE_ID_KEY, "0");
	}
	
	/**
	 * The key is the id itself with no prefix, the same key that setMessageSent, isMessageSentTo
	 * and the message-count methods use.
	 */
	public void setMessageRecieved(String id) {
		pref.putBoolean(id, true);
		pref.flush();
	}
	
	public boolean isMessageRecievedFrom(String id) {
		return pref.getBoolean(id, false);
	}
	
	public void setMsgCount(String id, int count) {
		pref.putInteger(id, count);
		pref.flush();
	}
	public int getMsgCount(String id) {
		return pref.getInteger(id, 0);
	}
	
	public void setMessageSent(String id) {
		pref.putBoolean(id, true);
		pref.flush();
	}
	
	public boolean isMessageSentTo(String id) {
		return pref.getBoolean(id, false);
	}
	
	private static final String VERSION_CODE_PREFIX = "cv";
	/**
	 * The key joins the prefix and the version number, so version 7 reads "cv7"; -1 means nothing
	 * was stored for that version.
	 */
	public long getVersionCode(int version) {
		return pref.getLong(VERSION_CODE_PREFIX+version, -1);
	}
	
	public void setVersionCode(int version, long code) {
		pref.putLong(VERSION_CODE_PREFIX+version, code);
		pref.flush();
	}
	
	public void increaseMailCount() {
		// Read, add one, write: with nothing stored the count starts from 0, so the first call
		// stores 1.
		pref.putInteger("adcount", getMailCount() + 1);
		pref.flush();
	}
	
	public int getMailCount() {
		return pref.getInteger("adcount", 0);
	}
	
	public String getInterestRecieved() {
		// Returns "," when nothing is stored, the same default MainScreen uses for the profile's
		// viewer and interest strings.
		return pref.getString("interest", ",");
	}
	
	public String getProfileViewed() {
		return pref.getString("profile", ",");
	}
	
	public String getPhoneViewed() {
		return pref.getString("phone", ",");
	}
	
	public void setInterestRecieved(String id) {
		// Replaces the whole stored string with id rather than adding to it.
		pref.putString("interest", id);
		pref.flush();
	}
	
	public void setProfileViewed(String id) {
		pref.putString("profile", id);
		pref.flush();
	}
	
	public void setPhoneViewed(String id) {
		pref.putString("phone", id);
		pref.flush();
	}
}
