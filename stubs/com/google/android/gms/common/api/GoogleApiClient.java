// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context)
		{
			mClient.mContext = context;
		}

		/**
		 * API and scope arguments are ignored, unlike in Play services.
		 */
		public Builder addApi(Object api)
		{
			return this;
		}

		public Builder addScope(String scope)
		{
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			mClient.mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			mClient.mFailedListener = listener;
			return this;
		}

		public GoogleApiClient build()
		{
			return mClient;
		}
	}

	private Context mContext;
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private boolean mConnected;

	/**
	 * Callbacks run inside connect itself, unlike the real client, which connects asynchronously.
	 */
	public void connect()
	{
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS)
		{
			mConnected = true;
			mCallbacks.onConnected(null);
		}
		else
		{
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
		}
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public boolean isConnecting()
	{
		return false;
	}

	public void disconnect()
	{
		mConnected = false;
	}
}
