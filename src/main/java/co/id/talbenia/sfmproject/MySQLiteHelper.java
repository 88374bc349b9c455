/*
 * Creates and versions the local SFM.db SQLite database, which holds one MsDeviceLog table of
 * device readings such as battery, signal, GPS position, speed and distance. Android calls
 * onCreate when the file does not exist yet and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. Callers build their queries with the public table and column constants.
 */
package co.id.talbenia.sfmproject;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "SFM.db";
  /**
   * Raising this number makes onUpgrade run on existing installs, and onUpgrade drops the table.
   */
  private static final int DATABASE_VERSION = 4;
  public static final String Table_MsDeviceLog = "MsDeviceLog";
  public static final String MsDeviceLog_AssignLocationId = "AssignLocationId";
  public static final String MsDeviceLog_DeviceId = "DeviceId";
  public static final String MsDeviceLog_Time = "Time";
  public static final String MsDeviceLog_Battery = "Battery";
  public static final String MsDeviceLog_FgInternet = "FgInternet";
  public static final String MsDeviceLog_Signal = "Signal";
  public static final String MsDeviceLog_GPS = "GPS";
  public static final String MsDeviceLog_Latitude = "Latitude";
  public static final String MsDeviceLog_Longitude = "Longitude";
  public static final String MsDeviceLog_Accuracy = "Accuracy";
  public static final String MsDeviceLog_Speed = "Speed";
  public static final String MsDeviceLog_Distance = "Distance";
  
  // Database creation sql statement
  private static final String DATABASE_CREATE_MsDeviceLog = "CREATE TABLE "
		  + Table_MsDeviceLog + " (" + MsDeviceLog_AssignLocationId 
		  + " VARCHAR(100), " + MsDeviceLog_DeviceId 
		  + " VARCHAR(100), "	+ MsDeviceLog_Time 
		  + " VARCHAR(100), " + MsDeviceLog_Battery 
		  + " VARCHAR(100), " + MsDeviceLog_FgInternet 
		  + " VARCHAR(100), " + MsDeviceLog_Signal
		  + " VARCHAR(100), " + MsDeviceLog_GPS
		  + " VARCHAR(100), " + MsDeviceLog_Latitude
		  + " VARCHAR(100), " + MsDeviceLog_Longitude
		  + " VARCHAR(100), " + MsDeviceLog_Accuracy
		  + " VARCHAR(100), " + MsDeviceLog_Speed
		  + " VARCHAR(100), " + MsDeviceLog_Distance
		  + " VARCHAR(100))";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE_MsDeviceLog);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // There is no migration: the table is dropped and rebuilt, so every logged row is lost on any
    // upgrade.
    db.execSQL("DROP TABLE IF EXISTS " + Table_MsDeviceLog);
    onCreate(db);
  }

}
