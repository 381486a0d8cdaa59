/*
 * Stores the whole fuel type list as one JSON text row in a SQLite table and reads it back.
 * addFuelTypes turns the list into JSON with Gson and replaces the row whose id is 1, so each save
 * overwrites the one before it. getFuelTypes queries that same row and turns the JSON back into a
 * list. Each call opens its own database connection and closes it before returning.
 */
package com.norvevel.fuelfinder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvevel.fuelfinder.model.entities.FuelType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SQLiteController extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "fuelfinder";
    private static final String TABLE_FUEL_TYPES = "fueltypes";

    /**
     * In practice the table holds at most one row, because both the write and the query use id 1.
     */
    private static final String KEY_FUEL_TYPE_ID = "id";
    private static final String KEY_FUEL_TYPE_VALUE = "value";

    public SQLiteController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One Gson instance serves every helper instance, both to write the JSON list and to read it.
     */
    private static Gson GSON = new Gson();

    private String CREATE_FUEL_TYPES_TABLE = "CREATE TABLE " + TABLE_FUEL_TYPES + "("
            + KEY_FUEL_TYPE_ID + " INTEGER PRIMARY KEY," + KEY_FUEL_TYPE_VALUE + " TEXT" + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FUEL_TYPES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so the stored list is lost and must be saved again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUEL_TYPES);
        onCreate(db);
    }

    // Adding the fuel types
    public void addFuelTypes(List<FuelType> fuelTypes) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The row id is fixed at 1, which getFuelTypes also queries, so replace swaps in the new
        // JSON rather than adding a second row.
        values.put(KEY_FUEL_TYPE_ID, String.valueOf(1));
        values.put(KEY_FUEL_TYPE_VALUE, GSON.toJson(fuelTypes));

        // subsequent calls to replace will overwrite
        db.replace(TABLE_FUEL_TYPES, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Getting the list of fuel types
     *
     */
    public List<FuelType> getFuelTypes(){
        SQLiteDatabase db = this.getReadableDatabase();

        String fuelTypes = "";
        Cursor cursor = db.query(TABLE_FUEL_TYPES, new String[] { KEY_FUEL_TYPE_ID,
                        KEY_FUEL_TYPE_VALUE }, KEY_FUEL_TYPE_ID + "=?",
                new String[] { String.valueOf(1) }, null, null, null, null);

        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToNext();
            // Index 1 is the value column, the second entry in the projection array.
            fuelTypes = cursor.getString(1);
        }

        cursor.close();
        db.close();

        // The TypeToken keeps the generic element type, so Gson builds a List of FuelType instead
        // of untyped maps.
        return GSON.fromJson(fuelTypes, new TypeToken<List<FuelType>>() {}.getType());
    }

}
