/*
 * Mirrors catalogue sample records (the muestrario table) in the local SQLite database, keyed by
 * idarchivo. checkMuestrario is the entry point for saving incoming data: it looks up the key and
 * then inserts or updates. The list queries filter by texture or by country, and return an empty
 * list when nothing matches. Each method opens its own connection through the helper, stores it in
 * the shared db field and closes it before returning, so no connection stays open between calls.
 */
package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.Muestrario;

import java.util.ArrayList;

public class MuestrarioAdapter {

	/**
	 * Reassigned at the start of every method and closed at its end, so it holds nothing useful
	 * between calls.
	 */
	SQLiteDatabase db;

	private MasisaDbHelper mDbHelper;
	/**
	 * Column order matters: cursorToMuestrario reads by position, so index 1 is idarchivo and
	 * index 10 is pais.
	 */
	private String[] projection = { "_id", "idarchivo", "textura", "titulo", "imagen", "full", "imagenpath", "fullpath", "thumb", "thumbpath", "pais" };

	public MuestrarioAdapter(Context context) {
		mDbHelper = new MasisaDbHelper(context);
	}
	
	/**
	 * Upsert keyed on idarchivo. A fresh record is inserted with all of its columns, while an
	 * existing one goes through updateMuestrario, which keeps any locally stored paths the
	 * incoming object leaves null.
	 */
	public void checkMuestrario(Muestrario mue) {
		Muestrario proFromDb = getMuestrario(mue.getIdarchivo());
		if (proFromDb == null) 
			setMuestrario(mue); else
			updateMuestrario(mue);	
	}
	
	/**
	 * Returns null when no row has this idarchivo. If several rows match, only the first one is
	 * read.
	 */
	public Muestrario getMuestrario(int idarchivo) {
		Muestrario muestrario = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "idarchivo=?";
		String[] args = { idarchivo + "" };
		Cursor c = db.query("muestrario", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			muestrario = this.cursorToMuestrario(c);
		}
		c.close();
		db.close();
		return muestrario;
	}
	
	/**
	 * Skips column 0 (_id) and maps columns 1 to 10 positionally into the constructor. The cursor
	 * must already be positioned on a row and built with this class's projection.
	 */
	public Muestrario cursorToMuestrario(Cursor c) {		
		return new Muestrario(c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getInt(10));
	}
	
	public void setMuestrario(Muestrario mue) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("idarchivo",    mue.getIdarchivo());
		values.put("textura",      mue.getTextura());
		values.put("titulo",       mue.getTitulo());
		values.put("imagen",       mue.getImagen());
		values.put("imagenpath",   mue.getImagenpath());
		values.put("full",         mue.getImagenfull());
		values.put("fullpath",     mue.getImagenfullpath());
		values.put("thumb",        mue.getThumb());
		values.put("thumbpath",    mue.getThumbpath());
		values.put("pais",         mue.getPais());
				
		db.insert("muestrario", null, values);
		db.close();
	}
	
	/**
	 * Only rows whose idarchivo matches are touched. The three path columns are written only when
	 * non-null, so a record without paths does not erase paths already saved for it.
	 */
	public void updateMuestrario(Muestrario mue) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("titulo",       mue.getTitulo());
		values.put("textura",      mue.getTextura());
		values.put("imagen",       mue.getImagen());
		values.put("full",         mue.getImagenfull());
		values.put("thumb",        mue.getThumb());
		
		if (mue.getImagenpath() != null) {
			values.put("imagenpath", mue.getImagenpath());
		}
		if (mue.getImagenfullpath() != null) {
			values.put("fullpath", mue.getImagenfullpath());
		}
		if (mue.getThumbpath() != null) {
			values.put("thumbpath", mue.getThumbpath());
		}
				
		String selection = "idarchivo=?";
		String[] selectionArgs = { mue.getIdarchivo() + "" };
		
		db.update("muestrario", values, selection, selectionArgs);
		db.close();
	}
	
	public ArrayList<Muestrario> getMuestrarios(String textura) {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Muestrario> muestrarios = new ArrayList<Muestrario>();
		
		String selection = null;
		String[] args    = new String[]{ "%" + textura + "%" };
		
		if(textura.compareTo("todos") != 0) {
			selection = "textura like ?";
		} else {
			// A null selection with null args lets the query return all rows.
			args = null;
		}

		Cursor cursor = db.query("muestrario", projection, selection, args, null, null, "titulo");
		cursor.moveToFirst();
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop does
		// not run and an empty list is returned.
		while(!cursor.isAfterLast()) {			
			Muestrario muestrario = this.cursorToMuestrario(cursor);
			muestrarios.add(muestrario);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return muestrarios;
	}
	
	public ArrayList<Muestrario> getMuestrarios(int pais) {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Muestrario> muestrarios = new ArrayList<Muestrario>();
		
		String selection = "pais=?";
		String[] args    = { "" + pais };
		
		Cursor cursor = db.query("muestrario", projection, selection, args, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Muestrario muestrario = this.cursorToMuestrario(cursor);
			muestrarios.add(muestrario);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();		
		return muestrarios;
	}
	
	/**
	 * Finds rows of the given country that have an imagen value but no imagenpath yet. These are
	 * the images not yet stored locally.
	 */
	public ArrayList<Muestrario> getMuestrariosSinImagen(int pais) {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Muestrario> muestrarios = new ArrayList<Muestrario>();
		String selection = "pais=? and imagen is not null and imagenpath is null";
		String[] args    = { "" + pais };
		
		Cursor cursor = db.query("muestrario", projection, selection, args, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {
			
			Muestrario muestrario = this.cursorToMuestrario(cursor);
			muestrarios.add(muestrario);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
		
		return muestrarios;
	}
}
