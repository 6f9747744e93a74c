/*
 * Stores and syncs the current user's projects in the proyecto table. The user id is read from
 * configuration once, at construction. Every insert tags the row with that user id, and the list
 * queries return only rows with it. checkProyecto merges a project from the server: it finds the
 * local row by uuid, then compares the fecha timestamps to decide whether to keep the local
 * imagenpath. The list queries separate rows whose idarchivo is -1 from rows with another
 * idarchivo that are flagged actualizado 1.
 */
package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cl.dalvaro.modelo.Proyecto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProyectoAdapter {

	SQLiteDatabase db;
	
	/**
	 * Set once in the constructor. An adapter created before the user id is configured keeps
	 * whatever value was read then.
	 */
	private String   idusuario;
	private MasisaDbHelper mDbHelper;
	private String[] projection = { "_id", "idarchivo", "titulo", "imagen", "original", "imagenpath", "originalpath", "uuid", "fecha", "actualizado" };

	public ProyectoAdapter(Context context) {
		ConfigAdapter ca = new ConfigAdapter(context);
		idusuario = ca.getConfig("idusuario").getValue();
		mDbHelper = new MasisaDbHelper(context);
	}
	
	/**
	 * The lookup is by uuid, but updateProyecto matches rows by idarchivo, so both must identify
	 * the same row. Both fecha values must follow yyyy-MM-dd HH:mm:ss, or parse throws
	 * ParseException and nothing is written.
	 */
	public void checkProyecto(Proyecto pro) throws ParseException {
		Proyecto proFromDb = getProyectoByUUID(pro.getUuid());
		if (proFromDb == null) {
			setProyecto(pro); 
		} else {
			// proyecto existe, chequear cual esta actualizado
			Log.d("ProyectoAdapter", "Titulo: " 	+ proFromDb.getTitulo());
			Log.d("ProyectoAdapter", "fecha1: " 	+ proFromDb.getFecha());
			Log.d("ProyectoAdapter", "fecha2: " 	+ pro.getFecha());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date enDb    = sdf.parse(proFromDb.getFecha());
			Date enServidor = sdf.parse(pro.getFecha());
			// si proyecto en servidor es mas actual, modificar imagen cortada
			// si proyecto en phone es mas actual, mantener imagen cortada
			if (enServidor.getTime() > enDb.getTime()) 	pro.setImagenpath(null); 
				else pro.setImagenpath(proFromDb.getImagenpath());
			updateProyecto(pro);
		}
	}
	
	public Proyecto getProyecto(int idarchivo) {
		Proyecto proyecto = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "idarchivo=?";
		String[] args = { idarchivo + "" };
		Cursor c = db.query("proyecto", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			proyecto = this.cursorToProyecto(c);
		}
		c.close();
		db.close();
		return proyecto;
	}
	
	/**
	 * Looks up by the local _id rather than idarchivo.
	 */
	public Proyecto getProyectoById(int id) {
		Proyecto proyecto = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "_id=?";
		String[] args = { id + "" };
		Cursor c = db.query("proyecto", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			proyecto = this.cursorToProyecto(c);
		}
		c.close();
		db.close();
		return proyecto;
	}
	
	public Proyecto getProyectoByUUID(String uuid) {
		Proyecto proyecto = null;
		db     = mDbHelper.getWritableDatabase();
		String selection = "uuid=?";
		String[] args = { uuid };
		Cursor c = db.query("proyecto", projection, selection, args, null, null, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			proyecto = this.cursorToProyecto(c);
		}
		c.close();
		db.close();
		return proyecto;
	}
	
	/**
	 * Unlike the other adapters' mappers, this one reads column 0 (_id) so the object carries its
	 * local row id.
	 */
	public Proyecto cursorToProyecto(Cursor c) {
		
		return new Proyecto(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getInt(9));
	}	
	
	/**
	 * Returns the new _id, which SQLiteDatabase.insert gives as -1 on failure, and also stores it
	 * on pro via setId.
	 */
	public int setProyecto(Proyecto pro) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("idarchivo",    pro.getIdarchivo());
		values.put("titulo",       pro.getTitulo());
		values.put("imagen",       pro.getImagen());
		values.put("original",     pro.getOriginal());
		values.put("imagenpath",   pro.getImagenpath());
		values.put("originalpath", pro.getOriginalpath());
		values.put("idusuario",    idusuario);
		values.put("uuid", 		   pro.getUuid());
		values.put("fecha", 	   pro.getFecha());
		values.put("actualizado",  pro.getActualizado());
				
		int id = (int)db.insert("proyecto", null, values);
		
		pro.setId(id);
		
		db.close();
		
		return id;
	}
	
	/**
	 * Matches by idarchivo and does not touch actualizado. imagenpath is always written, so a null
	 * value clears it, while originalpath is written only when non-null.
	 */
	public void updateProyecto(Proyecto pro) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("titulo",    pro.getTitulo());
		values.put("imagen",    pro.getImagen());
		values.put("original",  pro.getOriginal());
		values.put("idusuario", idusuario);
		values.put("fecha", 	pro.getFecha());
		
		values.put("imagenpath", pro.getImagenpath());
		
		if (pro.getImagenpath() != null) {
			values.put("imagenpath", pro.getImagenpath());
		}
		if (pro.getOriginalpath() != null) {
			values.put("originalpath", pro.getOriginalpath());
		}
		
		String selection = "idarchivo=?";
		String[] selectionArgs = { pro.getIdarchivo() + "" };
		db.update("proyecto", values, selection, selectionArgs);
		db.close();
	}
	
	/**
	 * Matches by local _id, so it can also set idarchivo on a row. It writes actualizado but not
	 * idusuario, and leaves either path untouched when it is null.
	 */
	public void updateProyectoById(Proyecto pro) {
		db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("titulo",    pro.getTitulo());
		values.put("idarchivo", pro.getIdarchivo());
		values.put("imagen",    pro.getImagen());
		values.put("original",  pro.getOriginal());
		values.put("fecha", 	pro.getFecha());
		values.put("actualizado", pro.getActualizado());
		
		if (pro.getImagenpath() != null) {
			values.put("imagenpath", pro.getImagenpath());
		}
		if (pro.getOriginalpath() != null) {
			values.put("originalpath", pro.getOriginalpath());
		}
		
		String selection = "_id=?";
		String[] selectionArgs = { pro.getId() + "" };
		db.update("proyecto", values, selection, selectionArgs);
		db.close();
	}
	
	public void deleteProyecto(Proyecto pro) {
		db = mDbHelper.getWritableDatabase();
		
		String selection = "_id=?";
		String[] selectionArgs = { pro.getId() + "" };
		db.delete("proyecto", selection, selectionArgs);
		db.close();
	}
	
	public ArrayList<Proyecto> getProyectos() {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Proyecto> proyectos = new ArrayList<Proyecto>();

		String selection = "idusuario=?";
		String[] selectionArgs = { idusuario };

		Cursor cursor = db.query("proyecto", projection, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Proyecto proyecto = this.cursorToProyecto(cursor);
			proyectos.add(proyecto);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return proyectos;
	}
	
	/**
	 * Only the current user's rows whose idarchivo is -1.
	 */
	public ArrayList<Proyecto> getProyectosNuevos() {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Proyecto> proyectos = new ArrayList<Proyecto>();

		String selection = "idusuario=? and idarchivo=?";
		String[] selectionArgs = { idusuario, "-1" };

		Cursor cursor = db.query("proyecto", projection, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Proyecto proyecto = this.cursorToProyecto(cursor);
			proyectos.add(proyecto);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return proyectos;
	}
	
	/**
	 * The current user's rows with any idarchivo other than -1 and actualizado equal to 1.
	 */
	public ArrayList<Proyecto> getProyectosActualizados() {
		db = mDbHelper.getWritableDatabase();
		
		ArrayList<Proyecto> proyectos = new ArrayList<Proyecto>();

		String selection = "idusuario=? and idarchivo!=? and actualizado=?";
		String[] selectionArgs = { idusuario, "-1", "1" };

		Cursor cursor = db.query("proyecto", projection, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {			
			Proyecto proyecto = this.cursorToProyecto(cursor);
			proyectos.add(proyecto);
			cursor.moveToNext();
		}
			
		cursor.close();
		db.close();
				
		return proyectos;
	}
}
