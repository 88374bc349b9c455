/*
 * Runs as a background service that, while tracking is switched on in shared preferences, wakes
 * every ten seconds on its own thread, takes a GPS fix and stores a row with time, battery,
 * signal, internet flag and position in a local device log. After each stored row it pings the
 * configured host and, if the host is reachable, sends every logged row joined into one string to
 * a server stored procedure through UpdateLocation. On success the sent rows are deleted and the
 * current fix becomes the reference point for the next distance, and UpdateVersion then checks
 * whether a newer app version should be installed. Battery and signal values arrive through
 * listeners registered in onCreate and are read by each run. onDestroy closes the database on the
 * tracking thread before stopping it.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import co.id.talbenia.database.MsDeviceLog;
import co.id.talbenia.database.MsDeviceLog_DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyServiceCustomTime extends Service {
	/**
	 * Action that onStartCommand registers the NotifyServiceReceiver for; a broadcast with it
	 * reaches that receiver, which does nothing with it.
	 */
	static final String ACTION = "TrackServiceAction";
	static final String STOP_SERVICE = "3";
	static final int RQS_STOP_SERVICE = 3;
	
	NotifyServiceReceiver notifyServiceReceiver;
	  
	 private Notification myNotification;
	 /**
	  * Id the ongoing notification is posted under; posting again with the same id replaces the
	  * notification rather than adding a second one.
	  */
	 private static final int MY_NOTIFICATION_ID = 3;
	 
	 // JSON parser class
	 JSONParser jParsersp = new JSONParser();
	 /**
	  * Stored procedure name sent as spName with each location upload.
	  */
	 String TAG_SP = "sp_RequestLocation4";
	 JSONObject jsonsp;
	 
	 private static final String URL_GetSingle= "GetSingleTable.php";
	 private static final String URL_Sp= "StoredProcedureProcess.php";
	 private static final String URL_Update= "UpdateTable.php";
	 private static final String TAG_SUCCESS = "success";
	 /**
	  * Table name that SetOnline sends with the user name to UpdateTable.php.
	  */
	 private static final String TAG_TableMsUser = "Online"; 
	 
	 JSONObject _dataGetSingle;
	 JSONArray _dataGetSingleArray;
	 private static final String TAG_SetValue = "SetValue";
	 private static final String TAG_SFMLastVersion = "SFMLastVersion";
	 /**
	  * Name sent by UpdateVersion as TableName, and also the key of the JSON array read from its
	  * reply.
	  */
	 String TAG_TableName = "vw_userByUserName";
	 JSONObject jsonGetSingle;
	 String _versionName;
	 /**
	  * Set once an UpdateApp task has been launched, so later version checks in the same service
	  * instance never start a second one.
	  */
	 boolean _updateStarted = false;
	 /**
	  * Filled in UpdateLocation.onPostExecute just before UpdateVersion runs; an empty value means
	  * no version check.
	  */
	 String _userNamePrefs="";
	/**
	 * Hold the first non-empty SetValue reply and its SFMLastVersion; while SetValue stays empty,
	 * each version check reads them again.
	 */
	String SetValue="";
	String SFMLastVersion="";
	String _userName = "";
	String _companyID = "";
	String _jobtitleID = "";
	String _longitude = "";
	String _latitude = "";
	boolean _showToast = false;
	/**
	 * Distance in meters from the reference point saved after the last successful send to the
	 * current fix; it keeps its old value on a run with no fix.
	 */
	float _difLatitudeLongitude = 0;
	Location location;
	/**
	 * Shared by UpdateVersion and UpdateLocation; each task writes it from its own reply.
	 */
	int success;
	Activity _test = new MainMenuActivity();
	ArrayList<HashMap<String, String>> DataArrayList;
	List<HashMap<String, String>> DataArrayList2;
    private static final String TAG_ShowToast = "ShowToast";
 	//Tag JSON Node
 	private static final String TAG_DeviceID = "DeviceID";
 	private static final String TAG_UserName = "UserName";
    //Field Table USer
    private static final String TAG_Latitude = "Latitude";
    private static final String TAG_Longitude = "Longitude";
    private static final String TAG_DeviceLog = "DeviceLog";
    GPS _gps;
    //Connect to local database
    MsDeviceLog _msDeviceLog;
    MsDeviceLog_DataSource _msDeviceLog_DataSource;
    private Handler _trackHandler;
    private Runnable _trackRunnable;
    String _androidId = "";
    /**
     * Last GSM signal value from MyPhoneStateListener, copied into each log row; it is 0 before
     * the first callback.
     */
    int _signalStrength = 0;
    int _batteryPercentage = 0;
    /**
     * _destDistance comes from the Distance preference and sets _timeLimitAlert;
     * _timeAlerttoArrived counts seconds of stored rows and wraps to 0 once it reaches that limit.
     */
    double _destDistance = 0;
    int _timeAlerttoArrived = 0;
    long _timeLimitAlert = 0;
    /**
     * Seconds between runs, used both as the repost delay and as the step added to
     * _timeAlerttoArrived.
     */
    int _handlerTime = 10;
    //Get Name User
    String uname;
    //Untuk Latitude Longitude
    public static String latit="0.0";
    /**
     * Last fix as text; because these are static, a run with no fix logs and sends the previous
     * fix, or 0.0 before any fix.
     */
    public static String longit="0.0";
    double latitude = 0;
    double longitude = 0;
    //Keeps the battery level up to date
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// Stores the level extra as given, or 0 if it is absent; because the battery broadcast
    		// is sticky, a value arrives soon after registration rather than only on a change.
    		int level = intent.getIntExtra("level", 0);
    		_batteryPercentage = level;
    	}
    };
	@Override
	public void onCreate() {
		super.onCreate();
		
		//Get Android ID
		_androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		notifyServiceReceiver = new NotifyServiceReceiver();
		//Create connection to local database
		_msDeviceLog_DataSource= new MsDeviceLog_DataSource(this);
		// The data source stays open for the service's lifetime; onDestroy closes it on the
		// tracking thread after the last run.
		_msDeviceLog_DataSource.open();
		//Get signal strength
		MyListener = new MyPhoneStateListener();
		Tel = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		 Tel.listen(MyListener ,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		 //Get battery percentage
		 this.registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));	 
		//Get Name User
		SharedPreferences userPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);	
   		uname = userPrefs.getString("UserName", "");
   		// Marks the user online once per service creation, using the name read just above.
   		new SetOnline().execute();
		
		_trackRunnable = new Runnable() {
			
			@Override
			public void run() {
				// run executes on the TrackMe thread, so this Handler binds to that thread's
				// looper; replacing the field keeps onDestroy posting to the same looper.
				_trackHandler = new Handler();
				
				
				SharedPreferences _sharedLoginPref;
				
				//Untuk Mendapatkan userName Dari Login yang disimpan pada Device
				//======================================================================================
				_sharedLoginPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
				
				//Line Untuk Mendapatkan UserName
				_userName = _sharedLoginPref.getString("UserName", "");
				_companyID = _sharedLoginPref.getString("CompanyID", "");
				_jobtitleID = _sharedLoginPref.getString("JobTitleId", "");
				_longitude = _sharedLoginPref.getString("Longitude", "0");
				_latitude = _sharedLoginPref.getString("Latitude", "0");
				String _assignLocationId = _sharedLoginPref.getString("AssignLocationId", "");
				_destDistance = Double.valueOf(_sharedLoginPref.getString("Distance", "0.0"));
				String _fgTrackMe = _sharedLoginPref.getString("TrackMe", "0");
				// The repost happens before any work, so a slow or failing run does not stop the
				// loop; once TrackMe is anything but "1", this run still finishes but no further
				// run is scheduled, and nothing in this service schedules one again.
				if(_fgTrackMe.equals("1"))
				{
					_trackHandler.postDelayed(this, _handlerTime * 1000);
				}
				
				// Example: a Distance of 2500 gives (int)(2.5*2)=5, times 60 = 300, so the counter
				// wraps after 30 stored rows at 10 seconds each; a Distance of 700 gives
				// (int)1.4=1, so 60.
				_timeLimitAlert = (int)(_destDistance / 1000 * 2) * 60;
				
				//Get Internet Status
				Process p1 = null;
	
				String _fgInternetTemp = "N";
				String _speedTemp = "";
				String _accuracyTemp = "";
				String _deviceProviderTemp = "";
				
				Runtime runtime = Runtime.getRuntime();
				
				try {
					// A single ping to the Host resource decides the internet flag: exit code 0
					// gives Y, while any other code or an exception leaves N; waitFor blocks this
					// thread, not the main one.
					p1 = runtime.exec("ping -c 1 "+ getText(R.string.Host));
					
					p1.waitFor();
					int exit = p1.exitValue();
					p1.destroy();
					if(exit == 0)
					{
						_fgInternetTemp = "Y";
					}
					else
					{
						_fgInternetTemp = "N";
					}
					
										
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				

				// Only the exact string "1" turns on the on-screen toast.
				if(_sharedLoginPref.getString(TAG_ShowToast, "0").equals("1"))
				{
					_showToast = true;
				}
				else
				{
					_showToast = false;
				}
				
				//=======================================================================================
				
				_gps = new GPS(NotifyServiceCustomTime.this);
				//Mendapatkan Versi Name
				try {
					// The version name is sent with each upload and later compared as a number in
					// UpdateVersion; if the lookup fails, it keeps its previous value.
					_versionName  = getApplicationContext().getPackageManager()
							.getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// With a fix, the current position becomes latit/longit and distance is measured
				// from the saved Latitude/Longitude, with defaults "0" meaning distance from 0,0.
				// Without a fix, the user is prompted and the row keeps the old position with
				// empty accuracy, speed and provider.
				if (_gps.canGetLocation()) {
					_gps = new GPS(NotifyServiceCustomTime.this);
					//get latitude,longtitude
			       latitude = _gps.getLatitude();
			       longitude = _gps.getLongitude();
			       
			       latit=String.valueOf(latitude);
			       longit=String.valueOf(longitude);
			       
			       _accuracyTemp = String.valueOf(_gps.getAccuracy());
			       _speedTemp = String.valueOf(_gps.getSpeed());
			       _deviceProviderTemp = _gps.getProvider();
			       
					// Example: a saved point of 0.000,106.000 and a current point of 0.001,106.000
					// give about 111 m.
					_difLatitudeLongitude = distFrom(Float.valueOf(_latitude),Float.valueOf(_longitude),
							Float.valueOf(latit),Float.valueOf(longit));
				}
				else
					{
						// Tidak bisa mendapatkan data lokasi saat ini. Mohon periksa wifi-gps smartphone anda.
						_gps.showSettingsAlert();
					}
					
					// The same timestamp labels the row and is passed to UpdateLocation as the
					// cutoff for deleting sent rows.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());
					SimpleDateFormat formatter = new SimpleDateFormat("HH");
					String dateString = formatter.format(new Date());
					
					// Any run during hour 17 clears the assignment and switches tracking off; this
					// run has already scheduled the next one, which reads TrackMe as 0 and
					// schedules no more.
					if(dateString.equals("17"))
					{
						SharedPreferences.Editor _edit = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
						_edit.putString("AssignLocationId", "");
						_edit.putString("TrackMe", "0");
						_edit.commit();
					}
							
					//========================================================================================
					_msDeviceLog = new MsDeviceLog();
					_msDeviceLog.setAssignLocationId(_assignLocationId);
					_msDeviceLog.setDeviceId(_androidId);
					_msDeviceLog.setTime(currentDateandTime);
					_msDeviceLog.setBattery(String.valueOf(_batteryPercentage));
					_msDeviceLog.setFgInternet(_fgInternetTemp);
					_msDeviceLog.setSignal(String.valueOf(_signalStrength));
					_msDeviceLog.setGPS(_deviceProviderTemp);
					_msDeviceLog.setLatitude(latit);
					_msDeviceLog.setLongitude(longit);
					_msDeviceLog.setAccuracy(_accuracyTemp);
					_msDeviceLog.setSpeed(_speedTemp);
					_msDeviceLog.setDistance(String.valueOf(_difLatitudeLongitude));
					
					//----------------------------------------------------------
					if(_msDeviceLog_DataSource.insert(_msDeviceLog))
					{
						// The counter advances by the tick length per stored row and wraps once it
						// reaches _timeLimitAlert; with a limit of 0, it resets on every row.
						_timeAlerttoArrived = _timeAlerttoArrived + _handlerTime;
						
						if(_timeAlerttoArrived >= _timeLimitAlert)
						{
							_timeAlerttoArrived = 0;
						}
						
						
						Process p2 = null;
						Runtime runtimeSendLocation = Runtime.getRuntime();
						
						try {
							// A second ping gates the upload; when it fails, the row stays in the
							// table.
							p2 = runtimeSendLocation.exec("ping -c 1 "+ getText(R.string.Host));
							p2.waitFor();
							p2.destroy();
							if(p2.exitValue() == 0)
							{
								Toast _toast = Toast.makeText(getApplicationContext(), 
										
	
										"Distance : " + String.valueOf(_difLatitudeLongitude) +"\n" +
											"Accuracy : " + String.valueOf(_gps.getAccuracy()) + "\n" +
											"Speed : " + String.valueOf(_gps.getSpeed())
										, Toast.LENGTH_LONG);
								// The toast is always built but is shown only when ShowToast is
								// on.
								if (_showToast)
								{
									_toast.show();
								}
								else
								{
									_toast.cancel();
								}

								
								//Ambil semua data di database list untuk di kirim ke proc
								
								String _deviceLog = "";
								
								// Every stored row, including those from earlier failed sends,
								// goes into one string: 13 fields per row joined by ';' in a fixed
								// order, and rows joined by '|'. The user name is the current one,
								// not one stored per row.
								for(MsDeviceLog _item: _msDeviceLog_DataSource.GetList())
								{
									if(_deviceLog.equals(""))
									{
										_deviceLog = _item.getAssignLocationId() + ";"
												+ _item.getDeviceId() + ";"
												+ _userName + ";"
												+ _item.getTime() + ";"
												+ _item.getBattery() + ";"
												+ _item.getFgInternet() + ";"
												+ _item.getSignal() + ";"
												+ _item.getGPS() + ";"
												+ _item.getLatitude() + ";"
												+ _item.getLongitude() + ";"
												+ _item.getAccuracy() + ";"
												+ _item.getSpeed() + ";"
												+ _item.getDistance();
									}
									else
									{
										_deviceLog = _deviceLog + "|"
												+ _item.getAssignLocationId() + ";"
												+ _item.getDeviceId() + ";"
												+ _userName + ";"
												+ _item.getTime() + ";"
												+ _item.getBattery() + ";"
												+ _item.getFgInternet() + ";"
												+ _item.getSignal() + ";"
												+ _item.getGPS() + ";"
												+ _item.getLatitude() + ";"
												+ _item.getLongitude() + ";"
												+ _item.getAccuracy() + ";"
												+ _item.getSpeed() + ";"
												+ _item.getDistance();
									}
								}
								
								// Eleven positional arguments, which UpdateLocation reads by
								// index, so their order here must match its params[0] to
								// params[10].
								new UpdateLocation().execute(_userName, latit, longit, _versionName,
																		_accuracyTemp, _speedTemp, String.valueOf(_difLatitudeLongitude), _deviceProviderTemp,
																		_androidId, _deviceLog, currentDateandTime);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					
					}
					else
					{
						
						// No upload is tried when the insert fails.
						Toast.makeText(getApplicationContext(), 
								"Can't storage in local storage", Toast.LENGTH_LONG).show();
						
					}
					
			}
		};
		
		// The runs, with their pings, take place on their own thread, off the main one.
		HandlerThread _thread = new HandlerThread("TrackMe");
		_thread.start();
		// A delay of 1 ms starts the first run almost at once on the TrackMe thread.
		_trackHandler = new Handler(_thread.getLooper());
		_trackHandler.postDelayed(_trackRunnable, 1);
	}
	
	 MyPhoneStateListener MyListener;
	 TelephonyManager Tel;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION);
		// Runs on every start command, registering the same receiver each time.
		registerReceiver(notifyServiceReceiver, intentFilter);
		
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// The notification is rebuilt and reposted on each start command; FLAG_NO_CLEAR keeps a
		// clear-all action from removing it.
		myNotification = new Notification(R.drawable.ic_launcher, "",System.currentTimeMillis());
		Context context = getApplicationContext();
		  String notificationTitle = "Track Me";
		  String notificationText = "Send location every 10 second";

		// Tapping the notification opens the app's launch activity.
		Intent myIntent = new Intent(getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName()));

		  PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, myIntent, 0);
		 
		  myNotification.flags |= Notification.FLAG_NO_CLEAR;
		  
		  myNotification.setLatestEventInfo(context, notificationTitle,notificationText, pendingIntent);
		  
		  notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
		  
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only and offers no binding.
		return null;
	}
	
    private NotificationManager notificationManager;
	
    @Override
	public void onDestroy() {
		// Receivers and the phone listener are detached first, so no further callbacks write the
		// shared fields.
		unregisterReceiver(notifyServiceReceiver);
		unregisterReceiver(mBatInfoReceiver);
		Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
		// A run in progress ends first; then the database closes and the thread stops.
		_trackHandler.post(new Runnable() {
			@Override
			public void run() {
				_msDeviceLog_DataSource.close();
			}
		});
		// quitSafely lets messages that are already due run, such as the close posted above, and
		// drops delayed ones, such as the next tick's repost.
		_trackHandler.getLooper().quitSafely();
		super.onDestroy();
	}
    
    /**
     * Haversine great-circle distance in meters on a sphere of radius 6371000 m. The inputs are
     * floats, so near longitude 100 each coordinate resolves only to about 8e-6 degrees, which is
     * under a meter.
     */
    public static float distFrom(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                   Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                   Math.sin(dLng/2) * Math.sin(dLng/2);
        // c is the central angle in radians: a 0.001 degree latitude step gives c of about
        // 1.745e-5, which times the radius is about 111 m.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        float dist = (float) (earthRadius * c);
 
        return dist;
    }
    
    /**
     * Registered in onStartCommand for ACTION and unregistered in onDestroy; its handler takes no
     * action.
     */
    public class NotifyServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
    }
    
    
    private class MyPhoneStateListener extends PhoneStateListener {
	
	    	@Override
	        public void onSignalStrengthsChanged(SignalStrength signalStrength) 
	         {
	            super.onSignalStrengthsChanged(signalStrength);
	            // Stores the GSM value as given; each run copies whatever was reported last.
	            _signalStrength = signalStrength.getGsmSignalStrength();
	          

	          } 
	 };
	 
	 /**
	  * Reads the user's row from GetSingleTable.php and, if the installed version is older than
	  * the one listed, starts UpdateApp once.
	  */
	 public class UpdateVersion extends AsyncTask<String, String, String>{
			
			@Override
			protected void onPreExecute() { 
			super.onPreExecute(); 
			}

			@Override
			protected String doInBackground(String... params) { 
				
				// Building Parameters
		 		 List<NameValuePair> params_UpdateVersion = new ArrayList<NameValuePair>();
		 		 params_UpdateVersion.add(new BasicNameValuePair("TableName", TAG_TableName));
		 		 // The name comes from UpdateLocation.onPostExecute, which sets it before starting
		 		 // this task.
		 		 params_UpdateVersion.add(new BasicNameValuePair("UserName", _userNamePrefs));

			    // getting JSON Object
			    String URL_GetSingles = getText(R.string.Server) + URL_GetSingle;
			    jsonGetSingle = jParsersp.makeHttpRequest(URL_GetSingles,
			       "POST", params_UpdateVersion);
     
			    // check log cat fro response
			    Log.d("All Data: ", jsonGetSingle.toString());
     
			    // check for success tag
			    try { 
			    success = jsonGetSingle.getInt(TAG_SUCCESS);
			    
			    // A reply other than success 1, or a JSON error, leaves SetValue and
			    // SFMLastVersion as they were.
			    if (success == 1) {
			        _dataGetSingleArray  = jsonGetSingle.getJSONArray(TAG_TableName); // JSON Array
			         
			        for (int i = 0; i < _dataGetSingleArray.length(); i++) {
			        	_dataGetSingle = _dataGetSingleArray.getJSONObject(i);
			        	//Proses Ketika sudah berhasil decode JSON
			        	if(SetValue.equals("")){
			        	// Only the first row with a non-empty SetValue is kept; an empty
			        	// SFMLastVersion becomes "0.0", against which no update starts.
			        	SetValue = _dataGetSingle.getString(TAG_SetValue);
			        	SFMLastVersion =  _dataGetSingle.getString(TAG_SFMLastVersion).equals("")? "0.0" : _dataGetSingle.getString(TAG_SFMLastVersion);
			        	}
			        
			       }
			    }
			    } catch (JSONException e) {
		                }

			return null;

			}

			protected void onPostExecute(String file_url) {
				// The update is fetched once while the service runs, not on every send.
				if(!SetValue.equals("") && !_updateStarted) {
					// Both sides are parsed as doubles, so 1.2 against 1.3 starts the update while
					// 1.3 against 1.3 does not; SetValue is passed to UpdateApp as its argument.
					if(Double.valueOf(_versionName) < Double.valueOf(SFMLastVersion)) {
						_updateStarted = true;
						UpdateApp _update = new UpdateApp();
						
						_update.setContext(getApplicationContext());
						_update.execute(SetValue);
					}
				}
				
		}
	}

	 
		/**
		 * Sends the user name with the table name Online to UpdateTable.php; the reply is only
		 * logged.
		 */
		public class SetOnline extends AsyncTask<String, String, String> {
			
		@Override
		protected void onPreExecute() {
		super.onPreExecute(); 
		}

		@Override
		protected String doInBackground(String... params) { 
			// Building Parameters
	 		List<NameValuePair> params_SetOnline = new ArrayList<NameValuePair>();
	 		params_SetOnline.add(new BasicNameValuePair("TableName", TAG_TableMsUser));
	 		params_SetOnline.add(new BasicNameValuePair("UserName",uname));

		    // getting JSON Object
		    String URL_Updates = getText(R.string.Server) + URL_Update;
		    JSONObject jsonSetOnline = new JSONParser().makeHttpRequest(URL_Updates,
		       "POST", params_SetOnline);
    
		    // check log cat fro response
		    Log.d("All Data: ", jsonSetOnline.toString());
		    
		    return null;

		}

		protected void onPostExecute(String file_url) { }
	}
		
		/**
		 * Uploads the joined log and the current fix to the stored procedure; on success it
		 * deletes the sent rows, and it then triggers a version check.
		 */
		public class UpdateLocation extends AsyncTask<String, String, Integer>
		   {
			/**
			 * Timestamp of the newest row included in this send, used as the delete cutoff.
			 */
			String _sentUntil;
			  
		    @Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		    }
		    
		    @Override
		    protected Integer doInBackground(String... params) {
		        String _userNameTemp = params[0];
		        String _latitTemp  = params[1];
		        String _longitTemp = params[2];
		        String _versionNameTemp = params[3];
		        String _accuracyTemp = params[4];
		        String _speedTemp = params[5];
		        String _distanceTemp = params[6];
		        String _devReqLocationTemp = params[7];
		        String _deviceIDTemp = params[8];
		        String _deviceLog = params[9];
		        _sentUntil = params[10];
		        
		        List<NameValuePair> params_sp = new ArrayList<NameValuePair>();
		        //Untuk SP dan Parameter yang akan di sertkan
		        params_sp.add(new BasicNameValuePair("spName", TAG_SP));
		        params_sp.add(new BasicNameValuePair(TAG_UserName, _userNameTemp));
		        params_sp.add(new BasicNameValuePair(TAG_Latitude, _latitTemp));
		        params_sp.add(new BasicNameValuePair(TAG_Longitude, _longitTemp));
		        
		        params_sp.add(new BasicNameValuePair("SFMVersion", _versionNameTemp));
		        params_sp.add(new BasicNameValuePair("Accurate", _accuracyTemp));
		        params_sp.add(new BasicNameValuePair("Speed", _speedTemp));
		        params_sp.add(new BasicNameValuePair("Distance", _distanceTemp));
		        params_sp.add(new BasicNameValuePair("DeviceReqLocation", _devReqLocationTemp));
		        params_sp.add(new BasicNameValuePair(TAG_DeviceID, _deviceIDTemp));
		        params_sp.add(new BasicNameValuePair(TAG_DeviceLog, _deviceLog));

		        // getting JSON Object
		     String URL_Sps = getText(R.string.Server) + URL_Sp;
		     jsonsp = jParsersp.makeHttpRequest(URL_Sps,"POST", params_sp);
		     // check your log for json response
		     Log.d("All Data: ", jsonsp.toString());
		     
		   
		         try {
		            // Reset first, so a reply without a readable success value returns 0 and
		            // nothing is deleted.
		            success = 0;
		            success = jsonsp.getInt(TAG_SUCCESS);
		                   if (success == 1) {
		                     //sukses update
		                	   SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
								
								// Saves the static latit/longit as the reference point for the
								// next distance; by now they may hold a fix newer than the one
								// sent.
								editor.putString("Latitude", latit);
								editor.putString("Longitude", longit);
								editor.commit();
								latitude = 0;
		                	   longitude = 0;
		                   }
		         } catch (JSONException e) {
		          e.printStackTrace();
		         }
		     return success;
		}

		@Override
		protected void onPostExecute(Integer _success) {
			if(_success == 1)
			{
				// Only the rows sent go; a row logged while this send was on its way stays.
				_msDeviceLog_DataSource.DeleteUntil(_sentUntil);
			}
			
			SharedPreferences _sharedLoginPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			// The version check follows every upload, successful or not, as long as a user name is
			// saved.
			_userNamePrefs = _sharedLoginPref.getString("UserName", "");
			
			if(!_userNamePrefs.equals(""))
			{
				new UpdateVersion().execute();
			
			}
		            }
		     }

}
