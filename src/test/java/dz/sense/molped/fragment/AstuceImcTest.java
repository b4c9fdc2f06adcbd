/*
 * Drives the tips screen and the body-mass index screens of MainActivity under Robolectric, after
 * a stored profile and an open session are set up before each test. The open helper taps a drawer
 * row and returns whatever fragment then sits in R.id.container, and imc fills the calculator
 * form, presses its button and returns that fragment. A rejected input therefore shows up as Imc
 * still being in the container. Rows are clicked and read through views built by the adapter
 * itself, and each click is followed by idling the main looper so fragment transactions and toasts
 * are done before the checks.
 */
package dz.sense.molped.fragment;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.TestApp;
import dz.sense.molped.data.AstucesDAL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The tips screen with favourites and the body-mass index calculator. */
@RunWith(RobolectricTestRunner.class)
public class AstuceImcTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// A complete profile whose period began ten days ago, with notifications off, and a .login
		// session, so MainActivity stays on its own screens.
		TestApp.storeProfile(TestApp.day(-10), 5, 28, 0);
		main = TestApp.startMain();
	}

	/** The tips screen lists the asset's preregles tips; a tapped tip is stored as favourite and listed first. */
	@Test
	public void tipsListPreReglesAndFavouritesFirst() throws Exception {
		List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
		// The asset is decoded as ISO-8859-1 and each line is split on ';': field 1 holds the
		// stage and field 4 the text the list shows.
		BufferedReader in = new BufferedReader(new InputStreamReader(main.getAssets().open("astuces.txt"), "ISO-8859-1"));
		for (String line; (line = in.readLine()) != null; ) {
			String[] f = line.split(";");
			if (f[1].equals("preregles")) {
				expected.add(f[4]);
			}
		}
		// Drawer row 3 opens the tips screen.
		ListView list = open(3).getView().findViewById(R.id.listeastuces);
		for (int i = 0; i < list.getCount(); i++) {
			shown.add(text(list, i));
		}
		// The last row's text and id are taken before the click, because the click moves that tip
		// to the top of the list.
		int last = list.getCount() - 1;
		String favourite = shown.get(last);
		int id = ((dz.sense.molped.model.Astuce) list.getItemAtPosition(last)).getAstuce_id();
		click(list, last);
		// Both lists are sorted so only their content is compared, whatever order favourites give
		// the rows.
		Collections.sort(expected);
		Collections.sort(shown);
		assertEquals(expected, shown);
		AstucesDAL dal = new AstucesDAL(main);
		dal.open();
		assertEquals(1, dal.select(id).getFavorie());
		// Reopening the screen rebuilds the list, and the tapped tip must now be row 0.
		assertEquals(favourite, text(open(3).getView().findViewById(R.id.listeastuces), 0));
	}

	/** A tips screen made for one stage lists that stage again once Android recreates it. */
	@Test
	public void tipsStageSurvivesRecreation() {
		// The controller is kept so the activity can be recreated; setUp has already opened the
		// session.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, new Astuce("regles")).commit();
		TestApp.idle();
		// recreate destroys and rebuilds the activity and its fragments, so the check below passes
		// only if the rebuilt Astuce still knows its stage.
		controller.recreate();
		TestApp.idle();
		ListView list = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getView()
				.findViewById(R.id.listeastuces);
		assertTrue(list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals("regles", ((dz.sense.molped.model.Astuce) list.getItemAtPosition(i)).getPeriode());
		}
	}

	/** Imc shows 70 kg at 175 cm as a normal index; an empty field or a 400 cm height stays on Imc with a Toast. */
	@Test
	public void imcShowsResultOrRejectsInput() {
		// An empty height and a 400 cm height must each raise exactly one more Toast and leave Imc
		// in the container.
		for (String taille : new String[] { "", "400" }) {
			int toasts = ShadowToast.shownToastCount();
			assertTrue(imc(taille, "70") instanceof Imc);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
		}
		// 70 / (1.75 × 1.75) = 22.857…, which the result screen must show starting with 22.86, in
		// the normal band and colour.
		View result = imc("175", "70").getView();
		assertTrue(((TextView) result.findViewById(R.id.resultatVal)).getText().toString().startsWith("22.86"));
		assertEquals(main.getString(R.string.normal), ((TextView) result.findViewById(R.id.resultatMsg)).getText().toString());
		assertEquals(main.getResources().getColor(R.color.normalColor),
				((ColorDrawable) result.findViewById(R.id.layoutImcColor).getBackground()).getColor());
	}

	/** ImcResult's bands: each bound belongs to the band below it. */
	@Test
	public void imcBandEdges() {
		// Each value goes in as poids with taille 100, so the index equals the value. 18.5 must
		// read maigreur, 18.51 and 25 normal, 30 surpoids, 35 and 39.99 obésité modérée, and 40
		// obésité sévère.
		double[] index = { 18.5, 18.51, 25, 30, 35, 39.99, 40 };
		int[] band = { R.string.maigreur, R.string.normal, R.string.normal, R.string.surpoids, R.string.obesitemoderee,
				R.string.obesitemoderee, R.string.obesitesevere };
		for (int i = 0; i < index.length; i++) {
			Bundle args = new Bundle();
			args.putDouble("poids", index[i]);
			args.putDouble("taille", 100);
			ImcResult result = new ImcResult();
			result.setArguments(args);
			// Each result replaces the previous one, and idling commits the transaction before
			// getView is read.
			main.getSupportFragmentManager().beginTransaction().replace(R.id.container, result).commit();
			TestApp.idle();
			assertEquals("IMC " + index[i], main.getString(band[i]),
					((TextView) result.getView().findViewById(R.id.resultatMsg)).getText().toString());
		}
	}

	/**
	 * The drawer fragment's view is itself the ListView: row 3 opens the tips screen and row 4 the
	 * IMC form.
	 */
	private Fragment open(int row) {
		click((ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView(), row);
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private Fragment imc(String taille, String poids) {
		View form = open(4).getView();
		((EditText) form.findViewById(R.id.tailleImc)).setText(taille);
		((EditText) form.findViewById(R.id.poidsImc)).setText(poids);
		// After idling, the container holds either ImcResult or, for refused input, the Imc form
		// again.
		form.findViewById(R.id.calculerimc).performClick();
		TestApp.idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/**
	 * The row view is built fresh from the adapter because the list may not be laid out; position
	 * and id are both the row number.
	 */
	private static void click(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		TestApp.idle();
	}

	/**
	 * Reads a tip's text from a freshly built row view, so it works for rows off screen.
	 */
	private static String text(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.astucetexte)).getText().toString();
	}
}
