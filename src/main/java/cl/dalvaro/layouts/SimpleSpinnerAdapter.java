package cl.dalvaro.layouts;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner of plain texts, with the platform's drop-down rows.
 */
public class SimpleSpinnerAdapter extends ArrayAdapter<String> {

	public SimpleSpinnerAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
		super(context, layoutResourceId, data);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
