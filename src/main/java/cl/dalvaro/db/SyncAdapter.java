/*
 * Keeps a per-user log of idarchivo values in the registrosync table. The user id is read from
 * configuration at construction. setSync appends an entry tagged with it, getSyncs returns only
 * that user's entries, and deleteSync removes one entry by its local _id.
 */
package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.SyncProyecto;

import java.util.ArrayList;

public class SyncAdapter {

	SQLiteDatabase db;
	
	private String   idusuario;
	private MasisaDbHelper mDbHelper;
	private String[] projection = { "_id", "idarchivo" };

	public SyncAdapter(Context context) {
		mDbHelper = new MasisaDbHelper(context);
		idusuario = new ConfigAdapter(context).getConfig("idusuario").getValue();
	}
	
	/**
	 * Returns the inserted row's _id, or -1 when the insert fails.
	 */
	public int setSync(SyncProyecto sync) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("idusuario",    idusuario);
		values.put("idarchivo",    sync.getIdarchivo());
			
		int id = (int)db.insert("registrosync", null, values);
		db.close();
		
		return id;
	}	
	
	public ArrayList<SyncProyecto> getSyncs() {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<SyncProyecto> syncs = new ArrayList<SyncProyecto>();

		String selection = "idusuario=?";
		String[] selectionArgs = { idusuario };

		Cursor cursor = db.query("registrosync", projection, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			SyncProyecto sync = this.cursorToSync(cursor);
			syncs.add(sync);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return syncs;
	}
	
	/**
	 * Deletes by _id, so the object must come from getSyncs, which fills that id in.
	 */
	public void deleteSync(SyncProyecto sync) {
		db = mDbHelper.getWritableDatabase();
		
		String selection = "_id=?";
		String[] selectionArgs = { sync.getId() + "" };
		db.delete("registrosync", selection, selectionArgs);
		db.close();
	}
	
	/**
	 * Column 0 is _id and column 1 is idarchivo, matching the two-column projection.
	 */
	public SyncProyecto cursorToSync(Cursor c) {
		return new SyncProyecto(c.getInt(0), c.getInt(1));
	}
}
