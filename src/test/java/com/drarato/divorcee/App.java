package com.drarato.divorcee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.divorcee.desktop.DesktopLauncher;
import com.drarato.divorcee.screens.Store;
import org.json.JSONObject;
import stubserver.StubServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Test harness: the stub server in-process and the real program started once per JVM through
 * DesktopLauncher (with a fresh user.home, so preferences start empty), shared by every test class.
 * Touches are in 480x800 world coordinates, posted to the render thread.
 */
public class App {
	/**
	 * Null until start() has run, so it also marks whether the stub and the program are already
	 * up.
	 */
	public static StubServer stub;
	/** What the program asked the desktop to open (openLink, call "tel:", sendMail "mailto:", giveFeedback's link). */
	public static final List<String> opened = new CopyOnWriteArrayList<String>();

	/** The launcher with the URIs it would open recorded instead. */
	static class Recorder extends DesktopLauncher {
		public void openLink(String link) { opened.add(link); }
		public void call(String number) { opened.add("tel:" + number); }
		public void sendMail(Profile profile) { opened.add("mailto:" + profile.email); }
	}

	public static synchronized void start() throws Exception {
		if (stub != null)
			return;
		// The stub's port is read back from stub.port() wherever it is needed rather than fixed,
		// so the properties below follow it.
		stub = StubServer.start(0);
		// These properties are set before the app thread starts, so the program sees them from its
		// first frame.
		System.setProperty("divorcee.api", "http://127.0.0.1:" + stub.port());
		System.setProperty("divorcee.pictures", "http://127.0.0.1:" + stub.port());
		System.setProperty("user.home", Files.createTempDirectory("divorcee-home").toString());
		Thread app = new Thread(() -> DesktopLauncher.start(new Recorder()), "app");
		// A daemon thread does not keep the JVM alive, so the test run can end while the program's
		// loop is still running.
		app.setDaemon(true);
		app.start();
		// Polls every 100 ms; about 300 tries gives the program some 30 s to set Gdx.app before
		// the run fails.
		for (int i = 0; Gdx.app == null; i++) {
			if (i > 300)
				throw new AssertionError("the program did not start");
			Thread.sleep(100);
		}
		waitFor("start screen", () -> (Boolean) get(main(), "allowRequests"), 30000);
	}

	public static Matrimony game() { return (Matrimony) Gdx.app.getApplicationListener(); }
	public static MainScreen main() { return (MainScreen) game().getScreen(); }
	/** The profiles page (ProfilesPop) open on the start screen, or null. */
	public static Object profiles() throws Exception { return get(main(), "profiles"); }

	/** A field of obj (any class up its hierarchy), by name. */
	public static Object get(Object obj, String field) throws Exception {
		// Walks from obj's own class up to Object. The first class declaring the name wins, so a
		// field hidden in a subclass hides the superclass one.
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(field);
	}

	/** Sets a field of obj (any class up its hierarchy), by name. */
	public static void setField(Object obj, String field, Object value) throws Exception {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				f.set(obj, value);
				return;
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(field);
	}

	/** Calls obj's own method of that name (private too). */
	public static Object call(Object obj, String method, Object... args) throws Exception {
		// Only obj's own class is searched, not its superclasses. The first method with the name
		// is taken whatever its parameters, so overloads cannot be told apart.
		for (Method m : obj.getClass().getDeclaredMethods())
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return m.invoke(obj, args);
			}
		throw new NoSuchMethodException(method);
	}

	/** Runs c on the render thread, between frames, and returns its result. */
	public static <T> T onGdx(final Callable<T> c) throws Exception {
		// Never call this from the render thread itself: the posted runnable could not run until
		// the caller returns, so the get times out after 10 s.
		final CompletableFuture<T> f = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		try {
			return f.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// An Error thrown on the render thread, such as a failed assert, reaches the test as
			// itself and not wrapped in ExecutionException.
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** Polls cond on the render thread (an exception counts as false) until true; fails after ms. */
	public static void waitFor(String what, final Callable<Boolean> cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Each poll is one round trip through onGdx, so cond always sees state between frames. The
		// deadline is checked only after a false result, so cond gets at least one try even with
		// ms 0.
		while (!onGdx(() -> {
			try {
				return cond.call();
			} catch (Exception e) {
				return false;
			}
		})) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		waitFor(what, cond, 15000);
	}

	/** A tap (touchDown, touchUp) at world point x, y through the program's current input processor. */
	public static void touch(final float x, final float y) throws Exception {
		onGdx(() -> {
			InputProcessor p = Gdx.input.getInputProcessor();
			// Maps 480x800 world units to window pixels and flips y, since screen y runs down from
			// the top. On a 480x800 window, world (240, 600) becomes screen (240, 200); on
			// 960x1600 it becomes (480, 400).
			int sx = Math.round(x * Gdx.graphics.getWidth() / 480f), sy = Math.round((800 - y) * Gdx.graphics.getHeight() / 800f);
			p.touchDown(sx, sy, 0, 0);
			p.touchUp(sx, sy, 0, 0);
			return null;
		});
	}

	/** Taps the middle of the PokerButton or Sprite held in pop's field. */
	public static void touchButton(Object pop, String field) throws Exception {
		Object o = get(pop, field);
		// Looked up by reflection, so any object with a public getBoundingRectangle works here,
		// whatever its type.
		Rectangle r = (Rectangle) o.getClass().getMethod("getBoundingRectangle").invoke(o);
		touch(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** Scrolls the scene2d actor into view in its ScrollPane, then taps it at x, y of its own coordinates. */
	public static void touchActor(final Actor a, final float x, final float y) throws Exception {
		onGdx(() -> {
			// Every enclosing ScrollPane is scrolled. validate first so sizes are current;
			// updateVisualScroll skips the smooth scroll so the target is in place before the tap.
			for (Actor p = a.getParent(); p != null; p = p.getParent())
				if (p instanceof ScrollPane) {
					ScrollPane pane = (ScrollPane) p;
					pane.validate();
					Vector2 v = a.localToAscendantCoordinates(pane.getActor(), new Vector2());
					pane.scrollTo(v.x, v.y, a.getWidth(), a.getHeight());
					pane.updateVisualScroll();
				}
			return null;
		});
		// Stage coordinates are taken in a later render-thread turn, after the scroll has been
		// applied.
		Vector2 v = onGdx(() -> a.localToStageCoordinates(new Vector2(x, y)));
		touch(v.x, v.y);
	}

	/** Taps the row showing value in an open DropDownList. */
	public static void choose(Object dropDownList, String value) throws Exception {
		// The row tapped is the table child at value's index in arr, so the two are taken to be in
		// the same order.
		int i = Arrays.asList((String[]) get(dropDownList, "arr")).indexOf(value);
		if (i < 0)
			throw new AssertionError(value + " is not in the list");
		touchActor(((Table) get(dropDownList, "table")).getChildren().get(i), 240, 42);
	}

	/** Answers the launcher's text dialog with this title: types text and presses OK; returns once the program has it. */
	public static void answer(final String title, final String text) throws Exception {
		final JDialog[] dialog = new JDialog[1];
		// Searches the windows on the event thread every 50 ms; after about 200 tries (some 10 s)
		// it gives up.
		for (int i = 0; dialog[0] == null; i++) {
			if (i > 200)
				throw new AssertionError("no dialog " + title);
			Thread.sleep(50);
			EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
						dialog[0] = (JDialog) w;
			});
		}
		EventQueue.invokeAndWait(() -> {
			// Only the first text field found is filled, and every button labelled OK is clicked.
			find(dialog[0], JTextField.class).get(0).setText(text);
			for (JButton b : find(dialog[0], JButton.class))
				if (b.getText().equals("OK"))
					b.doClick();
		});
		// The empty event-thread task lets events queued by doClick run first. The empty onGdx
		// then lets anything already posted to the render thread run before this returns.
		EventQueue.invokeAndWait(() -> {});
		onGdx(() -> null);
	}

	/**
	 * Depth first in component order, so index 0 is the first match in that order.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component each : c.getComponents()) {
			if (type.isInstance(each))
				found.add(type.cast(each));
			if (each instanceof Container)
				found.addAll(find((Container) each, type));
		}
		return found;
	}

	/** How many times the program has asked the stub for this page. */
	public static int sent(String page) {
		// stub.requests is read under the stub's monitor, the same lock the tests take for members
		// and pictures.
		synchronized (stub) {
			return Collections.frequency(stub.requests, page);
		}
	}

	/** Posts q to a stub page, for setting up data only; returns the reply. */
	public static String post(String page, JSONObject q) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.port() + "/" + page).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(q.toString().getBytes("UTF-8"));
		// "\\A" makes the whole reply one token; an empty reply makes next() throw
		// NoSuchElementException.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Registers a member in the stub (password "secret1", Hindu, India, born 1985) and returns the id. */
	public static String member(String email, String name, String gender) throws Exception {
		// The birth date here is the one ProfilesTest.AGE is computed from. "age" is sent as a
		// fixed "40" whatever today's date is.
		return new JSONObject(post("registerUser.php", new JSONObject().put("ed", email).put("ne", name).put("pd", "secret1")
				.put("gr", gender).put("dh", "5,March,1985").put("age", "40").put("ht", "5ft 6in/66 inches").put("htin", "66")
				.put("en", "B.Sc IT/Computer Science").put("on", "Engineer").put("rn", "Hindu").put("ce", "Brahmin - All")
				.put("cy", "India").put("se", "Delhi").put("pr", "9876543210").put("ie", "Rs.1 Lakh").put("income", "100000"))).getString("id");
	}

	/** Gives member id a 30x40 picture in the stub. */
	public static void picture(String id) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		// The PNG bytes travel as Base64 text inside the JSON body.
		post("uploadImage.php", new JSONObject().put("id", id).put("pic", Base64.getEncoder().encodeToString(png.toByteArray())));
	}

	/**
	 * A new start screen, as after a fresh start with this stored online id ("0": none): stage,
	 * pictures and tweens cleared; returns once its version check is answered.
	 */
	public static MainScreen home(final String onlineId) throws Exception {
		// Waits up to 3 s for an outstanding request to finish. A timeout is swallowed, so a new
		// screen is made regardless.
		try {
			waitFor("no request pending", () -> get(game(), "respListener") == null, 3000);
		} catch (AssertionError e) {
		}
		onGdx(() -> {
			// All in one render-thread turn, so no frame is drawn between clearing the old state
			// and setting the new screen. The id is stored before the MainScreen is built.
			DataStore.getInstance().setOnlineId(onlineId);
			Store.getInstance().getStage().clear();
			Store.getInstance().images.clear();
			Store.getInstance().getTweenManager().killAll();
			game().setScreen(new MainScreen(game()));
			return null;
		});
		waitFor("version check", () -> (Boolean) get(main(), "allowRequests"));
		return main();
	}

	/** The profiles page logged in as member id: stored id, start screen, details fetched (job 2). */
	public static Object loginAs(String id) throws Exception {
		home(id);
		// The null check comes first so a missing page is not read; the loading flag must also be
		// false.
		waitFor("profiles page", () -> profiles() != null && !(Boolean) get(profiles(), "loading"));
		return profiles();
	}
}
