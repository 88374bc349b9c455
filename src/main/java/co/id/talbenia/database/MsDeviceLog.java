/*
 * Holds one device status record as twelve text values, with a getter and setter for each value
 * and a toString for logging. Every value, including coordinates, battery level and speed, is kept
 * as a String, so any parsing or number formatting is left to callers. The setters store whatever
 * they are given, null included, with no checks. MsDeviceLog_DataSource builds these objects from
 * table rows and writes them back field by field.
 */
package co.id.talbenia.database;

public class MsDeviceLog {
    private String DeviceId;
    /**
     * Kept as text, so ordering by time works only when every value uses the same fixed-width
     * format; the data source's DeleteUntil compares this column as a string.
     */
    private String Time;
    private String Battery;
    private String FgInternet;
    private String Signal;
    private String GPS;
    private String Latitude;
    private String Longitude;
    private String Accuracy;
    private String Speed;
    private String Distance;
    /**
     * Listed last here, but it is the first column both in toString and in the data source's row
     * mapping.
     */
    private String AssignLocationId;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getTime() {
        return Time;
    }

    public String getBattery() {
        return Battery;
    }

    public String getFgInternet() {
        return FgInternet;
    }

    public String getSignal() {
        return Signal;
    }

    public String getGPS() {
        return GPS;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getAccuracy() {
        return Accuracy;
    }

    public String getSpeed() {
        return Speed;
    }

    public String getDistance() {
        return Distance;
    }

    public String getAssignLocationId() {
        return AssignLocationId;
    }

    public void setDeviceId(String _prm) {
        this.DeviceId = _prm;
    }

    public void setTime(String _prm) {
        this.Time = _prm;
    }

    public void setBattery(String _prm) {
        this.Battery = _prm;
    }

    public void setFgInternet(String _prm) {
        this.FgInternet = _prm;
    }

    public void setSignal(String _prm) {
        this.Signal = _prm;
    }

    public void setGPS(String _prm) {
        this.GPS = _prm;
    }

    public void setLatitude(String _prm) {
        this.Latitude = _prm;
    }

    public void setLongitude(String _prm) {
        this.Longitude = _prm;
    }

    public void setAccuracy(String _prm) {
        this.Accuracy = _prm;
    }

    public void setSpeed(String _prm) {
        this.Speed = _prm;
    }

    public void setDistance(String _prm) {
        this.Distance = _prm;
    }

    public void setAssignLocationId(String _prm) {
        this.AssignLocationId = _prm;
    }

    @Override
    public String toString() {
        // Fields are printed with AssignLocationId first, matching the data source's column order
        // rather than the order the fields are declared in; a field that was never set prints as
        // "null".
        return "MsDeviceLog [" +
                "AssignLocationId=" + AssignLocationId + ", " +
                "DeviceId=" + DeviceId + ", " +
                "Time=" + Time + ", " +
                "Battery=" + Battery + ", " +
                "FgInternet=" + FgInternet + ", " +
                "Signal=" + Signal + ", " +
                "GPS=" + GPS + ", " +
                "Latitude=" + Latitude + ", " +
                "Longitude=" + Longitude + ", " +
                "Accuracy=" + Accuracy + ", " +
                "Speed=" + Speed + ", " +
                "Distance=" + Distance +
                "]";
    }
}
