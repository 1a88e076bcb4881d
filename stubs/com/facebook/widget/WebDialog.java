// Plain stand-in for Facebook SDK 3 (sign-in/social service not here), for this project.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.FacebookException;
import com.facebook.Request;

public class WebDialog extends Dialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder extends FacebookDialog.PostBuilder<FeedDialogBuilder>
	{
		Context context;

		public FeedDialogBuilder(Context context)
		{
			this.context = context;
			self = this;
		}

		public WebDialog build()
		{
			return new WebDialog(context, post);
		}
	}

	OnCompleteListener listener;

	/**
	 * Unlike Facebook SDK 3, which loads the feed dialog as a web page, this stub lists the post's
	 * text fields in a local dialog and completes when Share is tapped.
	 */
	private WebDialog(Context context, Bundle post)
	{
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String key : new String[] {"name", "caption", "description", "link"})
		{
			TextView text = new TextView(context);
			text.setText(post.getString(key));
			layout.addView(text);
		}
		Button share = new Button(context);
		share.setText("Share");
		share.setOnClickListener(v ->
		{
			Bundle values = new Bundle();
			values.putString("post_id", Request.newPostId());
			dismiss();
			listener.onComplete(values, null);
		});
		layout.addView(share);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> cancel());
		layout.addView(cancel);
		setOnCancelListener(d -> listener.onComplete(null, new FacebookException("User canceled the dialog")));
		setContentView(layout);
	}

	public void setOnCompleteListener(OnCompleteListener listener)
	{
		this.listener = listener;
	}
}
