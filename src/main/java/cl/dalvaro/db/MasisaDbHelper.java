/*
 * Creates and versions the app's single SQLite file, with eight tables whose names and columns
 * come from MasisaContract. SQLiteOpenHelper calls onCreate the first time the file is opened. It
 * calls onUpgrade or onDowngrade when the stored version differs from DATABASE_VERSION, and both
 * paths drop every table and rebuild it. Any version change therefore wipes all stored rows,
 * config included. Each adapter builds its own instance and opens and closes the database on each
 * call.
 */
package cl.dalvaro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MasisaDbHelper extends SQLiteOpenHelper {
	
	/**
	 * The leading space lets these be appended straight after a column name, so idarchivo +
	 * INT_TYPE yields "idarchivo INTEGER".
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String INT_TYPE = " INTEGER";
	/**
	 * Every table declares _ID as INTEGER PRIMARY KEY, which SQLite treats as the rowid. Inserts
	 * that leave _ID out, as all the adapters' inserts do, get the next free value.
	 */
	private static final String SQL_CREATE_CONFIG =
	    "CREATE TABLE " + MasisaContract.ConfigEntry.TABLE_NAME + " (" +
	    MasisaContract.ConfigEntry._ID + " INTEGER PRIMARY KEY," +
	    MasisaContract.ConfigEntry.COLUMN_NAME_NAME + TEXT_TYPE + ", " +
	    MasisaContract.ConfigEntry.COLUMN_NAME_VALUE + TEXT_TYPE + 
	    " )";
	
    private static final String SQL_CREATE_PROYECTO =
    "CREATE TABLE " + MasisaContract.ProyectoEntry.TABLE_NAME + " (" +
    MasisaContract.ProyectoEntry._ID + " INTEGER PRIMARY KEY," +
    MasisaContract.ProyectoEntry.COLUMN_NAME_IDARCHIVO + INT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_TITULO + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_ORIGINAL + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_ORIGINALPATH + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_IDUSUARIO + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_UUID + TEXT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_ACTUALIZADO + INT_TYPE + ", " +
    MasisaContract.ProyectoEntry.COLUMN_NAME_FECHA + TEXT_TYPE +
    " )";
    
    /**
     * IF EXISTS lets onUpgrade run without throwing against a database where this table was never
     * created.
     */
    private static final String SQL_DELETE_PROYECTO =
    "DROP TABLE IF EXISTS " + MasisaContract.ProyectoEntry.TABLE_NAME;
    
    private static final String SQL_CREATE_MUESTRARIO =
    	    "CREATE TABLE " + MasisaContract.MuestrarioEntry.TABLE_NAME + " (" +
    	    MasisaContract.MuestrarioEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_IDARCHIVO + INT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_TITULO + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_TEXTURA + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_IMAGENFULL + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_IMAGENFULLPATH + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_THUMB + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_THUMBPATH + TEXT_TYPE + ", " +
    	    MasisaContract.MuestrarioEntry.COLUMN_NAME_PAIS + INT_TYPE +
    	    " )";
    	    
    	private static final String SQL_DELETE_MUESTRARIO =
    	    "DROP TABLE IF EXISTS " + MasisaContract.MuestrarioEntry.TABLE_NAME;
    	    
    /**
     * idarchivo and pais have INTEGER affinity. AmbienteAdapter binds them as strings such as
     * "42", and SQLite applies numeric affinity to a bound argument compared with an INTEGER
     * column, so "42" matches a stored 42. Column order here need not match the adapter's
     * projection, because cursor indexes follow the projection.
     */
    private static final String SQL_CREATE_AMBIENTE =
    	    "CREATE TABLE " + MasisaContract.AmbienteEntry.TABLE_NAME + " (" +
    	    MasisaContract.AmbienteEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_IDARCHIVO + " INTEGER" + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_TITULO + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_SECTOR + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURA + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_IMAGENTEXTURAPATH + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_TEXTURA + TEXT_TYPE + ", " +
    	    MasisaContract.AmbienteEntry.COLUMN_NAME_PAIS + " INTEGER" +
    	    " )";
    	    
    private static final String SQL_DELETE_AMBIENTE =
    	    "DROP TABLE IF EXISTS " + MasisaContract.AmbienteEntry.TABLE_NAME;
    
    private static final String SQL_CREATE_MATERIAL =
    	    "CREATE TABLE " + MasisaContract.MaterialEntry.TABLE_NAME + " (" +
    	    MasisaContract.MaterialEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_ID + " INTEGER" + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_NOMBRE + TEXT_TYPE + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_PAIS + " INTEGER" + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_DESCRIPCION + TEXT_TYPE + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_LOGO + TEXT_TYPE + ", " +
    	    MasisaContract.MaterialEntry.COLUMN_NAME_LOGOPATH + TEXT_TYPE +
    	    " )";
    	    
    	private static final String SQL_DELETE_MATERIAL =
    	    "DROP TABLE IF EXISTS " + MasisaContract.MaterialEntry.TABLE_NAME;
    
    private static final String SQL_CREATE_SECCION =
    	    "CREATE TABLE " + MasisaContract.SeccionEntry.TABLE_NAME + " (" +
    	    MasisaContract.SeccionEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.SeccionEntry.COLUMN_NAME_ID + " INTEGER" + ", " +
    	    MasisaContract.SeccionEntry.COLUMN_NAME_NOMBRE + TEXT_TYPE + ", " +
    	    MasisaContract.SeccionEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    	    MasisaContract.SeccionEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE + ", " +
    	    MasisaContract.SeccionEntry.COLUMN_NAME_PAIS + " INTEGER" +
    	    " )";
    	    
    	private static final String SQL_DELETE_SECCION =
    	    "DROP TABLE IF EXISTS " + MasisaContract.SeccionEntry.TABLE_NAME;
    	
    private static final String SQL_CREATE_PAIS =
    	    "CREATE TABLE " + MasisaContract.PaisEntry.TABLE_NAME + " (" +
    	    MasisaContract.PaisEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.PaisEntry.COLUMN_NAME_ID + " INTEGER" + ", " +
    	    MasisaContract.PaisEntry.COLUMN_NAME_NOMBRE + TEXT_TYPE + ", " +
    	    MasisaContract.PaisEntry.COLUMN_NAME_IMAGEN + TEXT_TYPE + ", " +
    	    MasisaContract.PaisEntry.COLUMN_NAME_IMAGENPATH + TEXT_TYPE +
    	    " )";
    	    
    	private static final String SQL_DELETE_PAIS =
    	    "DROP TABLE IF EXISTS " + MasisaContract.PaisEntry.TABLE_NAME;
    	
    private static final String SQL_CREATE_SYNC =
    	    "CREATE TABLE " + MasisaContract.SyncEntry.TABLE_NAME + " (" +
    	    MasisaContract.SyncEntry._ID + " INTEGER PRIMARY KEY," +
    	    MasisaContract.SyncEntry.COLUMN_NAME_IDUSUARIO + INT_TYPE + ", " +
    	    MasisaContract.SyncEntry.COLUMN_NAME_IDARCHIVO + TEXT_TYPE +
    	    " )";
    	     
    	private static final String SQL_DELETE_SYNC =
    	    "DROP TABLE IF EXISTS " + MasisaContract.SyncEntry.TABLE_NAME;
	
    private static final String SQL_DELETE_CONFIG =
    "DROP TABLE IF EXISTS " + MasisaContract.ConfigEntry.TABLE_NAME;
	
	// If you change the database schema, you must increment the database version.
	public static final int DATABASE_VERSION = 30;
	/**
	 * File name in the app's database directory; changing it makes the helper create and open a
	 * new empty file instead of the old one.
	 */
	public static final String DATABASE_NAME = "Masisa.db";
		
	/**
	 * Passing null selects the default cursor factory. The file is opened on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public MasisaDbHelper(Context context) {
	   super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any statement fails, none of the
	 * tables persist and the version is not recorded. No table refers to another, so the order of
	 * the statements does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	   db.execSQL(SQL_CREATE_CONFIG);
	   db.execSQL(SQL_CREATE_PROYECTO);
	   db.execSQL(SQL_CREATE_MUESTRARIO);
	   db.execSQL(SQL_CREATE_AMBIENTE);
	   db.execSQL(SQL_CREATE_MATERIAL);
	   db.execSQL(SQL_CREATE_SECCION);
	   db.execSQL(SQL_CREATE_PAIS);
	   db.execSQL(SQL_CREATE_SYNC);
	}
	/**
	 * Called when the stored version is lower than DATABASE_VERSION. It drops all eight tables and
	 * then calls onCreate, so existing installs see an edited CREATE string only after this runs,
	 * at the cost of all local data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   // Discard all tables and the data, then start over
	   db.execSQL(SQL_DELETE_PROYECTO);
	   db.execSQL(SQL_DELETE_CONFIG);
	   db.execSQL(SQL_DELETE_MUESTRARIO);
	   db.execSQL(SQL_DELETE_AMBIENTE);
	   db.execSQL(SQL_DELETE_MATERIAL);
	   db.execSQL(SQL_DELETE_SECCION);
	   db.execSQL(SQL_DELETE_PAIS);
	   db.execSQL(SQL_DELETE_SYNC);
	   onCreate(db);
	}
	/**
	 * Called when the stored version is higher than DATABASE_VERSION. SQLiteOpenHelper's default
	 * throws on a downgrade, so delegating here makes a downgrade wipe and rebuild the tables the
	 * same way an upgrade does.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   onUpgrade(db, oldVersion, newVersion);
	}
}
