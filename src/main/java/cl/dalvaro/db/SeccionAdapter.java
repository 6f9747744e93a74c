/*
 * Maintains the seccion table, where each section has an id and belongs to a country through its
 * pais column. checkSeccion looks a section up by id and then inserts or updates it. getSecciones
 * lists one country's sections ordered by nombre. Every method opens and closes its own connection
 * through the shared db field.
 */
package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.Seccion;

import java.util.ArrayList;

public class SeccionAdapter {

	SQLiteDatabase db;

	private MasisaDbHelper mDbHelper;
	private String[] projection = { "_id", "id", "nombre", "imagen", "imagenpath", "pais" };

	public SeccionAdapter(Context context) {
		mDbHelper = new MasisaDbHelper(context);
	}
	
	/**
	 * Upsert on the id column. A missing row gets every field inserted, while an existing row is
	 * updated without losing a stored imagenpath.
	 */
	public void checkSeccion(Seccion sec) {
		Seccion proFromDb = getSeccion(sec.getId());
		if (proFromDb == null) 
			setSeccion(sec); else
			updateSeccion(sec);	
	}
	
	/**
	 * Returns null when no section has this id, and reads only the first match if several do.
	 */
	public Seccion getSeccion(int id) {
		Seccion seccion = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "id=?";
		String[] args = { id + "" };
		Cursor c = db.query("seccion", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			seccion = this.cursorToSeccion(c);
		}
		c.close();
		db.close();
		return seccion;
	}
	
	/**
	 * Reads columns 1 to 5 positionally, ending with pais as an int. Reordering the projection
	 * would shift every argument.
	 */
	public Seccion cursorToSeccion(Cursor c) {
		return new Seccion(c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5));
	}
	
	public void setSeccion(Seccion sec) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("id",          sec.getId());
		values.put("nombre",      sec.getNombre());
		values.put("imagen",      sec.getImagen());
		values.put("imagenpath",  sec.getImagenpath());
		values.put("pais", 		  sec.getPais());
				
		db.insert("seccion", null, values);
		db.close();
	}
	
	/**
	 * pais is always rewritten, so a section can move to another country. imagenpath is only
	 * written when non-null.
	 */
	public void updateSeccion(Seccion sec) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("nombre",      sec.getNombre());
		values.put("imagen",      sec.getImagen());
		values.put("pais", 		  sec.getPais());
		
		if (sec.getImagenpath() != null) {
			values.put("imagenpath", sec.getImagenpath());
		}
				
		String selection       = "id=?";
		String[] selectionArgs = { sec.getId() + "" };
		
		db.update("seccion", values, selection, selectionArgs);
		db.close();
	}
	
	/**
	 * Returns an empty list when the country has no sections.
	 */
	public ArrayList<Seccion> getSecciones(int pais) {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Seccion> secciones = new ArrayList<Seccion>();
		String[] args = { pais + "" };
		String selection = "pais=?";

		Cursor cursor = db.query("seccion", projection, selection, args, null, null, "nombre");
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Seccion seccion = this.cursorToSeccion(cursor);
			secciones.add(seccion);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return secciones;
	}
}
