package com.draronor.droid.pahelikarevelations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the game's activity under Robolectric as a device would, the log on the console.
 * mvn -q test -Dtest=StartGame [-Dobb=PATH]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	@Test
	public void run() throws Exception
	{
		// An empty property means no file is copied.
		String aObb = System.getProperty("obb", "");
		start(aObb.isEmpty() ? null : new File(aObb)).pause().stop().destroy();
	}

	/** The device's part: a signed package, the expansion file if given, the download service if asked for. */
	static ActivityController<PahelikaRevelations> start(File pObb) throws Exception
	{
		ShadowLog.stream = System.out;
		Application aApp = RuntimeEnvironment.getApplication();
		// The game reads this signature at start; because it is made from the package name's
		// bytes, its logged hash can be recomputed.
		shadowOf(aApp.getPackageManager()).getInternalMutablePackageInfo(aApp.getPackageName()).signatures =
				new Signature[] { new Signature(aApp.getPackageName().getBytes()) };
		if (pObb != null)
		{
			// Copied before create, where the game looks for the file.
			Files.copy(pObb.toPath(), expansionFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		ActivityController<PahelikaRevelations> aController = Robolectric.buildActivity(PahelikaRevelations.class).create();
		// Robolectric records started services without running them, so the downloader is built
		// and bound here for the game's client to connect.
		Intent aStarted = shadowOf(aApp).getNextStartedService();
		if (aStarted != null)
		{
			Service aService = Robolectric.buildService(PahelikaRVDownloaderService.class, aStarted).create().startCommand(0, 1).get();
			shadowOf(aApp).setComponentNameAndServiceForBindService(aStarted.getComponent(), aService.onBind(aStarted));
		}
		return aController.start().resume().visible();
	}

	/** Where the device keeps the main expansion file of this version. */
	static File expansionFile()
	{
		Application aApp = RuntimeEnvironment.getApplication();
		File aDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + aApp.getPackageName());
		aDir.mkdirs();
		// The standard expansion name, main.<versionCode>.<package>.obb, under
		// Android/obb/<package>.
		return new File(aDir, "main." + shadowOf(aApp.getPackageManager()).getInternalMutablePackageInfo(
				aApp.getPackageName()).versionCode + "." + aApp.getPackageName() + ".obb");
	}

	/** True when a log line holds the text. */
	static boolean logged(String pText)
	{
		// A substring match, unlike the exact match of count in ExpansionTest.
		return ShadowLog.getLogs().stream().anyMatch(pItem -> pItem.msg.contains(pText));
	}
}
