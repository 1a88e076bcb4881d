// Plain stand-in for the Chartboost SDK (an ad service that isn't here), written for this project:
// after startWithAppId an ad is a dialog with one solid block, its word and a Close button.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static Activity sActivity = null;
	private static Dialog sShowing = null;
	private static final Set<String> sReady = new HashSet<String>();

	/**
	 * The app id and signature are ignored here; the Chartboost SDK uses them to identify the app.
	 */
	public static void startWithAppId(Activity pActivity, String pAppId, String pAppSignature)
	{
		sActivity = pActivity;
	}

	public static void onCreate(Activity pActivity) {}

	public static void onStart(Activity pActivity) {}

	public static void onStop(Activity pActivity) {}

	public static void onDestroy(Activity pActivity)
	{
		if (sActivity == pActivity)
		{
			onBackPressed();
			sActivity = null;
		}
	}

	public static boolean onBackPressed()
	{
		if ((sShowing == null) || (!sShowing.isShowing()))
		{
			return false;
		}
		sShowing.dismiss();
		return true;
	}

	public static void cacheInterstitial(String pLocation)
	{
		sReady.add("Ad " + pLocation);
	}

	public static void showInterstitial(String pLocation)
	{
		show("Ad ", pLocation);
	}

	public static void cacheMoreApps(String pLocation)
	{
		sReady.add("More Games " + pLocation);
	}

	public static void showMoreApps(String pLocation)
	{
		show("More Games ", pLocation);
	}

	private static void show(String pWord, String pLocation)
	{
		if (sActivity == null)
		{
			return;
		}
		// An ad that isn't ready is fetched first; with no ad server that is at once. Shown, it is used up.
		sReady.remove(pWord + pLocation);
		TextView aBlock = new TextView(sActivity);
		aBlock.setText(pWord.trim());
		aBlock.setTextSize(32);
		aBlock.setTextColor(Color.WHITE);
		aBlock.setBackgroundColor(Color.rgb(0, 70, 140));
		aBlock.setGravity(Gravity.CENTER);
		aBlock.setMinHeight(400);
		Button aClose = new Button(sActivity);
		aClose.setText("Close");
		LinearLayout aLayout = new LinearLayout(sActivity);
		aLayout.setOrientation(LinearLayout.VERTICAL);
		aLayout.addView(aBlock);
		aLayout.addView(aClose);
		sShowing = new Dialog(sActivity);
		sShowing.setContentView(aLayout);
		aClose.setOnClickListener(pView -> sShowing.dismiss());
		sShowing.show();
	}
}
