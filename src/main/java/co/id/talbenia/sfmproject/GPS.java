/*
 * Finds a position for the rest of the app. The constructor tries the GPS provider and then the
 * network provider. For each one that is enabled while no location is held yet, it asks for a
 * single fresh fix and reads that provider's last known location. The fresh fix arrives later on
 * the main thread through onLocationChanged and replaces the held location. The getters only read
 * that one field, so they may be called at any time.
 */
package co.id.talbenia.sfmproject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * The phone's location, from the GPS provider, else from the network provider. Each instance also
 * asks its provider for one fresh fix, which the next instance then reads. Without a location the
 * getters give 0.
 */
public class GPS implements LocationListener {
	private final Context mContext;
	private Location location;

	public GPS(Context context) {
		mContext = context;
		// Order matters: GPS is tried first, and once its last known location is non-null the
		// network provider is skipped entirely, with no update request sent to it either.
		LocationManager _locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String[] _providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String _provider : _providers) {
			if (location == null && _locationManager.isProviderEnabled(_provider)) {
				// The update is delivered on the main looper, so the constructor does not need a
				// looper on its own thread, and the result lands on this same instance.
				_locationManager.requestSingleUpdate(_provider, this, Looper.getMainLooper());
				location = _locationManager.getLastKnownLocation(_provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public float getAccuracy() {
		return location == null ? 0 : location.getAccuracy();
	}

	public float getSpeed() {
		return location == null ? 0 : location.getSpeed();
	}

	public String getProvider() {
		return location == null ? "" : location.getProvider();
	}

	/**
	 * Tells the user that location is off and offers the location settings. The caller is a
	 * service, which has no window, so the dialog is a system alert.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder _alertDialog = new AlertDialog.Builder(mContext);
		_alertDialog.setTitle("GPS settings");
		_alertDialog.setMessage("Location is not available. Do you want to go to the settings menu?");
		_alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent _intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// The context may be a service rather than an activity, and starting an activity
				// from a non-activity context needs a new task.
				_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(_intent);
			}
		});
		_alertDialog.setNegativeButton("Cancel", null);
		AlertDialog _dialog = _alertDialog.create();
		_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		_dialog.show();
	}

	@Override
	public void onLocationChanged(Location _location) {
		location = _location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
