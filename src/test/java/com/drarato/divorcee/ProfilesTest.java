/*
 * Exercises the profiles page as a member sees it. Each test registers members through newMember,
 * which can overwrite keys of the stub record, then logs in as one and taps cards, buttons and
 * list rows. It then checks the pops that open, the program's Profile objects read by reflection,
 * and the view, interest and count lists the stub wrote. Cards are matched to members by their
 * position in the page's profiles vector, taken to line up with the children of its table. The
 * last three tests check rules on a DropDownCheckList and on ProfileRequests directly, without
 * going through the page.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.drarato.divorcee.pops.DropDownCheckList;
import com.drarato.divorcee.pops.ProfileRequests;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Jobs 6 to 11 and 25: the profiles page, with the contact-view and list-default rules. */
public class ProfilesTest {
	/**
	 * Period.getYears counts only completed years. The value therefore matches the age the program
	 * derives from the birth date App.member registers, and it rises on the birthday itself.
	 */
	private static final int AGE = Period.between(LocalDate.of(1985, 3, 5), LocalDate.now()).getYears();

	@BeforeClass
	public static void startApp() throws Exception {
		// Starting is done once per JVM, so calling it again from this class reuses the program
		// that is already running.
		start();
	}

	// Job 6: cards with picture, name and summary; "View Contact" only on a verified member's card.
	@Test
	public void job6BrowseProfiles() throws Exception {
		// Bea's record gets an empty pr and a v of "0", which makes hers the card without View
		// Contact.
		String me = newMember("job6.me", "Male"), anna = newMember("job6.anna", "Female"), bea = newMember("job6.bea", "Female", "pr", "", "v", "0");
		picture(anna);
		Object pp = loginAs(me);
		// Pictures load after the cards, so the test waits up to 30 s for Anna's one picture to
		// reach her Profile.
		waitFor("her picture on her card", () -> profile(pp, anna).images.size() == 1, 30000);
		// The page must show one table child for each profile in the vector.
		assertEquals(((Vector<?>) get(pp, "profiles")).size(), (int) onGdx(() -> ((Table) get(pp, "table")).getChildren().size));
		// getName returns the stored name in upper case.
		assertEquals("JOB6.ANNA", onGdx(() -> call(card(pp, anna), "getName", profile(pp, anna).name)));
		// The summary joins age, height, education cut before its "/", religion, caste, state and
		// country. For example, "B.Sc IT/Computer Science" becomes "B.Sc IT".
		assertEquals(AGE + ", 5ft 6in/66 inches, B.Sc IT, Hindu, Brahmin - All, Delhi, India.", onGdx(() -> call(card(pp, anna), "getIntoOneString")));
		// A new male member has no bought views, so View Contact leads to offers.
		tapCard(pp, anna, "viewPhone");
		waitFor("offers for a man without views", () -> settled(get(pp, "offersPop")));
		// A tap at world point 2, 2, the bottom-left corner outside the pop, closes it.
		touch(2, 2);
		waitFor("offers closed", () -> get(pp, "offersPop") == null);
		// The same spot on Bea's card has no View Contact under it, so the tap reaches the card
		// itself.
		tapCard(pp, bea, "viewPhone");
		waitFor("no View Contact: her full profile opens", () -> get(pp, "fullProfile") != null, 20000);
		assertNull(get(pp, "offersPop"));
	}

	// Job 7: Filter → FilterPop → a religion from its DropDownList → Search → cards of that religion only.
	@Test
	public void job7FilterProfiles() throws Exception {
		// The only difference between the two women is that the Sikh's religion key is
		// overwritten.
		String me = newMember("job7.me", "Male"), hindu = newMember("job7.hindu", "Female"), sikh = newMember("job7.sikh", "Female", "rn", "Sikh");
		Object pp = loginAs(me);
		assertTrue(onGdx(() -> ids(pp)).contains(hindu));
		touchButton(pp, "filterButton");
		waitFor("filter", () -> get(pp, "filterPop") != null);
		Object filter = get(pp, "filterPop");
		// tapLocal does not scroll, so the religion field at local point 340, 460 of the filter
		// sheet must already be in view.
		tapLocal(onGdx(() -> ((Table) ((ScrollPane) get(filter, "pane")).getActor()).getChildren().get(0)), 340, 460);
		waitFor("religions", () -> get(filter, "list") != null);
		choose(get(filter, "list"), "Sikh");
		waitFor("religion chosen", () -> get(filter, "list") == null);
		touchButton(filter, "searchButton");
		// The Hindu's absence means something only after the filter has closed, loading has ended
		// and the Sikh's card has appeared.
		waitFor("new cards", () -> get(pp, "filterPop") == null && !(Boolean) get(pp, "loading") && ids(pp).contains(sikh), 20000);
		assertFalse(onGdx(() -> ids(pp)).contains(hindu));
	}

	// Job 8: a card → newGetDetails.php records the visit → FullProfile with the full record.
	@Test
	public void job8ViewFullProfile() throws Exception {
		String me = newMember("job8.me", "Male"), her = newMember("job8.her", "Female", "desc", "Likes long walks", "wt", "55 kg", "cn", "Fair");
		Object pp = loginAs(me);
		tapCard(pp, her, null);
		waitFor("full profile", () -> get(pp, "fullProfile") != null, 20000);
		Profile shown = (Profile) get(get(pp, "fullProfile"), "profile");
		assertEquals(her, shown.id);
		assertEquals("Likes long walks", shown.description);
		// Row 4 of the full profile is the Weight row.
		assertEquals("the Weight row", "55 kg", onGdx(() -> call(get(pp, "fullProfile"), "getInput", 4)));
		assertNull("her password stays with her", shown.password);
		synchronized (stub) {
			// The stub keeps id lists wrapped in commas, so a single visitor reads as ",id,".
			assertEquals("," + me + ",", stub.members.get(her).getString("proview"));
		}
	}

	// Job 9: FullProfile's picture → FullImage, right/left, "n of N"; the own picture in SettingPop too.
	@Test
	public void job9PicturesFullSize() throws Exception {
		String me = newMember("job9.me", "Male"), her = newMember("job9.her", "Female");
		picture(me);
		picture(her);
		picture(her);
		Object pp = loginAs(me);
		waitFor("her pictures on her card", () -> profile(pp, her).images.size() == 2, 30000);
		tapCard(pp, her, null);
		waitFor("full profile", () -> get(pp, "fullProfile") != null, 20000);
		Object full = get(pp, "fullProfile");
		Actor page = onGdx(() -> ((Table) ((ScrollPane) get(full, "pane")).getActor()).getChildren().get(0));
		// Her picture area lies 176 below the top of the full-profile page.
		tapLocal(page, 240, page.getHeight() - 176);
		waitFor("full size", () -> get(full, "fullImage") != null);
		Object image = get(full, "fullImage");
		// The label has three spaces on each side of "of".
		assertEquals("1   of   2", label(image));
		touchButton(image, "right");
		waitFor("second picture", () -> label(image).equals("2   of   2"));
		touchButton(image, "left");
		waitFor("first picture", () -> label(image).equals("1   of   2"));
		touchButton(image, "backButton");
		waitFor("back", () -> get(full, "fullImage") == null);
		touchButton(full, "backButton");
		waitFor("cards", () -> get(pp, "fullProfile") == null);
		// My own single picture has to load before SettingPop can show it.
		waitFor("my picture", () -> DataStore.getInstance().myProfile.images.size() == 1);
		touchButton(pp, "menuButton");
		waitFor("menu", () -> ((Sprite) get(get(pp, "settingPop"), "bg")).getX() == 0);
		touchButton(get(pp, "settingPop"), "picFrame");
		// Tapping picFrame in SettingPop opens picsPop, which uses the same "n of N" label.
		waitFor("my picture full size", () -> label(get(get(pp, "settingPop"), "picsPop")).equals("1   of   1"));
	}

	// Job 10: "Send Interest" → AskBeforeSendPop YES → newInterestRecieved.php → InterestSentPop.
	@Test
	public void job10SendInterest() throws Exception {
		String me = newMember("job10.me", "Male"), her = newMember("job10.her", "Female");
		Object pp = loginAs(me);
		tapCard(pp, her, "sendInterest");
		// The question pop must be fully scaled in before its YES is tapped.
		waitFor("asked first", () -> settled(get(pp, "askPop")));
		touchButton(get(pp, "askPop"), "yes");
		waitFor("interest sent", () -> get(pp, "interestPop") != null, 20000);
		synchronized (stub) {
			// Her intre list must now hold me.
			assertEquals("," + me + ",", stub.members.get(her).getString("intre"));
		}
	}

	// Job 11: "View Contact" with a bought view → decount.php → newGetPhoneNo.php → PhonePop → CALL.
	@Test
	public void job11ViewAndCallPhone() throws Exception {
		// cnt "1" gives me one bought view, and pr is the number she will show.
		String me = newMember("job11.me", "Male", "cnt", "1"), her = newMember("job11.her", "Female", "pr", "5550111");
		Object pp = loginAs(me);
		tapCard(pp, her, "viewPhone");
		waitFor("her number", () -> settled(get(pp, "phonePop")), 20000);
		touchButton(get(pp, "phonePop"), "callButton");
		// The Recorder stores "tel:" + number instead of dialling.
		waitFor("call", () -> opened.contains("tel:5550111"));
		synchronized (stub) {
			assertEquals("0", stub.members.get(me).getString("cnt"));
			assertEquals("," + me + ",", stub.members.get(her).getString("prv"));
		}
	}

	// Job 25: new activity → NotifyPop; LATER closes it, SHOW opens the interests received in SettingPop.
	@Test
	public void job25NewActivityPrompt() throws Exception {
		String me = newMember("job25.me", "Female"), fan = newMember("job25.fan", "Male");
		set(me, "intre", "," + fan + ",");
		// The program's stored lists are set to ",", so the interest in the stub has not yet been
		// seen and the prompt appears.
		onGdx(() -> {
			DataStore.getInstance().setInterestRecieved(",");
			DataStore.getInstance().setProfileViewed(",");
			DataStore.getInstance().setPhoneViewed(",");
			return null;
		});
		Object pp = loginAs(me);
		waitFor("prompt", () -> settled(get(pp, "notifyPop")));
		// The "no" button is LATER.
		touchButton(get(pp, "notifyPop"), "no");
		waitFor("LATER closes it", () -> get(pp, "notifyPop") == null);
		assertNull(get(pp, "settingPop"));
		// A second login prompts again, so LATER did not mark the activity as seen.
		Object again = loginAs(me);
		waitFor("prompt again", () -> settled(get(again, "notifyPop")));
		touchButton(get(again, "notifyPop"), "yes");
		// SHOW opens SettingPop with its received-interests pop.
		waitFor("interests received", () -> get(get(again, "settingPop"), "interestPop") != null);
	}

	// Rule: the phone-view decision without views left (credits: job 11): already viewed, offers, SetPhotoFirstPop, free for a woman with a photo.
	@Test
	public void phoneViewDecision() throws Exception {
		String man = newMember("rule.man", "Male"), seen = newMember("rule.seen", "Female"), unseen = newMember("rule.unseen", "Female");
		set(seen, "prv", "," + man + ",");
		Object pp = loginAs(man);
		tapCard(pp, seen, "viewPhone");
		waitFor("a number viewed before", () -> settled(get(pp, "phonePop")), 20000);
		touch(2, 2);
		waitFor("closed", () -> get(pp, "phonePop") == null);
		tapCard(pp, unseen, "viewPhone");
		// Unseen's number would need a view the man does not have.
		waitFor("offers for a man without views", () -> get(pp, "offersPop") != null);
		String him = newMember("rule.him", "Male"), bare = newMember("rule.bare", "Female"), pictured = newMember("rule.pictured", "Female");
		picture(pictured);
		// A woman without a picture is sent to SetPhotoFirstPop.
		Object bareP = loginAs(bare);
		tapCard(bareP, him, "viewPhone");
		waitFor("set a photo first", () -> get(bareP, "setPhotoPop") != null);
		Object picturedP = loginAs(pictured);
		tapCard(picturedP, him, "viewPhone");
		// A woman with a picture gets the number free.
		waitFor("free number", () -> get(picturedP, "phonePop") != null, 20000);
		synchronized (stub) {
			// Neither member's count moved. Unseen's prv is still empty, and only the free viewing
			// is recorded, in him's prv.
			assertEquals("0", stub.members.get(man).getString("cnt"));
			assertEquals("0", stub.members.get(pictured).getString("cnt"));
			assertEquals(",", stub.members.get(unseen).getString("prv"));
			assertEquals("," + pictured + ",", stub.members.get(him).getString("prv"));
		}
	}

	// Rule: the caste check-list's "Brahmin - All" row (index 19) ticks the 84 Brahmin rows with it, and unticking clears them all.
	@Test
	public void brahminBlock() throws Exception {
		// 110 null labels give enough rows for index 19 and the rows it ticks. The list is built
		// on the render thread because it creates scene2d actors.
		DropDownCheckList list = onGdx(() -> new DropDownCheckList(new Stage(), null, () -> {}, new String[110], null));
		Actor row = onGdx(() -> ((Table) ((ScrollPane) get(list, "pane")).getActor()).getChildren().get(19));
		// Invoking the row's clicked method by reflection stands for a tap on it.
		onGdx(() -> call(row, "clicked"));
		// The first click must select exactly 84 indexes.
		assertEquals(84, list.selectedIndexes.size());
		onGdx(() -> call(row, "clicked"));
		// A second click on the same row must empty the selection entirely.
		assertEquals(Arrays.asList(), list.selectedIndexes);
	}

	// Rule: ProfileRequests retries an empty reply (here an empty file) three times, then tells the caller; the next request gets three again.
	@Test
	public void retriesEndAfterThree() throws Exception {
		loginAs(newMember("rule.retry", "Male"));
		synchronized (stub) {
			// An empty byte array stored under "empty" makes uploads/empty answer with an empty
			// body.
			stub.pictures.put("empty", new byte[0]);
		}
		Object requests = ProfileRequests.getInstance(game());
		List<String> heard = new CopyOnWriteArrayList<String>();
		// Two rounds show that the retry count starts again for a new request.
		for (int round = 1; round <= 2; round++) {
			// The count of earlier requests for this page is taken first, so each round is
			// measured from it.
			int asked = sent("uploads/empty");
			// All the request fields are set in one render-thread turn, with retry set last, so
			// the program never sees retry true with the previous round's page or listener.
			onGdx(() -> {
				setField(requests, "retryRequest", new HashMap<String, String>());
				setField(requests, "requestPage", "uploads/empty");
				setField(requests, "retryListener", (OnResponseListener) heard::add);
				setField(requests, "retry", true);
				return null;
			});
			// The lambda below needs an effectively final copy of round.
			int round_ = round;
			waitFor("the caller told", () -> heard.size() == round_, 20000);
			// 1.5 s is allowed for any extra request to arrive. Exactly three more means no fourth
			// try was made after the caller was told.
			Thread.sleep(1500);
			assertEquals(asked + 3, sent("uploads/empty"));
		}
		// Each round told the caller once, each time with the empty reply.
		assertEquals(Arrays.asList("", ""), heard);
	}

	// Rule: a woman's list defaults – from age − 5, a Jain also sees Hindus, a Brahmin sees the Brahmin castes.
	@Test
	public void womansListDefaults() throws Exception {
		// Her caste is a Brahmin one, which should widen the caste defaults to Brahmin castes.
		String me = newMember("rule.jain", "Female", "rn", "Jain", "ce", "Brahmin - Bhatt");
		// AGE − 5 is the youngest age shown, for example 35 when AGE is 40. The Jain man has a
		// different Brahmin caste and must still appear.
		String hindu = newMember("rule.hinduman", "Male", "age", "" + (AGE - 5)), jain = newMember("rule.jainman", "Male", "rn", "Jain", "ce", "Brahmin - Modh");
		// AGE − 6, 34 in that example, falls below the range. A Sikh is outside a Jain woman's
		// default religions.
		String young = newMember("rule.young", "Male", "age", "" + (AGE - 6)), sikh = newMember("rule.sikhman", "Male", "rn", "Sikh");
		// Kayastha is not a Brahmin caste, so this man must be left out.
		String kayastha = newMember("rule.kayastha", "Male", "ce", "Kayastha");
		Object pp = loginAs(me);
		Set<String> ids = onGdx(() -> ids(pp));
		assertTrue(ids.contains(hindu) && ids.contains(jain));
		assertFalse(ids.contains(young) || ids.contains(sikh) || ids.contains(kayastha));
	}

	private static String newMember(String tag, String gender, String... keyValues) throws Exception {
		// The tag is both the member's name and the local part of the email. Key overrides are
		// written straight into the stub record after registration.
		String id = App.member(tag + "@profiles.example", tag, gender);
		// keyValues is read in key, value pairs. An odd count throws an
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2)
			set(id, keyValues[i], keyValues[i + 1]);
		return id;
	}

	private static void set(String id, String key, String value) {
		synchronized (stub) {
			// put replaces any registered value for the key. An unknown id throws a
			// NullPointerException.
			stub.members.get(id).put(key, value);
		}
	}

	@SuppressWarnings("unchecked")
	private static Set<String> ids(Object pp) throws Exception {
		Set<String> ids = new HashSet<String>();
		for (Profile p : (Vector<Profile>) get(pp, "profiles"))
			ids.add(p.id);
		return ids;
	}

	@SuppressWarnings("unchecked")
	private static Profile profile(Object pp, String id) throws Exception {
		for (Profile p : (Vector<Profile>) get(pp, "profiles"))
			if (p.id.equals(id))
				return p;
		throw new AssertionError("no card for " + id);
	}

	private static Actor card(Object pp, String id) throws Exception {
		// The card's position in the table is assumed to equal its profile's position in the
		// vector.
		return ((Table) get(pp, "table")).getChildren().get(((Vector<?>) get(pp, "profiles")).indexOf(profile(pp, id)));
	}

	/**
	 * With a null button, the card's body is tapped at local 100, 125, which opens the full
	 * profile.
	 */
	private static void tapCard(Object pp, String id, String button) throws Exception {
		Actor card = onGdx(() -> card(pp, id));
		if (button == null) {
			touchActor(card, 100, 125);
			return;
		}
		PokerButton b = (PokerButton) get(card, button);
		// Buttons are tapped at their middle, 5 px in from the card's right edge. viewPhone sits
		// one button height above a 10 px margin and the others 5 px from the bottom, so a 40 px
		// button gives y = 70 for viewPhone and y = 25 for the others.
		touchActor(card, card.getWidth() - 5 - b.getWidth() / 2, (button.equals("viewPhone") ? 10 + b.getHeight() : 5) + b.getHeight() / 2);
	}

	private static void tapLocal(Actor a, float x, float y) throws Exception {
		// Unlike App.touchActor, this does not scroll, so the point must already be visible.
		Vector2 v = onGdx(() -> a.localToStageCoordinates(new Vector2(x, y)));
		touch(v.x, v.y);
	}

	private static boolean settled(Object pop) throws Exception {
		// A null pop gives false, and a pop counts as settled once its background's x scale has
		// reached 1.
		return pop != null && ((Sprite) get(pop, "bg")).getScaleX() == 1;
	}

	private static String label(Object fullImage) throws Exception {
		// Returns the text of the full-image view's detailButton, for example "1   of   2".
		return (String) get(get(fullImage, "detailButton"), "text");
	}
}
