package dz.sense.molped;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.io.File;
import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: a stored profile, a session, MainActivity started as the launcher.
 */
public final class TestApp {

	/**
	 * Stores the one local user with a complete profile, as profil saves it.
	 */
	public static User storeProfile(String dateRegle, int dureRegle, int dureCycle, int recevoirnotif) {
		User user = new User();
		user.setUser_id(1);
		user.setName("Amina");
		user.setEmail("amina@exemple.dz");
		user.setPassword("secret");
		user.setAge(28);
		user.setPoids("60");
		user.setTaille("165");
		user.setDate_regle(dateRegle);
		user.setIntensite_regle("1");
		user.setDure_regle(dureRegle);
		user.setDure_cycle(dureCycle);
		user.setRecevoirnotif(recevoirnotif);
		UserDAL userdal = new UserDAL(RuntimeEnvironment.getApplication());
		userdal.open();
		userdal.insert(user);
		userdal.close();
		return user;
	}

	/**
	 * The same complete profile under a new email, which the server at this address holds with
	 * another password: sending it gets -3.
	 */
	public static void storeTakenEmail(String serveur) {
		User user = storeProfile(day(-10), 5, 28, 0);
		UserDAL userdal = new UserDAL(RuntimeEnvironment.getApplication());
		userdal.open();
		userdal.delete(1);
		user.setEmail("pris" + System.nanoTime() + "@exemple.dz");
		userdal.insert(user);
		userdal.close();
		user.setPassword("autre");
		Functions.setInfosProfil(user, serveur + "save_inscription.html");
	}

	/**
	 * Opens a session (the .login file) and starts MainActivity.
	 */
	public static MainActivity startMain() throws Exception {
		new File(RuntimeEnvironment.getApplication().getFilesDir(), ".login").createNewFile();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * Today plus the given number of days, as yyyy-MM-dd.
	 */
	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return Parametres.DATE_CR_BD.format(c.getTime());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
