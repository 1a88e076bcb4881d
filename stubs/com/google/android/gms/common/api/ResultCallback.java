// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	void onResult(R result);
}
