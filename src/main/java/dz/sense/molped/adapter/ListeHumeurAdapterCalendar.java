/*
 * Shows one calendar row per mood, with its label and an icon named ic_humeur_<id>_cl, recycling
 * convertView when one is given.
 */
package dz.sense.molped.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.model.Humeur;

import java.util.ArrayList;

public class ListeHumeurAdapterCalendar extends ArrayAdapter<Humeur> {

	public Context mContext;
	public ArrayList<Humeur> humeurList;
	public int resource;

	public ListeHumeurAdapterCalendar(Context context, int resource, ArrayList<Humeur> hm ) {
		// No list is given to the superclass, so its own storage stays empty; getCount and getItem
		// are overridden to read humeurList instead.
		super(context, resource);
		this.mContext = context;
		this.humeurList = hm;
		this.resource = resource;
	}

	public int getCount() {
		return humeurList.size();
	}

	@Override
	public Humeur getItem(int position) {
		return humeurList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Humeur humeur = humeurList.get(position);
		// getContext() returns the context passed to super, the same one stored in mContext.
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.row_list_humeur_calendar, parent, false);
		}

		TextView humeurText = (TextView) convertView.findViewById(R.id.humeurValueCalendar);
		ImageView humeurImage = (ImageView) convertView.findViewById(R.id.listitem_img_cl);
		
		// Mood id 2 gives ic_humeur_2_cl. A missing drawable makes getIdentifier return 0.
		String resString = "ic_humeur_" + humeur.getId() + "_cl"; 
		int drawableId = mContext.getResources().getIdentifier(resString, "drawable", mContext.getPackageName());
		humeurImage.setImageResource(drawableId);

		humeurText.setText(humeur.getLabel());

		return convertView;
	}


}
