// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import android.os.Bundle;
import java.util.Map;
import org.json.JSONObject;

public class Request
{
	public interface Callback
	{
		void onCompleted(Response response);
	}

	static int posts;
	Session session;
	String path;
	HttpMethod method;
	Callback callback;

	/**
	 * The parameters bundle is dropped here, unlike the Facebook SDK, whose Request keeps it and
	 * sends it.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback)
	{
		this.session = session;
		path = graphPath;
		this.method = method;
		this.callback = callback;
	}

	public static String newPostId()
	{
		return "100001_" + ++posts;
	}

	Runnable send()
	{
		Response response = new Response();
		String why = !session.isOpened() ? "Session not open"
			: method != HttpMethod.POST || !"/me/feed".equals(path) ? "Unsupported: " + path
			: !session.getPermissions().contains("publish_actions") ? "No publish_actions permission" : null;
		if (why != null)
		{
			response.error = new FacebookRequestError(why);
		}
		else
		{
			JSONObject json = new JSONObject(Map.of("id", newPostId()));
			response.graphObject = () -> json;
		}
		return () -> callback.onCompleted(response);
	}
}
