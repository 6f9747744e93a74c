/*
 * Binds each Ambiente to a row: a recycled row is reused, otherwise the layout is inflated with
 * the activity's inflater. The texture file is then decoded at full size into the thumbnail, and
 * the title is written beside it.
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
import cl.dalvaro.modelo.Ambiente;

import java.util.ArrayList;

/**
 * Row of one room: the thumbnail of its texture and its title.
 */
public class AmbienteArrayAdapter extends ArrayAdapter<Ambiente> {

	Activity context;
	int layoutResourceId;

	public AmbienteArrayAdapter(Activity context, int layoutResourceId, ArrayList<Ambiente> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The list passes back a row it has scrolled away in convertView. Only when there is none
		// is a new one inflated; attachToRoot is false because the list adds the row itself.
		if (row == null) {
			row = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		Ambiente ambiente = getItem(position);
		ImageView img = (ImageView) row.findViewById(R.id.ambiente_textura_img);
		// decodeFile returns null when the file cannot be decoded, which leaves the thumbnail
		// empty instead of failing the row.
		img.setImageBitmap(BitmapFactory.decodeFile(ambiente.getImagentexturapath()));
		((TextView) row.findViewById(R.id.ambiente_textura_titulo)).setText(ambiente.getTitulo());
		return row;
	}
}
