/*
 * Lets ArrayAdapter inflate and recycle the rows, then replaces the text it would take from
 * toString with the country's nombre. The closed spinner uses the layout given to the constructor,
 * and the open list uses the platform drop-down item.
 */
package cl.dalvaro.layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cl.dalvaro.modelo.Pais;

import java.util.ArrayList;

/**
 * Spinner of countries that shows each one's nombre, in the closed spinner and in its list.
 */
public class PaisSpinnerAdapter extends ArrayAdapter<Pais> {

	public PaisSpinnerAdapter(Context context, int layoutResourceId, ArrayList<Pais> data) {
		super(context, layoutResourceId, data);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return conNombre(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return conNombre(super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * The row root must itself be a TextView, or the cast fails. The item is looked up again by
	 * position in the adapter's list.
	 */
	private View conNombre(View row, int position) {
		((TextView) row).setText(getItem(position).getNombre());
		return row;
	}
}
