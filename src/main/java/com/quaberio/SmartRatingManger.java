/*
 * Tracks happiness points in preferences and decides when to show the rating and +1 dialogs.
 * setPointsOnResumeCreation adds points for each created resume. check_if_show_rater reads the
 * stored points and threshold, then shows ShowRater or SmartPlusOneDialog. points is static so
 * that ShowRater can reset it. The context must be a MainActivity, since it is cast to reach
 * preferences and the fragment manager.
 */
package com.quaberio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.abc.resfree.MainActivity;

public class SmartRatingManger {

	SharedPreferences prefs;
	int DAYS = 1;
	Context context;
	int threshold;
	static float points;
	int plusOneThreshold = 5;

	public SmartRatingManger(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(((MainActivity)context).PACKAGE_NAME, Context.MODE_PRIVATE);
	}

	public long app_installed_date() {
		
		PackageManager pm = context.getPackageManager();
		PackageInfo appInfo = null;
		try {
			appInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		long installed = appInfo.firstInstallTime; // Epoch Time
		Log.d("Installed Date : ", "" + installed);

		return installed;
	}
	
	
	public void setPointsOnResumeCreation() {
		
		// Rereads the stored total before adding 5, so the increment survives process restarts.
		points = prefs.getFloat("POINTS", 0);
		points += HappinessPoints.RESUME_CREATED;
		prefs.edit().putFloat("POINTS", points).commit();
	}
	
	public void check_if_show_rater() {
		
		points = prefs.getFloat("POINTS", 0);
		threshold = prefs.getInt("THRESHOLD", HappinessThresholds.HAPPY_THRESHOLD);
		boolean isPlusOned = prefs.getBoolean("PLUS_ONE", false);

		Log.d("Threshold : ", "" + threshold);
		Log.d("Points : ", "" + points);

		// The default threshold is 10, so the rater appears from the second resume on; after a low
		// rating the threshold is 20.
		if (points >= threshold) {

			try {

				ShowRater showRater = new ShowRater();
				showRater.show(((MainActivity) context).getFragmentManager(), "ShowRater");
				showRater.setCancelable(false);

			} catch (NoClassDefFoundError e) {

				e.printStackTrace();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		
		// Rounding lets the first resume's 5 points match; the +1 dialog is skipped once PLUS_ONE
		// is stored as true.
		if (Math.round(points) == plusOneThreshold && !isPlusOned) {
			
			Log.d("SmartRatingManager", "plusOneThreshold : "+plusOneThreshold);
			SmartPlusOneDialog plusOneDialog = new SmartPlusOneDialog();
			plusOneDialog.show(((MainActivity) context).getFragmentManager(), "SmartPlusOneDialog");
		}			
	}
	
}
