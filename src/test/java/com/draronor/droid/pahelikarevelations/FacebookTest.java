/*
 * Drives the game's Facebook features against the Facebook stub: login with publish permission,
 * reopening from the cached session, direct feed posts, and the web and app feed dialogs. The
 * before method writes a passing expansion file and starts the game before any Facebook call.
 * login answers each screen the stub starts as an activity for result, so a test can post
 * afterwards. Posts and dialogs are checked by the messages the game logs and by the dialogs and
 * intents Robolectric records.
 */
package com.draronor.droid.pahelikarevelations;

import static com.draronor.droid.pahelikarevelations.StartGame.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;

import java.nio.ByteOrder;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	private PahelikaRevelations mGame;

	@Before
	public void startGame() throws Exception
	{
		ExpansionTest.writeExpansion("XPAKLL", ByteOrder.LITTLE_ENDIAN, 10);
		mGame = StartGame.start(null).get();
		// The active session is static: one an earlier test opened in this JVM is closed first.
		if (Session.getActiveSession() != null)
		{
			Session.getActiveSession().close();
		}
	}

	// The Facebook app's login screen, then its publish permission screen, each answers OK.
	private void login()
	{
		mGame.FBOpenSessionNew();
		// The first screen is the login the stub starts on opening and the second is the publish
		// permission request; each starts its own activity for result.
		for (int aScreen = 0; aScreen < 2; aScreen++)
		{
			// The request code is read from the started activity, because the stub's Session
			// ignores a result whose code differs from its pending request.
			mGame.onActivityResult(shadowOf(mGame).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
		}
	}

	@Test
	public void sessionOpensWithPostPermissionAndReopensFromCache()
	{
		// A fresh run has no cached token, so opening from the cache is expected to leave the
		// session closed.
		mGame.FBInitSessionFromCache();
		assertFalse(mGame.FBIsSessionOpen());
		login();
		assertTrue(mGame.FBIsSessionOpen());
		assertTrue(logged("Opened Facebook Session."));
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		mGame.FBSessionClose();
		assertFalse(mGame.FBIsSessionOpen());
		// Closing keeps the token and permissions in the stub's shared preferences, so the cache
		// reopens the session with publish_actions still granted.
		mGame.FBInitSessionFromCache();
		assertTrue(mGame.FBIsSessionOpen());
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	@Test
	public void directPostsGetNewIds()
	{
		login();
		// Each post takes its id from the stub's static counter, which is why the two ids differ.
		mGame.FBPostToFeedDirect("Title", "Caption", "Description", "Message", "http://example.com", "http://example.com/p.png");
		mGame.FBPostToFeedDirect("Title", "Caption", "Description", "Message", "http://example.com", "http://example.com/p.png");
		// The stub delivers request results through the main looper, so nothing is logged until it
		// runs.
		ShadowLooper.idleMainLooper();
		List<String> aPosts = ShadowLog.getLogs().stream().map(pItem -> pItem.msg)
				.filter(pMsg -> pMsg.startsWith("Posted to Facebook with ID: ")).collect(Collectors.toList());
		assertEquals(2, aPosts.size());
		assertNotEquals(aPosts.get(0), aPosts.get(1));
	}

	@Test
	public void webFeedDialogSharesOrIsCancelled()
	{
		login();
		mGame.FBPostToFeedDialog("Title", "Caption", "Description", "http://example.com", "http://example.com/p.png");
		// Relies on the dialog's layout order: the post view is the content's first child, with
		// the title at index 0 and the view that finishes the dialog at index 4.
		ViewGroup aPost = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Title", ((TextView) aPost.getChildAt(0)).getText().toString());
		aPost.getChildAt(4).performClick();
		assertTrue(logged("Finished showing facebook feed dialog."));

		mGame.FBPostToFeedDialog("Title", "Caption", "Description", "http://example.com", "http://example.com/p.png");
		// Cancelling the dialog is expected to log the cancel message once the looper has run.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(logged("User canceled the dialog"));
	}

	@Test
	public void shareDialogOfTheFacebookAppReportsItsResult()
	{
		// With a package of this name installed, the game is expected to open the app's share
		// screen under request code 1005 instead of the web dialog.
		PackageInfo aFacebookApp = new PackageInfo();
		aFacebookApp.packageName = "com.facebook.katana";
		shadowOf(mGame.getPackageManager()).installPackage(aFacebookApp);
		mGame.FBPostToFeedDialog("Title", "Caption", "Description", "http://example.com", "http://example.com/p.png");
		ShadowActivity.IntentForResult aShare = shadowOf(mGame).getNextStartedActivityForResult();
		assertEquals(1005, aShare.requestCode);
		assertEquals("com.facebook.katana", aShare.intent.getPackage());
		// An OK result whose code matches the tracked call reaches the stub helper's dialog path,
		// which reports completion with that call.
		shadowOf(mGame).receiveResult(aShare.intent, Activity.RESULT_OK, new Intent());
		assertTrue(logged("Successfully shown Facebook Dialog: PendingCall"));
	}
}
