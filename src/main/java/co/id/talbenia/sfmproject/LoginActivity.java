/*
 * The button hands the typed user name and password to a Login task. Its background step posts
 * them, with the view name, to the server's GetSingleTable.php. On success it writes the first
 * returned row's UserName, CompanyID, JobTitleId and UserId into the preferences file named after
 * the package, in private mode. onPostExecute then either opens MainMenuActivity with the typed
 * name and closes this screen, or shows the warning.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Signs the user in against the server and stores the login values that the other
 * screens and services read, then opens the main menu.
 */
public class LoginActivity extends Activity {
	EditText _userNameEditText;
	EditText _passwordEditText;
	Button _loginButton;
	TextView _warningTextView;
	JSONParser jParser = new JSONParser();
	/**
	 * Written and read only inside the background step.
	 */
	JSONObject json;

	private static final String URL_GetSingleTable = "GetSingleTable.php";
	private static final String TAG_SUCCESS = "success";
	static final String TAG_TableName = "vw_userByUserName";
	private static final String TAG_UserName = "UserName";
	private static final String TAG_Password = "Password";
	private static final String TAG_CompanyID = "CompanyID";
	private static final String TAG_JobTitleId = "JobTitleId";
	private static final String TAG_UserId = "UserId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		_userNameEditText = (EditText) findViewById(R.id.UserNameEditText);
		_passwordEditText = (EditText) findViewById(R.id.PasswordEditText);
		_loginButton = (Button) findViewById(R.id.LoginButton);
		_warningTextView = (TextView) findViewById(R.id.WarningTextView);

		_loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Login().execute(_userNameEditText.getText().toString(), _passwordEditText.getText().toString());
			}
		});
	}

	/**
	 * args[0] is the user name, args[1] the password. Stores the user's values only when the
	 * server finds the pair.
	 */
	public class Login extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("TableName", TAG_TableName));
			params.add(new BasicNameValuePair(TAG_UserName, args[0]));
			params.add(new BasicNameValuePair(TAG_Password, args[1]));

			// The script name is appended directly to the Server string resource, so that resource
			// must end where a file name can follow.
			String server = getText(R.string.Server) + URL_GetSingleTable;
			json = jParser.makeHttpRequest(server, "POST", params);
			Log.d("All Data: ", json.toString());
			int success = 0;
			try {
				// A missing success key, as with the empty object from a failed call, throws and
				// leaves success at 0, the same result as a value other than 1.
				if (json.getInt(TAG_SUCCESS) == 1) {
					// Only the first row is used. If any of the four fields is missing, the
					// exception comes before commit, so nothing is stored.
					JSONObject _user = json.getJSONArray(TAG_TableName).getJSONObject(0);
					SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
					editor.putString(TAG_UserName, _user.getString(TAG_UserName));
					editor.putString(TAG_CompanyID, _user.getString(TAG_CompanyID));
					editor.putString(TAG_JobTitleId, _user.getString(TAG_JobTitleId));
					editor.putString(TAG_UserId, _user.getString(TAG_UserId));
					// commit writes synchronously on this background thread, so the values are
					// stored before onPostExecute opens the next screen.
					editor.commit();
					success = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Integer success) {
			if (success == 1) {
				Intent in = new Intent(getApplicationContext(), MainMenuActivity.class);
				// The extra carries the name as typed, not the value the server returned.
				in.putExtra(TAG_UserName, _userNameEditText.getText().toString());
				startActivity(in);
				// finish drops the login screen from the back stack, so Back from the menu does
				// not return to it.
				finish();
			} else {
				_warningTextView.setText("Sign in failed: wrong user name or password.");
			}
		}
	}
}
