// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.games;

public final class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_ACHIEVEMENT_UNLOCK_FAILURE = 3000;
	public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
	public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
	public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;
}
