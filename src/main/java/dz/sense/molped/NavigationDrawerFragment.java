/*
 * Builds the drawer's six-row list and swaps the matching screen fragment into R.id.container when
 * a row is clicked or when selectItem is called from outside. The host must call setUp with its
 * DrawerLayout once the view exists, because selectItem closes the drawer through mDrawerLayout
 * and onOptionsItemSelected goes through mDrawerToggle, both null before setUp. updateSelected
 * keeps the list's checked row in step with the screen shown.
 */
package dz.sense.molped;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import dz.sense.molped.adapter.MenuAdapter;
import dz.sense.molped.fragment.Astuce;
import dz.sense.molped.fragment.Calendars;
import dz.sense.molped.fragment.Home;
import dz.sense.molped.fragment.Imc;
import dz.sense.molped.fragment.Product;
import dz.sense.molped.fragment.profil;
import dz.sense.molped.model.ItemMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's menu: picking a row shows that screen in R.id.container. Rows are numbered as Home
 * calls updateSelected: 0 home, 1 calendar, 2 products, 3 tips, 4 body-mass index, 5 profile.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * The inflated layout root is itself this ListView and onCreateView returns it, so the
	 * fragment's getView() is the list.
	 */
	private ListView mDrawerListView;
	/**
	 * Set only by setUp.
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a ListView, or this cast throws ClassCastException.
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// The order of these adds fixes the row numbers selectItem switches on; inserting a row
		// shifts every later screen by one.
		List<ItemMenu> items = new ArrayList<ItemMenu>();
		items.add(new ItemMenu(getString(R.string.menu_accueil), R.drawable.ic_home));
		items.add(new ItemMenu(getString(R.string.menu_calendrier), R.drawable.ic_calendar));
		items.add(new ItemMenu(getString(R.string.menu_produits), R.drawable.ic_product));
		items.add(new ItemMenu(getString(R.string.menu_astuces), R.drawable.ic_astuce_menu));
		items.add(new ItemMenu(getString(R.string.menu_imc), R.drawable.ic_imc));
		items.add(new ItemMenu(getString(R.string.menu_profil), R.drawable.ic_profil));
		mDrawerListView.setAdapter(new MenuAdapter(getActivity(), R.layout.row_menu, items));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks reuse selectItem with the adapter position, so a tap and a call from code
				// take the same path.
				selectItem(position);
			}
		});
		return mDrawerListView;
	}

	/**
	 * Opens the drawer from the action bar's button as well as by a swipe from the edge.
	 */
	public void setUp(DrawerLayout drawerLayout) {
		mDrawerLayout = drawerLayout;
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The two string ids are the descriptions the toggle announces on opening and closing.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.ouvrir_menu, R.string.fermer_menu);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Makes the action bar indicator match the drawer's current open or closed state.
		mDrawerToggle.syncState();
		// Without this, the fragment would not receive the home-button taps in
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button by opening or closing the drawer and returns true;
		// every other item falls through to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	void selectItem(int position) {
		Fragment fragment;
		String tag;
		// The default branch covers 0 and any value outside 1 to 5, so those all show Home.
		switch (position) {
			case 1:
				fragment = new Calendars();
				tag = "Calendar";
				break;
			case 2:
				fragment = new Product();
				tag = "Produit";
				break;
			case 3:
				fragment = new Astuce();
				tag = "Astuces";
				break;
			case 4:
				fragment = new Imc();
				tag = "IMC";
				break;
			case 5:
				fragment = new profil();
				tag = "Profil";
				break;
			default:
				fragment = new Home();
				tag = "Home";
				break;
		}
		// A new instance is built on every call, so picking the current row again rebuilds its
		// screen; the tag is what NavigationTest reads back, and commit runs later on the main
		// thread rather than at once.
		getFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
		updateSelected(position);
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	public void updateSelected(int position) {
		mDrawerListView.setItemChecked(position, true);
	}
}
