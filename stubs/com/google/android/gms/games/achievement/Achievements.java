// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Achievements
{
	interface UpdateAchievementResult
	{
		Status getStatus();
	}

	void unlock(GoogleApiClient client, String id);
	PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps);
	Intent getAchievementsIntent(GoogleApiClient client);
}
