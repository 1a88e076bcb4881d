// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper
{
	Session.StatusCallback callback;
	FacebookDialog.PendingCall call;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback)
	{
		this.callback = callback;
	}

	public void onCreate(Bundle state)
	{
		onResume();
	}

	public void onResume()
	{
		Session.helper = callback;
	}

	public void onPause()
	{
		if (Session.helper == callback)
		{
			Session.helper = null;
		}
	}

	/**
	 * Saves nothing, unlike the Facebook SDK, whose helper stores the session and any pending
	 * dialog call in the bundle.
	 */
	public void onSaveInstanceState(Bundle state)
	{
	}

	public void onDestroy()
	{
		onPause();
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall)
	{
		call = pendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (Session.active != null)
		{
			Session.active.onActivityResult(requestCode, resultCode);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback listener)
	{
		if (call != null && call.getRequestCode() == requestCode)
		{
			Bundle extras = data == null ? null : data.getExtras();
			if (resultCode == Activity.RESULT_OK)
			{
				listener.onComplete(call, extras);
			}
			else
			{
				listener.onError(call, new FacebookException("Share canceled or failed"), extras);
			}
			call = null;
		}
	}
}
