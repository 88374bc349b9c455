/*
 * Android screen for entering a new client: it loads the client title choices from a server into a
 * spinner, lets the user fill in address and contact fields, and can copy phone numbers,
 * organization, job title and email from a device contact. onCreate binds the views, starts
 * ShowClientTittle and reads the logged-in user name from preferences. Each contact button records
 * a mode in PhoneNHandPhone before opening the contact picker, and onActivityResult reads that
 * mode to choose ShowContact or ShowContactAll. Saving runs a confirmation dialog, then
 * CheckValid, then AddClient, which posts the form and reports back through the shared success and
 * _warning fields.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewClient extends Activity {
	
	/**
	 * Kept as a field so the anonymous click listeners can pass the activity to
	 * AlertDialog.Builder, since "this" inside a listener is the listener itself.
	 */
	final Context context 	= this;
	/**
	 * Set in onCreate from the launching intent; AddClient.onPostExecute copies its UserName extra
	 * into the intent for MainMenuActivity.
	 */
	Intent intent;
	
	Button _backToMainButton 					;
	Button _saveButton										;
	Button _phoneContactButton 					;
	Button _hPContactButton							;
	Button _takeFromContactButton			;
	JSONArray jsondata = null;	// Initialize JSON Array
	/**
	 * Used by AddClient for the save request; ShowClientTittle uses jParserTittle instead.
	 */
	JSONParser jParser = new JSONParser();	// Intialize JSON Parser
	JSONArray jsondataTittle = null;	// Initialize JSON Array
	JSONParser jParserTittle = new JSONParser();	// Intialize JSON Parser
	JSONObject json 																;
	JSONObject jsonTittle 														;
	JSONObject jsonObjectTittle												;
	JSONObject clientJson ;
	ArrayList<HashMap<String, String>> DataArrayList;
	/**
	 * Built in ShowClientTittle.doInBackground with one map per title row, then read in
	 * onPostExecute to fill Arr_ClientTitle.
	 */
	ArrayList<HashMap<String, String>> DataArrayListTittle;
	
	Spinner _clientTitle;
	EditText _clientNameEditText 					;
	EditText _addressEditText 							;
	EditText _cityEditText 										;
	EditText _stateEditText 										;
	EditText _zipEditText 											;
	EditText _countryEditText 									;
	EditText _emailEditText 										;
	EditText _contactNameEditText 							;
	EditText _jobTitleEditText 									;
	EditText _alternateEmailEditText 						;
	EditText _handphoneEditText 								;
	EditText _phoneEditText 										;
	EditText _websiteEditText 										;
	EditText _password 														;
	
	/**
	 * Shown in ShowClientTittle.onPreExecute and dismissed in its onPostExecute, so it covers only
	 * the title load, not the save.
	 */
	ProgressDialog pDialog;
	
	/**
	 * Endpoint paths are relative: each request prefixes them with the R.string.Server resource
	 * text.
	 */
	private static final String URL_StoredProcedure = "StoredProcedureProcess.php";
	/**
	 * Sent as the spName parameter so the server endpoint knows which stored procedure to run.
	 */
	static final String Tag_SpName = "sp_newprospect";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	
	private static final String URL_InsertTable = "InsertTable.php";
	static final String TAG_TableName = "msclienthd";
	/**
	 * The TAG_in* constants are the POST parameter names AddClient sends, one per form field plus
	 * creator, tag and remark.
	 */
	private static final String TAG_inAddress = "inAddress";
	private static final String TAG_inAlternateEmail = "inAlternateEmail";
	private static final String TAG_inCity = "inCity";
	private static final String TAG_inClientName = "inClientName";
	private static final String TAG_inClientTitle = "inClientTitle";
	private static final String TAG_inContactName = "inContactName";
	private static final String TAG_inCountry = "inCountry";
	private static final String TAG_inCreatedBy = "inCreatedBy";
	private static final String TAG_inPICJobLevel = "inPICJobLevel";
	private static final String TAG_inEmail = "inEmail";
	private static final String TAG_inHandPhone = "inHandPhone";
	private static final String TAG_inPhone = "inPhone";
	private static final String TAG_inRemark = "inRemark";
	private static final String TAG_inState = "inState";
	private static final String TAG_inTag = "inTag";
	private static final String TAG_inWebSite = "inWebSite";
	private static final String TAG_inZip = "inZip";
	
	/**
	 * Called with a TableName parameter; TAG_MsClientTittle serves both as that table name and as
	 * the key of the row array in the response.
	 */
	private static final String URL_GetList = "GetListTable.php";
	private static final String TAG_MsClientTittle = "msclienttittle";
	/**
	 * Column keys read from each title row; only TittleName is used after parsing.
	 */
	private static final String TAG_MsClientTittle_TittleId = "TittleId";
	private static final String TAG_MsClientTittle_TittleName = "TittleName";
	private static final String TAG_MsClientTittle_Remark = "Remark";
	private static final String TAG_MsClientTittle_FgActive = "FgActive";
	private static final String TAG_MsClientTittle_CreatedBy = "CreatedBy";
	private static final String TAG_MsClientTittle_CreatedDate = "CreatedDate";
	private static final String TAG_MsClientTittle_ModifiedBy = "ModifiedBy";
	private static final String TAG_MsClientTittle_ModifiedDate = "ModifiedDate";
	
	
	/**
	 * Written by AddClient.doInBackground and read by its onPostExecute; the value 1 means the
	 * server accepted the new client.
	 */
	int success;
	
	/**
	 * Request code shared by all three contact buttons; onActivityResult handles no other code.
	 */
	public static final int PICK_CONTACT=1;

	/**
	 * Key for both the stored login user name in preferences and the UserName intent extra.
	 */
	private static final String TAG_UserName = "UserName";
	private static final String TAG_Password = "Password";
	private static final String TAG_JobTitleId = "JobTitleId";
	String UserName = "";
	String Password = "";
	String JobTitleId = "";
	String PhoneNHandPhone = "";//PHONE = show contact phone, HP = show contact handphone, ALL = show all contact
	
	
	//<----Popup Variable -->
	String _contactName = "";
	/**
	 * Read from preferences in onCreate and sent as the inCreatedBy parameter.
	 */
	String  _userName = "";
	String  _companyID = "";
	String  _jobtitleID = "";
	/**
	 * Holds the server's message after a save and is shown as a toast whatever the outcome.
	 */
	String  _warning = "";
	/**
	 * _company, _title and _pICEmail are filled from the picked contact in onActivityResult and
	 * copied into the form only by ShowContactAll.
	 */
	String  _company = "";
	String  _title = "";
	String _pICEmail = "";
	
	//<----Popup Variable -->
	ArrayList<String> Arr_ClientTitle = new ArrayList<String>();
	/**
	 * One list reused for every contact pick; onActivityResult refills it, and the popup adapters
	 * display it.
	 */
	List<String> _phoneList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newclient);
		Log.d("Page", "NewClient");
		
		// Must follow setContentView, because findViewById needs the inflated layout, and must
		// precede the setOnClickListener calls below, which would otherwise act on null buttons.
		SetInitialize();
		
		// Runs asynchronously, so the title spinner has no adapter until the response arrives;
		// AddClient allows for a null selection because of this.
		new ShowClientTittle().execute();
		intent = getIntent();
		
		//Get Preference
		SharedPreferences sharedLoginPref = getSharedPreferences(	getPackageName(),MODE_PRIVATE); 
		// The preferences file is named after the package and opened in private mode. An empty
		// user name here later blocks saving in AddClient.
		_userName = sharedLoginPref.getString(TAG_UserName,"");
        _companyID	= sharedLoginPref.getString("CompanyID",""); 
        _jobtitleID	= sharedLoginPref.getString(TAG_JobTitleId,"");

		
		//<---Button Click Action-->
		_backToMainButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{				
				finish();
			}
		});
		
		
		// Save flow: confirmation dialog, then CheckValid, then AddClient; nothing is sent unless
		// every required field is filled.
		_saveButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{			
				  AlertDialog.Builder _alertDialog = new AlertDialog.Builder(context);
		            _alertDialog.setTitle("Add New Client");
		            // set dialog message
		            _alertDialog
		            	.setMessage("Are you sure to save this client?")
		                .setCancelable(false)
		                .setPositiveButton("No",new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
		                    	dialog.cancel();
		                    }
		                })
		                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog,int id) {
		                    	
		                    	// An empty result means every required field has text; otherwise
		                    	// the toast reads, for example, "City, Phone is required".
		                    	String _checkValid = CheckValid();
                    			if(_checkValid.equals("")){
                    				new AddClient().execute();
                    			}else{
                    				Toast.makeText(getApplicationContext(), _checkValid+" is required", Toast.LENGTH_LONG).show();
                    			}
		                    }
		                  });
		            AlertDialog alertDialog = _alertDialog.create();
		            alertDialog.show();
				
				
			}
		});
		
		// PHONE mode makes ShowContact put the chosen number into the Phone field.
		_phoneContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneNHandPhone = "PHONE";
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
		
		// HP mode makes ShowContact put the chosen number into the Handphone field.
		_hPContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneNHandPhone = "HP";
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
		
		// ALL mode routes the pick to ShowContactAll, which fills both numbers and the client
		// name, PIC name, job title and alternate email.
		_takeFromContactButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhoneNHandPhone = "ALL";
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
	}
	
	/**
	 * Binds the view fields to the newclient layout; every other method assumes these references
	 * are set.
	 */
	public void SetInitialize(){
		_backToMainButton 					= (Button)findViewById(R.id.BackToMainButton);
		_saveButton										=  (Button)findViewById(R.id.SaveButton);
		_phoneContactButton 				= (Button)findViewById(R.id.ShowPhoneContactButton);
		_hPContactButton							= (Button)findViewById(R.id.ShowHPContactButton);
		_takeFromContactButton			= (Button)findViewById(R.id.TakeFromContactButton);
		_clientNameEditText 					= (EditText)findViewById(R.id.ClientNameEditText);
		_addressEditText 							= (EditText)findViewById(R.id.AddressEditText);
		_cityEditText 									= (EditText)findViewById(R.id.CityEditText);
		_stateEditText 									= (EditText)findViewById(R.id.StateEditText);
		_zipEditText 										= (EditText)findViewById(R.id.ZipEditText);
		_countryEditText 								= (EditText)findViewById(R.id.CountryEditText);
		_emailEditText 									= (EditText)findViewById(R.id.EmailEditText);
		_contactNameEditText 						= (EditText)findViewById(R.id.ContactNameEditText);
		_jobTitleEditText 							= (EditText)findViewById(R.id.JobTitleET);
		_alternateEmailEditText 				= (EditText)findViewById(R.id.AlternateEmailEditText);
		_handphoneEditText 						= (EditText)findViewById(R.id.HandphoneEditText);
		_phoneEditText 									= (EditText)findViewById(R.id.PhoneEditText);
		_websiteEditText 								= (EditText)findViewById(R.id.WebsiteEditText);
		_clientTitle 										= (Spinner)findViewById(R.id.ClientTitleSpinner);
	}
	/**
	 * Returns "" when the ten required fields all have text; Email, Alternate Email and Website
	 * are optional. Otherwise it returns the labels of the empty fields in the fixed order below,
	 * joined by ", ", e.g. only City and Phone empty gives "City, Phone".
	 */
	public String CheckValid(){
		String _resultString = "";
		boolean _result = false;
		
		// Text is compared to "" exactly, so a field holding only spaces counts as filled.
		if(!_clientNameEditText.getText().toString().equals("") && !_addressEditText.getText().toString().equals("") && !_cityEditText.getText().toString().equals("") && !_stateEditText.getText().toString().equals("") && !_zipEditText.getText().toString().equals("") && !_countryEditText.getText().toString().equals("") && !_contactNameEditText.getText().toString().equals("") && !_handphoneEditText.getText().toString().equals("") && !_phoneEditText.getText().toString().equals("") && !_jobTitleEditText.getText().toString().equals("")){
			_result = true;
		}
		
		
		// Each empty field adds its label; the first label goes in bare and later ones get a ", "
		// prefix, so the list never starts with a comma.
		if(!_result){
			if(_clientNameEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Client Name";
				}else{
					_resultString = _resultString+","+" Client Name"; 
				}
			}
			if(_addressEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Address";
				}else{
					_resultString = _resultString+","+" Address"; 
				}
			}
			if(_cityEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "City";
				}else{
					_resultString = _resultString+","+" City"; 
				}
			}
			if(_stateEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "State";
				}else{
					_resultString = _resultString+","+" State"; 
				}
			}
			if(_zipEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "ZIP";
				}else{
					_resultString = _resultString+","+" ZIP"; 
				}
			}
			if(_countryEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Country";
				}else{
					_resultString = _resultString+","+" Country"; 
				}
			}
			if(_contactNameEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "PIC Name";
				}else{
					_resultString = _resultString+","+" PIC Name"; 
				}
			}
			if(_handphoneEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Handphone";
				}else{
					_resultString = _resultString+","+" Handphone"; 
				}
			}
			if(_phoneEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Phone";
				}else{
					_resultString = _resultString+","+" Phone"; 
				}
			}
			if(_jobTitleEditText.getText().toString().equals("")){
				if(_resultString.equals("")){
					_resultString = "Job Title";
				}else{
					_resultString = _resultString+","+" Job Title"; 
				}
			}
		}
		return _resultString;
	}
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
	
				// The picker returns the URI of the chosen contact, queried here for its id, phone
				// flag and display name.
				Uri contactData = data.getData();
				ContentResolver cr = getContentResolver();
				Cursor contactCursor = cr.query(contactData, null, null,
						null, null);
	
				// If the contact row cannot be read, no popup is shown and the cursor is just
				// closed.
				if (contactCursor.moveToFirst()) {
					String id = contactCursor.getString(contactCursor
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasPhone =contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// The provider returns HAS_PHONE_NUMBER as the text "1" or "0". When it is not
					// "1", _phoneList, _company, _title and _pICEmail stay empty.
					// Cleared so the list holds only this contact's numbers. The adapters in
					// ShowContact and ShowContactAll wrap this same list object.
					_phoneList.clear();
					_company = _title = _pICEmail = "";
					if (hasPhone.equalsIgnoreCase("1")) {
					    // All phone rows whose CONTACT_ID matches the picked contact, read in the
					    // provider's order.
					    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
					    
					    // Data rows of this contact with the organization MIME type; only the
					    // first such row is read below.
					    Cursor organizationNameCursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
								ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
								new String[] { id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE },
								null);
					    boolean hasOrganization = organizationNameCursor.moveToFirst();
					    
					  //getting Email address                     
					    Cursor emailCur = getContentResolver().query( ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,ContactsContract.CommonDataKinds.Email.CONTACT_ID +" = ?", new String[] { id }, null);
			                
			                
					    // Company and job title come from the first organization row's DATA and
					    // TITLE columns, or "" when the contact has no organization row.
					    _company = hasOrganization ? organizationNameCursor.getString(organizationNameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA)) : "";
					    _title = hasOrganization ? organizationNameCursor.getString(organizationNameCursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)) : "";
					    
					    int emailIdx = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					    boolean hasEmail = emailCur.moveToFirst();
					    // Only the first email row is used; with no email rows the value is "".
					    _pICEmail = hasEmail ? emailCur.getString(emailIdx) : "";
		                
					    // Every number is appended to _phoneList, so a contact with three numbers
					    // offers three choices in each popup spinner.
					    while (phones.moveToNext()) {
					        String number = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
					        _phoneList.add(number);
					        int type = phones.getInt(phones  .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
					        switch (type) {
					            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
					                break;
					            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
					                break;
					            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
					                break;
					        }
					    }
					    // All three cursors are closed here, inside the phone branch where they
					    // were opened.
					    phones.close();
					    organizationNameCursor.close();
					    emailCur.close();
					}
					// Read after the phone branch, so the name is shown even for a contact without
					// numbers.
					_contactName = contactCursor.getString(contactCursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					// The mode set by the button that opened the picker decides which popup
					// appears.
					if(PhoneNHandPhone.equals("ALL")){
						ShowContactAll();//called array list of all contact to spinner
					}else{
						ShowContact();//called array list of phone contact to spinner
					}
				}
				contactCursor.close();
				
			}
		}

	}
	/**
	 * Shows a popup with the contact name and a spinner over _phoneList; the chosen number goes
	 * into one field, depending on PhoneNHandPhone.
	 */
	public void ShowContact(){
		 LayoutInflater li = LayoutInflater.from(this);
       View promptsView = li.inflate(R.drawable.prompts, null);

       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
               this);
       
       alertDialogBuilder.setView(promptsView);
       
       final Spinner _callSpinner = (Spinner) promptsView.findViewById(R.id.CallPopUpSpinner);
       TextView _nameTextView = (TextView) promptsView.findViewById(R.id.NameTextView);
       
       _nameTextView.setText(_contactName);
       // The adapter wraps _phoneList itself, so the spinner shows the numbers collected in the
       // latest onActivityResult.
       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					      		android.R.layout.simple_spinner_item, _phoneList);

			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           _callSpinner.setAdapter(dataAdapter);



       // set dialog message
       alertDialogBuilder
           .setCancelable(false)
           
           .setPositiveButton("Cancel",
           new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
        	 		dialog.cancel();
           		}
          	});
       // The Ok button is added only when there is at least one number, so getSelectedItem in its
       // listener has an item to return; a contact with no numbers gets only Cancel.
       if(_callSpinner.getAdapter().getCount() != 0){
	       alertDialogBuilder
	       .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
		          	public void onClick(DialogInterface dialog,int id) {
				           	String _selectedItem = _callSpinner.getSelectedItem().toString();
				           	
				           	// PHONE writes to the Phone field and HP to the Handphone field; with
				           	// any other mode Ok changes nothing.
				           	if(PhoneNHandPhone.equals("PHONE")){
				           		_phoneEditText.setText(_selectedItem);
				           	}else if(PhoneNHandPhone.equals("HP")){
				           		_handphoneEditText.setText(_selectedItem);
				           	}
               		}
           		  });
       }
       // create alert dialog
       AlertDialog alertDialog = alertDialogBuilder.create();

       // show it
       alertDialog.show();
	}
	
	/**
	 * Like ShowContact, but with separate phone and handphone spinners, and Ok copies the other
	 * contact details into the form as well.
	 */
	public void ShowContactAll(){
		 LayoutInflater li = LayoutInflater.from(this);
       View promptsView = li.inflate(R.layout.contact_allprompt, null);

       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
               this);
       
       alertDialogBuilder.setView(promptsView);
       
       final Spinner _phoneSpinner = (Spinner) promptsView.findViewById(R.id.PhonePopUpSpinner);
       final Spinner _handphoneSpinner = (Spinner) promptsView.findViewById(R.id.HandphonePopUpSpinner);
       
       TextView _nameTextView = (TextView) promptsView.findViewById(R.id.NameTextView);
       
       _nameTextView.setText(_contactName);
       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					      		android.R.layout.simple_spinner_item, _phoneList);

			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			_phoneSpinner.setAdapter(dataAdapter);
			// Both spinners use the same adapter, so they list the same numbers; the user picks
			// each one independently.
			_handphoneSpinner.setAdapter(dataAdapter);



       alertDialogBuilder
           .setCancelable(false)
           .setPositiveButton("Cancel",
           new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
        	 		dialog.cancel();
           		}
          	});
       // Checking one spinner is enough: both share the adapter, so their counts are always equal.
       if(_phoneSpinner.getAdapter().getCount() != 0){
	       alertDialogBuilder
	       .setNegativeButton("Ok",new DialogInterface.OnClickListener() {
		          	public void onClick(DialogInterface dialog,int id) {
				           	String _selectedItem = _phoneSpinner.getSelectedItem().toString();
				           
				           	String _handphoneselectedItem = _handphoneSpinner.getSelectedItem().toString();
				           	// Besides the two numbers, this copies the contact's organization
				           	// into Client Name, overwriting what was typed there. With no
				           	// organization row it writes "".
				           	_phoneEditText.setText(_selectedItem);
				           	_handphoneEditText.setText(_handphoneselectedItem);
				           	_clientNameEditText.setText(_company);
				           	_contactNameEditText.setText(_contactName);
				           	_jobTitleEditText.setText(_title);
				           	_alternateEmailEditText.setText(_pICEmail);
				           	
               		}
           		  });
       }
       // create alert dialog
       AlertDialog alertDialog = alertDialogBuilder.create();

       // show it
       alertDialog.show();
	}
	
	//Show Client Tittle
public class ShowClientTittle extends AsyncTask<String, String, Boolean>{
		
		/**
		 * Becomes true as soon as the server reports success 1, before the rows are parsed;
		 * doInBackground returns it to onPostExecute.
		 */
		boolean result = false;
		
		@Override
		 protected void onPreExecute() {
			 super.onPreExecute();
			 // The dialog cannot be cancelled, so the screen stays behind it until onPostExecute
			 // dismisses it.
			 pDialog= new ProgressDialog(NewClient.this);
			 pDialog.setMessage("Loading...");
			 pDialog.setIndeterminate(false);
			 pDialog.setCancelable(false);
			 pDialog.show();
			 

		 }
		 @Override
		 protected Boolean doInBackground(String... args) {
		  List<NameValuePair> params = new ArrayList<NameValuePair>();
		  
		  // The server is told which table to list; the same name is then the key of the returned
		  // array.
		  params.add(new BasicNameValuePair("TableName", TAG_MsClientTittle));
		  
		  // The base server address from resources plus the endpoint name forms the full request
		  // URL.
		  String server = (String) getText(R.string.Server);
		  server += URL_GetList;
		  jsonTittle = jParserTittle.makeHttpRequest(server,"POST", params);//get the json from Request
		  
		  Log.d("All Data: ", jsonTittle.toString());
		  try {
			   // This local success shadows the activity field, so loading titles never touches
			   // the save result.
			   int success = jsonTittle.getInt("success");
			   if (success == 1) {
				    result = true;
				   // Each row is copied into a map with all eight columns; a row missing any of
				   // them throws JSONException and ends the loop.
				   jsondataTittle = jsonTittle.getJSONArray(TAG_MsClientTittle);
				   DataArrayListTittle = new ArrayList<HashMap<String, String>>();
				   for (int i = 0; i < jsondataTittle.length(); i++) {
					   jsonObjectTittle = jsondataTittle.getJSONObject(i);
				// Storing each json item in variable
				    HashMap<String, String> map = new HashMap<String, String>();
				    map.put("TittleId", jsonObjectTittle.getString(TAG_MsClientTittle_TittleId));
				    map.put("TittleName", jsonObjectTittle.getString(TAG_MsClientTittle_TittleName));
				    map.put("Remark", jsonObjectTittle.getString(TAG_MsClientTittle_Remark));
				    map.put("FgActive", jsonObjectTittle.getString(TAG_MsClientTittle_FgActive));
				    map.put("CreatedBy", jsonObjectTittle.getString(TAG_MsClientTittle_CreatedBy));
				    map.put("CreatedDate", jsonObjectTittle.getString(TAG_MsClientTittle_CreatedDate));
				    map.put("ModifiedBy", jsonObjectTittle.getString(TAG_MsClientTittle_ModifiedBy));
				    map.put("ModifiedDate", jsonObjectTittle.getString(TAG_MsClientTittle_ModifiedDate));
				    DataArrayListTittle.add(map);
				   }
			   } else if (DataArrayListTittle != null) {
				   DataArrayListTittle.clear();
			   }
		  } catch (JSONException e) {
			   e.printStackTrace();
		  }

		  return result;
		 }
		 @Override
		 protected void onPostExecute(Boolean result) {
		  pDialog.dismiss();
		  if(result)
		  {
			 // Names are added in the server's row order, and that order is the spinner's order.
			 for (HashMap<String, String> _item : DataArrayListTittle) {
					Arr_ClientTitle.add(_item.get("TittleName"));
				} 
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(NewClient.this, android.R.layout.simple_spinner_item, Arr_ClientTitle);
		    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    _clientTitle.setAdapter(spinnerArrayAdapter);
		  }
		    
		 }
		  

		
	}
	
	
	//Add New Client
	public class AddClient extends AsyncTask<String, String, String> {
		
		 @Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		 }
		 @Override
		 protected String doInBackground(String... args) {
			 List<NameValuePair> params = new ArrayList<NameValuePair>();
			 params.add(new BasicNameValuePair("spName", Tag_SpName));
			 
			 //Tittle
			 params.add(new BasicNameValuePair(TAG_inClientTitle, _clientTitle.getSelectedItem() == null ? "" : _clientTitle.getSelectedItem().toString()));
			 //Client Name
			 params.add(new BasicNameValuePair(TAG_inClientName, _clientNameEditText.getText().toString()));
			 //Address
			 params.add(new BasicNameValuePair(TAG_inAddress, _addressEditText.getText().toString()));
			 //City
			 params.add(new BasicNameValuePair(TAG_inCity, _cityEditText.getText().toString()));
			 //State
			 params.add(new BasicNameValuePair(TAG_inState, _stateEditText.getText().toString()));
			 //Zip
			 params.add(new BasicNameValuePair(TAG_inZip, _zipEditText.getText().toString()));
			 //Country
			 params.add(new BasicNameValuePair(TAG_inCountry, _countryEditText.getText().toString()));
			 //Email
			 params.add(new BasicNameValuePair(TAG_inEmail, _emailEditText.getText().toString()));
			//Contact Name
			 if(_contactNameEditText.getText().toString().equals("")){
				 // With no contact name, the client name is sent as the contact name.
				 params.add(new BasicNameValuePair(TAG_inContactName, _clientNameEditText.getText().toString()));
			 }else{
				 params.add(new BasicNameValuePair(TAG_inContactName, _contactNameEditText.getText().toString()));
			 }
			  
			 //Alternate Email
			 params.add(new BasicNameValuePair(TAG_inAlternateEmail, _alternateEmailEditText.getText().toString()));
			 //Handphone
			 params.add(new BasicNameValuePair(TAG_inHandPhone, _handphoneEditText.getText().toString()));
			 //Phone
			 params.add(new BasicNameValuePair(TAG_inPhone, _phoneEditText.getText().toString()));
			 //PIC Job Level
			 params.add(new BasicNameValuePair(TAG_inPICJobLevel, _jobTitleEditText.getText().toString()));
			 //Website
			 params.add(new BasicNameValuePair(TAG_inWebSite, _websiteEditText.getText().toString()));
			 //Tag
			 params.add(new BasicNameValuePair(TAG_inTag, ""));
			 //Remark
			 params.add(new BasicNameValuePair(TAG_inRemark, ""));
			 
			 //CreatedBy
			 params.add(new BasicNameValuePair(TAG_inCreatedBy, _userName));
			 
			 
			 // With no stored user name no request is made; success becomes 0 and _warning keeps
			 // its previous value, which is "" before any earlier save.
			 if(!_userName.equals(""))
			 {
				 String server = (String) getText(R.string.Server);
				 server += URL_StoredProcedure;
				 JSONObject json = jParser.makeHttpRequest(server,"POST", params);//get the json from Request
				 Log.d("All Data: ", json.toString());
				 try {
	
				  // A response without "success" counts as failed; one without "message" shows
				  // no text.
				  success = 0;
				  _warning = "";
				  // If "success" is missing, getInt throws, success stays 0 and _warning stays "",
				  // so the toast is empty.
				  success = json.getInt(TAG_SUCCESS);
				  _warning = json.getString(TAG_MESSAGE);
				
				 } catch (JSONException e) {
				  e.printStackTrace();
				 }
			 }else
			 {
			    success = 0; //Session User is Null
			 }
		  // The result reaches onPostExecute through the success and _warning fields, not through
		  // this return value.
		  return null;
		  }
		 @Override
		 protected void onPostExecute(String file_url) {

		  // On success, MainMenuActivity opens with child set to "client"; this activity is not
		  // finished here, so it stays on the back stack.
		  if(success == 1)
		  {
			  Intent in = new Intent(
	                       getApplicationContext(),
	                       MainMenuActivity.class);
				in.putExtra("child", "client");
				in.putExtra(TAG_UserName, intent.getStringExtra(TAG_UserName));
				startActivity(in); 
		  
		  }
		  // The toast appears on success and failure alike, showing the server's message or
		  // whatever _warning holds.
		  Toast.makeText(getApplicationContext(), _warning, Toast.LENGTH_LONG).show();
		 }

		}

}
