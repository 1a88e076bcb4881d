// Plain stand-in for Urban Airship's analytics (a push service that isn't here), written for this
// project: a report is logged instead of sent.
package com.urbanairship.analytics;

import android.app.Activity;
import android.util.Log;

public class Analytics
{
	public void activityStarted(Activity pActivity)
	{
		Log.i("UAirship", "Analytics: activity started: " + pActivity.getClass().getName());
	}
}
