/*
 * Shows tips as rows, each with its text and a heart icon that is green when the tip is selected
 * and grey otherwise.
 */
package dz.sense.molped.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.model.Astuce;

import java.util.List;

public class AstuceAdapter extends ArrayAdapter<Astuce> {

	View.OnClickListener maClickListener;

	public List<Astuce> dataObjects;

	private Context activity;
	public int resource;

	public AstuceAdapter(Context context, int textViewResourceId, List<Astuce> astuces) {
		super(context, textViewResourceId, astuces);
		this.dataObjects = astuces;
		this.activity = context;
		this.resource = textViewResourceId;
	}

	@Override
	public int getCount() {
		// The count comes from the same list reference given to the superclass, so changes to that
		// list show after notifyDataSetChanged.
		return dataObjects.size();
	}

	@Override
	public Astuce getItem(int position) {
		return dataObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint({ "ResourceAsColor", "ViewHolder" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint warning is suppressed.
		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_astuce, null);

		TextView astucetexte = (TextView) retval.findViewById(R.id.astucetexte);
		astucetexte.setText(dataObjects.get(position).getTexte());
		

		ImageView box =  (ImageView) retval.findViewById(R.id.checkBoxAstuce);
		
		if (dataObjects.get(position).isSelected()){
			box.setImageResource(R.drawable.coeur_vert);
		}else{
			box.setImageResource(R.drawable.coeur_gris);
		}
		
		return retval;
	}

}
