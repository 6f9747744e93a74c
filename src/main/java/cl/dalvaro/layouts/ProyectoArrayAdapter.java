/*
 * Fills a grid cell per Proyecto, reusing recycled cells, and shows its saved image decoded at
 * reduced size next to its title. A new Options is made for each call, so no decoding setting is
 * shared between cells.
 */
package cl.dalvaro.layouts;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cl.dalvaro.masisa.R;
import cl.dalvaro.modelo.Proyecto;

import java.util.ArrayList;

/**
 * Grid cell of one project: its edited image and its title.
 */
public class ProyectoArrayAdapter extends ArrayAdapter<Proyecto> {

	Activity context;
	int layoutResourceId;

	public ProyectoArrayAdapter(Activity context, int layoutResourceId, ArrayList<Proyecto> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A new cell is inflated only when the grid has none to recycle. Reused cells keep their
		// views and only get a new image and title.
		if (row == null) {
			row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		Proyecto proyecto = getItem(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 keeps one pixel in four each way. A 4000x3000 photo thus decodes to
		// about 1000x750, one sixteenth of the memory of a full decode.
		options.inSampleSize = 4;
		ImageView img = (ImageView) row.findViewById(R.id.imgIcon);
		img.setImageBitmap(BitmapFactory.decodeFile(proyecto.getImagenpath(), options));
		((TextView) row.findViewById(R.id.txtTitle)).setText(proyecto.getTitulo());
		return row;
	}
}
