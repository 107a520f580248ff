/*
 * Acts as the libGDX game entry point and as the shared gateway to platform features. Construction
 * takes a platform AndInterface implementation, and almost every AndInterface method here simply
 * forwards to it. Two kinds of work are done locally: setRequest posts a map of strings as JSON
 * through PostJsonDesk and reports the reply text to one stored listener, and the image loaders
 * fetch bytes over HTTP or from local storage and turn them into Sprites on the render thread. The
 * stored response listener is a single field shared by every setRequest call, so only the most
 * recently registered listener is notified.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.drarato.divorcee.interfaces.AndInterface;
import com.drarato.divorcee.interfaces.FbBmpData;
import com.drarato.divorcee.interfaces.InappListener;
import com.drarato.divorcee.interfaces.PhotoDataListener;
import com.drarato.divorcee.interfaces.WatchVideoListener;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Set;

public class Matrimony extends Game implements AndInterface{
	/**
	 * Holds one listener at a time; a second setRequest before the first reply arrives replaces
	 * it, and both replies then go to the newer listener.
	 */
	private OnResponseListener respListener;
	private  AndInterface platform;
	public Matrimony(AndInterface platform){
		this.platform = platform;
	}
	public void create () {
		setScreen(new MainScreen(this));
		// Catching the back key stops Android from handling it itself, leaving the screens to
		// react to it.
		Gdx.input.setCatchBackKey(true);
	}
	/**
	 * Every map value is sent as a JSON string field; the listener receives the body text on
	 * success, the exception message (possibly null) on failure, and null on cancellation, so
	 * callers must treat null or non-JSON text as an error.
	 */
	public  void setRequest(HashMap<String, String> request, String page, OnResponseListener listener) {
		respListener = listener;
		PostJsonDesk serverRequest = new PostJsonDesk(page);
		JSONObject jsonObject = new JSONObject();
		Set<String> keySet = request.keySet();
		try {
			for (String key : keySet) {
				jsonObject.put(key, request.get(key));
				System.out.println("Key="+key+"     Value"+request.get(key));
			}
		} catch (JSONException e) {
			// If put throws, the loop stops, the remaining keys are left out, and the partial
			// object is still sent below.
			e.printStackTrace();
		}
		// libGDX calls these listener methods on a network thread, not the render thread, so
		// onResponse must not touch GL resources directly.
		serverRequest.execute(jsonObject, new Net.HttpResponseListener(){
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.handleHttpResponse()");
				if(respListener!= null){
					respListener.onResponse(httpResponse.getResultAsString());
					// Clearing after success drops any later delivery to this listener; the failed
					// and cancelled paths leave it in place.
					respListener = null;
				}
			}

			@Override
			public void failed(Throwable t) {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.failed()");
				if(respListener!= null){
					respListener.onResponse(t.getMessage());
				}
			}

			@Override
			public void cancelled() {
				System.out.println("Poker.setRequest(...).new HttpResponseListener() {...}.cancelled()");
				if(respListener!= null){
					respListener.onResponse(null);
				}
			}
		});
	}
	
	@Override
	public void selectPhoto(PhotoDataListener listener) {
		platform.selectPhoto(listener);
	}
	
	@Override
	public void uploadImage(String imgStr, String userId,
			OnResponseListener resListener) {
		platform.uploadImage(imgStr, userId, resListener);
	}
	/**
	 * A null or empty URL makes downloadSprite return at once, so the listener is never called in
	 * that case.
	 */
	public void getImage(FbBmpData imageListener, String imageUrl) {
		downloadSprite(imageUrl, imageListener);
	}
	public void getImageOffline(final FbBmpData imageListener, final String fileName) {
		// Posted to the render thread because creating a Texture needs the GL context; the file
		// must be in the CIM format read by PixmapIO.readCIM, and the listener must not be null
		// since it is called without a check.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				FileHandle file= Gdx.files.local(fileName);
				Pixmap newPix=PixmapIO.readCIM(file);
				Texture tex = new Texture(newPix);
				// Texture construction uploads the pixels, so the Pixmap can be released right
				// away while the Texture lives on inside the Sprite.
				newPix.dispose();
				Sprite sprite = new Sprite(tex);
				imageListener.onComplete(sprite);
			}
		});
	}
	@Override
	public String getEmailId() {
		return platform.getEmailId();
	}
	@Override
	public String getPhoneNumber() {
		return platform.getPhoneNumber();
	}
	
	/**
	 * Handles a 200 response directly and follows exactly one 301 or 302 redirect through its
	 * Location header. Sprites are delivered on the render thread, while null failure reports
	 * arrive on the network thread. A redirect target that answers with anything other than 200
	 * produces no callback at all.
	 */
	public void downloadSprite(String url, final FbBmpData imgListener){
        
        if(url==null || url.length()==0) return;
        
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        httpRequest.setContent(null);
        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                // Check HTTP request status code for a redirection
                //if a server sends a media file instead of a web page, then it may send a redirection to a temporary URL
                switch (statusCode) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                        // new redirect request to the server
                        String redirectUrl = httpResponse.getHeader("Location");
                        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                        httpRequest.setUrl(redirectUrl);
                        httpRequest.setContent(null);
                        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {

                            @Override
                            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                                //gets the status of the response
                                int statusCode = httpResponse.getStatus().getStatusCode();
                                if(statusCode == HttpURLConnection.HTTP_OK) {

                                    //gets the raw data in bytes from the response
                                    final byte[] rawImageBytes = httpResponse.getResult();
                                    // The bytes are taken here, inside the response callback where
                                    // the result is available, and only decoding and Texture
                                    // creation move to the render thread.
                                    Gdx.app.postRunnable(new Runnable() {
                                        
                                        @Override
                                        public void run() {
                                            Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                            Sprite sprite = new Sprite(new Texture(pixmap));
                                            // The Texture already holds the pixel data, so
                                            // disposing the Pixmap frees only CPU memory; the
                                            // Texture inside the Sprite goes to the listener,
                                            // which then owns it.
                                            pixmap.dispose();
                                            if(imgListener!=null){
                                                imgListener.onComplete(sprite);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void failed(Throwable t) {
                                System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
                                if(imgListener!=null){
                                    imgListener.onComplete(null);
                                }
                            }

                            @Override
                            public void cancelled() {
                                System.out.println("HTTP request cancelled");
                                if(imgListener!=null){
                                    imgListener.onComplete(null);
                                }
                            }
                        });
                        // Without this return the switch would fall through into the 200 case and
                        // try to decode the redirect response body as an image.
                        return;
                    case HttpURLConnection.HTTP_OK:
                        //gets the raw data in bytes from the response
                        final byte[] rawImageBytes = httpResponse.getResult();
                        Gdx.app.postRunnable(new Runnable() {
                            
                            @Override
                            public void run() {
                                Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                                Sprite sprite = new Sprite(new Texture(pixmap));
                                pixmap.dispose();
                                if(imgListener!=null){
                                    imgListener.onComplete(sprite);
                                }
                            }
                        });
                        return;
                    // Any other status, such as 404 or 500, reports null immediately on the
                    // network thread rather than through postRunnable.
                    default:
                        System.out.println("An error ocurred since statusCode is not OK");
                        if(imgListener!=null){
                            imgListener.onComplete(null);
                        }
                }
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("Failed to perform the HTTP Request: " + t.getMessage());
                if(imgListener!=null){
                    imgListener.onComplete(null);
                }
            }

            @Override
            public void cancelled() {
                System.out.println("HTTP request cancelled");
                if(imgListener!=null){
                    imgListener.onComplete(null);
                }
            }
        });
    }
	/**
	 * This and the remaining overrides pass the call unchanged to the platform implementation and
	 * return its result, if any.
	 */
	@Override
	public void sendMail(Profile profile) {
		platform.sendMail(profile);
	}
	@Override
	public void giveFeedback() {
		platform.giveFeedback();
	}

	@Override
	public int getVersionCode() {
		return platform.getVersionCode();
	}
	
	@Override
	public void openLink(String link) {
		platform.openLink(link);
	}
	@Override
	public void call(String phoneNumber) {
		platform.call(phoneNumber);
	}
	@Override
	public long getCRCCode() {
		return platform.getCRCCode();
	}
	@Override
	public void playAd(WatchVideoListener adListener) {
		platform.playAd(adListener);
	}
	@Override
	public boolean canShowVideo() {
		return platform.canShowVideo();
	}
	@Override
	public void purchaseView(InappListener inappListener) {
		platform.purchaseView(inappListener);
	}
	@Override
	public void purchase10View(InappListener inappListener) {
		platform.purchase10View(inappListener);
	}
	@Override
	public void purchase40View(InappListener inappListener) {
		platform.purchase40View(inappListener);
	}
	@Override
	public void purchase100View(InappListener inappListener) {
		platform.purchase100View(inappListener);
	}
	
	@Override
	public void purchase1000View(InappListener inappListener) {
		platform.purchase1000View(inappListener);
	}
	@Override
	public void showAds() {
		platform.showAds();
	}
	@Override
	public void hideAds() {
		platform.hideAds();
	}
	
	

}
