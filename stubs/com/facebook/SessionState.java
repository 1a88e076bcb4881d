// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook;

public enum SessionState
{
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
