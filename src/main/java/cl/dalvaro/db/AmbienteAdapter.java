package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.Ambiente;

import java.util.ArrayList;

/**
 * Reads and writes rows of the ambiente table, matched by idarchivo rather than by _ID. Each
 * method opens the database from the helper and closes it itself.
 */
public class AmbienteAdapter{
	/**
	 * Reassigned by every method, so it only refers to the connection of the call in progress.
	 */
	SQLiteDatabase db;
	
	private MasisaDbHelper mDbHelper;
	/**
	 * The order here fixes the cursor indexes that cursorToAmbiente reads. Index 0 is _ID, 1 is
	 * idarchivo, 2 to 8 are the text columns in this order, and 9 is pais. Reordering or inserting
	 * a column shifts every argument passed to the Ambiente constructor.
	 */
	private String[] projection = {
		    MasisaContract.AmbienteEntry._ID,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_IDARCHIVO,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_SECTOR,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_TITULO,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGEN,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURA,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENPATH,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURAPATH,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_TEXTURA,
		    MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS,
		};
	
    public AmbienteAdapter(Context context){
        mDbHelper = new MasisaDbHelper(context);
    }
    
    /**
     * Insert-or-update keyed on idarchivo. The lookup and the write each open and close the
     * database separately.
     */
    public void checkAmbiente(Ambiente amb){
    	
    	Ambiente ambFromDb  = getAmbiente(amb.getIdarchivo());
		if(ambFromDb == null){
			setAmbiente(amb);
		}else{
			updateAmbiente(amb);
		}
	
    }
    
    /**
     * Returns the row with this idarchivo, or null when none exists. The int is passed as text,
     * and SQLite converts it through the column's INTEGER affinity, so "7" matches a stored 7.
     */
    public Ambiente getAmbiente(int idarchivo){
    	Ambiente ambiente = null;
    	
    	db = mDbHelper.getWritableDatabase();
    	
    	String selection = MasisaContract.AmbienteEntry.COLUMN_NAME_IDARCHIVO + "=?";
    	String[] args = {""+idarchivo};
    	
    	Cursor c = db.query(
			    MasisaContract.AmbienteEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    null                                 // The sort order
			    );
    	
    	// When several rows share an idarchivo, only the first one returned is used.
    	if (c.getCount() != 0){
	    	c.moveToFirst();
	    	ambiente = cursorToAmbiente(c);
    	}
    	c.close();
    	db.close();
    	
		
    	return ambiente;	
    }
    
    /**
     * The cursor must already sit on a row and come from the projection above, since columns are
     * read by position.
     */
    public Ambiente cursorToAmbiente(Cursor c){
    	
    	Ambiente ambiente = new Ambiente(c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getInt(9));
		
		return ambiente;
    	
    }
    
    /**
     * Inserts every column, including both path columns, without checking whether idarchivo
     * already exists. checkAmbiente is the path that looks it up first.
     */
    public void setAmbiente(Ambiente amb){
    	
    	db = mDbHelper.getWritableDatabase();
    	// Create a new map of values, where column names are the keys
    	ContentValues values = new ContentValues();
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IDARCHIVO, amb.getIdarchivo());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_SECTOR, amb.getSector());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_TITULO, amb.getTitulo());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGEN, amb.getImagen());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENPATH, amb.getImagenpath());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURA, amb.getImagentextura());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURAPATH, amb.getImagentexturapath());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_TEXTURA, amb.getTextura());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS, amb.getPais());
    	
    	// Insert the new row, returning the primary key value of the new row
    	db.insert(MasisaContract.AmbienteEntry.TABLE_NAME, null, values);
    	
    	db.close();
    	
    	
    }
    
    /**
     * Rewrites every row with this idarchivo. Sector and idarchivo themselves are never changed
     * here.
     */
    public void updateAmbiente(Ambiente amb){
    	
    	db = mDbHelper.getWritableDatabase();
    	// Create a new map of values, where column names are the keys
    	ContentValues values = new ContentValues();
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_TITULO, amb.getTitulo());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGEN, amb.getImagen());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURA, amb.getImagentextura());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_TEXTURA, amb.getTextura());
    	values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS, amb.getPais());
    	
    	// A null path leaves the stored path as it is. A refresh that carries no path therefore
    	// keeps the one already recorded.
    	if(amb.getImagenpath() != null){
    		values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENPATH, amb.getImagenpath());
    	}
    	if(amb.getImagentexturapath() != null){
    		values.put(MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURAPATH, amb.getImagentexturapath());
    	}
		

		String selection = MasisaContract.AmbienteEntry.COLUMN_NAME_IDARCHIVO + "=?";
    	String[] selectionArgs = { ""+amb.getIdarchivo() };
    	
    	// Update the rows matching the idarchivo
    	db.update(MasisaContract.AmbienteEntry.TABLE_NAME, values, selection, selectionArgs);
    	
    	db.close();
    	
    	
    }
    
    /**
     * Returns the rows of one sector ordered by titulo, or an empty list when none match.
     */
    public ArrayList<Ambiente> getAmbientes(String sector){
    	
    	db = mDbHelper.getWritableDatabase();
    	ArrayList<Ambiente> ambientes = new ArrayList<Ambiente>();
    	
    	String selection = MasisaContract.AmbienteEntry.COLUMN_NAME_SECTOR + "=?";
    	String[] args = {sector};
    	
    	Cursor cursor = db.query(
			    MasisaContract.AmbienteEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    MasisaContract.AmbienteEntry.COLUMN_NAME_TITULO                                 // The sort order
			    );
    	
    	// On an empty cursor the position ends up after the last row, so the loop body never runs.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Ambiente ambiente = cursorToAmbiente(cursor);
    	    ambientes.add(ambiente);
    	    cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	db.close();
    	
    	return ambientes;
    }

    /**
     * Returns the rows of one pais, in no defined order.
     */
    public ArrayList<Ambiente> getAmbientes(int pais){
    	
    	db = mDbHelper.getWritableDatabase();
    	ArrayList<Ambiente> ambientes = new ArrayList<Ambiente>();
    	
    	String selection = MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS + "=?";
    	String[] args = {""+pais};
    	
    	Cursor cursor = db.query(
			    MasisaContract.AmbienteEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    null                                 // The sort order
			    );

    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Ambiente ambiente = cursorToAmbiente(cursor);
    	    ambientes.add(ambiente);
    	    cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	db.close();
    	
    	return ambientes;
    }

    /**
     * Returns the rows of a pais that have an imagen value but no imagenpath. Because
     * updateAmbiente never clears a path, a row drops out of this list only once its imagenpath is
     * written.
     */
    public ArrayList<Ambiente> getAmbientesSinImagen(int pais){
    	
    	db = mDbHelper.getWritableDatabase();
    	ArrayList<Ambiente> ambientes = new ArrayList<Ambiente>();
    	
    	// Only pais is bound as an argument. The null tests are part of the SQL text.
    	String selection = MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS + "=? and " + MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENPATH + " is null and " + MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGEN + " is not null";
    	String[] args = {""+pais};
    	
    	Cursor cursor = db.query(
			    MasisaContract.AmbienteEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    null                                 // The sort order
			    );

    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Ambiente ambiente = cursorToAmbiente(cursor);
    	    ambientes.add(ambiente);
    	    cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	db.close();
    	
    	return ambientes;
    }

    

	
}
