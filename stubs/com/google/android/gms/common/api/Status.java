// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.common.api;

public final class Status
{
	private final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}
}
