/*
 * Fills one grid cell per Local, reusing the recycled cell when there is one, and writes its
 * razon, city and address into three TextViews. The activity kept in context supplies the inflater
 * for new cells.
 */
package cl.dalvaro.layouts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cl.dalvaro.masisa.R;
import cl.dalvaro.modelo.Local;

import java.util.ArrayList;

/**
 * Grid cell of one store: its name, city and address.
 */
public class LocalGridAdapter extends ArrayAdapter<Local> {

	Activity context;
	int layoutResourceId;

	public LocalGridAdapter(Activity context, int layoutResourceId, ArrayList<Local> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflation happens only for the first cells, which is the costly step. Scrolled-away
		// cells come back through convertView and only have their texts overwritten.
		if (row == null) {
			row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		Local local = getItem(position);
		((TextView) row.findViewById(R.id.local_razon)).setText(local.getRazon());
		((TextView) row.findViewById(R.id.local_ciudad)).setText(local.getCiudad());
		((TextView) row.findViewById(R.id.local_direccion)).setText(local.getDireccion());
		return row;
	}
}
