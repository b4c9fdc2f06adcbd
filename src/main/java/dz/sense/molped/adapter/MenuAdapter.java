/*
 * Fills a menu list, inflating the layout given as resource for each row and setting its title,
 * icon and a background that alternates by position.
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
import dz.sense.molped.model.ItemMenu;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<ItemMenu> {

	public List<ItemMenu> dataObjects;

	private Context activity;
	public int resource;

	public MenuAdapter(Context context, int textViewResourceId, List<ItemMenu> items) {
		super(context, textViewResourceId, items);
		this.dataObjects = items;
		this.activity = context;
		this.resource = textViewResourceId;
	}

	@Override
	public int getCount() {
		return dataObjects.size();
	}

	@Override
	public ItemMenu getItem(int position) {
		return dataObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The layout must contain R.id.title and R.id.iconmenu, or the lookups below return null.
		// Rows are never recycled.
		View retval = LayoutInflater.from(parent.getContext()).inflate(resource, null);
		TextView title = (TextView) retval.findViewById(R.id.title);
		title.setText(dataObjects.get(position).name);

		ImageView iconmenu = (ImageView) retval.findViewById(R.id.iconmenu);
		// image must be a drawable resource id.
		iconmenu.setImageResource(dataObjects.get(position).image);

		// fond alterné selon la parité de la position

		if ((position & 1) != 0){
			retval.setBackgroundResource(R.drawable.item_bg_odd); 
		}else{
			retval.setBackgroundResource(R.drawable.item_bg); 
		}


		return retval;

	}

}
