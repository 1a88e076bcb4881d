/*
 * Exercises the game's Google Play games support under Robolectric, with and without the Play
 * services package installed. startGame installs that package when asked and writes a passing
 * expansion file so no download starts. It returns the controller so tests can drive pause, stop
 * and start. The tests follow the connection through the activity's lifecycle, check achievements
 * and leaderboards by the screens they open, and check how failed connections are resolved or
 * reported.
 */
package com.draronor.droid.pahelikarevelations;

import static com.draronor.droid.pahelikarevelations.StartGame.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest
{
	/**
	 * The package must be installed before StartGame.start, since the test without it expects the
	 * error dialog to be showing as soon as the game starts.
	 */
	private static ActivityController<PahelikaRevelations> startGame(boolean pWithPlayServices) throws Exception
	{
		if (pWithPlayServices)
		{
			PackageInfo aPlayServices = new PackageInfo();
			aPlayServices.packageName = "com.google.android.gms";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(aPlayServices);
		}
		ExpansionTest.writeExpansion("XPAKLL", java.nio.ByteOrder.LITTLE_ENDIAN, 10);
		return StartGame.start(null);
	}

	@Test
	public void withoutPlayServicesTheStartShowsTheErrorAndNothingConnects() throws Exception
	{
		PahelikaRevelations aGame = startGame(false).get();
		// Without Play services an alert dialog is already up after start.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		aGame.ConnectToGooglePlay();
		assertFalse(aGame.IsConnectedToGooglePlay());
		// The connect call is expected to do nothing at all, not even log a failure.
		assertFalse(logged("Failed to connect to google play"));
	}

	@Test
	public void connectsAchievesScoresAndShares() throws Exception
	{
		ActivityController<PahelikaRevelations> aController = startGame(true);
		PahelikaRevelations aGame = aController.get();
		assertNull(ShadowDialog.getLatestDialog());
		aGame.ConnectToGooglePlay();
		assertTrue(aGame.IsConnectedToGooglePlay());
		// Stopping is expected to drop the connection and starting again to restore it.
		aController.pause().stop();
		assertFalse(aGame.IsConnectedToGooglePlay());
		aController.start();
		assertTrue(aGame.IsConnectedToGooglePlay());

		// Two steps of 40 (80 in all) don't unlock the achievement; the third (120) does.
		aGame.UpdateAchievement("a", 40);
		aGame.UpdateAchievement("a", 40);
		assertFalse(logged("Achievement a Unlocked."));
		aGame.UpdateAchievement("a", 40);
		assertTrue(logged("Achievement a Unlocked."));
		// The pair 100 then 10 on b is expected to log the one-shot message.
		aGame.UpdateAchievement("b", 100);
		aGame.UpdateAchievement("b", 10);
		assertTrue(logged("Achievement Must be Unlocked in One Shot."));
		aGame.SubmitScoreToLeaderboard("board", "tag", 70);
		aGame.SubmitScoreToLeaderboard("board", "tag", 50);

		ShadowActivity aShadow = shadowOf(aGame);
		aGame.DisplayAchievements();
		ShadowActivity.IntentForResult aScreen = aShadow.getNextStartedActivityForResult();
		// Request codes used across these tests: 1001 resolution, 1002 achievements, 1003 share,
		// 1004 leaderboards, and 1005 in FacebookTest for the app's share screen.
		assertEquals(1002, aScreen.requestCode);
		assertTrue(aScreen.intent.getBundleExtra("a").getBoolean("unlocked"));
		assertTrue(aScreen.intent.getBundleExtra("b").getBoolean("unlocked"));
		aGame.ShowLeaderBoards();
		aScreen = aShadow.getNextStartedActivityForResult();
		assertEquals(1004, aScreen.requestCode);
		// 70 was submitted before 50, and the board still shows 70, so a lower score does not
		// replace a higher one.
		assertEquals(70, aScreen.intent.getLongExtra("board", 0));

		aController.pause().stop();
		// After the stop the game is disconnected; a reconnect-required result for the leaderboard
		// request is expected to connect it again.
		aGame.onActivityResult(1004, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		assertTrue(aGame.IsConnectedToGooglePlay());

		aGame.ShareGooglePlus("Play with me", "http://example.com/game");
		aScreen = aShadow.getNextStartedActivityForResult();
		assertEquals(1003, aScreen.requestCode);
		assertEquals(Intent.ACTION_SEND, aScreen.intent.getAction());
		assertEquals("Play with me", aScreen.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://example.com/game", aScreen.intent.getStringExtra("com.google.android.apps.plus.CONTENT_URL"));
	}

	@Test
	public void aFailedConnectionStartsOneResolutionOrShowsTheError() throws Exception
	{
		PahelikaRevelations aGame = startGame(true).get();
		PendingIntent aFix = PendingIntent.getActivity(aGame, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
		// A failure that carries a resolution is expected to start it as an intent sender under
		// request code 1001.
		aGame.onConnectionFailed(new ConnectionResult(4, aFix));
		ShadowActivity.IntentSenderRequest aRequest = shadowOf(aGame).getLastIntentSenderRequest();
		assertEquals(1001, aRequest.requestCode);
		// While that resolution is pending, a second failure starts nothing new.
		aGame.onConnectionFailed(new ConnectionResult(4, aFix));
		assertSame(aRequest, shadowOf(aGame).getLastIntentSenderRequest());

		// A cancelled resolution ends it, so the next failure, which has no resolution, shows an
		// error dialog instead.
		aGame.onActivityResult(1001, PahelikaRevelations.RESULT_CANCELED, null);
		aGame.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		Dialog aError = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(aError);
		assertTrue(aError.isShowing());
		// While the error dialog stands, a further failure shows no second one.
		aGame.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		assertSame(aError, ShadowAlertDialog.getLatestAlertDialog());

		// Dismissing the error ends it; an error with no dialog leaves the next failure free to resolve.
		aError.dismiss();
		ShadowLooper.idleMainLooper();
		aGame.onConnectionFailed(new ConnectionResult(7, null));
		aGame.onConnectionFailed(new ConnectionResult(4, aFix));
		// After the dismissal and a failure without a dialog, a failure with a resolution starts a
		// new request.
		assertNotSame(aRequest, shadowOf(aGame).getLastIntentSenderRequest());
	}
}
