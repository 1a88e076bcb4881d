// Stand-in for the APK expansion downloader library, written for this project.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int LVL_CHECK_REQUIRED = 1;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * The library first checks whether the expansion files are already in place and may return
	 * NO_DOWNLOAD_REQUIRED; this stub always starts the service and returns LVL_CHECK_REQUIRED.
	 */
	public static int startDownloadServiceIfRequired(Context c, PendingIntent notificationClient, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException
	{
		c.startService(new Intent(c, serviceClass).putExtra("pendingIntent", notificationClient));
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass)
	{
		return new IStub()
		{
			private boolean mBound;
			private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == DownloaderServiceMarshaller.MSG_STATE_CHANGED)
					{
						client.onDownloadStateChanged(msg.arg1);
					}
					else if (msg.what == DownloaderServiceMarshaller.MSG_PROGRESS)
					{
						Bundle b = msg.getData();
						client.onDownloadProgress(new DownloadProgressInfo(b.getLong("total"),
								b.getLong("progress"), b.getLong("remaining"), b.getFloat("speed")));
					}
				}
			});
			private final ServiceConnection mConnection = new ServiceConnection()
			{
				public void onServiceConnected(ComponentName name, IBinder binder)
				{
					client.onServiceConnected(new Messenger(binder));
				}

				public void onServiceDisconnected(ComponentName name)
				{
				}
			};

			public Messenger getMessenger()
			{
				return mMessenger;
			}

			public void connect(Context c)
			{
				if (!mBound)
				{
					mBound = c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
				}
			}

			public void disconnect(Context c)
			{
				if (mBound)
				{
					c.unbindService(mConnection);
					mBound = false;
				}
			}
		};
	}
}
