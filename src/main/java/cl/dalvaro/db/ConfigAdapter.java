package cl.dalvaro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cl.dalvaro.modelo.ConfigMasisa;

/**
 * Name/value store backed by the config table.
 */
public class ConfigAdapter{
	SQLiteDatabase db;
	
	private MasisaDbHelper mDbHelper;
	
	
	
	public ConfigAdapter(Context context){
        mDbHelper = new MasisaDbHelper(context);
    }
	
	/**
	 * Upsert by name. An existing row gets only its value rewritten; otherwise a new row with both
	 * name and value is inserted. The table has no unique constraint, so this lookup is what keeps
	 * names from repeating.
	 */
	public void setConfig(ConfigMasisa conf){
		ConfigMasisa rev = getConfig(conf.getName());
		if(rev != null){
			db = mDbHelper.getWritableDatabase();
	    	
	    	//solo necesito actualizar el value
	    	ContentValues values = new ContentValues();
	    	values.put(MasisaContract.ConfigEntry.COLUMN_NAME_VALUE, conf.getValue());
	    	
	    	String selection = MasisaContract.ConfigEntry.COLUMN_NAME_NAME + "=?";
	    	String[] selectionArgs = { conf.getName() };
	
	    	// Update the rows matching the name
	    	db.update(MasisaContract.ConfigEntry.TABLE_NAME, values, selection, selectionArgs);
	    	
	    	db.close();
		}else{
			db = mDbHelper.getWritableDatabase();
	    	// Create a new map of values, where column names are the keys
	    	ContentValues values = new ContentValues();
	    	values.put(MasisaContract.ConfigEntry.COLUMN_NAME_NAME, conf.getName());
	    	values.put(MasisaContract.ConfigEntry.COLUMN_NAME_VALUE, conf.getValue());
	    	
	    	// Insert the new row, returning the primary key value of the new row
	    	db.insert(MasisaContract.ConfigEntry.TABLE_NAME, null, values);
	    	
	    	db.close();
		}
	}
    /**
     * Returns the first row with this name, or null when none exists.
     */
    public ConfigMasisa getConfig(String name){
    	
    	ConfigMasisa config = null;
    	
    	db = mDbHelper.getWritableDatabase();
    	
    	String[] projection = {
    		    MasisaContract.ConfigEntry._ID,
    		    MasisaContract.ConfigEntry.COLUMN_NAME_NAME,
    		    MasisaContract.ConfigEntry.COLUMN_NAME_VALUE
    		    };
    	
    	String selection = MasisaContract.ConfigEntry.COLUMN_NAME_NAME + "=?";
    	String[] args = {name};
    	
    	Cursor c = db.query(
			    MasisaContract.ConfigEntry.TABLE_NAME,  // The table to query
			    projection,                               // The columns to return
			    selection,                                // The columns for the WHERE clause
			    args,                     				  // The values for the WHERE clause
			    null,                                     // don't group the rows
			    null,                                     // don't filter by row groups
			    null                                 // The sort order
			    );
    	
    	if (c.getCount() != 0){
	    	c.moveToFirst();
	
	    	config = cursorToConfig(c);
    	}
    	c.close();
    	db.close();
    	
		
    	return config;	
    }
    
    /**
     * Removes every row with this name. A name with no rows is a no-op.
     */
    public void deleteByName(String name){
    	
    	db = mDbHelper.getWritableDatabase();
    	
    	String selection = MasisaContract.ConfigEntry.COLUMN_NAME_NAME + "=?";
    	String[] selectionArgs = { name };
    	
    	db.delete(MasisaContract.ConfigEntry.TABLE_NAME, selection, selectionArgs);
    	
    	db.close();	
    }
    
    /**
     * Index 1 is name and index 2 is value, following the projection built in getConfig.
     */
    public ConfigMasisa cursorToConfig(Cursor cursor){
    	ConfigMasisa config = new ConfigMasisa(cursor.getString(1), cursor.getString(2));
		
		return config;
    }
	
}
