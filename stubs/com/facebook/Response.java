// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response
{
	GraphObject graphObject;
	FacebookRequestError error;

	public GraphObject getGraphObject()
	{
		return graphObject;
	}

	public FacebookRequestError getError()
	{
		return error;
	}
}
