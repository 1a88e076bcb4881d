/*
 * Covers the game activity's start-up and its plain device services once a passing expansion file
 * is in place. It checks what start logs, how links and the store open, which device and package
 * facts the game reports, and how the Chartboost ads behave as the stub shows them. The before
 * method writes the expansion file so the download screen never appears, which the first test
 * checks by the missing pause button.
 */
package com.draronor.droid.pahelikarevelations;

import static com.draronor.droid.pahelikarevelations.StartGame.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.urbanairship.push.PushManager;

import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PahelikaRevelationsTest
{
	/**
	 * Must equal the package the tests run as, since the key hash and the store addresses below
	 * are built from it.
	 */
	private static final String PACKAGE = "com.draronor.droid.pahelikarevelations.hd.free";
	private PahelikaRevelations mGame;

	@Before
	public void startWithExpansion() throws Exception
	{
		ExpansionTest.writeExpansion("XPAKLL", ByteOrder.LITTLE_ENDIAN, 10);
		mGame = StartGame.start(null).get();
	}

	@Test
	public void startKeepsTheGameAndLogsKeyHashAndPushId() throws Exception
	{
		assertTrue(logged("APK Expansion Found"));
		assertNull(mGame.findViewById(R.id.pauseButton));
		// StartGame signs the package with a Signature made of its name's bytes, so the expected
		// hash is SHA-1 of those bytes in Base64.
		String aHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(PACKAGE.getBytes()));
		// The game logs under the tag "KEY HASH: ", and the message is trimmed before comparing.
		assertEquals(aHash, ShadowLog.getLogsForTag("KEY HASH: ").get(0).msg.trim());
		assertTrue(logged("App APID: " + PushManager.shared().getAPID()));
		assertTrue(logged("activity started: " + PahelikaRevelations.class.getName()));
	}

	@Test
	public void opensLinksAndStoreAndTellsFacts()
	{
		mGame.OpenURL("example.com/page");
		assertEquals("http://example.com/page", shadowOf(mGame).getNextStartedActivity().getDataString());
		mGame.OpenURL("https://example.com");
		assertEquals("https://example.com", shadowOf(mGame).getNextStartedActivity().getDataString());
		mGame.LaunchAppstore();
		assertEquals("market://details?id=" + PACKAGE, shadowOf(mGame).getNextStartedActivity().getDataString());

		// A device with a browser and no store app: the web address opens.
		String aWeb = "http://play.google.com/store/apps/details?id=" + PACKAGE;
		ResolveInfo aBrowser = new ResolveInfo();
		aBrowser.activityInfo = new ActivityInfo();
		aBrowser.activityInfo.packageName = "browser";
		aBrowser.activityInfo.name = "browser.Main";
		shadowOf(mGame.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(aWeb)), aBrowser);
		// With activity checks on, the market intent finds no store app and fails, so the game is
		// expected to fall back to the web address the browser answers.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mGame.LaunchAppstore();
		assertEquals(aWeb, shadowOf(mGame).getNextStartedActivity().getDataString());

		assertSame(mGame, PahelikaRevelations.GetActivity());
		assertEquals(Build.MODEL, mGame.GetDeviceName());
		assertEquals("PahelikaRevelations", mGame.GetReadableAppName());
		assertEquals(PACKAGE, mGame.GetPackageName());
		// Robolectric's default package gives version code 1, and its default screen is not
		// reported as a tablet.
		assertEquals(1, mGame.GetPackageVersionCode());
		assertFalse(mGame.IsTablet());
	}

	@Test
	public void showsAdsOnlyWhenAllowedAndBackClosesThem()
	{
		mGame.ChartboostAdInit("an id", "a signature");
		mGame.ChartboostCacheAd(1);
		mGame.ChartboostShowAd(1);
		Dialog aAd = ShadowDialog.getLatestDialog();
		assertTrue(aAd.isShowing());
		// Back closes the open ad and does not finish the activity.
		mGame.onBackPressed();
		assertFalse(aAd.isShowing());
		assertFalse(mGame.isFinishing());

		mGame.ChartboostAllowAd(false);
		mGame.ChartboostShowAd(1);
		// With ads disallowed, showing makes no new dialog, so the latest one is still the closed
		// ad.
		assertSame(aAd, ShadowDialog.getLatestDialog());
		mGame.ChartboostAllowAd(true);
		mGame.ShowMoreGamesPage();
		Dialog aMoreGames = ShadowDialog.getLatestDialog();
		assertNotSame(aAd, aMoreGames);
		assertTrue(aMoreGames.isShowing());
		// The first back closes the more-games page and the second, with nothing open, finishes
		// the activity.
		mGame.onBackPressed();
		mGame.onBackPressed();
		assertTrue(mGame.isFinishing());
	}
}
