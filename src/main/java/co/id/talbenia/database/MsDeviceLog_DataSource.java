/*
 * Writes device log records to the local SQLite table MsDeviceLog, reads them back, and deletes
 * them. The constructor only creates the helper, so open must run before any insert, delete or
 * read, because each of these uses the database field that open sets. close then releases the
 * helper's connection. insert copies each getter into the column of the same name, while GetList
 * reads every row and maps the columns by position through cursorToMsDeviceLog. Write errors are
 * swallowed, and callers see them only as a false result or not at all.
 */
package co.id.talbenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import co.id.talbenia.sfmproject.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class MsDeviceLog_DataSource {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Column names with AssignLocationId first; cursorToMsDeviceLog reads columns by index in this
     * same order.
     */
    private String[] _all_MsDeviceLog = {
            "AssignLocationId",
            "DeviceId",
            "Time",
            "Battery",
            "FgInternet",
            "Signal",
            "GPS",
            "Latitude",
            "Longitude",
            "Accuracy",
            "Speed",
            "Distance",};


    public MsDeviceLog_DataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        // Until this runs, database is null: insert and DeleteAll then catch the error and return
        // false, while GetList throws.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The result shows only whether an exception was thrown, because the row id returned by
     * SQLiteDatabase.insert is discarded.
     */
    public boolean insert(MsDeviceLog _prm) {
        boolean _result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("AssignLocationId", _prm.getAssignLocationId());
            contentValues.put("DeviceId", _prm.getDeviceId());
            contentValues.put("Time", _prm.getTime());
            contentValues.put("Battery", _prm.getBattery());
            contentValues.put("FgInternet", _prm.getFgInternet());
            contentValues.put("Signal", _prm.getSignal());
            contentValues.put("GPS", _prm.getGPS());
            contentValues.put("Latitude", _prm.getLatitude());
            contentValues.put("Longitude", _prm.getLongitude());
            contentValues.put("Accuracy", _prm.getAccuracy());
            contentValues.put("Speed", _prm.getSpeed());
            contentValues.put("Distance", _prm.getDistance());
            // All twelve keys are always put, even when their values are null, so the row is never
            // empty.
            database.insert("MsDeviceLog", null, contentValues);
            _result = true;
        }
        catch (Exception e) {
        }

        return _result;
    }

    public boolean DeleteAll(String _prmTableName) {
        boolean _result = false;
        try
        {
            // The table name is joined straight into the SQL, so this empties whichever table the
            // caller names, not just MsDeviceLog.
            database.execSQL("delete from " + _prmTableName);
            _result = true;
        }
        catch (Exception e) {
        }

        return _result;
    }

    /**
     * Deletes the MsDeviceLog rows logged at or before the given time ("yyyy-MM-dd HH:mm:ss").
     * Errors are ignored, as in DeleteAll.
     */
    public void DeleteUntil(String _prmTime) {
        try {
            // The string comparison depends on zero padding: "09:05:00" sorts before "10:00:00",
            // but "9:05:00" would sort after it.
            database.delete("MsDeviceLog", "Time <= ?", new String[] { _prmTime });
        }
        catch (Exception e) {
        }
    }

    public List<MsDeviceLog> GetList() {
        List<MsDeviceLog> _deviceLogs = new ArrayList();
        // select * returns columns in table order, and the index-based mapping below depends on
        // that order.
        Cursor cursor = this.database.rawQuery("select * from MsDeviceLog", null);

        // On an empty table the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MsDeviceLog _deviceLog = cursorToMsDeviceLog(cursor);
            _deviceLogs.add(_deviceLog);
            cursor.moveToNext();
        }

        cursor.close();
        return _deviceLogs;
    }
    /**
     * Column index 0 becomes AssignLocationId and index 11 becomes Distance, so a schema in a
     * different order would swap the values silently.
     */
    private MsDeviceLog cursorToMsDeviceLog(Cursor cursor) {
        MsDeviceLog _deviceLog = new MsDeviceLog();
        _deviceLog.setAssignLocationId(cursor.getString(0));
        _deviceLog.setDeviceId(cursor.getString(1));
        _deviceLog.setTime(cursor.getString(2));
        _deviceLog.setBattery(cursor.getString(3));
        _deviceLog.setFgInternet(cursor.getString(4));
        _deviceLog.setSignal(cursor.getString(5));
        _deviceLog.setGPS(cursor.getString(6));
        _deviceLog.setLatitude(cursor.getString(7));
        _deviceLog.setLongitude(cursor.getString(8));
        _deviceLog.setAccuracy(cursor.getString(9));
        _deviceLog.setSpeed(cursor.getString(10));
        _deviceLog.setDistance(cursor.getString(11));
        return _deviceLog;
    }

}
