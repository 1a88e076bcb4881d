// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

public enum HttpMethod
{
	GET, POST, DELETE
}
