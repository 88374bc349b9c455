/*
 * Lets a user pick products for a client and an activity, then submits them through a server
 * stored procedure. onCreate reads login values from shared preferences and the activity id from
 * the starting intent, then fetches a company configuration. IsActivityInSetValue checks that
 * configuration's SetValue to decide which of two layouts shows and whether saving needs products.
 * Searches load products into a multiple-choice list; the back button merges the checked rows into
 * a chosen list, skips rows already there, and switches to the chosen view. Save asks for
 * confirmation, joins the chosen ids and prices into "|"-separated strings, and Add posts them; on
 * success it opens ClientDetail and closes this screen.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields: the AsyncTasks below fill lists and JSON results on background
 * threads, and the listeners and onPostExecute methods read them on the UI thread.
 */
public class AddProduct extends Activity {
	Button _saveButton;
    Button _backToMainButton;
    Button _addProductButton;
    EditText _remarkNonRFQEditText;
    EditText _searchProductEditText;
    ImageView _searchProductButton;
    ListView _listProductListView;
    ListView _chooseProductListView;
    LinearLayout _RFQLinearLayout;
    LinearLayout _nonRFQLinearLayout;
    LinearLayout _choosedProductLayout;
    LinearLayout _productLayout;
    String ActivityID = "";
    String ActivityName = "";
    String FgActive = "";
    String ProductId = "";
    String ProductName = "";
    /**
     * Filled from shared preferences in onCreate; _clientID is set only when Add runs, from the
     * starting intent.
     */
    String  _userName = "";
    String  _companyID = "";
    String  _jobtitleID = "";
    String  _userID = "";
    String  _clientID = "";
    String Product_ProductID="";
	String Product_ProductName="";
    String Product_ProductGroupId="";
    String Product_ProductGroupName="";
    String Product_PriceCategoryId="";
    String Product_PriceCategoryName="";
    String Product_Price="";
    /**
     * Comes from the intent's ActivityId extra; it picks the layout and the save rule through
     * IsActivityInSetValue and is sent as inActivityId.
     */
    String _activityId = "";
    String _actionName = "";
    /**
     * Rebuilt on each confirmed save just before Add starts, then read by Add's background thread.
     */
    String _inProductIdNew = "";
    String _inPriceReq = "";
    /**
     * Inside the anonymous listeners "this" is the listener, so the dialog builder uses this
     * activity reference instead.
     */
    final Context context = this;
    private String[] productfrom;
    private int[] productto;
    private SimpleAdapter adapterChooseProduct;
    private SimpleAdapter adapterProduct;
    
    Intent intent;

    JSONArray jsondata = null;
  	JSONArray jsondataProduct = null;
    JSONArray jsondataCompanyConfig = null;
  	
  	JSONParser jParser = new JSONParser();
  	JSONParser jParserProduct = new JSONParser();
  	JSONParser jParserSP = new JSONParser();
  	JSONParser jParserCompanyConfig = new JSONParser();
  	
  	JSONObject productObject;
  	JSONObject json = new JSONObject();
  	JSONObject jsonProduct = new JSONObject();
  	JSONObject jsonSP = new JSONObject();
 	JSONObject jsonCompanyConfig = new JSONObject();
 	JSONObject detailObject;
 	JSONObject jOCompanyConfig;  	
  	int success;
  	/**
  	 * Result code of the last Add, where 1 means success. If the response has no success key, the
  	 * earlier value stays, which is 0 before any save.
  	 */
  	int successadd;
  	
  	ProgressDialog pDialog;
    /**
     * Latest search results. Row i of the product list view is element i here, because
     * ShowDataProduct.onPostExecute lists the names in this order, so checked positions index
     * straight into this list.
     */
    ArrayList<HashMap<String, String>> DataArrayListDataProduct = new ArrayList<HashMap<String, String>>();
    /**
     * Products picked so far. It grows across searches, backs the chosen list view, and supplies
     * ids and fallback prices on save.
     */
    ArrayList<HashMap<String, String>> DataArrayListDataChooseProduct = new ArrayList<HashMap<String, String>>();
    /**
     * Rows from the companyconfiguration query; the last row's SetValue decides both the layout
     * and whether save needs products.
     */
    ArrayList<HashMap<String, String>> DataArrayListCompanyConfiguration = new ArrayList<HashMap<String, String>>();
    List<HashMap<String, String>> DataArrayList = null;
    List<HashMap<String, String>> DataArrayList2 = null;
    List<HashMap<String, String>> DataArrayListProduct = null;
    String Arr_ProductName[];
    String Arr_ProductID[];
    /**
     * Formats MRP, SRP and NRC as rupiah strings for display.
     */
    ConvertCurrency _convert = new ConvertCurrency();

    //product JSON Node Names
    private static final String TAG_SUCCESS = "success";
    
    private static final String TAG_inActivityId = "inActivityId";
    private static final String TAG_inClientId = "inClientId";
    private static final String TAG_inUserName = "inUserName";
    private static final String TAG_inProductId = "inProductId";
    private static final String TAG_inDescription = "inDescription";
    private static final String TAG_inPathPhoto = "inPathPhoto";
    private static final String TAG_inLatitude = "inLatitude";
    private static final String TAG_inLongitude = "inLongitude";
    private static final String TAG_inUserId = "inUserId";
    private static final String TAG_inPriceReq = "inPriceReq";
    private static final String TAG_inProductIdNew = "inProductIdNew";
    private static final String TAG_inActionName = "inActionName";
    	
    /**
     * Endpoint names appended to the Server string resource to form request URLs.
     */
    private static final String URL_GetListTable = "GetListTable.php";
    private static final String URL_StoredProcedure = "StoredProcedureProcess.php";
    private static final String URL_GetSingleTable = "GetSingleTable.php";
    
    /**
     * Sent as TableName and reused as the key of the returned array.
     */
    static String TAG_CompanyConfiguration = "companyconfiguration";
    private static final String TAG_CompanyConfiguration_ConfigCode = "ConfigCode";
    private static final String TAG_CompanyConfiguration_SetValue = "SetValue";
    
     static String TAG_TableName = "vw_activitystatus";

     //vw_productprice JSON Node Names
     static final String TAGVWPRODUCT_ProductId= "ProductId";
     static final String TAGVWPRODUCT_ProductName= "ProductName";
     static final String TAGVWPRODUCT_NRC= "NRC";
     static final String TAGVWPRODUCT_MRP= "MRP";
     static final String TAGVWPRODUCT_SRP= "SRP";
     static final String TAGVWPRODUCT_CompanyID= "CompanyID";
     static final String TAGVWPRODUCT_PriceNumber= "Price";
   
     //vw_activitystatus JSON Node Names
     private static final String TAG_ActivityID= "activityid";
     private static final String TAG_ActivityName= "activityname";
     private static final String TAG_JobTitleId= "jobtitleid";
     private static final String TAG_FgActive= "FgActive";
     /**
      * Same text as TAGVWPRODUCT_ProductId and TAGVWPRODUCT_ProductName, so maps filled with those
      * keys are read back with these.
      */
     private static final String TAG_ProductId= "ProductId";
     private static final String TAG_ProductName= "ProductName";
     private static final String TAG_UserId= "UserId";
     private static final String TAG_ActivityId= "ActivityId";
     /**
      * Stored procedure named in the spName parameter when a save is confirmed.
      */
     static final String TAG_SpName = "sp_ProspectNewAndroid";  
    
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setContentView must run before SetInitialize, which looks views up in this layout.
      setContentView(R.layout.addproduct);   
      intent = getIntent();
      
      SetInitialize();   
      Log.d("Page", "AddProduct");
      
      // Login values are stored under the package name; a missing key becomes an empty string.
      SharedPreferences sharedLoginPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
      _userName = sharedLoginPref.getString("UserName", "");	
	  _companyID = sharedLoginPref.getString("CompanyID", "");
	  _jobtitleID = sharedLoginPref.getString("JobTitleId", "");
	  _userID = sharedLoginPref.getString("UserId", "");
	  
	  // Read once here; every later check and request uses this value.
	  _activityId = intent.getStringExtra("ActivityId");
	  
	  // Asks for config code ActivityShowProduct. The layout switch happens only when the task
	  // ends, so until then the layout's own visibilities apply.
	  String[] Params = { TAG_CompanyConfiguration, "ActivityShowProduct"};
	  new ShowCompanyConfiguration().execute(Params);
	  
	  _backToMainButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) { 
			  // A hidden chosen layout means the user is in search mode. In that mode the button
			  // merges the checked rows and returns to the chosen view instead of closing.
			  if(!(_choosedProductLayout.getVisibility() == View.VISIBLE))
			  {
				    // SparseBooleanArray stores if item is selected or not   
				    SparseBooleanArray checked = _listProductListView.getCheckedItemPositions();  
				    String _productNameExist = "";
				    for(int i = 0; i < _listProductListView.getAdapter().getCount(); i++){     
				        if(checked.get(i)) {     
				        	HashMap<String, String> _item = DataArrayListDataProduct.get(i);	
				        	String _productNameExistBefore = _productNameExist;
				        	
				        	//Check if product selected - choose already
				        	for(HashMap<String, String> _itemChoose : DataArrayListDataChooseProduct)
				        	{
				        		// Compares by ProductId, so the same product found by a different
				        		// search still counts as chosen. Each duplicate's name is
				        		// appended; for example, duplicates A and B give "Product already
				        		// choosed A,B".
				        		if(_item.get(TAG_ProductId).equals(_itemChoose.get(TAG_ProductId)))
				        		{
				        			if(_productNameExist.equals("")) _productNameExist  = "Product already choosed " + _item.get(TAG_ProductName);
				        			else _productNameExist = _productNameExist + "," + _item.get(TAG_ProductName);
				        		}
				        	}
				        	
				        	// A product is added unless this pass found it among the chosen ones.
				        	if(_productNameExist.equals(_productNameExistBefore)) DataArrayListDataChooseProduct.add(_item);
				        }     
				    }  
				    
				    // Back to the chosen view, with Save shown again after being hidden while
				    // searching.
				    _choosedProductLayout.setVisibility(View.VISIBLE);
		            _productLayout.setVisibility(View.GONE);
		            _saveButton.setVisibility(View.VISIBLE);
		            
		            // Rebinds the chosen list so the newly added rows appear.
		            ShowChooseProduct();
		            
		            // One toast lists every skipped duplicate after the merge.
		            if (!_productNameExist.equals(""))
		            	Toast.makeText(getApplicationContext(), _productNameExist, Toast.LENGTH_LONG).show();
			  }
			  else
			  {
				  // In the chosen view the button closes the screen without saving.
				  finish();
			  }
		  }
	  });	
	  
	  //Button Save On Click Event
	  _saveButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) { 
			  // An empty activity id blocks the save with a toast.
			  if(!_activityId.equals(""))
	  		  {
				  AlertDialog.Builder _alertDialog = new AlertDialog.Builder(context); 
	              
	             // Setting Dialog Title 
	             _alertDialog.setTitle("Add product"); 
	             // setCancelable(false) means only the buttons close the dialog. "No" sits on the
	             // positive button and "Yes" on the negative, so their screen order follows the
	             // platform's placement of those roles.
	             _alertDialog.setMessage("Are you sure to add this product in client "+ intent.getStringExtra("ClientName") +"?")
	                     .setCancelable(false)
	                     .setPositiveButton("No", new DialogInterface.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int id) {
	                             // If this button is clicked, just close
	                             // the dialog box and do nothing
	                             dialog.cancel();
	                         }
	                     })
	                     
	                     .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int id) {
	                             // Collect the entered prices and product ids, separated by "|"
	                             _inPriceReq = "";
	                             _inProductIdNew = "";
	     					    // Builds two parallel "|"-terminated strings over every chosen
	     					    // product. For example, ids A1, B2 with prices 1000 and 2500 give
	     					    // "A1|B2|" and "1000|2500|". Both strings keep the trailing separator.
	     					    // A row on screen gives its entered price; a row scrolled out of
	     					    // sight gives the price it shows when scrolled back.
	     					    for(int i=0; i < (_chooseProductListView.getCount()); i++){
	     					    	View _row = _chooseProductListView.getChildAt(i - _chooseProductListView.getFirstVisiblePosition());
	     					    	EditText _priceEt = _row == null ? null : (EditText)_row.findViewById(R.id.PriceEditText);
	     					    	_inPriceReq += (_priceEt == null ? DataArrayListDataChooseProduct.get(i).get(TAGVWPRODUCT_PriceNumber) : _priceEt.getText().toString()) + "|";
	     					    	
	     					    	@SuppressWarnings("unchecked")
	     							HashMap<String, String> map = (HashMap<String, String>) _chooseProductListView.getItemAtPosition(i);
	     					    	_inProductIdNew += map.get(TAG_ProductId) + "|";
	     					    }	
	     					    
	     					   // Add starts once. As for the layouts, the last configuration row
	     					   // decides; with no rows the activity needs no product.
	     					   boolean _showProduct = false;
	     					   for(HashMap<String, String> map : DataArrayListCompanyConfiguration) {
								 String _setValue = map.get(TAG_CompanyConfiguration_SetValue);
								  _showProduct = IsActivityInSetValue(_setValue);
							}	     					  
								  // When products are required, an empty chosen list stops the
								  // save with a toast. Otherwise Add runs even with no products
								  // and sends empty id and price strings.
								  if (_showProduct)
								  {
									  //Check if number of selected product
									  if(_chooseProductListView.getCount() > 0){
										  new Add().execute();	
									  }
									  else
									  {
										  Toast.makeText(getApplicationContext(), "Must be selected product", Toast.LENGTH_LONG).show();	
									  }
								  }
								  else
								  {
									  new Add().execute();	
								  }
	     					   
	                         }
	                     });
	             
	             // Showing Alert Message 
	             AlertDialog alertDialog = _alertDialog.create();
	             alertDialog.show();
	  		  }
	  		else
	  		{
	  			Toast.makeText(getApplicationContext(), "Activity not selected, please select one of the activity", Toast.LENGTH_LONG).show();
	  		}	    		 
		  }
	  });
	  
	  // Starts a search with the current text and switches to search mode at once; the results
	  // fill the list when the task finishes.
	  _addProductButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) { 
			  new ShowDataProduct().execute();	
			  
			  _choosedProductLayout.setVisibility(View.GONE);
	          _productLayout.setVisibility(View.VISIBLE);
	          _saveButton.setVisibility(View.GONE);
		  }
	  });
	  
	  _searchProductEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Returning true consumes the action, so the keyboard's default handling does not
		        // run.
		        boolean handled = false;
		        // Fires on the keyboard's search or done action, or on a hardware Enter key.
		        // Requiring ACTION_DOWN keeps one Enter press, which also sends an up event, from
		        // searching twice.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH 
		        		|| actionId == EditorInfo.IME_ACTION_DONE
		                || event != null
		                && event.getAction() == KeyEvent.ACTION_DOWN
		                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		        	new ShowDataProduct().execute();	
		            handled = true;
		        }
		        return handled;
		    }
	  });
	  
	  // The search icon runs the same search as the keyboard action.
	  _searchProductButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) { 
			  new ShowDataProduct().execute();	
		  }
	  });
  }
  
  public void ShowChooseProduct()
  {
	  // The old adapter is detached and a new one is built over the same list, so every chosen row
	  // is bound again, including its price field.
	  _chooseProductListView.setAdapter(null);
      
      // The five keys fill the name, the three price labels and the editable price field, which
      // Price prefills with the raw number.
      String[] _chooseproductfrom = {TAG_ProductName, TAGVWPRODUCT_MRP, TAGVWPRODUCT_NRC, TAGVWPRODUCT_SRP, TAGVWPRODUCT_PriceNumber};      
      adapterChooseProduct = new SimpleAdapter(AddProduct.this, DataArrayListDataChooseProduct,
              R.layout.rowlist_product_detail, _chooseproductfrom, new int[] { R.id.ProductNameTextView, R.id.MRPTextView, R.id.NRCTextView, R.id.SRPTextView, R.id.PriceEditText });
      adapterChooseProduct.notifyDataSetChanged();     
      
      _chooseProductListView.setAdapter(adapterChooseProduct);
  }
  
  /**
   * True when the activity id stands whole in SetValue. For example, id "12" matches SetValue
   * "5|12|20", and id "2" does not. Both the layout choice and Save decide by this.
   */
  boolean IsActivityInSetValue(String _setValue)
  {
	  // Pattern.quote makes the id match literally, and \b needs a non-word character or an end of
	  // the string on each side, so "|" separators count as boundaries.
	  return Pattern.compile("\\b" + Pattern.quote(_activityId) + "\\b").matcher(_setValue).find();
  }
  
  public void SetInitialize()
  {
	  // Every field below must be set before onCreate attaches listeners; an id missing from the
	  // layout leaves its field null.
	  _saveButton = (Button)findViewById(R.id.SaveButton);
	  _backToMainButton = (Button)findViewById(R.id.BackToMainButton2);
	  _addProductButton = (Button)findViewById(R.id.AddProductButton);
	  _remarkNonRFQEditText = (EditText)findViewById(R.id.RemarkNonRFQEditText);
	  _searchProductEditText = (EditText)findViewById(R.id.SearchProductEditText);
	  _searchProductButton = (ImageView)findViewById(R.id.SearchProductButton);
	  _listProductListView = (ListView)findViewById(R.id.ListProductListView);
	  _chooseProductListView = (ListView)findViewById(R.id.ChooseProductListView);
	  _RFQLinearLayout = (LinearLayout)findViewById(R.id.RFQLinearLayout);
	  _nonRFQLinearLayout = (LinearLayout)findViewById(R.id.NonRFQLinearLayout);
	  _choosedProductLayout = (LinearLayout)findViewById(R.id.ChoosedProductLayout);
	  _productLayout = (LinearLayout)findViewById(R.id.ProductLayout);
  }
  
  /**
   * Posts the confirmed products through the stored procedure, then acts on the success code it
   * returns.
   */
  public class Add extends AsyncTask<String, String, String> {	  
  	@Override
      protected void onPreExecute() {
          super.onPreExecute();         
      }
      
      @Override
      protected String doInBackground(String... args) {	  	  
    	  // Read here rather than in onCreate, since only this request uses it.
    	  _clientID = intent.getStringExtra("ClientId");
    	  // The non-RFQ remark text is sent as inProductId, while the chosen products go in
    	  // inProductIdNew and inPriceReq.
    	  String _product = _remarkNonRFQEditText.getText().toString();
    	  
    	  // Building Parameters
          List<NameValuePair> paramsSP = new ArrayList<NameValuePair>();  	            
          paramsSP.add(new BasicNameValuePair("spName", TAG_SpName));
          paramsSP.add(new BasicNameValuePair("inActivityId", _activityId));
          paramsSP.add(new BasicNameValuePair("inClientId", _clientID));
          paramsSP.add(new BasicNameValuePair("inUserName", _userName));
          paramsSP.add(new BasicNameValuePair("inProductId", _product));
          // Description, photo path and coordinates are sent empty from this screen.
          paramsSP.add(new BasicNameValuePair("inDescription", ""));
          paramsSP.add(new BasicNameValuePair("inPathPhoto", ""));
          paramsSP.add(new BasicNameValuePair("inLatitude", ""));
          paramsSP.add(new BasicNameValuePair("inLongitude", ""));
          paramsSP.add(new BasicNameValuePair("inUserId", _userID));
          paramsSP.add(new BasicNameValuePair("inProductIdNew", _inProductIdNew));
          paramsSP.add(new BasicNameValuePair("inPriceReq", _inPriceReq));
      	  
          String serverSP =  getText(R.string.Server) + URL_StoredProcedure;
          jsonSP = jParserSP.makeHttpRequest(serverSP, "POST", paramsSP);	  	   	            
	      // Check your log cat for JSON reponse
	      Log.d("All Data: ", jsonSP.toString());	  	            
	      
	      // Checking for SUCCESS TAG
          try {
	  		  // Only this key is read from the reply; any other content is logged and ignored.
	  		  successadd = jsonSP.getInt(TAG_SUCCESS);
	  		  
	  	  } catch (JSONException e) {
	  		  e.printStackTrace();
	  	  } 
		 
      	return null;
      }
      
      @Override
      protected void onPostExecute(String param) {
      	  
    	  //Check for Success
    	  if (successadd == 1) {
    		//Finish and Back To Client Detail
          	Intent in = new Intent(getApplicationContext(),
  					ClientDetail.class);
  			// ClientId and UserName pass through from the intent that opened this screen.
  			in.putExtra("ClientId", intent.getStringExtra("ClientId"));
            in.putExtra("UserName", intent.getStringExtra("UserName"));
            startActivity(in);
      		
      		Toast.makeText(getApplicationContext(), "Process success", Toast.LENGTH_LONG).show();
      		// Finishing after starting ClientDetail takes this screen off the back stack.
      		finish();
      	  }
      	  else
      	  {
      		  Toast.makeText(getApplicationContext(), "Process failed", Toast.LENGTH_LONG).show();
      	  }	    	 
      }	    
  }
  
  public class ShowCompanyConfiguration extends AsyncTask<String, String, String> {	
	  @Override	
	  protected void onPreExecute() {		
		  super.onPreExecute();         
	  }	      
	  
	  @Override	
	  protected String doInBackground(String... args) {// Building Parameters
		  // args[0] is the table name and args[1] the config code; the table name also keys the
		  // response array.
		  String _tableName = args[0];
          String _configCode = args[1];
          List<NameValuePair> params = new ArrayList<NameValuePair>();
          params.add(new BasicNameValuePair("TableName", _tableName));
          params.add(new BasicNameValuePair(TAG_CompanyConfiguration_ConfigCode, _configCode));
      	  		
          String server =  getText(R.string.Server) + URL_GetSingleTable;
          jsonCompanyConfig = jParserCompanyConfig.makeHttpRequest(server, "POST", params);	  		      
	      // Check your log cat for JSON reponse
	      Log.d("All Data: ", jsonCompanyConfig.toString());	  			      
	      try {
	    	  // Checking for SUCCESS TAG
	    	  int success = jsonCompanyConfig.getInt(TAG_SUCCESS);
	    	  if (success == 1) {
	    		  // Getting JSON Array from URL
	    		  jsondataCompanyConfig = jsonCompanyConfig.getJSONArray(_tableName);
		    	  // looping through all configuration rows
	    		  DataArrayListCompanyConfiguration = new ArrayList<HashMap<String, String>>();
		    	  for(int i = 0; i < jsondataCompanyConfig.length(); i++){
		    		  jOCompanyConfig = jsondataCompanyConfig.getJSONObject(i);		        		 
		    		  // creating new HashMap
		    		  HashMap<String, String> map = new HashMap<String, String>();
		        		
		    		  // adding each child node to HashMap key
		    		  map.put(TAG_CompanyConfiguration_ConfigCode, jOCompanyConfig.getString(TAG_CompanyConfiguration_ConfigCode));
		    		  map.put(TAG_CompanyConfiguration_SetValue, jOCompanyConfig.getString(TAG_CompanyConfiguration_SetValue));
		    		  // adding HashList to ArrayList
		    		  DataArrayListCompanyConfiguration.add(map);
		    	  }	
	           } 
	    	  else{
	    		  // Any other code empties the list, which leaves the layouts untouched and lets
	    		  // save skip the product check.
	    		  DataArrayListCompanyConfiguration.clear();
	           }
	      } catch (JSONException e) {
	    	  e.printStackTrace();
	      } 	  	
		  return null;
	  }
	  
	  @Override	
	  protected void onPostExecute(String _prmresult) {
		  // Each row overwrites the visibility set by the row before, so the last row decides. For
		  // example, rows "1|2" then "3" with activity 2 end on the non-RFQ layout.
		  for(HashMap<String, String> map : DataArrayListCompanyConfiguration) {
			 String _setValue = map.get(TAG_CompanyConfiguration_SetValue);
			  if (IsActivityInSetValue(_setValue))
			  {
				  _RFQLinearLayout.setVisibility(View.VISIBLE);
			      _nonRFQLinearLayout.setVisibility(View.GONE);
			  }
			  else
			  {
				  _RFQLinearLayout.setVisibility(View.GONE);
				  _nonRFQLinearLayout.setVisibility(View.VISIBLE);
			  }
		}
		   
  	}	    
  }
  
  /**
   * Fetches vw_productprice rows for the user's company, filtered by the search text, and shows
   * their names in a multiple-choice list.
   */
  public class ShowDataProduct extends AsyncTask<String, String, String> {	  
  	@Override
      protected void onPreExecute() {
          super.onPreExecute();         
      }
      
      @Override
      protected String doInBackground(String... args) {	  	  
      	  // Building Parameters
          List<NameValuePair> params = new ArrayList<NameValuePair>();
          params.add(new BasicNameValuePair("TableName", "vw_productprice"));
          params.add(new BasicNameValuePair(TAGVWPRODUCT_CompanyID, _companyID));
          // The search text is sent as the ProductName filter; the server decides how it matches.
          params.add(new BasicNameValuePair(TAG_ProductName, _searchProductEditText.getText().toString()));
      	  		
          String server =  getText(R.string.Server) + URL_GetListTable;
          json = jParser.makeHttpRequest(server, "POST", params);	  		      
	      // Check your log cat for JSON reponse
	      Log.d("All Data: ", json.toString());	  			      
	      try {
	    	  // Checking for SUCCESS TAG
	    	  int success = json.getInt(TAG_SUCCESS);
	    	  if (success == 1) {
	    		  // Getting JSON Array from URL
	    		  jsondata = json.getJSONArray("vw_productprice");	    		  
		    	  // looping through All Products
		    	 
		    	  DataArrayListDataProduct = new ArrayList<HashMap<String, String>>();
		    	  for(int i = 0; i < jsondata.length(); i++){
		    		  productObject = jsondata.getJSONObject(i);		        		 
		    		  // creating new HashMap
		    		  HashMap<String, String> map = new HashMap<String, String>();
		        		
		    		  // adding each child node to HashMap key => value
		    		  map.put(TAGVWPRODUCT_ProductId, productObject.getString(TAGVWPRODUCT_ProductId));
		    		  map.put(TAGVWPRODUCT_ProductName, productObject.getString(TAGVWPRODUCT_ProductName));
		    		  // MRP, SRP and NRC are parsed as doubles and stored as rupiah text; for
		    		  // example, 25000 becomes "Rp. 25,000.00".
		    		  map.put(TAGVWPRODUCT_MRP, _convert.Convert("RP", Double.valueOf(productObject.getString(TAGVWPRODUCT_MRP))));
		    		  map.put(TAGVWPRODUCT_SRP, _convert.Convert("RP", Double.valueOf(productObject.getString(TAGVWPRODUCT_SRP))));
		    		  map.put(TAGVWPRODUCT_NRC, _convert.Convert("RP", Double.valueOf(productObject.getString(TAGVWPRODUCT_NRC))));
		    		  // Price keeps the server's text. It prefills the editable price and is sent
		    		  // unchanged if the row is off screen at save.
		    		  map.put(TAGVWPRODUCT_PriceNumber, productObject.getString(TAGVWPRODUCT_PriceNumber));
		    		  
		    		  // adding HashList to ArrayList
		    		  DataArrayListDataProduct.add(map);
		    			
		    		  if (Product_ProductID == "")
		    		  {
		    			  Product_ProductID = productObject.getString(TAGVWPRODUCT_ProductId);
		    			  Product_ProductName = productObject.getString(TAGVWPRODUCT_ProductName);
		    			  Product_Price = productObject.getString(TAGVWPRODUCT_MRP);
		    		  }
		    	  }	
	           } 
	    	  else{
	    		  // A non-success reply empties the results, so the list shows nothing and the
	    		  // "Product not found." toast follows.
	    		  DataArrayListDataProduct.clear();
	           }
	      } catch (JSONException e) {
	    	  e.printStackTrace();
	      } 	  	
		 
      	return null;
      }
      
      @Override
      protected void onPostExecute(String file_url) {
    	  productfrom = new String[] {TAG_ProductName};
    		
          // Ids of views in listview_layout
          productto = new int[] { R.id.rowTextView};
          // Names are added in result order, which keeps list positions aligned with
          // DataArrayListDataProduct.
          ArrayList<String> _arrayString = new ArrayList<String>();
          
		  for(HashMap<String, String> map : DataArrayListDataProduct) {
			  String _tempProductName = map.get(TAG_ProductName);
		      _arrayString.add(_tempProductName);
		  }
		    	
		  ArrayAdapter adapter = new ArrayAdapter(AddProduct.this, 
	                android.R.layout.simple_list_item_multiple_choice, _arrayString);
	         // Multiple choice lets the back button read several checked positions at once.
	         _listProductListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	         _listProductListView.setAdapter(adapter);
          
          // Shown for an empty result, whether the search matched nothing or the request failed.
          if (DataArrayListDataProduct.size() == 0)
      	  {
      		  Toast.makeText(getApplicationContext(), "Product not found.", Toast.LENGTH_LONG).show();
      	  }
      }
  }
  
} // end class AddProduct
