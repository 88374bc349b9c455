/*
 * Builds one HTTP request from name/value pairs, reads the whole reply body as text and parses it
 * as a single JSON object; the screens' server calls go through makeHttpRequest and read success
 * from its result. An I/O failure, including an error status that makes getInputStream throw, is
 * logged and leaves the empty object, as is a body that is not one JSON object.
 */
package co.id.talbenia.sfmproject;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params to the server and returns its reply as a JSONObject. A failed call or an
 * unreadable reply gives an empty object, so the caller's getInt("success") throws the
 * JSONException it handles.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		JSONObject _json = new JSONObject();
		try {
			// Form-encoded; a null value is sent as an empty one.
			StringBuilder _query = new StringBuilder();
			for (NameValuePair _param : params) {
				if (_query.length() > 0) _query.append("&");
				// For example, UserName=andi and Password=a b give UserName=andi&Password=a+b.
				_query.append(URLEncoder.encode(_param.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(_param.getValue() == null ? "" : _param.getValue(), "UTF-8"));
			}

			HttpURLConnection _connection;
			// Only the exact string POST sends a body; any other method value puts the same query
			// after a ? in the URL and sends it as a GET.
			if (method.equals("POST")) {
				_connection = (HttpURLConnection) new URL(url).openConnection();
				_connection.setDoOutput(true);
				_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream _output = _connection.getOutputStream();
				_output.write(_query.toString().getBytes("UTF-8"));
				_output.close();
			} else {
				_connection = (HttpURLConnection) new URL(url + "?" + _query).openConnection();
			}

			BufferedReader _reader = new BufferedReader(new InputStreamReader(_connection.getInputStream(), "UTF-8"));
			StringBuilder _reply = new StringBuilder();
			String _line;
			while ((_line = _reader.readLine()) != null) {
				_reply.append(_line).append("\n");
			}
			_reader.close();
			_connection.disconnect();

			_json = new JSONObject(_reply.toString());
		} catch (IOException e) {
			Log.e("JSON Parser", "Error calling " + url + ": " + e.toString());
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
		return _json;
	}
}
