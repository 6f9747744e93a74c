/*
 * Keeps the pais table in sync with incoming country objects, keyed by their id column. checkPais
 * looks each country up and then inserts or updates it, and getPaises lists every country ordered
 * by nombre. Every method opens and closes its own connection through the shared db field.
 */
package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.Pais;

import java.util.ArrayList;

public class PaisAdapter {

	SQLiteDatabase db;

	private MasisaDbHelper mDbHelper;
	private String[] projection = { "_id", "id", "nombre", "imagen", "imagenpath" };

	public PaisAdapter(Context context) {
		mDbHelper = new MasisaDbHelper(context);
	}
	
	/**
	 * Upsert: inserts when getPais finds no row for this id, and updates otherwise.
	 */
	public void checkPais(Pais pa) {
		Pais proFromDb = getPais(pa.getId());
		if (proFromDb == null) 
			setPais(pa); else
			updatePais(pa);	
	}
	
	/**
	 * Returns null when no row matches the id.
	 */
	public Pais getPais(int id) {
		Pais pais = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "id=?";
		String[] args = { id + "" };
		Cursor c = db.query("pais", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			pais = this.cursorToPais(c);
		}
		c.close();
		db.close();
		return pais;
	}
	
	/**
	 * Reads columns 1 to 4 by position, skipping _id. This depends on the projection order.
	 */
	public Pais cursorToPais(Cursor c) {
		return new Pais(c.getInt(1), c.getString(2), c.getString(3), c.getString(4));
	}
	
	public void setPais(Pais pa) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("id",          pa.getId());
		values.put("nombre",      pa.getNombre());
		values.put("imagen",      pa.getImagen());
		values.put("imagenpath",  pa.getImagenpath());
				
		db.insert("pais", null, values);
		db.close();
	}
	
	/**
	 * imagenpath is written only when non-null, so an incoming country without a path keeps the
	 * path already stored.
	 */
	public void updatePais(Pais pa) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("nombre",      pa.getNombre());
		values.put("imagen",      pa.getImagen());
		
		if (pa.getImagenpath() != null) {
			values.put("imagenpath", pa.getImagenpath());
		}
				
		String selection = "id=?";
		String[] selectionArgs = { pa.getId() + "" };
		
		db.update("pais", values, selection, selectionArgs);
		db.close();
	}
	
	public ArrayList<Pais> getPaises() {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Pais> paises = new ArrayList<Pais>();

		Cursor cursor = db.query("pais", projection, null, null, null, null, "nombre");
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Pais pais = this.cursorToPais(cursor);
			paises.add(pais);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return paises;
	}
}
