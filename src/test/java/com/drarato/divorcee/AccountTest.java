/*
 * Drives the member's account flows through the running app's screens: registering across four
 * pages, logging in, recovering a password, logging out and deleting a profile. Each test checks
 * the result against the stub server's members, mails and request counts. The register field holds
 * the registration screen that pick, type, refused, again, next and row all read, so job3Register
 * sets it before using any of them. Registration is first refused for each bad field, and only
 * then completed.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.divorcee.pops.LoginPop;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Jobs 3, 4, 5, 23 and 24: the member's account. */
public class AccountTest {
	/**
	 * Set in job3Register; the row and page helpers read it and fail if it is still unset.
	 */
	private Object register;

	@BeforeClass
	public static void startApp() throws Exception {
		start();
	}

	@Test
	public void job3Register() throws Exception {
		MainScreen main = home("0");
		touchButton(main, "registerButton");
		waitFor("register pages", () -> get(main, "register") != null);
		register = get(main, "register");
		// An empty first page is refused first, on its email.
		refused(0, "Please enter valid Email I'd");
		// The text has no "@", so the second Next is still refused for the email.
		type(0, "Enter Email I'd", "new.test.example");
		// Five characters, so once the email is valid the next refusal is the password length.
		type(1, "Enter Password", "short");
		type(2, "Enter Password to confirm", "short");
		type(3, "Enter Name", "New Member");
		pick(4, 235, "Male");
		pick(5, 35, "5");
		pick(5, 185, "March");
		// The birth year is 35 years before the current one.
		pick(5, 365, "" + (Calendar.getInstance().get(Calendar.YEAR) - 35));
		pick(6, 235, "Divorced");
		pick(7, 235, "Buddhist");
		pick(9, 235, "UAE");
		pick(11, 235, "English");
		type(12, "Enter Phone Number", "98765432");
		refused(0, "Please enter valid Email I'd");
		type(0, "Enter Email I'd", "new@test.example");
		refused(0, "Password must of 6 character");
		// The confirmation is typed before the password; both are seven characters, which the
		// masked field draws as seven asterisks.
		type(2, "Enter Password to confirm", "secret1");
		type(1, "Enter Password", "secret1");
		assertEquals("password drawn masked", "*******", onGdx(() -> call(register, "getNewInput", 1, 0)));
		// A confirmation answered after Next has left the page reaches the final check.
		touchActor(row(2), 235, 30);
		next(1);
		// secret2 differs from the secret1 password, so the last page's Register is refused for
		// the mismatch.
		answer("Enter Password to confirm", "secret2");
		pick(13, 235, "B.Com");
		pick(14, 235, "Teacher");
		pick(15, 235, "$ 50 K");
		next(2);
		pick(24, 235, "5ft 6in/66 inches");
		pick(25, 235, "Fair");
		pick(26, 235, "60 kg");
		next(3);
		refused(3, "Confirm Password does not match Password");
		again(2, "Enter Password to confirm", "secret1");
		// An earlier member with this email makes the server refuse the first address.
		member("new@test.example", "Earlier Member", "Female");
		refused(3, "Please enter valid Email I'd");
		again(0, "Enter Email I'd", "new2@test.example");
		// Counted just before the final submit, so exactly one details fetch must follow it.
		int fetched = sent("getDetails.php");
		touchButton(register, "nextButton");
		waitFor("profiles page with the picture page", () -> get(get(profiles(), "settingPop"), "photoPop") != null, 25000);
		assertEquals("one getDetails.php", fetched + 1, sent("getDetails.php"));
		String id = onGdx(() -> DataStore.getInstance().getOnlineId());
		synchronized (stub) {
			JSONObject m = stub.members.get(id);
			assertEquals("new2@test.example", m.getString("ed"));
			assertEquals("Buddhist", m.getString("rn"));
		}
	}

	/** Taps Register's row index at x, then value in the list it opens. */
	private void pick(int index, float x, String value) throws Exception {
		touchActor(row(index), x, 30);
		waitFor("list " + index, () -> get(register, "list") != null);
		choose(get(register, "list"), value);
	}

	private void type(int index, String title, String text) throws Exception {
		touchActor(row(index), 235, 30);
		answer(title, text);
	}

	/** Presses Next (Register on the last page): the page stays and the error popup gives reason. */
	private void refused(int page, String reason) throws Exception {
		touchButton(register, "nextButton");
		waitFor("error popup", () -> get(register, "faultPop") != null);
		assertEquals(reason, get(get(register, "faultPop"), "reason"));
		assertEquals(page, get(register, "paneNo"));
		touch(240, 760);
		waitFor("error popup closed", () -> get(register, "faultPop") == null);
	}

	/** From the last page back to the first, types text into row index, and on to the last page. */
	private void again(int index, String title, String text) throws Exception {
		// Back presses are awaited page by page (2, then 1, then 0) before the row on page 0 is
		// retyped.
		for (int page : new int[] { 2, 1, 0 }) {
			touchButton(register, "backButton");
			waitFor("back to page " + page, () -> get(register, "paneNo").equals(page));
		}
		type(index, title, text);
		next(1);
		next(2);
		next(3);
	}

	private void next(int page) throws Exception {
		touchButton(register, "nextButton");
		waitFor("page " + page, () -> get(register, "paneNo").equals(page));
	}

	private Actor row(int index) throws Exception {
		// Rows are searched across all four scroll panes by their index field, so any page's row
		// can be found.
		for (String pane : new String[] { "pane", "pane1", "pane2", "pane3" })
			for (Actor a : ((Table) ((ScrollPane) get(register, pane)).getActor()).getChildren())
				if (get(a, "index").equals(index))
					return a;
		throw new AssertionError("no row " + index);
	}

	private Object openLogin() throws Exception {
		MainScreen main = home("0");
		touchButton(main, "loginButton");
		waitFor("login", () -> get(main, "loginPop") != null);
		return get(main, "loginPop");
	}

	@Test
	public void job4LogIn() throws Exception {
		// The female member gives the card table someone to show after login.
		String id = member("login@test.example", "Login Member", "Male");
		member("login-her@test.example", "Login Her", "Female");
		Object login = openLogin();
		touchButton(login, "username");
		answer("Enter User I'd/Email I'd", "login@test.example");
		touchButton(login, "password");
		answer("Enter Password", "secret1");
		int fetched = sent("getDetails.php");
		touchButton(login, "loginButton");
		waitFor("cards", () -> profiles() != null && ((Table) get(profiles(), "table")).getChildren().size > 0);
		assertEquals(id, onGdx(() -> DataStore.getInstance().getOnlineId()));
		assertEquals("one getDetails.php", fetched + 1, sent("getDetails.php"));
	}

	@Test
	public void loginReplyStoringTheIdFramesBeforeItsCloseFetchesDetailsOnce() throws Exception {
		// LoginPop's reply stores the id, then closes the page: frames can run in between.
		String id = member("race@test.example", "Race Member", "Male");
		member("race-her@test.example", "Race Her", "Female");
		Object login = openLogin();
		// Waits up to 6000 ms for the request cooldown, so the fetch counted below is not held
		// back.
		waitFor("request cooldown over", () -> PostJsonDesk.isTimeOver(), 6000);
		int fetched = sent("getDetails.php");
		onGdx(() -> {
			DataStore.getInstance().setOnlineId(id);
			return null;
		});
		// Lets frames run between storing the id and closing the login page, the window in which a
		// second fetch could start.
		Thread.sleep(300);
		onGdx(() -> {
			((LoginPop) login).cancel();
			return null;
		});
		waitFor("cards", () -> profiles() != null && ((Table) get(profiles(), "table")).getChildren().size > 0);
		// Exactly one getDetails.php must follow, despite the id being visible before the close.
		assertEquals("one getDetails.php", fetched + 1, sent("getDetails.php"));
	}

	@Test
	public void job5RecoverPassword() throws Exception {
		member("forgot@test.example", "Forgot Member", "Female");
		Object login = openLogin();
		touchButton(login, "forgotButton");
		waitFor("forgot password", () -> get(login, "forgotPop") != null);
		Object forgot = get(login, "forgotPop");
		touchButton(forgot, "username");
		answer("Enter Registered Email I'd", "forgot@test.example");
		touchButton(forgot, "getPassword");
		// emailSent turns true once the reply to the recovery request arrives.
		waitFor("password mailed text", () -> (Boolean) get(forgot, "emailSent"));
		synchronized (stub) {
			assertTrue(stub.mails.contains("To forgot@test.example: Your password is secret1"));
		}
	}

	@Test
	public void job23LogOut() throws Exception {
		Object profiles = loginAs(member("logout@test.example", "Logout Member", "Male"));
		touchButton(profiles, "menuButton");
		// The menu counts as open once its background sprite has slid to x 0.
		waitFor("menu", () -> ((Sprite) get(get(profiles, "settingPop"), "bg")).getX() == 0);
		touchButton(get(profiles, "settingPop"), "logout");
		// Logging out leaves the stored online id as "0".
		waitFor("start screen, no stored id", () -> profiles() == null && DataStore.getInstance().getOnlineId().equals("0"));
	}

	@Test
	public void job24DeleteProfile() throws Exception {
		String id = member("delete@test.example", "Delete Member", "Female");
		Object profiles = loginAs(id);
		touchButton(profiles, "deleteButton");
		waitFor("delete prompt", () -> get(get(profiles, "settingPop"), "deletePop") != null);
		touchButton(get(get(profiles, "settingPop"), "deletePop"), "yes");
		waitFor("start screen, no stored id", () -> profiles() == null && DataStore.getInstance().getOnlineId().equals("0"));
		synchronized (stub) {
			assertFalse(stub.members.containsKey(id));
		}
	}
}
