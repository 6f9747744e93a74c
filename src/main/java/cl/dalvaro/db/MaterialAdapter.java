package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.Material;

import java.util.ArrayList;

/**
 * Reads and writes rows of the material table, matched by the id column rather than by _ID.
 */
public class MaterialAdapter{
	SQLiteDatabase db;
	
	private MasisaDbHelper mDbHelper;
	/**
	 * The order here fixes the indexes in cursorToMaterial. Index 1 is id, 5 is pais, both read as
	 * int. Indexes 2, 3, 4, 6, 7 and 8 are read as strings. The order matches the CREATE
	 * statement, but only this array decides the positions.
	 */
	private String[] projection = {
		MasisaContract.MaterialEntry._ID,
		MasisaContract.MaterialEntry.COLUMN_NAME_ID,
		MasisaContract.MaterialEntry.COLUMN_NAME_NOMBRE,
		MasisaContract.MaterialEntry.COLUMN_NAME_IMAGEN,
		MasisaContract.MaterialEntry.COLUMN_NAME_IMAGENPATH,
		MasisaContract.MaterialEntry.COLUMN_NAME_PAIS,
		MasisaContract.MaterialEntry.COLUMN_NAME_DESCRIPCION,
		MasisaContract.MaterialEntry.COLUMN_NAME_LOGO,
		MasisaContract.MaterialEntry.COLUMN_NAME_LOGOPATH
	};
	
	
    public MaterialAdapter(Context context){
        mDbHelper = new MasisaDbHelper(context);
    }
    
    /**
     * Insert-or-update keyed on id, with lookup and write on separate openings.
     */
    public void checkMaterial(Material mat){
    	
    	Material proFromDb  = getMaterial(mat.getId());
		if(proFromDb == null){
			setMaterial(mat);
		}else{
			updateMaterial(mat);
		}
    	
    }
    
    /**
     * Returns the first row with this id, or null when none exists. The int is bound as text and
     * matched through the column's INTEGER affinity.
     */
    public Material getMaterial(int id){
    	Material material = null;
    	
    	db = mDbHelper.getWritableDatabase();
    	
    	String selection = MasisaContract.MaterialEntry.COLUMN_NAME_ID + "=?";
    	String[] args = {""+id};
    	
    	Cursor c = db.query(
			    MasisaContract.MaterialEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    null                                 // The sort order
			    );
    	
    	if (c.getCount() != 0){
	    	c.moveToFirst();
	    	material = cursorToMaterial(c);
    	}
    	c.close();
    	db.close();
    	
		
    	return material;	
    }
    
    /**
     * Expects a cursor positioned on a row from the projection above.
     */
    public Material cursorToMaterial(Cursor c){
    	
    	Material material = new Material(c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5), c.getString(6), c.getString(7), c.getString(8));
		
		return material;
    	
    }
    
    /**
     * Inserts unconditionally. checkMaterial is the path that avoids a second row with the same
     * id.
     */
    public void setMaterial(Material mat){
    	
    	db = mDbHelper.getWritableDatabase();
    	// Create a new map of values, where column names are the keys
    	ContentValues values = new ContentValues();
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_ID, mat.getId());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_NOMBRE, mat.getNombre());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_IMAGEN, mat.getImagen());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_IMAGENPATH, mat.getImagenpath());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_PAIS, mat.getPais());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_DESCRIPCION, mat.getDescripcion());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_LOGO, mat.getLogo());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_LOGOPATH, mat.getLogopath());
    	
    	
    	// Insert the new row, returning the primary key value of the new row
    	db.insert(MasisaContract.MaterialEntry.TABLE_NAME, null, values);
    	
    	db.close();
    	
    	
    }
    
    /**
     * id is never changed here. Every row with this id is rewritten.
     */
    public void updateMaterial(Material mat){
    	
    	db = mDbHelper.getWritableDatabase();
    	// Create a new map of values, where column names are the keys
    	ContentValues values = new ContentValues();
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_NOMBRE, mat.getNombre());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_IMAGEN, mat.getImagen());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_PAIS, mat.getPais());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_DESCRIPCION, mat.getDescripcion());
    	values.put(MasisaContract.MaterialEntry.COLUMN_NAME_LOGO, mat.getLogo());
    	// Null paths keep the stored imagenpath and logopath rather than clearing them.
    	if(mat.getImagenpath() != null){
    		values.put(MasisaContract.MaterialEntry.COLUMN_NAME_IMAGENPATH, mat.getImagenpath());
    	}
    	if(mat.getLogopath() != null){
    		values.put(MasisaContract.MaterialEntry.COLUMN_NAME_LOGOPATH, mat.getLogopath());
    	}
    	
    	String selection = MasisaContract.MaterialEntry.COLUMN_NAME_ID + "=?";
    	String[] selectionArgs = { ""+mat.getId() };
    	
    	// Update the rows matching the id
    	db.update(MasisaContract.MaterialEntry.TABLE_NAME, values, selection, selectionArgs);
    	
    	db.close();
    	
    	
    }
    
    /**
     * Returns the materials of one pais ordered by nombre, or an empty list when none match.
     */
    public ArrayList<Material> getMateriales(int pais){
    	
    	db = mDbHelper.getWritableDatabase();
    	ArrayList<Material> materiales = new ArrayList<Material>();
    	
    	String[] args = {""+pais};
    	String selection = MasisaContract.MaterialEntry.COLUMN_NAME_PAIS + "=?";
    	
    	Cursor cursor = db.query(
			    MasisaContract.MaterialEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                                     // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    MasisaContract.MaterialEntry.COLUMN_NAME_NOMBRE                                // The sort order
			    );
    	
    	// An empty cursor leaves the position after the last row, so the loop is skipped.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		Material material = cursorToMaterial(cursor);
    	    materiales.add(material);
    	    cursor.moveToNext();
    	}
    	// make sure to close the cursor
    	cursor.close();
    	db.close();
    	
    	return materiales;
    }
	
}
