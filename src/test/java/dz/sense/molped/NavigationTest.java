/*
 * Drives MainActivity under Robolectric, first without the .login file and then with a stored
 * profile, checking after every step which fragment class sits in R.id.container, its tag and the
 * drawer's checked row. SCREENS and TAGS are indexed by drawer row, so both must follow the order
 * NavigationDrawerFragment builds its rows in. Fragment transactions commit later, so each check
 * calls TestApp.idle first.
 */
package dz.sense.molped;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import dz.sense.molped.fragment.Astuce;
import dz.sense.molped.fragment.Calendars;
import dz.sense.molped.fragment.Home;
import dz.sense.molped.fragment.Imc;
import dz.sense.molped.fragment.Product;
import dz.sense.molped.fragment.profil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher's start and the navigation between screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static final Class<?>[] SCREENS = { Home.class, Calendars.class, Product.class, Astuce.class, Imc.class, profil.class };
	private static final String[] TAGS = { "Home", "Calendar", "Produit", "Astuces", "IMC", "Profil" };

	/** Without a session MainActivity hands over to Accueil; with one, the drawer, Home's buttons and the "produit" extra show each screen. */
	@Test
	public void startsAndNavigates() throws Exception {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Accueil.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		TestApp.storeProfile(TestApp.day(-3), 5, 28, 1);
		MainActivity main = TestApp.startMain();
		assertShows(main, 0);
		// Ends on row 0, so the button loop starts from Home, whose buttons it clicks.
		for (int row : new int[] { 1, 2, 3, 4, 5, 0 }) {
			choose(main, row);
			assertShows(main, row);
		}
		int[] buttons = { R.id.calendarImageButton, R.id.bt_product, R.id.bt_astuces, R.id.bt_imc };
		for (int i = 0; i < buttons.length; i++) {
			// Home's four buttons map in array order to rows 1 to 4.
			main.findViewById(buttons[i]).performClick();
			assertShows(main, i + 1);
			// Returns to Home so the next button exists in the container.
			choose(main, 0);
		}

		Intent produit = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("produit", 1);
		assertShows(Robolectric.buildActivity(MainActivity.class, produit).setup().get(), 2);
		// Without the extra this activity starts on Home; newIntent then reaches the running
		// activity through onNewIntent.
		ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
		assertShows(running.get(), 0);
		running.newIntent(produit);
		assertShows(running.get(), 2);
	}

	private static ListView menu(MainActivity activity) {
		return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
	}

	private static void choose(MainActivity activity, int row) {
		ListView menu = menu(activity);
		// Runs the list's click listener as a tap on that row would.
		menu.performItemClick(menu.getChildAt(row), row, menu.getItemIdAtPosition(row));
		TestApp.idle();
	}

	private static void assertShows(MainActivity activity, int row) {
		TestApp.idle();
		Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(SCREENS[row], screen.getClass());
		assertEquals(TAGS[row], screen.getTag());
		assertEquals(row, menu(activity).getCheckedItemPosition());
	}
}
