// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import android.app.Activity;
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
		String[] permissions;

		public NewPermissionsRequest(Activity activity, String... permissions)
		{
			this.permissions = permissions;
		}

		public void setRequestCode(int requestCode)
		{
		}

		public void setLoginBehavior(SessionLoginBehavior loginBehavior)
		{
		}
	}

	static StatusCallback helper;
	static Session active;
	static SharedPreferences cache;
	List<String> permissions = new ArrayList<>();
	StatusCallback callback;
	SessionState state = SessionState.CREATED;

	public static Session getActiveSession()
	{
		return active;
	}

	public static void openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback)
	{
		active = new Session();
		active.callback = callback;
		cache = activity.getSharedPreferences("facebook", 0);
		if (allowLoginUI)
		{
			cache.edit().putLong("token", System.nanoTime()).putString("permissions", "public_profile").apply();
		}
		if (cache.contains("token"))
		{
			active.grant(SessionState.OPENED, cache.getString("permissions", "").split(","));
		}
		else
		{
			active.setState(SessionState.CLOSED_LOGIN_FAILED);
		}
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		grant(SessionState.OPENED_TOKEN_UPDATED, request.permissions);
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
