// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;

public final class Games
{
	public static final Object API = new Object();
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	/**
	 * Scores and achievement progress live only in this process's memory, unlike Play games, which
	 * keeps them on its server.
	 */
	public static final LeaderboardStore Leaderboards = new LeaderboardStore();

	// A Bundle per id: "unlocked", and "steps" (capped at 100) once incremented.
	public static final Achievements Achievements = new Achievements()
	{
		private final Bundle mStates = new Bundle();

		private Bundle state(String id)
		{
			if (!mStates.containsKey(id))
			{
				mStates.putBundle(id, new Bundle());
			}
			return mStates.getBundle(id);
		}

		@Override
		public void unlock(GoogleApiClient client, String id)
		{
			state(id).putBoolean("unlocked", true);
		}

		@Override
		public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps)
		{
			Bundle state = state(id);
			int code = GamesStatusCodes.STATUS_OK;
			if (state.getBoolean("unlocked") && !state.containsKey("steps"))
			{
				code = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
			}
			else
			{
				int before = state.getInt("steps");
				state.putInt("steps", Math.min(100, before + numSteps));
				if (before < 100 && before + numSteps >= 100)
				{
					state.putBoolean("unlocked", true);
					code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED;
				}
			}
			Status status = new Status(code);
			return callback -> callback.onResult(() -> status);
		}

		@Override
		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
			for (String id : mStates.keySet())
			{
				intent.putExtra(id, new Bundle(mStates.getBundle(id)));
			}
			return intent;
		}
	};

	public static final class LeaderboardStore
	{
		private final Bundle mBest = new Bundle();

		/**
		 * The tag is ignored and a higher score always counts as better, whereas Play games
		 * leaderboards can rank lower scores first.
		 */
		public void submitScore(GoogleApiClient client, String leaderboard, long score, String tag)
		{
			if (score > mBest.getLong(leaderboard, Long.MIN_VALUE))
			{
				mBest.putLong(leaderboard, score);
			}
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtras(mBest);
		}
	}
}
