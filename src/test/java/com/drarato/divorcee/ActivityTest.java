/*
 * Exercises messaging and the lists of members who sent interest, viewed the profile or viewed the
 * phone number, against the stub server. Each test seeds the stub through post() calls to its
 * endpoints, logs in through profilesOf, opens a menu page and checks what it shows and what the
 * stub received. messageFrom and message read and write the stub's chats under its lock, and cards
 * returns the ids a list page shows, in display order. Conversation files are created in the
 * working directory and deleted before or after use.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Jobs 15 to 18: messages and what other members did about me. */
public class ActivityTest {
	@BeforeClass
	public static void startApp() throws Exception {
		start();
	}

	@Test // job 15: a message from another member in the inbox, opened in ChatBox, answered with Enter
	public void job15MessagesAndChat() throws Exception {
		String me = member("activity.chat.me@test.example", "Chat Me", "Male");
		String other = member("activity.chat.other@test.example", "Chat Other", "Female");
		// The conversation file is named from the other member's name and id; it is deleted first
		// so the content check below starts empty.
		File file = new File("Chat Other" + other + ".txt");
		file.delete();
		String cid = messageFrom(other, "Chat Other", me, "Hello from Other");
		try {
			Object profiles = profilesOf(me);
			touchButton(profiles, "messagesButton");
			waitFor("inbox", () -> get(get(get(profiles, "settingPop"), "messagesPop"), "inboxPane") != null, 30000);
			Object messages = get(get(profiles, "settingPop"), "messagesPop");
			Actor row = ((Table) ((ScrollPane) get(messages, "inboxPane")).getActor()).getChildren().get(0);
			assertEquals("Chat Other", ((Messages) get(row, "message")).otherName);
			// Opening the inbox marks the first message delivered in the stub.
			waitFor("message marked delivered", () -> message(cid, 0).getString("delivered").equals("1"));
			touchActor(row, 225, 50);
			waitFor("chat box", () -> get(messages, "msgBox") != null);
			Object chat = get(messages, "msgBox");
			assertTrue(onGdx(() -> {
				for (Actor bubble : ((Table) get(chat, "table")).getChildren())
					if (get(bubble, "msg").equals("Hello from Other") && !(Boolean) get(bubble, "sentByMe"))
						return true;
				return false;
			}));
			// Taps the reply field at the bottom of the chat box, then types into whatever input
			// processor is active; 66 is libGDX's Enter key.
			touch(240, 38);
			onGdx(() -> {
				InputProcessor input = Gdx.input.getInputProcessor();
				for (char c : "Hi back".toCharArray())
					input.keyTyped(c);
				input.keyDown(66);
				return input.keyUp(66);
			});
			waitFor("reply in the stub", () -> message(cid, 1).getString("from").equals(me) && message(cid, 1).getString("to").equals(other)
					&& message(cid, 1).getString("msg").equals("Hi back"), 30000);
			assertEquals("Chat Me", message(cid, 1).getString("name"));
			// Each message is stored as <2> for the other member or <1> for me, then its text,
			// then "<-".
			waitFor("conversation file", () -> new String(Files.readAllBytes(file.toPath()), "UTF-8").equals("<2>Hello from Other<-<1>Hi back<-"));
			// Read before the second reply, which must raise the count by one.
			int count = onGdx(() -> DataStore.getInstance().getMsgCount("Chat Other" + other + "count"));
			touch(240, 38);
			onGdx(() -> {
				InputProcessor input = Gdx.input.getInputProcessor();
				input.keyTyped('!');
				input.keyDown(66);
				return input.keyUp(66);
			});
			waitFor("second reply in the stub", () -> message(cid, 2).getString("msg").equals("!"), 30000);
			waitFor("two counted", () -> DataStore.getInstance().getMsgCount("Chat Other" + other + "count") == count + 1);
		} finally {
			file.delete();
		}
	}

	@SuppressWarnings("unchecked")
	@Test // job 16: the members in my intre, newest first, as cards
	public void job16InterestsReceived() throws Exception {
		String me = member("activity.intre.me@test.example", "Intre Me", "Male");
		String a = member("activity.intre.a@test.example", "Intre One", "Female"), b = member("activity.intre.b@test.example", "Intre Two", "Female");
		for (String from : new String[] { a, b })
			post("newInterestRecieved.php", new JSONObject().put("rid", from).put("id", me));
		assertEquals(Arrays.asList(b, a), cards(me, "recievedInterest", "interestPop"));
		// View Contact on b, then a tap on a before b's number comes: the number is b's, and a's stays as it was.
		synchronized (stub) {
			// Only b gets a number, so a wrong assignment shows as a's profile changing.
			stub.members.get(b).put("pr", "5550002");
		}
		Object list = get(get(profiles(), "settingPop"), "interestPop");
		List<Profile> shown = (List<Profile>) get(list, "profiles");
		String before = shown.get(1).phoneNumber;
		synchronized (stub) { // the stub answers once both taps are in
			onGdx(() -> {
				// The first card is asked for, then the choice is switched to the second before
				// the reply is let through.
				setField(list, "viewPhoneNumberProfile", shown.get(0));
				call(list, "getPhoneNo");
				setField(list, "viewPhoneNumberProfile", shown.get(1));
				return null;
			});
		}
		waitFor("her number", () -> get(list, "phonePop") != null, 20000);
		assertEquals("5550002", shown.get(0).phoneNumber);
		assertEquals(before, shown.get(1).phoneNumber);
		// The profile being viewed ends as the one whose number arrived.
		assertSame(shown.get(0), get(list, "viewPhoneNumberProfile"));
	}

	@Test // job 17: the members in my proview, newest first, as cards
	public void job17WhoViewedMyProfile() throws Exception {
		String me = member("activity.proview.me@test.example", "Proview Me", "Female");
		String a = member("activity.proview.a@test.example", "Proview One", "Male"), b = member("activity.proview.b@test.example", "Proview Two", "Male");
		for (String from : new String[] { a, b })
			post("newGetDetails.php", new JSONObject().put("id", me).put("pid", from));
		assertEquals(Arrays.asList(b, a), cards(me, "profileViewed", "profileViewedPop"));
		Object list = get(get(profiles(), "settingPop"), "profileViewedPop");
		touchActor(onGdx(() -> ((Table) get(list, "table")).getChildren().get(0)), 100, 125);
		waitFor("his full profile", () -> get(list, "fullProfile") != null, 20000);
		// The full profile fetched for another member must carry no password.
		assertNull("his password stays with him", ((Profile) get(get(list, "fullProfile"), "profile")).password);
	}

	@Test // jobs 16 to 18 with nothing to show: a list of commas alone, or an id the server no longer has, ends the wait
	public void emptyListsEndTheWait() throws Exception {
		String me = member("activity.empty.me@test.example", "Empty Me", "Female");
		synchronized (stub) {
			// Two lists hold only commas and one holds an id the stub does not have; each page
			// must still finish loading.
			stub.members.get(me).put("intre", ",,").put("prv", ",,").put("proview", ",999999,");
		}
		Object profiles = profilesOf(me);
		String[][] pages = { { "recievedInterest", "interestPop" }, { "phoneViewed", "phoneViewedPop" }, { "profileViewed", "profileViewedPop" },
				{ "phoneViewed", "phoneViewedPop" } };
		for (String[] each : pages) {
			if (each == pages[3]) // a phone viewer who has since gone
				onGdx(() -> DataStore.getInstance().myProfile.phoneViewers = ",999999,");
			if (get(profiles, "settingPop") == null)
				touchButton(profiles, "menuButton");
			waitFor("menu", () -> ((Sprite) get(get(profiles, "settingPop"), "bg")).getX() == 0);
			Object settings = get(profiles, "settingPop");
			touchButton(settings, each[0]);
			// A page is done when getProfile is true and loading is false, whether or not it found
			// anyone.
			waitFor(each[1], () -> (Boolean) get(get(settings, each[1]), "getProfile") && !(Boolean) get(get(settings, each[1]), "loading"), 20000);
			touchButton(get(settings, each[1]), "backButton");
			waitFor("back from " + each[1], () -> get(settings, each[1]) == null);
		}
	}

	@Test // job 15: a message that can't be written to its conversation file is not acknowledged, so the server keeps it
	public void unwrittenMessageNotAcknowledged() throws Exception {
		String me = member("activity.unwritten.me@test.example", "Unwritten Me", "Male");
		String other = member("activity.unwritten.other@test.example", "Unwritten Other", "Female");
		File file = new File("Unwritten Other" + other + ".txt");
		// A directory at the conversation file's path makes writing the message fail.
		assertTrue(file.mkdir());
		try {
			String cid = messageFrom(other, "Unwritten Other", me, "Not kept");
			Object profiles = profilesOf(me);
			int acknowledged = sent("acknowledgeMsg.php");
			touchButton(profiles, "messagesButton");
			waitFor("inbox", () -> get(get(get(profiles, "settingPop"), "messagesPop"), "inboxPane") != null, 30000);
			// Gives the app time to send an acknowledgement, if it were going to, before the count
			// is checked.
			Thread.sleep(1500);
			assertEquals(acknowledged, sent("acknowledgeMsg.php"));
			// The stub still marks the message undelivered, so it would be served again.
			assertEquals("0", message(cid, 0).getString("delivered"));
		} finally {
			file.delete();
		}
	}

	@Test // job 18: the members in my phoneViewers, newest first, as cards
	public void job18WhoViewedMyPhone() throws Exception {
		String me = member("activity.prv.me@test.example", "Prv Me", "Female");
		String a = member("activity.prv.a@test.example", "Prv One", "Male"), b = member("activity.prv.b@test.example", "Prv Two", "Male");
		for (String from : new String[] { a, b })
			post("newGetPhoneNo.php", new JSONObject().put("vid", me).put("id", from));
		assertEquals(Arrays.asList(b, a), cards(me, "phoneViewed", "phoneViewedPop"));
	}

	/** An interest from me to other opens their conversation; other then sends msg there. Returns the conversation's cid. */
	private static String messageFrom(String other, String name, String me, String msg) throws Exception {
		post("newInterestRecieved.php", new JSONObject().put("rid", me).put("id", other));
		String cid;
		synchronized (stub) {
			// The conversation is found by its "a" member being me, the one who sent the interest.
			cid = stub.chats.values().stream().filter(c -> c.getString("a").equals(me)).findFirst().get().getString("cid");
		}
		post("sendMsg.php", new JSONObject().put("id", other).put("cid", cid).put("msg", msg).put("rid", me).put("name", name));
		return cid;
	}

	private static JSONObject message(String cid, int k) {
		synchronized (stub) {
			// A copy is returned so the caller can read it after the stub's lock is released.
			return new JSONObject(stub.chats.get(cid).getJSONArray("msgs").getJSONObject(k).toString());
		}
	}

	private static Object profilesOf(String id) throws Exception {
		Object profiles = loginAs(id);
		// Waits for the login's check for new activity; any prompt it raised is dismissed with
		// "no" so it does not cover the screen.
		waitFor("new-activity check", () -> !(Boolean) get(profiles, "showNotifyPop"));
		if (onGdx(() -> get(profiles, "notifyPop")) != null) {
			touchButton(get(profiles, "notifyPop"), "no");
			waitFor("prompt put off", () -> get(profiles, "notifyPop") == null);
		}
		return profiles;
	}

	@SuppressWarnings("unchecked")
	private static List<String> cards(String me, String button, String pop) throws Exception {
		Object profiles = profilesOf(me);
		touchButton(profiles, "menuButton");
		waitFor("menu", () -> ((Sprite) get(get(profiles, "settingPop"), "bg")).getX() == 0);
		Object settings = get(profiles, "settingPop");
		touchButton(settings, button);
		// The cards are ready once the page's scroll pane is on the stage, waiting up to 30000 ms.
		waitFor("cards", () -> ((ScrollPane) get(get(settings, pop), "pane")).getStage() != null, 30000);
		return onGdx(() -> {
			Object list = get(settings, pop);
			// Every caller seeds exactly two members, so exactly two cards are expected.
			assertEquals(2, ((Table) get(list, "table")).getChildren().size);
			List<String> ids = new ArrayList<String>();
			for (Profile p : (List<Profile>) get(list, "profiles"))
				ids.add(p.id);
			return ids;
		});
	}
}
