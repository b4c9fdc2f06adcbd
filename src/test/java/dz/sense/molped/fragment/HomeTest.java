/*
 * Checks the Home dashboard of MainActivity by storing a profile dated relative to today, starting
 * MainActivity and reading its TextViews by id. The period switch and the mood button open dialogs
 * that the dialog helper finds by tag after idling, asserting that each is shown. The start dialog
 * and the mood dialog are both tagged "Debut Fragment" and the end dialog "Fin Fragment". After
 * each button press the click helper idles, and the results are then read back through ReglesDAL
 * and HumeurDateDAL.
 */
package dz.sense.molped.fragment;

import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.TestApp;
import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Parametres;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home dashboard, the period start/end dialog and the mood dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Home shows the next dates and the count; its switch records a period's start then its end;
	 * the mood dialog stores today's moods and shows them ticked when reopened.
	 */
	@Test
	public void homeRecordsPeriodAndMoods() throws Exception {
		// The last period began 10 days ago and is recorded from day -10 to day -6. With a 28-day
		// cycle the next start is 28 - 10 = 18 days from today.
		TestApp.storeProfile(TestApp.day(-10), 5, 28, 1);
		ReglesDAL regles = regles();
		regles.insert(new Regles(TestApp.day(-10), TestApp.day(-6)));
		MainActivity main = TestApp.startMain();
		assertEquals(shortDate(18), text(main, R.id.dateDebutCycle));
		// The fertile window opens 14 + 4 days before the next start: 18 - 14 - 4 = 0, which is
		// today.
		assertEquals(shortDate(18 - 14 - 4), text(main, R.id.dateDebutFertilite));
		// The count carries a trailing space, and 18 takes the plural words.
		assertCount(main, "18 ", "jours", "restants");

		// The first press opens the start dialog, and validez records a period starting today with
		// an empty end.
		main.findViewById(R.id.debutFinSwitch).performClick();
		click(dialog(main, "Debut Fragment"), R.id.validez);
		Regles last = regles.selectLastOrder();
		assertEquals(TestApp.day(0), last.getDate_debut());
		assertEquals("", last.getDate_fin());
		assertTrue(((Switch) main.findViewById(R.id.debutFinSwitch)).isChecked());
		// Once a period starts today, the next one is a full 28-day cycle away.
		assertEquals("28 ", text(main, R.id.nbrJour));

		// With a period open, the same switch now opens the end dialog instead.
		main.findViewById(R.id.debutFinSwitch).performClick();
		click(dialog(main, "Fin Fragment"), R.id.validez);
		assertEquals(TestApp.day(0), regles.selectLastOrder().getDate_fin());
		assertFalse(((Switch) main.findViewById(R.id.debutFinSwitch)).isChecked());

		// Positions 1 and 4 are ticked and saved as "2,5", one more than each position.
		ListView list = moods(main);
		for (int position : new int[] { 1, 4 }) {
			list.performItemClick(list.getChildAt(position), position, position);
		}
		// findSelected saves the ticked moods under today's date.
		click(dialog(main, "Debut Fragment"), R.id.findSelected);
		HumeurDateDAL humeurs = new HumeurDateDAL(RuntimeEnvironment.getApplication());
		humeurs.open();
		assertEquals("2,5", humeurs.selectByDate(TestApp.day(0)).getHumeur_value());
		list = moods(main);
		// On reopening, exactly rows 1 and 4 of the six must be ticked, which shows the stored
		// value is read back into the list.
		for (int i = 0; i < 6; i++) {
			CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.checkBox1);
			assertEquals("row " + i, i == 1 || i == 4, box.isChecked());
		}
	}

	/**
	 * The words of the count: one day left is singular, the day itself is "Jour J", three days
	 * late are plural with the late word.
	 */
	@Test
	public void countWordsFollowTheNumber() throws Exception {
		// The period began 27 days ago in a 28-day cycle, so the next start is tomorrow: 1,
		// singular.
		User user = TestApp.storeProfile(TestApp.day(-27), 5, 28, 1);
		assertCount(TestApp.startMain(), "1 ", "jour", "restant");
		// A start 28 days ago makes today the start day, shown as "Jour J" with a bare " " count.
		// A start 31 days ago is 3 days late, so the late word takes an s.
		assertCount(startedOn(user, -28), " ", "Jour J", "r\u00e8gles");
		assertCount(startedOn(user, -31), "3 ", "jours",
				RuntimeEnvironment.getApplication().getString(R.string.retard) + "s");
	}

	/**
	 * Cancelling the period dialog puts the switch back and records nothing; the switch then
	 * opens the dialog again.
	 */
	@Test
	public void cancelledDateDialogRestoresSwitch() throws Exception {
		// No period is recorded, so the switch starts unchecked and opens the start dialog.
		TestApp.storeProfile(TestApp.day(-10), 5, 28, 1);
		MainActivity main = TestApp.startMain();
		Switch sw = (Switch) main.findViewById(R.id.debutFinSwitch);
		sw.performClick();
		// dismiss must uncheck the switch, remove the dialog and leave the periods table empty.
		click(dialog(main, "Debut Fragment"), R.id.dismiss);
		assertFalse(sw.isChecked());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("Debut Fragment"));
		assertNull(regles().selectLastOrder());
		sw.performClick();
		assertNotNull(dialog(main, "Debut Fragment"));
	}

	/**
	 * Rewrites the stored profile's start date and starts a new MainActivity, which reads the
	 * profile again.
	 */
	private static MainActivity startedOn(User user, int offset) throws Exception {
		user.setDate_regle(TestApp.day(offset));
		UserDAL users = new UserDAL(RuntimeEnvironment.getApplication());
		users.open();
		users.updateProfil(user.getUser_id(), user);
		users.close();
		return TestApp.startMain();
	}

	private static void assertCount(MainActivity main, String count, String day, String statut) {
		assertEquals(count, text(main, R.id.nbrJour));
		assertEquals(day, text(main, R.id.day));
		assertEquals(statut, text(main, R.id.statutDay));
	}

	/**
	 * Uses DATE_CR, the format Home displays, not the yyyy-MM-dd DATE_CR_BD of the database.
	 */
	private static String shortDate(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return Parametres.DATE_CR.format(c.getTime());
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns an open DAL that the test keeps using and does not close.
	 */
	private static ReglesDAL regles() {
		ReglesDAL regles = new ReglesDAL(RuntimeEnvironment.getApplication());
		regles.open();
		return regles;
	}

	/**
	 * Idles first so the transaction that shows the dialog has run. The message of a failed
	 * assertion is the tag.
	 */
	private static DialogFragment dialog(MainActivity main, String tag) {
		TestApp.idle();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag, dialog != null && dialog.getDialog().isShowing());
		return dialog;
	}

	/**
	 * Idles after the click so the dialog's dismissal and what it saves are done before the
	 * checks.
	 */
	private static void click(DialogFragment dialog, int id) {
		dialog.getView().findViewById(id).performClick();
		TestApp.idle();
	}

	/**
	 * Opens the mood dialog from Home and lays its list out tall enough for every row.
	 */
	private static ListView moods(MainActivity main) {
		main.findViewById(R.id.humeurBtImg).performClick();
		ListView list = (ListView) dialog(main, "Debut Fragment").getView().findViewById(R.id.listViewHumeur);
		// A ListView has no child rows until it is measured and laid out. 3000 px of height makes
		// every row a child for getChildAt.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 3000);
		return list;
	}
}
