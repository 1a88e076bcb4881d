// Plain stand-in for Google Play services (sign-in, game server; not here), for this project.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare
{
	public static final class Builder
	{
		private final Intent mIntent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus");

		public Builder(Activity activity)
		{
		}

		public Builder setType(String type)
		{
			mIntent.setType(type);
			return this;
		}

		public Builder setText(String text)
		{
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri uri)
		{
			mIntent.putExtra("com.google.android.apps.plus.CONTENT_URL", uri.toString());
			return this;
		}

		public Intent getIntent()
		{
			return mIntent;
		}
	}
}
