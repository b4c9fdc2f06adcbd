/*
 * Lists moods as checkbox rows with an icon whose drawable depends on the mood id and its selected
 * state. Rows are recycled through a ViewHolder. The click listener, attached once per inflated
 * row, finds its mood through the checkbox tag, which each bind resets. Toggling a checkbox writes
 * isSelected back into the shared Humeur object.
 */
package dz.sense.molped.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import dz.sense.molped.R;
import dz.sense.molped.model.Humeur;

import java.util.ArrayList;
import java.util.Map;

public class ListeHumeurAdapter extends BaseAdapter {

	private final Context mContext;
	public ArrayList<Humeur> humeurList;

	public ListeHumeurAdapter(Context context, int textViewResourceId, Map<Integer, Humeur> map ) {
		this.mContext = context;
		// A copy of the map's values, taken in the map's iteration order; later additions to the
		// map do not appear here.
		humeurList = new ArrayList<Humeur>(map.values());

	}
	
	public int getCount() {
		return humeurList.size();
	}

	@Override
	public Object getItem(int position) {
		return humeurList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Log.v("ConvertView", String.valueOf(position));

		ViewHolder holder;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_list_humeur, parent, false);

			holder = new ViewHolder();
			
			holder.checkboxValue =  (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.imageViewList = (ImageView) convertView.findViewById(R.id.listitem_img);
			
			convertView.setTag(holder);

			// The listener captures this holder, so it updates the icon of the same row view it
			// was attached to.
			final ViewHolder rowHolder = holder;
			holder.checkboxValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;
					// The tag is read on each click, so a recycled row acts on the mood bound
					// last, not on the one it was created for.
					Humeur humeur = (Humeur) cb.getTag();

					
					humeur.setSelected(cb.isChecked());

					if (humeur.isSelected()){
						// For example, mood id 3 when checked gives ic_humeur_3_on. getIdentifier
						// returns 0 when no drawable has that name.
						String resString = "ic_humeur_" + humeur.getId() + "_on"; 
					
						int drawableId = mContext.getResources().getIdentifier(resString, "drawable", mContext.getPackageName());
						rowHolder.imageViewList.setImageResource(drawableId);
					}else{
						String resString = "ic_humeur_" + humeur.getId() + "_off"; 
						
						int drawableId = mContext.getResources().getIdentifier(resString, "drawable", mContext.getPackageName());
						rowHolder.imageViewList.setImageResource(drawableId);
						
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Humeur humeur = humeurList.get(position);
		holder.checkboxValue.setText(humeur.getLabel());
		// setChecked does not fire the OnClickListener, so binding a row never changes a mood's
		// selection.
		holder.checkboxValue.setChecked(humeur.isSelected());
		holder.checkboxValue.setTag(humeur);
		
		String resString = null;
		int drawableId ;
		if (humeur.isSelected()){
			resString = "ic_humeur_" + humeur.getId() + "_on"; 
		}else{
				resString = "ic_humeur_" + humeur.getId() + "_off"; 
		}
		drawableId = mContext.getResources().getIdentifier(resString, "drawable", mContext.getPackageName());
		holder.imageViewList.setImageResource(drawableId);
		

		return convertView;
	}
	private class ViewHolder {
		CheckBox checkboxValue;
		ImageView imageViewList;
	}
	

}
