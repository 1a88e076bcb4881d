// Stand-in for the APK expansion downloader library, written for this project.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public abstract class DownloaderService extends Service
{
	private int mState = IDownloaderClient.STATE_IDLE;
	private Messenger mClient;
	private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE:
					report(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE:
					askLicence();
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
					mClient = msg.replyTo;
					report(mState);
					break;
			}
		}
	});

	// Stand-in for the licensing server, which is not part of this project: it always refuses.
	private static final class LicenceServer
	{
		static boolean allows()
		{
			return false;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mMessenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		askLicence();
		return START_NOT_STICKY;
	}

	/**
	 * Unlike the library's service, which downloads the files once licensing allows it, every
	 * request here ends in STATE_FAILED_UNLICENSED and nothing is downloaded.
	 */
	private void askLicence()
	{
		report(IDownloaderClient.STATE_FETCHING_URL);
		if (!LicenceServer.allows())
		{
			report(IDownloaderClient.STATE_FAILED_UNLICENSED);
		}
	}

	private void report(int state)
	{
		mState = state;
		if (mClient != null)
		{
			try
			{
				mClient.send(Message.obtain(null, DownloaderServiceMarshaller.MSG_STATE_CHANGED, state, 0));
			}
			catch (RemoteException e)
			{
				mClient = null;
			}
		}
	}
}
