/*
 * Sends a JSON object as a POST to the configured API base address joined with a page name, with a
 * 5000 ms timeout. A static timer shared by all callers is exposed separately through setTimer and
 * isTimeOver.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.json.JSONObject;
import com.drarato.divorcee.screens.Timer;

public class PostJsonDesk {

	private String page;
	public static final String apiAddress = System.getProperty("divorcee.api", "https://api-host.example");
	private static Timer timer = new Timer(5,true);
	public PostJsonDesk(String page) {
		this.page = page;
	}

	public void execute(JSONObject json, Net.HttpResponseListener listener) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
		httpRequest.setUrl(apiAddress + "/" + page);
		httpRequest.setTimeOut(5000);
		httpRequest.setHeader("char-set", "UTF-8");
		httpRequest.setHeader("json", json.toString());
		httpRequest.setContent(json.toString());
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	public static void setTimer(){
		timer.start();
	}
	public static boolean isTimeOver(){
		// A timer that was never started also counts as over.
		return timer.isTimeOver()||!timer.isTimerStarted();
	}
}
