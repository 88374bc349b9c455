/*
 * Polls a server every 10 seconds for messages addressed to the logged-in user and raises a
 * status-bar notification when the newest one changes. onCreate schedules a Runnable that re-posts
 * itself on a Handler. Each run reloads the login values and starts a ShowDataNewMessage task,
 * which fetches and parses the list in the background and then calls onStartCommand directly.
 * onStartCommand builds the notification from the shared list and fires it only when the newest
 * CreatedDate differs from the one last shown. The task and onStartCommand share the list, the
 * success flag and the date fields.
 */
package co.id.talbenia.sfmproject;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service 
{
	/**
	 * Registered for ACTION in onStartCommand and unregistered in onDestroy; its onReceive does
	 * nothing.
	 */
	NotifyServiceReceiver notifyServiceReceiver;
	static final String ACTION = "MessageServiceAction";
	static final String TAG_Chat_MessageID = "MessageID"; 
	static final String TAG_Chat_MessageFrom = "MessageFrom";
	static final String TAG_Chat_MessageTo = "MessageTo"; 
	static final String TAG_Chat_MessageDetail = "MessageDetail"; 
	static final String TAG_Chat_AttachmentLink = "AttachmentLink"; 
	static final String TAG_Chat_AttachmentFileName = "AttachmentFileName"; 
	static final String TAG_Chat_AttachmentFileType = "AttachmentFileType"; 
	static final String TAG_Chat_FgActive = "FgActive"; 
	static final String TAG_Chat_CreatedBy = "CreatedBy"; 
	static final String TAG_Chat_CreatedDate = "CreatedDate"; 
	static final String TAG_Chat_ModifiedBy = "ModifiedBy"; 
	static final String TAG_Chat_ModifiedDate = "ModifiedDate"; 
	static final String TAG_Chat_FgRead = "FgRead"; 
	/**
	 * Sent to the server as the table name and also used as the key of the result array in the
	 * response.
	 */
	static String TAG_TableName = "New_Message";
	JSONParser jParserNewMessage = new JSONParser();
	JSONObject jsonNewMessage;
	private static final String URL_GetListTable = "GetListTable.php";
	private static final String TAG_SUCCESS = "success";
	/**
	 * Written by doInBackground and read by onPostExecute, which runs after it on the main thread,
	 * so the last poll's result decides whether onStartCommand is called.
	 */
	int success;
	/**
	 * Replaced by a new list on each successful poll and cleared on a failed one; each entry keeps
	 * only MessageFrom and MessageDetail.
	 */
	ArrayList<HashMap<String, String>> DataArrayListNewMessage = new ArrayList<HashMap<String, String>>();
	JSONArray jsonDataNewMessage;
	JSONObject jsonObjectNewMessage;
	private Notification myNotification;
    private NotificationManager notificationManager;
    private static final int MY_NOTIFICATION_ID = 2;
    private Runnable _runnable;
    private Handler _handler;
    private NotificationCompat.Builder _builder;
    String _userName = "";
    String _companyID = "";
    String _jobtitleID = "";
    /**
     * _createdDate holds the CreatedDate of the last entry from the latest poll, and
     * _lastCreatedDate holds the one already notified; comparing them stops the same batch from
     * notifying again every 10 seconds.
     */
    String _createdDate = "";
    String _lastCreatedDate = "";
    
	@Override
    public void onCreate()
	{
		notifyServiceReceiver = new NotifyServiceReceiver();
		super.onCreate();
		// The file is named after the package; the key names here must match
		// those the login values are stored under.
		SharedPreferences sharedLoginPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		_userName = sharedLoginPref.getString("UserName", "");
		_companyID = sharedLoginPref.getString("CompanyID", "");
     	_jobtitleID = sharedLoginPref.getString("JobTitleId", "");
        	_runnable = new Runnable() {
               @Override
        		   public void run() {
            		   	SharedPreferences sharedLoginPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        _userName = sharedLoginPref.getString("UserName", "");
                        _companyID = sharedLoginPref.getString("CompanyID", "");
                        _jobtitleID = sharedLoginPref.getString("JobTitleId", "");
                        new ShowDataNewMessage().execute();
                        // The field is replaced on each run, so it always holds the Handler that
                        // owns the pending post, which is the one onDestroy's removeCallbacks must
                        // target.
                        _handler = new Handler();
                        _handler.postDelayed(this, 10000); //Every 10 seconds
                                           
          	}
          };
          _handler = new Handler();
          // The first poll runs almost at once instead of waiting the full 10 second interval.
          _handler.postDelayed(_runnable, 1);
    }
	
	@Override
    public int onStartCommand(Intent _intent, int _flag, int _startID) 
    {  
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        registerReceiver(notifyServiceReceiver, intentFilter);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        myNotification = new Notification(R.drawable.message_notification,"", System.currentTimeMillis());
        
        // An empty list means the last poll returned no rows or failed, so no notification is
        // built.
        if(DataArrayListNewMessage.size() != 0)
        {
        	CharSequence notificationTitle = "SFM Message";
    		CharSequence notificationText = "";
    		// Only the last entry survives the loop, so with three messages the text shows the
    		// third sender and detail.
    		for(HashMap<String,String> _item : DataArrayListNewMessage)
    			{
    				notificationText = _item.get("MessageFrom") + " : " + _item.get("MessageDetail"); 
    			}
    		// Tapping the notification opens the app's launch activity.
    		Intent myIntent = new Intent(getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName()));
    		PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, myIntent, 0);
    		myNotification.defaults |= 8;
    		myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
    		myNotification.setLatestEventInfo(getApplicationContext(), notificationTitle, notificationText, pendingIntent);
    		myNotification.defaults |=Notification.DEFAULT_SOUND;
    		myNotification.defaults |=Notification.DEFAULT_VIBRATE;
    		// Example: the last entry's CreatedDate is X and _lastCreatedDate differs, so the
    		// notification fires and X is stored; the next poll returns the same X and nothing
    		// fires.
    		if(!_lastCreatedDate.equals(_createdDate))
    		{
    			notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
    			_lastCreatedDate = _createdDate;
    		}
        }
        
		return super.onStartCommand(_intent, _flag, _startID);
    }
	
	public class ShowDataNewMessage extends AsyncTask<String, String, String> 
	{
	 	@Override
	    protected void onPreExecute() 
	 	{
	        super.onPreExecute();
	    }
	    protected String doInBackground(String... args) 
	    {
			List<NameValuePair> paramslog = new ArrayList<NameValuePair>();
	 		// Asks for New_Message rows whose MessageTo equals the current user name.
	 		paramslog.add(new BasicNameValuePair("TableName", TAG_TableName)); 
			paramslog.add(new BasicNameValuePair(TAG_Chat_MessageTo,_userName));  
			String url_all_data;
	 		// The base URL comes from the Server string resource, and the script name is appended
	 		// directly.
	 		url_all_data = getText(R.string.Server) + URL_GetListTable; 
	 		jsonNewMessage = jParserNewMessage.makeHttpRequest(url_all_data,"POST", paramslog);
	 		Log.d("All Data: ", jsonNewMessage.toString());
	 		try {
	 		    // A missing success key throws JSONException, leaving success at its previous
	 		    // value and the list untouched.
	 		    success = jsonNewMessage.getInt(TAG_SUCCESS);
	 		    if (success == 1) {
	 		    	// Getting array of new messages
	 		    	jsonDataNewMessage = jsonNewMessage.getJSONArray(TAG_TableName);
	 		        DataArrayListNewMessage = new ArrayList<HashMap<String, String>>();
             		// looping through all messages
             		for (int i = 0; i < jsonDataNewMessage.length(); i++) 
             		{
             			jsonObjectNewMessage = jsonDataNewMessage.getJSONObject(i);
            		    HashMap<String, String> mapNewMessage = new HashMap<String, String>();
            		    // Storing each json item in variable
            		    mapNewMessage.put(TAG_Chat_MessageFrom, jsonObjectNewMessage.getString(TAG_Chat_MessageFrom));
            		    mapNewMessage.put(TAG_Chat_MessageDetail, jsonObjectNewMessage.getString(TAG_Chat_MessageDetail));
            			DataArrayListNewMessage.add(mapNewMessage);
            			// Overwritten for every entry, so it ends as the last entry's date; an
            			// empty array keeps the previous poll's value.
            			_createdDate = jsonObjectNewMessage.getString(TAG_Chat_CreatedDate);
            			
             		}
	 		    }
	 		    else
	 		    {
	 		    	DataArrayListNewMessage.clear();
	 		    }
	 		}catch (JSONException e) {
	 		    e.printStackTrace();
	 		}
	 		return null;
	    }
	    protected void onPostExecute(String _file_url) 
	    {	
	  			if (success == 1) {
	  				Intent _intent = new Intent(getApplicationContext(),  MessageService.class);
	  				// Calls onStartCommand directly instead of restarting the service, so the
	  				// notification check reruns with the fresh list.
	  				onStartCommand(_intent, 16, MY_NOTIFICATION_ID);
	  			}
	    }
	}
	
	public void ShowNotify()
	{
		
	}
	@Override
    public void onDestroy() 
    {
        unregisterReceiver(notifyServiceReceiver);
        // Removes the pending poll so no new task starts after the service stops.
        _handler.removeCallbacks(_runnable);
        super.onDestroy();
    }
	@Override
	public IBinder onBind(Intent _intent) 
	{		
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;
	}
	
	public class NotifyServiceReceiver extends BroadcastReceiver
	{
		  public NotifyServiceReceiver() 
		  {
			  
		  }
		  @Override
		  public void onReceive(Context context, Intent intent) 
		  {
		    }
	 }
}
