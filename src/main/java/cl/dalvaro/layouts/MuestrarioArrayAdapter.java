/*
 * Shows each Muestrario as a list row with its title, a downsampled picture read from a local
 * file, and a strip of logos for the materials its texture field names. Rows are recycled through
 * a holder kept in the view's tag, so each call rebuilds the logo strip and rebinds every field
 * for the current position.
 */
package cl.dalvaro.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.dalvaro.masisa.R;
import cl.dalvaro.modelo.Material;
import cl.dalvaro.modelo.Muestrario;

import java.util.ArrayList;
import java.util.HashMap;

public class MuestrarioArrayAdapter extends ArrayAdapter<Muestrario> {

	Context context;
	int layoutResourceId;
	ArrayList<Muestrario> data = null;
	HashMap<String, Integer> logos = new HashMap<String,Integer>();
	ArrayList<Material> materiales; 
	
	public MuestrarioArrayAdapter(Context context, int layoutResourceId, ArrayList<Muestrario> data, ArrayList<Material> materiales) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.materiales = materiales;


	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MuestrarioHolder holder = null;
		
		Muestrario muestrario = data.get(position);
	
		// A new row is inflated only when there is no recycled view to reuse, and its child views
		// are looked up once and stored in the holder so later reuses skip findViewById.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new MuestrarioHolder();
			holder.imgIcon = (ImageView) row.findViewById(R.id.muestrarioImg);
			holder.txtTitle = (TextView) row.findViewById(R.id.muestrario_item_nombre);
			holder.topRight = (LinearLayout) row.findViewById(R.id.top_right_nuevo);
			holder.solicitar = (ImageView) row.findViewById(R.id.tag_muestra);
			row.setTag(holder);
			
		} else {
			holder = (MuestrarioHolder) row.getTag();
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A recycled row still holds the previous item's logos, so the strip is emptied before any
		// are added.
		holder.topRight.removeAllViews();
		ImageView logo;
		// The literal text "null" means no materials; otherwise the field holds ids separated by
		// "|". For example, "2|5" yields two ids, each matched by a full scan of the material
		// list, with one logo added per matching material.
		if (muestrario.getTextura().compareToIgnoreCase("null") != 0) {
			String[] texturas = muestrario.getTextura().split("\\|");
			Log.d("v2","Materiales: "+ muestrario.getTextura());
			
			for (int i = 0; i < texturas.length; i++) {
				int mat = Integer.parseInt(texturas[i]);
				for(Material mt: materiales){
					if(mt.getId() == mat){
						logo = new ImageView(context);
							Bitmap bmImg = BitmapFactory.decodeFile(mt.getLogopath());
							logo.setImageBitmap(bmImg);
							holder.topRight.addView(logo, lp);
						}
					}
				}
				
			}

		
		holder.txtTitle.setText(muestrario.getTitulo());
		// The title is stored on the request icon's tag so a click handler on that icon can tell
		// which sample the row belongs to.
		holder.solicitar.setTag(muestrario.getTitulo());
		BitmapFactory.Options options = new BitmapFactory.Options(); 
        // The picture is decoded subsampled, so it is held at a fraction of the file's resolution.
        options.inSampleSize = 3; 
		Bitmap bmImg = BitmapFactory.decodeFile(muestrario.getImagenpath(),options);
		holder.imgIcon.setImageBitmap(bmImg);

		return row;
	}

	static class MuestrarioHolder {
		ImageView imgIcon;
		TextView txtTitle;
		LinearLayout topRight;
		ImageView solicitar;
	}
}
