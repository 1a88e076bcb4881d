// Plain stand-in for Urban Airship's push manager (a push service that isn't here), written for this
// project: the push id is this run's own, made once.
package com.urbanairship.push;

import java.util.UUID;

public class PushManager
{
	private static final PushManager sShared = new PushManager();
	private final String mAPID = UUID.randomUUID().toString();

	public static PushManager shared()
	{
		return sShared;
	}

	public String getAPID()
	{
		return mAPID;
	}
}
