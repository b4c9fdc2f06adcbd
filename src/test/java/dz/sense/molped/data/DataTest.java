package dz.sense.molped.data;

import static org.junit.Assert.*;

import android.content.Context;

import dz.sense.molped.TestApp;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database: the DALs the jobs use, on the schema DatabaseHandler creates. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Log-in by email and password, profile update, and the server's id taking the local one's place. */
	@Test
	public void user() {
		User u = TestApp.storeProfile("2026-03-10", 5, 28, 1);
		UserDAL dal = new UserDAL(app);
		dal.open();
		assertEquals("Amina", dal.login(u.getEmail(), "secret").getName());
		assertNull(dal.login(u.getEmail(), "autre"));
		u.setPoids("62.5");
		u.setDure_cycle(30);
		u.setRecevoirnotif(0);
		assertEquals(1, dal.updateProfil(1, u));
		User lu = dal.login(u.getEmail(), "secret");
		assertEquals("62.5", lu.getPoids());
		assertEquals(30, lu.getDure_cycle());
		assertEquals(0, lu.getRecevoirnotif());
		dal.updateId(7, u.getEmail());
		assertEquals(u.getEmail(), dal.select(7).getEmail());
		assertNull(dal.select(1));
		dal.close();
	}

	/** A period across a month end is found for a day inside it only, and deleted by such a day. */
	@Test
	public void periods() {
		ReglesDAL dal = new ReglesDAL(app);
		dal.open();
		assertTrue(dal.insert(new Regles("2026-01-30", "2026-02-03")) > 0);
		assertEquals("2026-01-30", dal.getRangeDate("2026-02-01").getDate_debut());
		assertNull(dal.getRangeDate("2026-01-29"));
		assertNull(dal.getRangeDate("2026-02-04"));
		assertEquals(0, dal.deleteRangeDate("2026-02-04"));
		assertEquals(1, dal.deleteRangeDate("2026-02-03"));
		assertNull(dal.getRangeDate("2026-02-01"));
		dal.close();
	}

	/** Mood labels seeded once, moods of a day saved then changed, with several DALs open on the file. */
	@Test
	public void moods() {
		HumeurDAL humeurs = new HumeurDAL(app);
		HumeurDateDAL jours = new HumeurDateDAL(app);
		humeurs.open();
		jours.open();
		InsertData.insertHumeurs(app);
		InsertData.insertHumeurs(app);
		assertEquals(18, humeurs.selectAll().size());
		assertEquals("Stress", humeurs.selectHumeurDate("2,5").get(0).getLabel());
		assertEquals(5, humeurs.selectHumeurDate("2,5").get(1).getId());
		assertEquals(2, humeurs.selectHumeurDate("2,5").size());
		HumeurDate hd = new HumeurDate();
		hd.setDate("2026-02-28");
		hd.setHumeur_value("1,2");
		int id = (int) jours.insert(hd);
		hd.setHumeur_value("2,5");
		assertEquals(1, jours.update(id, hd));
		humeurs.close();
		assertEquals("2,5", jours.selectByDate("2026-02-28").getHumeur_value());
		assertNull(jours.selectByDate("2026-03-01"));
		jours.close();
	}
}
