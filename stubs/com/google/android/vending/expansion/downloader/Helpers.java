// Stand-in for the APK expansion downloader library, written for this project.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers
{
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode)
	{
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch)
	{
		File f = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName() + "/" + fileName);
		boolean same = f.isFile() && f.length() == fileSize;
		if (!same && deleteFileOnMismatch)
		{
			f.delete();
		}
		return same;
	}

	public static int getDownloaderStringResourceIDFromState(int state)
	{
		switch (state)
		{
			case IDownloaderClient.STATE_IDLE:
				return R.string.state_idle;
			case IDownloaderClient.STATE_FETCHING_URL:
				return R.string.state_fetching_url;
			case IDownloaderClient.STATE_COMPLETED:
				return R.string.state_completed;
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				return R.string.state_paused_by_request;
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
				return R.string.state_failed_unlicensed;
			// States not listed here fall to state_unknown, while the library maps many more
			// states to their own strings.
			default:
				return R.string.state_unknown;
		}
	}

	public static String getSpeedString(float kilobytesPerSecond)
	{
		return String.format("%.2f", kilobytesPerSecond);
	}

	public static String getTimeRemaining(long millis)
	{
		long s = millis / 1000;
		return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format("%d:%02d", s / 60, s % 60);
	}

	public static String getDownloadProgressString(long done, long total)
	{
		return String.format("%.2fMB / %.2fMB", done / 1048576f, total / 1048576f);
	}
}
