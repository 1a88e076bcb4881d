// Stand-in for the APK expansion downloader library, written for this project.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller
{
	// Message codes: requests to the service, then updates to the client.
	public static final int MSG_REQUEST_PAUSE = 1;
	public static final int MSG_REQUEST_CONTINUE = 2;
	public static final int MSG_REQUEST_CLIENT_UPDATE = 3;
	public static final int MSG_STATE_CHANGED = 10;
	public static final int MSG_PROGRESS = 11;

	public static IDownloaderService CreateProxy(final Messenger service)
	{
		return new IDownloaderService()
		{
			private void send(int what, Messenger replyTo)
			{
				Message msg = Message.obtain(null, what);
				msg.replyTo = replyTo;
				try
				{
					service.send(msg);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}

			public void requestPauseDownload()
			{
				send(MSG_REQUEST_PAUSE, null);
			}

			public void requestContinueDownload()
			{
				send(MSG_REQUEST_CONTINUE, null);
			}

			public void onClientUpdated(Messenger clientMessenger)
			{
				send(MSG_REQUEST_CLIENT_UPDATE, clientMessenger);
			}
		};
	}
}
