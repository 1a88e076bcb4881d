// Stand-in for the APK expansion downloader library, written for this project.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo
{
	public long mOverallTotal;
	public long mOverallProgress;
	public long mTimeRemaining;
	public float mCurrentSpeed;

	public DownloadProgressInfo(long total, long progress, long remaining, float speed)
	{
		mOverallTotal = total;
		mOverallProgress = progress;
		mTimeRemaining = remaining;
		mCurrentSpeed = speed;
	}
}
