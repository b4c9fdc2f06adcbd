/*
 * Runs the sign-up, profile and log-in flows from the launcher against an HTTP stub, which the
 * StubServer class rule starts on port 8089 unless a server already answers there. The accueil
 * helper starts MainActivity without a session and builds Accueil from the intent it issues, and
 * screen asserts which fragment fills R.id.connexion. ShadowPausedAsyncTask.overrideExecutor
 * either runs the app's background tasks in place or queues them for the test to run. Outcomes are
 * checked in the local database through user() and on the server through Functions. Emails carry
 * System.nanoTime() so a reused server never holds them already.
 */
package dz.sense.molped.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dz.sense.molped.Accueil;
import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.StubServer;
import dz.sense.molped.TestApp;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A new user's sign-up, profile and log-in, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {

	/**
	 * Started once before the class's tests and stopped afterwards, but only if this rule started
	 * it.
	 */
	@ClassRule
	public static final StubServer SERVER = new StubServer();

	/** Sign-up (a blank field refused), then the profile (a letter in the age refused, the date picked) saved and sent. */
	@Test
	public void signsUpAndSavesProfile() {
		// the profile's send runs in place, so its answer is in before the checks
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A blank password must keep the form: no user is stored.
		Accueil accueil = accueil();
		click(screen(accueil, Connexion.class), R.id.sinscrire);
		String email = "new" + System.nanoTime() + "@exemple.dz";
		View view = fill(screen(accueil, Inscription.class), R.id.nom, "Amina", R.id.emailinscrit, email, R.id.passwordinscrit, "");
		click(view, R.id.modifierprofil);
		assertNull(user());
		// With the password filled in, the user is stored and Accueil moves on to profil.
		click(fill(view, R.id.passwordinscrit, "secret"), R.id.modifierprofil);

		// "2a" is not a number, so saving is refused.
		view = fill(screen(accueil, profil.class), R.id.age, "2a", R.id.taille, "165", R.id.poids, "60.5",
				R.id.dure_regle, "5", R.id.dure_cycle, "28");
		click(view, R.id.modifierprofil);
		// The user from sign-up exists but keeps age 0, and no activity is started.
		assertEquals(0, user().getAge());
		assertNull(shadowOf(accueil).getNextStartedActivity());

		// The date field starts at today's date in yyyy-MM-dd.
		TextView date = view.findViewById(R.id.date_regle);
		assertEquals(TestApp.day(0), date.getText().toString());
		click(view, R.id.date_regle);
		// The picker is a framework DialogFragment, so it is found through getFragmentManager and
		// not the support manager.
		DialogFragment picker = (DialogFragment) accueil.getFragmentManager().findFragmentByTag("datePicker");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -4);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Calling the positive button's onClick directly stands for tapping OK, which writes the
		// chosen day into the field.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(TestApp.day(-4), date.getText().toString());

		// With a valid age the profile saves and sends. The executor runs the send in place, so
		// its result is in before the next line.
		click(fill(view, R.id.age, "28"), R.id.modifierprofil);
		User user = user();
		assertEquals("28 165 60.5 " + TestApp.day(-4) + " 5 28", user.getAge() + " " + user.getTaille() + " "
				+ user.getPoids() + " " + user.getDate_regle() + " " + user.getDure_regle() + " " + user.getDure_cycle());
		// a 5-day period begun 4 days ago ends today: not over, so it is recorded
		ReglesDAL reglesdal = new ReglesDAL(accueil);
		// The DAL is opened on Accueil's own context to read the period that saving the profile
		// wrote.
		reglesdal.open();
		Regles regles = reglesdal.selectLastOrder();
		reglesdal.close();
		assertEquals(TestApp.day(-4) + " " + TestApp.day(0), regles.getDate_debut() + " " + regles.getDate_fin());
		assertStartsMain(accueil);
		// The server's id for this email must be the local user's id, so the local id has taken
		// the server's.
		assertEquals(Functions.authentifier(url("authentification.html"), email, "secret").getUser_id(), user.getUser_id());
	}

	/** Log-in on a fresh install: a wrong password stores nothing, the right one stores the server's profile. */
	@Test
	public void logsInThroughServer() {
		// The account exists only on the server, and the local database starts empty.
		String email = "login" + System.nanoTime() + "@exemple.dz";
		User stored = new User();
		stored.setName("Amina");
		stored.setEmail(email);
		stored.setPassword("secret");
		stored.setDate_regle(TestApp.day(-10));
		stored.setDure_regle(4);
		stored.setDure_cycle(30);
		// A positive result is the id the server gave the new account.
		assertTrue(Functions.setInfosProfil(stored, url("save_inscription.html")) > 0);

		Accueil accueil = accueil();
		View view = fill(screen(accueil, Connexion.class), R.id.email, email, R.id.password, "wrong");
		// A wrong password shows the error Toast, stores nothing and starts no activity.
		click(view, R.id.validerconnexion);
		assertEquals("Email ou mot de passe est incorrecte", ShadowToast.getTextOfLatestToast().toString().trim());
		assertNull(user());
		assertNull(shadowOf(accueil).getNextStartedActivity());

		// The right password copies the server's profile into the local database, with its date
		// and durations.
		click(fill(view, R.id.password, "secret"), R.id.validerconnexion);
		User user = user();
		assertEquals(email + " " + TestApp.day(-10) + " 4 30",
				user.getEmail() + " " + user.getDate_regle() + " " + user.getDure_regle() + " " + user.getDure_cycle());
		assertStartsMain(accueil);
	}

	/** A profile saved from the drawer whose email another account holds: the answer comes on Home as a message, the local id stays. */
	@Test
	public void profileSaveKeepsIdWhenEmailTaken() throws Exception {
		// Background tasks are queued instead of run, so the test can choose which one to run.
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// The stored profile's email is held on the server under another password, so sending it
		// gets -3.
		TestApp.storeTakenEmail(url(""));
		MainActivity main = TestApp.startMain();
		ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// Drawer row 5 opens the profile screen.
		drawer.performItemClick(drawer.getAdapter().getView(5, null, drawer), 5, 5);
		TestApp.idle();
		// Saving switches the container to Home at once, before any answer arrives.
		click(main.getSupportFragmentManager().findFragmentById(R.id.container).getView(), R.id.modifierprofil);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);
		// the profile's send only: the sync that MainActivity started is another job
		background.get(background.size() - 1).run();
		TestApp.idle();
		assertEquals("cette email existe déja", ShadowToast.getTextOfLatestToast().toString().trim());
		// After the refusal the local user keeps id 1.
		assertEquals(1, user().getUser_id());
	}

	/** The date picker comes back after a rotation and still fills the profile's date. */
	@Test
	public void datePickerSurvivesRotation() {
		// An empty date and zero durations; launched directly, Accueil shows profil, as screen
		// asserts below.
		TestApp.storeProfile("", 0, 0, 0);
		ActivityController<Accueil> controller = Robolectric.buildActivity(Accueil.class).setup();
		click(screen(controller.get(), profil.class), R.id.date_regle);
		// The picker must come back in the recreated activity under the same tag and write into
		// the new profil's field.
		controller.recreate();
		Accueil accueil = controller.get();
		View view = screen(accueil, profil.class);
		DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) accueil.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
		dialog.updateDate(2026, Calendar.MARCH, 2);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2026-03-02", ((TextView) view.findViewById(R.id.date_regle)).getText().toString());
	}

	/** The launcher without a session, and the Accueil it starts. */
	private static Accueil accueil() {
		// Without a .login file, MainActivity hands over to Accueil; Accueil is built from that
		// intent so it receives exactly what MainActivity sent.
		Intent intent = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
		return Robolectric.buildActivity(Accueil.class, intent).setup().get();
	}

	/**
	 * Idles first so pending fragment replacements have run before the fragment's class is
	 * checked.
	 */
	private static View screen(Accueil accueil, Class<?> type) {
		TestApp.idle();
		Fragment fragment = accueil.getSupportFragmentManager().findFragmentById(R.id.connexion);
		assertEquals(type, fragment.getClass());
		return fragment.getView();
	}

	/** Types each (id, text) pair into its field. */
	private static View fill(View view, Object... fields) {
		// The arguments alternate view id and text; an odd count would fail on the missing text.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) view.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		return view;
	}

	private static void click(View view, int id) {
		view.findViewById(id).performClick();
		TestApp.idle();
	}

	/**
	 * selectAll gives the one stored user, or null when there is none.
	 */
	private static User user() {
		UserDAL userdal = new UserDAL(RuntimeEnvironment.getApplication());
		userdal.open();
		User user = userdal.selectAll();
		userdal.close();
		return user;
	}

	/** A session is open and MainActivity starts. */
	private static void assertStartsMain(Accueil accueil) {
		// The .login file is the session that lets MainActivity stay open.
		assertTrue(accueil.getFileStreamPath(".login").exists());
		assertEquals(MainActivity.class.getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * R.string.serveur is the server's base address, and page is appended to it as is.
	 */
	private static String url(String page) {
		return RuntimeEnvironment.getApplication().getString(R.string.serveur) + page;
	}
}
