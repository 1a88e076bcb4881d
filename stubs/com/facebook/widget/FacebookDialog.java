// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.UUID;

public class FacebookDialog
{
	public enum ShareDialogFeature
	{
		SHARE_DIALOG
	}

	public interface Callback
	{
		void onError(PendingCall pendingCall, Exception error, Bundle data);
		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall
	{
		int requestCode;
		String name;

		PendingCall(int requestCode)
		{
			this.requestCode = requestCode;
			name = "PendingCall{requestCode=" + requestCode + ", callId=" + UUID.randomUUID() + "}";
		}

		public int getRequestCode()
		{
			return requestCode;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

	static class PostBuilder<B>
	{
		Bundle post = new Bundle();
		B self;

		public B setName(String name)
		{
			return put("name", name);
		}

		public B setCaption(String caption)
		{
			return put("caption", caption);
		}

		public B setDescription(String description)
		{
			return put("description", description);
		}

		public B setLink(String link)
		{
			return put("link", link);
		}

		public B setPicture(String picture)
		{
			return put("picture", picture);
		}

		private B put(String key, String value)
		{
			post.putString(key, value);
			return self;
		}
	}

	public static class ShareDialogBuilder extends PostBuilder<ShareDialogBuilder>
	{
		Activity activity;
		int requestCode;

		public ShareDialogBuilder(Activity activity)
		{
			this.activity = activity;
			self = this;
		}

		public ShareDialogBuilder setRequestCode(int requestCode)
		{
			this.requestCode = requestCode;
			return this;
		}

		public FacebookDialog build()
		{
			return new FacebookDialog(this);
		}
	}

	ShareDialogBuilder builder;

	private FacebookDialog(ShareDialogBuilder builder)
	{
		this.builder = builder;
	}

	/**
	 * The features argument is ignored and any installed app package passes, whereas Facebook SDK
	 * 3 also checks that the installed app supports each requested feature.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features)
	{
		try
		{
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public PendingCall present()
	{
		Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana");
		builder.activity.startActivityForResult(intent.putExtras(builder.post), builder.requestCode);
		return new PendingCall(builder.requestCode);
	}
}
