package dz.sense.molped.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dz.sense.molped.R;
import dz.sense.molped.StubServer;
import dz.sense.molped.model.User;

import java.util.Calendar;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The date rules, input checks, network check and server calls of Functions. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	private static final String MORT = "http://localhost:1/";

	@ClassRule
	public static final StubServer SERVER = new StubServer();

	/** Day arithmetic across month, leap-February and year ends, and the cycle dates built on it. */
	@Test
	public void dates() {
		assertEquals("2024-03-01", Functions.addDays("2024-02-28", 2));
		assertEquals("2027-01-01", Functions.addDays("2026-12-31", 1));
		assertEquals("2026-02-28", Functions.addDays("2026-03-01", -1));
		assertEquals("", Functions.addDays("abc", 1));
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, 31, 23, 59, 59);
		c.setTime(Functions.removeTime(c.getTime()));
		assertEquals(31, c.get(Calendar.DATE));
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND));
		assertEquals("2027-01-17", Functions.getDateProchainCycle("2026-12-20", 28));
		Map<String, String> f = Functions.getDateFertilite("2026-12-20", 28, 5);
		assertEquals("2026-12-24", f.get("finregles"));
		assertEquals("2027-01-17", f.get("debutreglessuivantes"));
		assertEquals("2027-01-03", f.get("Ovulation"));
		assertEquals("2026-12-30", f.get("DebutFertilite"));
		f = Functions.getDateFertilite("", 28, 5);
		assertEquals(4, f.size());
		for (String v : f.values()) {
			assertEquals("", v);
		}
	}

	/** The checks on typed email, weight and height. */
	@Test
	public void validators() {
		assertTrue(Functions.isEmailValid("a@b.dz"));
		assertFalse(Functions.isEmailValid("abc"));
		assertFalse(Functions.isEmailValid("a@"));
		assertTrue(Functions.isNumeric("62"));
		assertTrue(Functions.isNumeric("62.5"));
		for (String s : new String[] { "", "6a", "62." }) {
			assertFalse(s, Functions.isNumeric(s));
		}
	}

	/** Connected by default; not with a disconnected network or none. */
	@Test
	public void verifierConnexion() {
		Functions.context = RuntimeEnvironment.getApplication();
		assertTrue(Functions.VerifierConnexion());
		ConnectivityManager cm = (ConnectivityManager) Functions.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Functions.VerifierConnexion());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Functions.VerifierConnexion());
	}

	/** Sign-up / profile save: new id, email of another account, missing name, no server. */
	@Test
	public void setInfosProfil() {
		User u = user("secret");
		assertTrue(Functions.setInfosProfil(u, url("save_inscription.html")) > 0);
		assertEquals(-3, Functions.setInfosProfil(user(u.getEmail(), "autre"), url("save_inscription.html")));
		u = user("secret");
		u.setName(" ");
		assertEquals(-2, Functions.setInfosProfil(u, url("save_inscription.html")));
		assertEquals(-1, Functions.setInfosProfil(user("secret"), MORT + "save_inscription.html"));
	}

	/** Log-in: the stored profile for the right password, null for a wrong one or no server. */
	@Test
	public void authentifier() {
		User u = user("secret");
		int id = Functions.setInfosProfil(u, url("save_inscription.html"));
		User lu = Functions.authentifier(url("authentification.html"), u.getEmail(), "secret");
		assertEquals(id, lu.getUser_id());
		assertEquals("Amina", lu.getName());
		assertEquals("62.5", lu.getPoids());
		assertEquals(28, lu.getDure_cycle());
		assertNull(Functions.authentifier(url("authentification.html"), u.getEmail(), "autre"));
		assertNull(Functions.authentifier(MORT + "authentification.html", u.getEmail(), "secret"));
	}

	private static String url(String page) {
		return RuntimeEnvironment.getApplication().getString(R.string.serveur) + page;
	}

	private static User user(String pwd) {
		return user("a" + System.nanoTime() + "@b.dz", pwd);
	}

	private static User user(String email, String pwd) {
		User u = new User();
		u.setName("Amina");
		u.setEmail(email);
		u.setPassword(pwd);
		u.setPoids("62.5");
		u.setDure_cycle(28);
		return u;
	}
}
