/*
 * Checks that both age calculations and the income and height label parsers match values worked
 * out independently in this class, using java.time's Period as the reference for ages. Register is
 * driven through reflection on its private fields and methods inside onGdx, with the same calls
 * and order a user's date picks would make.
 */
package com.drarato.divorcee;

import com.drarato.divorcee.pops.DialogCloseInterface;
import com.drarato.divorcee.pops.EditProfilePop;
import com.drarato.divorcee.pops.FilterPop;
import com.drarato.divorcee.pops.PokerDialogBox;
import com.drarato.divorcee.pops.ProfilesPop;
import com.drarato.divorcee.pops.Register;
import com.drarato.divorcee.screens.Store;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.TextStyle;
import java.util.Locale;

import static com.drarato.divorcee.App.*;
import static org.junit.Assert.*;

/** Rules the jobs rest on: ages around the birthday, income and height labels as numbers. */
public class RulesTest {
	@BeforeClass
	public static void startApp() throws Exception {
		// Runs once for the whole class, so every test shares one started app.
		start();
	}

	@Test // Profile.setAge: a birthday today counts, tomorrow not yet
	public void profileAgeAroundBirthday() {
		// Gives three dates: a birthday today (30 years), one tomorrow (29, not reached yet) and
		// one yesterday (30).
		LocalDate born = LocalDate.now().minusYears(30);
		for (LocalDate d : new LocalDate[] { born, born.plusDays(1), born.minusDays(1) }) {
			Profile p = new Profile();
			p.setAge(dob(d));
			// The dob string is the failure message, so a failing case names its date.
			assertEquals(dob(d), years(d), p.age);
		}
	}

	@Test // Register's age: a birthday later this year (tomorrow, next month) is not counted yet
	public void registerAgeAroundBirthday() throws Exception {
		MainScreen main = home("0");
		touchButton(main, "registerButton");
		waitFor("register pages", () -> get(main, "register") != null);
		Object register = get(main, "register");
		LocalDate born = LocalDate.now().minusYears(30);
		// The birthday next month also expects 29, the same as tomorrow.
		for (LocalDate d : new LocalDate[] { born, born.plusDays(1), born.minusDays(1), born.plusMonths(1) }) {
			int age = onGdx(() -> {
				setField(register, "optionSelected", 5);
				String[] parts = dob(d).split(",");
				// Parts are day, month name and year, so this feeds the month, then the year, then
				// the day, each after pointing dateOption at it.
				for (int i : new int[] { 1, 2, 0 }) {
					setField(register, "dateOption", i);
					call(register, "setString", parts[i]);
				}
				return (Integer) get(register, "age");
			});
			assertEquals(dob(d), years(d), age);
		}
	}

	@Test // income and height labels to numbers in Register, EditProfilePop and FilterPop
	public void incomeAndHeightLabels() throws Exception {
		ProfilesPop profiles = (ProfilesPop) loginAs(member("rules.labels@test.example", "Labels Member", "Female"));
		onGdx(() -> {
			DialogCloseInterface none = () -> {};
			PokerDialogBox[] pops = { new Register(Store.getInstance().getStage(), null, none, game(), main()),
					new EditProfilePop(Store.getInstance().getStage(), null, none, game(), DataStore.getInstance().myProfile),
					new FilterPop(Store.getInstance().getStage(), null, none, game(), profiles) };
			for (PokerDialogBox pop : pops) {
				String name = pop.getClass().getSimpleName();
				// The same six labels must give the same numbers in all three pops; the name in
				// each message identifies the pop that failed.
				assertEquals(name, "50000", call(pop, "getIncome", "Rs.50 Thousand"));
				assertEquals(name, "500000", call(pop, "getIncome", "Rs.5 Lakh"));
				assertEquals(name, "10000000", call(pop, "getIncome", "Rs.1 Crore"));
				assertEquals(name, "600000", call(pop, "getIncome", "$ 10 K"));
				// The expected height is the inches figure after the slash, 5ft 6in giving 66.
				assertEquals(name, "66", call(pop, "getHeightInInches", "5ft 6in/66 inches"));
				assertEquals(name, "60", call(pop, "getHeightInInches", "5ft/60 inches"));
				// Each pop is closed before the next is checked.
				pop.cancel();
			}
			// Only Register is checked for "No Income", which must map to "0".
			assertEquals("0", call(pops[0], "getIncome", "No Income"));
			return null;
		});
	}

	private static String dob(LocalDate d) {
		// Builds "day,month name,year" with the full English month name, the same comma-separated
		// form that the age test splits.
		return d.getDayOfMonth() + "," + d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "," + d.getYear();
	}

	private static int years(LocalDate d) {
		// Counts only completed years, so a birthday still to come this year is not counted.
		return Period.between(d, LocalDate.now()).getYears();
	}
}
