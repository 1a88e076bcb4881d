// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil
{
	/**
	 * Only checks that the package is present; Play services also reports outdated, disabled or
	 * invalid.
	 */
	public static int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
	{
		// Only a missing, outdated, disabled or invalid Play services (1, 2, 3, 9) is the user's to fix.
		if (errorCode != ConnectionResult.SERVICE_MISSING && errorCode != 2 && errorCode != 3 && errorCode != 9)
		{
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is missing or unusable (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
