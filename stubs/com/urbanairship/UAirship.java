// Plain stand-in for Urban Airship (a push service that isn't here), written for this project:
// shared() works without a take-off and hands out the analytics.
package com.urbanairship;

import com.urbanairship.analytics.Analytics;

public class UAirship
{
	private static final UAirship sShared = new UAirship();
	private final Analytics mAnalytics = new Analytics();

	public static UAirship shared()
	{
		return sShared;
	}

	public Analytics getAnalytics()
	{
		return mAnalytics;
	}
}
