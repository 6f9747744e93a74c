/*
 * Defines, in one place, the table and column names that MasisaDbHelper uses to build the SQLite
 * schema and that the adapters use in their queries, inserts and updates. Each nested entry class
 * stands for one table. Implementing BaseColumns gives each of them the _ID constant, which the
 * helper turns into the INTEGER PRIMARY KEY column of every table.
 */
package cl.dalvaro.db;

import android.provider.BaseColumns;

public final class MasisaContract {

    public MasisaContract() {}

    /**
     * Pairs a user id with a file id; MasisaDbHelper declares idusuario as INTEGER and idarchivo
     * as TEXT in this table.
     */
    public static abstract class SyncEntry implements BaseColumns {
        public static final String TABLE_NAME = "registrosync";
        public static final String COLUMN_NAME_IDUSUARIO = "idusuario";
        public static final String COLUMN_NAME_IDARCHIVO = "idarchivo";
    }

    public static abstract class PaisEntry implements BaseColumns {
        public static final String TABLE_NAME = "pais";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NOMBRE = "nombre";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
    }
    
    public static abstract class SeccionEntry implements BaseColumns {
        public static final String TABLE_NAME = "seccion";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NOMBRE = "nombre";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
        public static final String COLUMN_NAME_PAIS = "pais";
    }
    
    /**
     * id is a different column from _ID: MaterialAdapter writes the material's own id into it and
     * finds rows by it, while SQLite assigns _ID.
     */
    public static abstract class MaterialEntry implements BaseColumns {
        public static final String TABLE_NAME = "material";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NOMBRE = "nombre";
        public static final String COLUMN_NAME_DESCRIPCION = "descripcion";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
        public static final String COLUMN_NAME_PAIS = "pais";
        public static final String COLUMN_NAME_LOGO = "logo";
        public static final String COLUMN_NAME_LOGOPATH = "logopath";
    }

    /**
     * AmbienteAdapter finds rows by idarchivo and lists them by sector or pais. Its
     * cursorToAmbiente reads columns by position from its own projection, so changing a name here
     * also means keeping that projection and the CREATE TABLE in MasisaDbHelper in step. Existing
     * databases only get the new name after the schema version changes.
     */
    public static abstract class AmbienteEntry implements BaseColumns {
        public static final String TABLE_NAME = "ambiente";
        public static final String COLUMN_NAME_IDARCHIVO = "idarchivo";
        public static final String COLUMN_NAME_TITULO = "titulo";
        public static final String COLUMN_NAME_SECTOR = "sector";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
        public static final String COLUMN_NAME_IMAGENTEXTURA = "imagentextura";
        public static final String COLUMN_NAME_IMAGENTEXTURAPATH = "imagentexturapath";
        public static final String COLUMN_NAME_TEXTURA = "textura";
        public static final String COLUMN_NAME_PAIS = "pais";
    }
    
    public static abstract class MuestrarioEntry implements BaseColumns {
        public static final String TABLE_NAME = "muestrario";
        public static final String COLUMN_NAME_IDARCHIVO = "idarchivo";
        public static final String COLUMN_NAME_TITULO = "titulo";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
        /**
         * The constants IMAGENFULL and IMAGENFULLPATH map to the shorter column names full and
         * fullpath, and SQL built from these constants uses those string values.
         */
        public static final String COLUMN_NAME_IMAGENFULL = "full";
        public static final String COLUMN_NAME_IMAGENFULLPATH = "fullpath";
        public static final String COLUMN_NAME_THUMB = "thumb";
        public static final String COLUMN_NAME_THUMBPATH = "thumbpath";
        public static final String COLUMN_NAME_TEXTURA = "textura";
        public static final String COLUMN_NAME_PAIS = "pais";
    }

    public static abstract class ProyectoEntry implements BaseColumns {
        public static final String TABLE_NAME = "proyecto";
        public static final String COLUMN_NAME_IDARCHIVO = "idarchivo";
        public static final String COLUMN_NAME_TITULO = "titulo";
        public static final String COLUMN_NAME_IMAGEN = "imagen";
        public static final String COLUMN_NAME_IMAGENPATH = "imagenpath";
        public static final String COLUMN_NAME_ORIGINAL = "original";
        public static final String COLUMN_NAME_ORIGINALPATH = "originalpath";
        public static final String COLUMN_NAME_IDUSUARIO = "idusuario";
        public static final String COLUMN_NAME_UUID = "uuid";
        public static final String COLUMN_NAME_ACTUALIZADO = "actualizado";
        public static final String COLUMN_NAME_FECHA = "fecha";
    }
    
    /**
     * Holds key/value settings. The table has no UNIQUE constraint on name, so
     * ConfigAdapter.setConfig keeps one row per name by looking the name up first and updating the
     * row when it finds one.
     */
    public static abstract class ConfigEntry implements BaseColumns {
        public static final String TABLE_NAME = "config";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_VALUE = "value";
    }
}
