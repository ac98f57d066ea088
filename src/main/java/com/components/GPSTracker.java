package com.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.abc.resfree.R;

/**
 * The device position as the platform's LocationManager last knew it, read once when the tracker
 * is made. No updates are requested, so nothing has to be stopped afterwards.
 */
public class GPSTracker {

	private final Context mContext;
	private boolean canGetLocation = false;

	public double latitude;
	public double longitude;

	public GPSTracker(Context context) {
		this.mContext = context;
		getLocation();
	}

	/**
	 * A provider (GPS or network) that is switched on makes canGetLocation true. The last fix
	 * of the network provider is taken first, then that of GPS; with no fix yet both values stay 0.
	 */
	private void getLocation() {
		try {
			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			Location location = null;
			if (isNetworkEnabled) {
				canGetLocation = true;
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (isGPSEnabled) {
				canGetLocation = true;
				if (location == null) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			// Without the location permission the position cannot be read.
			Log.d("GPSTracker", "No location permission", e);
			canGetLocation = false;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Tells the user that location is off and offers the system's location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(mContext.getResources().getString(R.string.gps_settings_title));
		alertDialog.setMessage(mContext.getResources().getString(R.string.gps_settings_message));

		alertDialog.setPositiveButton(mContext.getResources().getString(R.string.gps_settings_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		});

		alertDialog.setNegativeButton(mContext.getResources().getString(R.string.gps_settings_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		alertDialog.show();
	}
}
