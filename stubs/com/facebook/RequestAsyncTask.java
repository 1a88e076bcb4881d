// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask
{
	Request request;

	public RequestAsyncTask(Request request)
	{
		this.request = request;
	}

	public void execute()
	{
		// Sent on the main looper, not on the SDK's background thread.
		new Handler(Looper.getMainLooper()).post(request.send());
	}
}
