// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;

public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest
	{
		Activity activity;
		int requestCode = DEFAULT_AUTHORIZE_ACTIVITY_CODE;
		String[] permissions;

		public NewPermissionsRequest(Activity activity, String... permissions)
		{
			this.activity = activity;
			this.permissions = permissions;
		}

		public void setRequestCode(int requestCode)
		{
			this.requestCode = requestCode;
		}

		/**
		 * Empty here, unlike the Facebook SDK, where it sets how login is tried; this stub only
		 * tries the Facebook app.
		 */
		public void setLoginBehavior(SessionLoginBehavior loginBehavior)
		{
		}
	}

	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

	static StatusCallback helper;
	static Session active;
	static SharedPreferences cache;
	List<String> permissions = new ArrayList<>();
	StatusCallback callback;
	SessionState state = SessionState.CREATED;
	NewPermissionsRequest pending;

	public static Session getActiveSession()
	{
		return active;
	}

	/**
	 * Returns nothing, unlike the Facebook SDK, which returns the session it opens; callers read
	 * it through getActiveSession.
	 */
	public static void openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		active = new Session();
		active.callback = callback;
		cache = activity.getSharedPreferences("facebook", 0);
		if (cache.contains("token"))
		{
			active.grant(SessionState.OPENED, cache.getString("permissions", "").split(","));
		}
		else if (allowLoginUI)
		{
			active.state = SessionState.OPENING;
			active.authorize(new NewPermissionsRequest(activity, "public_profile"));
		}
		else
		{
			active.setState(SessionState.CLOSED_LOGIN_FAILED);
		}
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		authorize(request);
	}

	// The login and permission screens are the Facebook app's; the grant comes back as an activity result.
	private void authorize(NewPermissionsRequest request)
	{
		pending = request;
		Intent intent = new Intent("com.facebook.katana.ProxyAuth").setPackage("com.facebook.katana");
		try
		{
			request.activity.startActivityForResult(intent.putExtra("scope", String.join(",", request.permissions)), request.requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			onActivityResult(request.requestCode, Activity.RESULT_CANCELED);
		}
	}

	void onActivityResult(int requestCode, int resultCode)
	{
		if (pending == null || pending.requestCode != requestCode)
		{
			return;
		}
		NewPermissionsRequest request = pending;
		pending = null;
		if (resultCode == Activity.RESULT_OK)
		{
			cache.edit().putLong("token", System.nanoTime()).apply();
			grant(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, request.permissions);
		}
		else if (!isOpened())
		{
			setState(SessionState.CLOSED_LOGIN_FAILED);
		}
	}

	public void close()
	{
		setState(SessionState.CLOSED);
	}

	public List<String> getPermissions()
	{
		return permissions;
	}

	public SessionState getState()
	{
		return state;
	}

	public boolean isOpened()
	{
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	private void grant(SessionState newState, String... granted)
	{
		permissions.removeAll(List.of(granted));
		permissions.addAll(List.of(granted));
		cache.edit().putString("permissions", String.join(",", permissions)).apply();
		setState(newState);
	}

	private void setState(SessionState newState)
	{
		state = newState;
		callback.call(this, newState, null);
		if (helper != null)
		{
			helper.call(this, newState, null);
		}
	}
}
