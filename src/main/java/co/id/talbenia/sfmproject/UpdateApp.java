/*
 * The background step streams the URL's body in 4 KB chunks into a file in the public Download
 * folder. onPostExecute, back on the main thread, asks the system to view that file as an Android
 * package. An I/O error is logged and yields null, which skips the installer.
 */
package co.id.talbenia.sfmproject;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the update package at the given URL into the Download folder and opens the package
 * installer on it. setContext must be called before execute.
 */
public class UpdateApp extends AsyncTask<String, Void, File> {
	private Context context;

	public void setContext(Context _context) {
		context = _context;
	}

	@Override
	protected File doInBackground(String... args) {
		try {
			URL _url = new URL(args[0]);
			File _folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			_folder.mkdirs();
			File _file = new File(_folder, new File(_url.getPath()).getName());

			InputStream _input = _url.openStream();
			FileOutputStream _output = new FileOutputStream(_file);
			byte[] _buffer = new byte[4096];
			int _length;
			while ((_length = _input.read(_buffer)) != -1) {
				_output.write(_buffer, 0, _length);
			}
			_output.close();
			_input.close();
			return _file;
		} catch (IOException e) {
			Log.e("UpdateApp", "Update error! " + e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(File _file) {
		if (_file != null) {
			Intent _intent = new Intent(Intent.ACTION_VIEW);
			_intent.setDataAndType(Uri.fromFile(_file), "application/vnd.android.package-archive");
			// context may not be an activity, and starting an activity from a non-activity context
			// needs a new task.
			_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(_intent);
		}
	}
}
