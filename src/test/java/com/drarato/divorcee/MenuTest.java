/*
 * Drives the running program through its membership and menu screens by tapping world points and
 * answering its Swing dialogs, then checks both the program's state, read by reflection, and the
 * member records the stub keeps. Each test registers fresh members, logs in as one through
 * loginAs, and walks from the profiles page into the pop under test. The helpers below find pops
 * through their fields and tap points inside tall scrollable sheets. The program and the stub are
 * shared by every test in the JVM, so the flags that job 12 changes are put back after each test.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.divorcee.desktop.DesktopLauncher;
import com.drarato.divorcee.pops.PhotoPop;
import com.drarato.divorcee.screens.Store;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Jobs 12, 13, 14 and 19 to 22: membership and the menu (SettingPop). */
public class MenuTest {
	@BeforeClass
	public static void startApp() throws Exception {
		// App.start returns at once after its first call in the JVM, so each test class can call
		// it here without a second program being launched.
		start();
	}

	@After
	public void unpaid() throws Exception {
		// Runs after every test because job 12 changes the stub's CRC and the launcher's paid
		// flag, and a later purchase in any test would otherwise still see those values.
		stub.crc = "0";
		launcher().paid = false;
	}

	private static DesktopLauncher launcher() throws Exception {
		// The program's platform field holds the Recorder that App.start launched. Its paid flag
		// is what the tests switch to make a purchase succeed or fail.
		return (DesktopLauncher) get(game(), "platform");
	}

	private static String field(String id, String key) {
		// Reads the map under the stub's own lock, the same way every other access to the stub's
		// maps here does. Reading a key the record lacks gives "" through optString; an unknown id
		// throws a NullPointerException.
		synchronized (stub) {
			return stub.members.get(id).optString(key);
		}
	}

	private static Object menu(Object profiles) throws Exception {
		touchButton(profiles, "menuButton");
		// The menu counts as open only once its background sprite reaches x = 0, so later taps
		// land on its buttons where they finally sit.
		waitFor("menu", () -> ((Sprite) get(get(profiles, "settingPop"), "bg")).getX() == 0);
		return get(profiles, "settingPop");
	}

	private static Object open(Object setting, String button, String pop) throws Exception {
		touchButton(setting, button);
		// The named pop is a field of the SettingPop itself, not of the profiles page, and it may
		// take up to 20 s to fill.
		waitFor(pop, () -> get(setting, pop) != null, 20000);
		return get(setting, pop);
	}

	private static Actor sheet(Object pop) throws Exception {
		// This is the tall page inside the pop's ScrollPane field "pane", and it is the actor
		// whose local coordinates tap works in.
		return ((Table) ((ScrollPane) get(pop, "pane")).getActor()).getChildren().get(0);
	}

	/**
	 * Unlike App.touchActor, this scrolls to a single point rather than to the whole actor, since
	 * the sheet is far taller than its pane. It assumes the sheet sits exactly two parents below
	 * its ScrollPane.
	 */
	private static void tap(Actor sheet, float x, float y) throws Exception {
		onGdx(() -> {
			ScrollPane pane = (ScrollPane) sheet.getParent().getParent();
			Vector2 v = sheet.localToAscendantCoordinates(pane.getActor(), new Vector2(x, y));
			// The 1 by 1 target with centerVertical true puts the point in the middle of the
			// pane's height, so it stays clear of the pane's edges.
			pane.scrollTo(v.x, v.y, 1, 1, false, true);
			pane.updateVisualScroll();
			return null;
		});
		// Stage coordinates are read in a second render-thread turn, after updateVisualScroll has
		// applied the new scroll position.
		Vector2 v = onGdx(() -> sheet.localToStageCoordinates(new Vector2(x, y)));
		touch(v.x, v.y);
	}

	private static void tapFirstCell(Object photos) throws Exception {
		Actor grid = sheet(photos);
		// The grid gets its height only after layout. Before that, the tap point at height − 315
		// would fall below the grid.
		waitFor("picture grid", () -> grid.getHeight() > 0);
		touchActor(grid, 120, grid.getHeight() - 315);
	}

	private static Object buyBronze(Object profiles) throws Exception {
		// MembershipPop can still be open from an earlier failed purchase, and then the button is
		// not pressed again.
		if (get(profiles, "membershipPop") == null)
			touchButton(profiles, "membershipButton");
		waitFor("membership", () -> get(profiles, "membershipPop") != null);
		Object membership = get(profiles, "membershipPop");
		touchButton(membership, "view10Contacts");
		waitFor("bronze details", () -> get(membership, "infoPop") != null);
		touchButton(get(membership, "infoPop"), "buy");
		waitFor("details closed", () -> get(membership, "infoPop") == null);
		// One empty render-thread turn passes before the caller reads myProfile.count.
		onGdx(() -> null);
		return membership;
	}

	@Test
	public void job12BuyContactViews() throws Exception {
		// Job 12: behind the CRC check nothing is bought even when paid; past it, unpaid buys nothing, paid → count.php.
		String id = member("buy@menu.example", "Buy Member", "Male");
		// Paid is set, but stub.crc does not yet equal the program's CRC code, so the purchase
		// must still leave the count at 0.
		launcher().paid = true;
		buyBronze(loginAs(id));
		assertEquals("behind the CRC check", 0, (int) onGdx(() -> DataStore.getInstance().myProfile.count));
		// Setting stub.crc to the program's own CRC code passes the check. The fresh start screen
		// that loginAs builds repeats the version check against this value.
		stub.crc = "" + game().getCRCCode();
		launcher().paid = false;
		Object profiles = loginAs(id);
		buyBronze(profiles);
		assertEquals("unpaid", 0, (int) onGdx(() -> DataStore.getInstance().myProfile.count));
		// The member's cnt in the stub stays "0", because an unpaid purchase reaches no count.php.
		assertEquals("0", field(id, "cnt"));
		launcher().paid = true;
		buyBronze(profiles);
		// The test waits on the stub record rather than on myProfile.count: it must reach "10" and
		// the membership pop must close.
		waitFor("10 views counted", () -> field(id, "cnt").equals("10") && get(profiles, "membershipPop") == null);
	}

	@Test
	public void job13OfflinePaymentDetails() throws Exception {
		// Job 13: a card's View Contact (no credits) → OffersPop → GET 10% OFF → OtherPaymentOptionsPop.
		String her = member("offline-her@menu.example", "Offline Her", "Female");
		Object profiles = loginAs(member("offline-him@menu.example", "Offline Him", "Male"));
		// Each card is matched to its member through its profileIndex into the page's profiles
		// vector.
		for (Actor card : ((Table) get(profiles, "table")).getChildren())
			if (((Vector<Profile>) get(profiles, "profiles")).get((Integer) get(card, "profileIndex")).id.equals(her)) {
				PokerButton viewPhone = (PokerButton) get(card, "viewPhone");
				// The tap height is 10 + 1.5 heights, the middle of a button that sits one button
				// height above the card's 10 px margin. With a 40 px button that gives 10 + 60 =
				// 70.
				touchActor(card, card.getWidth() - 5 - viewPhone.getWidth() / 2, 10 + viewPhone.getHeight() * 1.5f);
			}
		// OffersPop counts as shown once its background's x scale has reached 1.
		waitFor("offers", () -> ((Sprite) get(get(profiles, "offersPop"), "bg")).getScaleX() == 1);
		touchButton(get(profiles, "offersPop"), "callUs");
		waitFor("payment details", () -> get(profiles, "otherPop") != null && get(profiles, "offersPop") == null);
		touchButton(get(profiles, "otherPop"), "closeButton");
		waitFor("payment details closed", () -> get(profiles, "otherPop") == null);
	}

	@Test
	public void job14Membership() throws Exception {
		// Job 14: Membership → MembershipPop → SILVER → its MembershipInfoPop.
		Object profiles = loginAs(member("tiers@menu.example", "Tiers Member", "Female"));
		touchButton(profiles, "membershipButton");
		waitFor("membership", () -> get(profiles, "membershipPop") != null);
		Object membership = get(profiles, "membershipPop");
		touchButton(membership, "view40Contacts");
		// Index 1 is the tier that view40Contacts opens. equals(1) compares against a boxed
		// Integer, so the field must be an Integer holding 1.
		waitFor("silver details", () -> get(membership, "infoPop") != null && get(get(membership, "infoPop"), "index").equals(1));
	}

	@Test
	public void job19SearchProfileById() throws Exception {
		// Job 19: Menu → Search Profile By Id → getDetails.php → FullProfile of that member.
		String her = member("searched@menu.example", "Searched Member", "Female");
		Object profiles = loginAs(member("searcher@menu.example", "Searcher Member", "Male"));
		Object search = open(menu(profiles), "searchProfile", "searchProfilePop");
		// x ≥ 0 checks that the box is laid out on screen before it is tapped.
		assertTrue("the id box on the screen", ((Sprite) get(search, "textBox")).getX() >= 0);
		touchButton(search, "textBox");
		// Tapping the box opens the launcher's text dialog with this title. answer types the id,
		// presses OK and returns once the program has the text.
		answer("Enter I'd", her);
		touchButton(search, "searchButton");
		waitFor("full profile", () -> get(profiles, "fullProfile") != null);
		Profile shown = (Profile) get(get(profiles, "fullProfile"), "profile");
		assertEquals(her, shown.id);
		assertEquals("Searched Member", shown.name);
		// The Profile shown must carry no password, even though the stub record has one.
		assertNull("her password stays with her", shown.password);
	}

	@Test
	public void job20EditMyProfile() throws Exception {
		// Job 20: Menu → My Profile → Edit Profile → new name → SAVE → updateProfile.php.
		String id = member("edit@menu.example", "Edit Member", "Male");
		Object my = open(menu(loginAs(id)), "myProfile", "fullProfile");
		Actor sheet = sheet(my);
		// The sheet is taken as 3000 high. Edit Profile sits at 0.87 of it, 2610, and is tapped at
		// its vertical middle at x 240, the middle of the 480-wide world.
		tap(sheet, 240, 3000 * .87f + ((PokerButton) get(sheet, "editProfile")).getHeight() / 2);
		waitFor("edit page", () -> get(my, "editProfile") != null);
		Actor page = sheet(get(my, "editProfile"));
		// Row 1 is the password row, and getInput(1, -1) returns its drawn text, which must be
		// seven asterisks.
		assertEquals("password drawn masked", "*******", onGdx(() -> call(page, "getInput", 1, -1)));
		// The Name row sits at 3000 × (0.9715 − 3 × 0.015) = 3000 × 0.9265 = 2779.5. Adding 17
		// moves the tap inside the field, and x 340 is on its input side.
		tap(page, 340, 3000 * (.9715f - 3 * .015f) + 17);
		answer("Enter Name", "Edited Member");
		// SAVE sits at 3000 × 0.01725 = 51.75 and is tapped at that height plus half the button's
		// height.
		tap(page, 240, 3000 * .01725f + ((PokerButton) get(page, "saveButton")).getHeight() / 2);
		// Both conditions must hold: the stub has the new name, and the edit page has closed.
		waitFor("saved", () -> field(id, "ne").equals("Edited Member") && get(my, "editProfile") == null, 20000);
		assertEquals("Edited Member", ((Profile) get(my, "profile")).name);
	}

	@Test
	public void job21AddPicture() throws Exception {
		// Job 21: Menu → Edit Profile Picture → file chooser → Save → uploaded to the stub.
		String id = member("addpic@menu.example", "Add Picture", "Female");
		Object photos = open(menu(loginAs(id)), "editPic", "photoPop");
		File png = File.createTempFile("picture", ".png");
		// The temp file is removed when the JVM exits.
		png.deleteOnExit();
		ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		tapFirstCell(photos);
		JFileChooser[] chooser = new JFileChooser[1];
		// The test polls the open windows for up to 300 × 50 ms, on the AWT event thread, for a
		// showing dialog whose first content component is a JFileChooser.
		for (int i = 0; chooser[0] == null; i++) {
			assertTrue("no file chooser", i < 300);
			Thread.sleep(50);
			EventQueue.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
						chooser[0] = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
			});
		}
		EventQueue.invokeAndWait(() -> {
			chooser[0].setSelectedFile(png);
			// approveSelection ends the chooser as if Open had been pressed, so the program
			// receives the file.
			chooser[0].approveSelection();
		});
		// Save is pressed only after the chosen file is the single image in Store and has been
		// marked converted.
		waitFor("picture picked", () -> Store.getInstance().images.size() == 1 && Store.getInstance().images.get(0).converted);
		touchButton(photos, "saveButton");
		// The picture name goes into noOfImages in the stub record, so a non-empty value means the
		// upload arrived.
		waitFor("uploaded", () -> field(id, "noOfImages").length() > 0, 20000);
		synchronized (stub) {
			// The stored bytes must be as many as the file's, which shows the whole file went up.
			assertEquals(png.length(), stub.pictures.get(field(id, "noOfImages")).length);
		}
	}

	@Test
	public void job21DeletePicture() throws Exception {
		// Job 21: of two pictures, the first → Delete → deletePic.php, while the Menu shows the second; the one
		// deleted locally is the one asked for even when the second is tapped before the server answers.
		String id = member("delpic@menu.example", "Delete Picture", "Female");
		picture(id);
		picture(id);
		// noOfImages is a comma-separated list of picture names, and the second entry is the one
		// that must remain.
		String second = field(id, "noOfImages").split(",")[1];
		Object profiles = loginAs(id);
		waitFor("own pictures", () -> Store.getInstance().images.size() == 2);
		Object setting = menu(profiles);
		Object photos = open(setting, "editPic", "photoPop");
		tapFirstCell(photos);
		waitFor("options", () -> get(photos, "list") != null);
		// counter 1 means the menu's picture shows the second of the two pictures.
		waitFor("the Menu on the second picture", () -> get(setting, "counter").equals(1), 12000);
		synchronized (stub) { // the stub answers once the second picture is tapped
			onGdx(() -> {
				// setString("Delete") is called as if the option had been picked from the list.
				// The index then moves to the second picture before the reply can be handled.
				call(photos, "setString", "Delete");
				((PhotoPop) photos).selectedPhotoindex = 1;
				return null;
			});
		}
		// After the delete, the stub must list only the second name and Store must hold one image.
		waitFor("deleted", () -> field(id, "noOfImages").equals(second) && Store.getInstance().images.size() == 1);
		// The list is copied on the render thread and compared off it.
		assertEquals(Arrays.asList(second), onGdx(() -> new ArrayList<String>(DataStore.getInstance().myProfile.savedImagesLinks)));
		// With one picture left, the menu's counter must return to 0.
		waitFor("the Menu on the one left", () -> get(setting, "counter").equals(0));
	}

	@Test
	public void job22Feedback() throws Exception {
		// Job 22: Menu → Feedback → the app's page opened.
		Object setting = menu(loginAs(member("feedback@menu.example", "Feedback Member", "Male")));
		// opened is shared by every test class, so the new link is found by its position after the
		// entries already there.
		int links = opened.size();
		touchButton(setting, "feedback");
		waitFor("app's page opened", () -> opened.size() == links + 1);
		// The app's page link must contain "details?id=".
		assertTrue(opened.get(links).contains("details?id="));
	}
}
