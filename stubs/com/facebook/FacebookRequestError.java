// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

public class FacebookRequestError
{
	String message;

	FacebookRequestError(String message)
	{
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "FacebookRequestError: " + message;
	}
}
