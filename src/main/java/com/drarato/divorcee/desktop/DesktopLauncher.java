/*
 * Starts the Matrimony game in a 480x800 desktop window and answers its requests for platform
 * services. Text input and photo picking run Swing dialogs on the AWT event thread and pass their
 * result back through Gdx.app.postRunnable, so listeners run on the render thread. Image upload
 * returns the HTTP reply the same way. Purchases reach the listener only while paid is true. Video
 * ads report a failed fetch to any non-null listener, and canShowVideo is always false.
 */
package com.drarato.divorcee.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.drarato.divorcee.Matrimony;
import com.drarato.divorcee.OnResponseListener;
import com.drarato.divorcee.PostJsonDesk;
import com.drarato.divorcee.Profile;
import com.drarato.divorcee.interfaces.AndInterface;
import com.drarato.divorcee.interfaces.InappListener;
import com.drarato.divorcee.interfaces.PhotoDataListener;
import com.drarato.divorcee.interfaces.WatchVideoListener;
import org.json.JSONObject;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The desktop host: opens the 480x800 window and does the platform work for Matrimony.
 * Links, mail, calls and feedback open their URI; pictures are picked with a Swing file chooser and
 * uploaded to the server's upload page; text fields are typed into a Swing input dialog.
 * Stand-ins: ads (there is never an ad) and billing (unpaid: the listener hears of no purchase;
 * only a test setting paid makes it answer paid).
 */
public class DesktopLauncher implements AndInterface {
	/** Billing stand-in: set by tests only, to make a purchase answer paid. */
	public boolean paid;

	public static void main(String[] args) {
		start(new DesktopLauncher());
	}

	/** Runs the program until its window closes. */
	public static void start(DesktopLauncher launcher) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Divorcee");
		config.setWindowedMode(480, 800);
		// The anonymous subclass overrides createInput so that text requests open a Swing input
		// dialog.
		new Lwjgl3Application(new Matrimony(launcher), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, String hint, OnscreenKeyboardType type) {
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								// showInputDialog blocks the event thread until the dialog closes
								// and returns null on cancel; text is passed as the preset value.
								final Object input = JOptionPane.showInputDialog(null, title, title, JOptionPane.QUESTION_MESSAGE, null, null, text);
								// The dialog result is handed back to the render thread, so the
								// listener never runs on the Swing thread.
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (input == null)
											listener.canceled();
										else
											listener.input(input.toString());
									}
								});
							}
						});
					}
				};
			}
		};
	}

	@Override
	public void call(String number) {
		Gdx.net.openURI("tel:" + number);
	}

	@Override
	public long getCRCCode() {
		CRC32 crc = new CRC32();
		try {
			// Resolves the jar or class directory this class was loaded from; Files.walk on a jar
			// yields just that one file.
			Path code = new File(DesktopLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
			// Sorting gives a fixed file order, so the same files give the same checksum on every
			// run; the CRC covers the bytes of every file fed in one after another.
			List<Path> files = Files.walk(code).filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			for (Path file : files)
				crc.update(Files.readAllBytes(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crc.getValue();
	}

	@Override
	public String getEmailId() {
		return "";
	}

	@Override
	public String getPhoneNumber() {
		return "";
	}

	@Override
	public void giveFeedback() {
		openLink("https://play.google.com/store/apps/details?id=com.ipu.management");
	}

	@Override
	public void hideAds() {
	}

	@Override
	public void openLink(String link) {
		Gdx.net.openURI(link);
	}

	@Override
	public boolean canShowVideo() {
		return false;
	}

	/**
	 * With paid false the listener is never called. With paid true, purchase10View leads to
	 * onViewPurchased(10).
	 */
	private void purchase(InappListener listener, int views) {
		if (paid)
			listener.onViewPurchased(views);
	}

	@Override
	public void purchaseView(InappListener listener) {
		purchase(listener, 1);
	}

	@Override
	public void purchase10View(InappListener listener) {
		purchase(listener, 10);
	}

	@Override
	public void purchase40View(InappListener listener) {
		purchase(listener, 40);
	}

	@Override
	public void purchase100View(InappListener listener) {
		purchase(listener, 100);
	}

	@Override
	public void purchase1000View(InappListener listener) {
		purchase(listener, 1000);
	}

	@Override
	public void sendMail(Profile profile) {
		Gdx.net.openURI("mailto:" + profile.email);
	}

	@Override
	public void showAds() {
	}

	@Override
	public void selectPhoto(final PhotoDataListener listener) {
		// Swing dialogs are built on the AWT event thread; if the chooser is cancelled the method
		// returns and the listener hears nothing.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new FileNameExtensionFilter("Pictures", "jpg", "jpeg", "png", "bmp"));
				if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
					return;
				try {
					// The whole file is read into memory. A read failure is printed, and the
					// listener is not called.
					final byte[] bytes = Files.readAllBytes(chooser.getSelectedFile().toPath());
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							// The listener gets both the raw bytes and their Base64 text.
							listener.onPhotoEncoded(bytes, Base64.getEncoder().encodeToString(bytes));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void playAd(WatchVideoListener listener) {
		// Fails at once instead of fetching; a null listener is skipped.
		if (listener != null)
			listener.onFetchFailed();
	}

	@Override
	public int getVersionCode() {
		return 1;
	}

	@Override
	public void uploadImage(String pic, String userId, final OnResponseListener listener) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		// The request posts a JSON body with id and pic to uploadImage.php under
		// PostJsonDesk.apiAddress.
		request.setUrl(PostJsonDesk.apiAddress + "/uploadImage.php");
		request.setContent(new JSONObject().put("id", userId).put("pic", pic).toString());
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The body is read inside the network callback, and the listener runs on the
				// render thread; on failure or cancel the listener is never called.
				final String res = httpResponse.getResultAsString();
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						listener.onResponse(res);
					}
				});
			}

			public void failed(Throwable t) {
				t.printStackTrace();
			}

			public void cancelled() {
			}
		});
	}
}
