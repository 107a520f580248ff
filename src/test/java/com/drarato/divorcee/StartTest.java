/*
 * Covers the start of the app: the update prompt that a higher cver on the stub causes, and
 * resuming a stored session. Each test opens the home screen with a stored id and waits for the
 * resulting state instead of sleeping.
 */
package com.drarato.divorcee;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Jobs 1 and 2: what happens at the start. */
public class StartTest {
	@BeforeClass
	public static void startApp() throws Exception {
		start();
	}

	/**
	 * Resets the versions after each test so the next one starts with no update prompt.
	 */
	@After
	public void sameVersion() {
		stub.cver = "1";
		stub.fver = "0";
	}

	@Test
	public void job1NewerVersionPromptsUpdate() throws Exception {
		stub.cver = "2";
		MainScreen main = home("0");
		waitFor("update prompt", () -> get(main, "updatePop") != null);
		// Counts the opened links first, so the wait needs exactly one new one.
		int links = opened.size();
		touchButton(get(main, "updatePop"), "yes");
		waitFor("link opened, prompt closed", () -> opened.size() == links + 1 && get(main, "updatePop") == null);
	}

	@Test
	public void job1ForcedUpdateCannotBeDismissed() throws Exception {
		stub.cver = "2";
		// A non-zero fver makes the update forced: no Later button, and the prompt stays after
		// Yes.
		stub.fver = "1";
		MainScreen main = home("0");
		waitFor("update prompt", () -> get(main, "updatePop") != null);
		Object pop = get(main, "updatePop");
		assertNull("no Later", get(pop, "no"));
		int links = opened.size();
		touchButton(pop, "yes");
		waitFor("link opened", () -> opened.size() == links + 1);
		assertSame(pop, get(main, "updatePop"));
	}

	@Test
	public void job2ResumeSession() throws Exception {
		// Registers a member and gives them one picture before logging in, so the wait can check
		// images.size() == 1.
		String id = member("resume@test.example", "Resume Member", "Female");
		picture(id);
		loginAs(id);
		waitFor("own details and picture", () -> DataStore.getInstance().myProfile.id.equals(id)
				&& DataStore.getInstance().myProfile.email.equals("resume@test.example")
				&& DataStore.getInstance().myProfile.images.size() == 1);
	}

	@Test
	public void job2UnknownStoredIdLeavesStartScreenUsable() throws Exception {
		// getDetails.php answers a stored id the server no longer knows without a member record
		MainScreen main = home("999999");
		waitFor("spinner gone", () -> !(Boolean) get(main, "loading"));
		touchButton(main, "loginButton");
		waitFor("login page", () -> get(main, "loginPop") != null);
	}
}
