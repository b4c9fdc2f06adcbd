/*
 * Shows a list of tips for one stage, read from AstucesDAL, and lets the user mark each one as a
 * favourite. onCreateView opens the DAL, seeds the table from the astuces.txt asset when it holds
 * no tips, and then reloads the tips for the stage, which defaults to preregles. onDestroyView
 * closes the DAL. A tap toggles the tip's selected flag, its heart icon and the stored value 1 or
 * 0 together.
 */
package dz.sense.molped.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import dz.sense.molped.R;
import dz.sense.molped.adapter.AstuceAdapter;
import dz.sense.molped.data.AstucesDAL;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Astuce extends Fragment {
	public ListView listview;
	private AstucesDAL astucesDAL = null;
	public AstuceAdapter mAdapter;
	List<dz.sense.molped.model.Astuce> result = null;
	String etape = "preregles";

	/**
	 * Android calls this no-argument form when it recreates the fragment, and the stage then comes
	 * from the arguments set by the other constructor.
	 */
	public Astuce() {
		etape = "preregles";
	}

	public Astuce(String etape) {
		this.etape = etape;
		// Kept in the arguments, which Android gives back to the fragment it recreates.
		Bundle args = new Bundle();
		args.putString("etape", etape);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// last parameter false will prevent layout (fragment/layout) to be
		// attached directly into the root (container)

		View rootView = inflater.inflate(R.layout.fragment_astuces, container,
				false);
		astucesDAL = new AstucesDAL(getActivity());
		astucesDAL.open();
		// Arguments take precedence over the field, so a recreated fragment keeps its stage.
		if (getArguments() != null)
			etape = getArguments().getString("etape");
		// An empty stage is used here only to test whether any tip is stored. A null result
		// triggers the one-time import.
		result = astucesDAL.selectAll("");
		// first launch: fill the table from the assets file
		if (result == null)
			result = setAstuces();
		if (etape.equals(""))
			etape = "preregles";
		// The list shown always comes from this query, which replaces whatever setAstuces
		// returned.
		result = astucesDAL.selectAll(etape);
		listview = (ListView) rootView.findViewById(R.id.listeastuces);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dz.sense.molped.model.Astuce astuce = (dz.sense.molped.model.Astuce) parent
						.getItemAtPosition(position);
				if (astuce.isSelected()) {
					astuce.setSelected(false);
					((ImageView) view.findViewById(R.id.checkBoxAstuce))
							.setImageResource(R.drawable.coeur_gris);
					astucesDAL.update(astuce.getAstuce_id(), 0);
				} else {
					astuce.setSelected(true);
					((ImageView) view.findViewById(R.id.checkBoxAstuce))
							.setImageResource(R.drawable.coeur_vert);
					astucesDAL.update(astuce.getAstuce_id(), 1);

				}
			}
		});
		// When the query yields null, the list gets no adapter and stays empty.
		if (result != null) {
			mAdapter = new AstuceAdapter(getActivity(),
					R.layout.element_astuce, result);
			listview.setAdapter(mAdapter);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the DAL opened in onCreateView, so each new view opens its own.
		astucesDAL.close();
	}

	public List<dz.sense.molped.model.Astuce> setAstuces() {
		List<dz.sense.molped.model.Astuce> astuces = new ArrayList<dz.sense.molped.model.Astuce>();
		try {
			BufferedReader br = null;
			try {

				br = new BufferedReader(new InputStreamReader(
						getActivity().getAssets().open("astuces.txt"),
						Charset.forName("ISO-8859-1")));

				String line;
				while ((line = br.readLine()) != null) {
					// Each line is split on semicolons: field 0 is the id, 1 the period and 4 the
					// text, and fields 2 and 3 are skipped. For example, 7;regles;a;b;Boire gives
					// id 7, period regles and text Boire. A line with fewer than five fields or a
					// non-numeric id throws, and the catch below returns only the tips parsed so
					// far, while those already inserted stay in the table.
					String[] tab = line.split(";");
					dz.sense.molped.model.Astuce as = new dz.sense.molped.model.Astuce();

					as.setAstuce_id(Integer.parseInt(tab[0]));
					as.setPeriode(tab[1]);
					as.setTexte(tab[4]);
					// Every imported tip starts as not a favourite.
					as.setFavorie(0);
					astucesDAL.insert(as);
					astuces.add(as);

				}
				br.close();
				return astuces;
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				return astuces;
			}

		} catch (IOException ex) {
			return astuces;
		} catch (Exception ex) {
			return astuces;
		}
	}

}
