/*
 * Runs the game inside an SDL activity, but first checks that the main expansion file is present
 * and valid; if it is missing, onCreate starts the downloader service and shows a progress screen
 * instead of setting up the game services. Otherwise onCreate wires up the Facebook session
 * helper, a Google Play Games client, Chartboost ads and Urban Airship analytics, and the
 * lifecycle methods pass each event on to those helpers. Because download mode returns early, the
 * Facebook helper and Play client can be null, so most lifecycle methods check for null. The
 * public methods are what the game calls through GetActivity().
 */
package com.draronor.droid.pahelikarevelations;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.PlusShare;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

public class PahelikaRevelations extends SDLActivity 
implements IDownloaderClient, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * onActivityResult branches on these codes, so each must stay distinct; REQUEST_SHARE_GOOGLE
	 * has no branch of its own and reaches the Facebook helper through the final else.
	 */
	private static final int REQUEST_RESOLVE_GOOGLEPLAY_ERROR = 1001;
	private static final int REQUEST_ACHIEVEMENT_DISPLAY = 1002;
	private static final int REQUEST_SHARE_GOOGLE = 1003;
	private static final int REQUEST_LEADERBOARDS_DISPLAY = 1004;
	private static final int REQUEST_SHOW_FBDIALOG = 1005;
	
	/**
	 * Passed by FBRequestPostPermission; onActivityResult has no branch for it, so the result
	 * reaches mFBUIHelper through the last else.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
	/**
	 * After login, FBOpenSessionNew compares the session's granted permissions against this list
	 * and asks for the missing publish permission.
	 */
	private static final List<String> PERMISSIONS =
	        Arrays.asList("publish_actions");
	private static final String LOGPREFIX = "com.draronor.droid.pahelikarevelations.hd.free";
	/**
	 * DumpKeyHash reads the signatures of this fixed package name rather than of getPackageName().
	 */
	private static final String ICPACKAGENAME = "com.draronor.droid.pahelikarevelations.hd.free";
	/**
	 * When false, onCreate skips the expansion check and goes straight to game setup.
	 */
	private static boolean DO_TEST_FOR_OBB_FILE = true;
	/**
	 * When true, no Play Games client is built, IsConnectedToGooglePlay always returns false and
	 * LaunchAppstore uses the Amazon URLs.
	 */
	private static boolean APPSTORE_AMAZON = false;
	
	/**
	 * Stays null while the activity runs in download mode, because onCreate returns before
	 * creating it.
	 */
	private UiLifecycleHelper 	mFBUIHelper = null;
	private GoogleApiClient		mGoogleApiClient = null;
	/**
	 * Set by onConnected and cleared by onConnectionSuspended or onConnectionFailed; onStart
	 * reconnects only while it is true, so the first connection has to come from
	 * ConnectToGooglePlay.
	 */
	private boolean				mConnectedToGooglePlay = false;
	/**
	 * True while a resolution activity or error dialog is showing, so a second failure does not
	 * start another one.
	 */
	private boolean				mResolvingGooglePlayError = false;
	/**
	 * Non-null only in download mode; onResume connects it and onStop disconnects it.
	 */
	private IStub mDownloaderClientStub;
	/**
	 * Proxy to the downloader service, set in onServiceConnected; the pause button does nothing
	 * while it is null.
	 */
	private IDownloaderService mRemoteService;
	
    private TextView mAverageSpeed;
    private TextView mTimeRemaining;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private ProgressBar mPB;
    private Button mPauseButton;
    /**
     * True when the download is paused and the button reads "resume"; setButtonPausedState keeps
     * the flag and the label in step.
     */
    protected boolean mStatePaused;
    /**
     * Controls showing interstitials and the more-games page only; caching still runs when it is
     * false.
     */
    private boolean mChartboostAllowAd = true;
    /**
     * Set in onCreate, so GetActivity returns null until the first instance is created and
     * afterwards returns the latest one.
     */
    private static PahelikaRevelations mGameActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//Set the static reference to the activity
	    mGameActivity = this;
	    
	    // A missing or invalid expansion file puts the activity into download mode; the game and
	    // SDK setup below is skipped.
	    if ((DO_TEST_FOR_OBB_FILE) && (!expansionFilesDelivered()))
	    {
	    	Log.i(LOGPREFIX, "APK Expansion not Found, starting Download service.");

	    	// Build an Intent to start this activity from the Notification
	        Intent notifierIntent = new Intent(this, getClass());
	        // CLEAR_TOP with NEW_TASK makes tapping the download notification return to the
	        // existing instance instead of stacking a new one.
	        notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        // The downloader service fires this from its notification; FLAG_UPDATE_CURRENT
	        // replaces the extras of any earlier pending intent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
	                notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	        // Start the download service (if required)
	        int startResult = 0;
			try 
			{
				// If the package lookup throws, startResult stays 0 and the comparison below
				// decides whether download mode is entered.
				startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, 
						pendingIntent,
				       PahelikaRVDownloaderService.class);
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
	        
	        // If download has started, initialize this activity to show download progress
	        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) 
	        {
	            if (DownloaderClientMarshaller.LVL_CHECK_REQUIRED == startResult)
	            {
	            	Log.i(LOGPREFIX, "Obb Downloader Client Returns LVL_CHECK_REQUIRED");
	            }
	            else
	            {
	            	Log.i(LOGPREFIX, "Obb Downloader Client Returns DOWNLOAD_REQUIRED");
	            }
	            
		        // Instantiate a member instance of IStub
		        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, PahelikaRVDownloaderService.class);
		        
	            InitDownloadUI();
	            
	            // Returning here leaves mFBUIHelper and mGoogleApiClient null, which is why the
	            // lifecycle methods check them.
	            return;
	        }
	    }
	    
		//Setup Facebook
		mFBUIHelper = new UiLifecycleHelper(this, new SessionStatusCallback());
		// The helper gets the saved bundle so it can restore session state across recreation.
		mFBUIHelper.onCreate(savedInstanceState);
		
		//Setup googleplay
		mGoogleApiClient = null;
		mConnectedToGooglePlay = false;
		mResolvingGooglePlayError = false;
	
		// The client is built only when Play services report success; otherwise TestForGooglePlay
		// may already have shown an error dialog.
		if ((!APPSTORE_AMAZON) && (TestForGooglePlay()))
		{
			CreateGooglePlayClient();
		}

		//Dump the keyhash for facebook login
		DumpKeyHash();
		
		// Chartboost.onCreate runs here, before onStart calls Chartboost.onStart.
		ChartBoostCreateAd();

        
        // Reads the push ID from the Urban Airship push manager, only to log it.
        String aAPID = PushManager.shared().getAPID();
        
        Log.d(LOGPREFIX, "My Application onCreate - App APID: " + aAPID);
	}
	
	@Override
	protected void onDestroy() 
	{
		if (mFBUIHelper != null)
		{
			mFBUIHelper.onDestroy();
		}
		// Runs in both modes, matching ChartBoostCreateAd only on the game path; in download mode
		// onCreate never called it.
		ChartboostDestroy();
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() 
	{
		// Reattaches the stub on every resume, so progress updates arrive only while the activity
		// is in the foreground.
		if (null != mDownloaderClientStub)
		{
	        mDownloaderClientStub.connect(this);
	    }
		if (mFBUIHelper != null)
		{
			mFBUIHelper.onResume();
		}

		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		if (!APPSTORE_AMAZON)
		{
			// All three conditions must hold: a client exists, no resolution is in progress, and
			// an earlier connection succeeded.
			if ((mGoogleApiClient != null) 
					&& (!mResolvingGooglePlayError) 
					&& (mConnectedToGooglePlay))
			{
				//Connect to google play when activity is visible.
				mGoogleApiClient.connect();
			}
		}
		
		ChartboostStrt();
		// Urban Airship analytics are told about every start, in both download and game mode.
		UAirship.shared().getAnalytics().activityStarted(this);
	}
	
	@Override
	protected void onStop() 
	{
		if (null != mDownloaderClientStub)
		{
			mDownloaderClientStub.disconnect(this);
		}

		if (!APPSTORE_AMAZON)
		{
			// Disconnecting here leaves mConnectedToGooglePlay unchanged, which is what lets
			// onStart reconnect on the next start.
			if (mGoogleApiClient != null)
			{
				//Disconnect from google play
				mGoogleApiClient.disconnect();
			}
		}
		ChartboostStp();
		
		super.onStop();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
		if (mFBUIHelper != null)
		{
			mFBUIHelper.onSaveInstanceState(outState);
		}
	}
	
	@Override 
	public void onPause() 
	{
	    super.onPause();
		if (mFBUIHelper != null)
		{
			mFBUIHelper.onPause();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Chartboost gets the back press first; the default handling runs only when it reports
		// that it closed no ad.
		if (!ChartboostOnBackPressed())
		{
			super.onBackPressed();
		}
		return;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.w(LOGPREFIX, "onActivityResult() called.");
		if (requestCode == REQUEST_RESOLVE_GOOGLEPLAY_ERROR) 
		{
			// Cleared before the result is checked, so a cancelled resolution allows the next
			// failure to try again.
			mResolvingGooglePlayError = false;
			// Reconnects only after a successful resolution, and only when the client is neither
			// connected nor connecting, so connect is not called twice.
			if (resultCode == RESULT_OK) {
				// Make sure the app is not already connected or attempting to connect
				if (!mGoogleApiClient.isConnecting() &&
						!mGoogleApiClient.isConnected()) {
					mGoogleApiClient.connect();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		else if ((requestCode == REQUEST_LEADERBOARDS_DISPLAY) || (requestCode == REQUEST_ACHIEVEMENT_DISPLAY))
		{
			// A reconnect request from the achievements or leaderboard screen calls connect again;
			// an app-misconfigured result is only logged.
			if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
			{
				//Reconnect to Google Play
				mGoogleApiClient.connect();
			}
			else if (resultCode == GamesActivityResultCodes.RESULT_APP_MISCONFIGURED)
			{
				Log.w(LOGPREFIX, "Game not configured to access the games service.");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		else if (REQUEST_SHOW_FBDIALOG == requestCode)
		{
			if (mFBUIHelper != null)
			{
				Log.w(LOGPREFIX, 
						String.format("Facebook Activity Executed, calling mFBUIHelper.onActivityResult(), request code: %d, result code: %d", 
								requestCode, resultCode));
				// The callback only logs; the helper matches the result to the dialog call that
				// FBPostToFeedDialog registered with trackPendingDialogCall.
				mFBUIHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
						Log.e(LOGPREFIX, String.format("Error displaying Facebook Dialog: %s", error.toString()));
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) 
					{
						String aDescription = "Successfully shown Facebook Dialog: " + pendingCall.toString();
						
						Log.i(LOGPREFIX, aDescription);
					}
			    });
			}
			else
			{
				// When there is no Facebook helper, as in download mode, the share dialog result
				// falls back to the base handler.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (mFBUIHelper != null)
		{
			// Facebook login and publish permission results reach the session through the helper.
			mFBUIHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//Return the activity reference
	public static PahelikaRevelations GetActivity()
	{
		// Static, so callers with no context can reach the current activity; null before the first
		// onCreate.
		return mGameActivity;
	}
	
	public String GetDeviceName()
	{
		// Returns the device model string as reported by the platform build constants.
		return Build.MODEL;
	}
	
	public void OpenURL(String pStr)
	{
		//Get the URL and open it using an intent
		String aURL = pStr;
		
		if ((!pStr.startsWith("https://")) && (!pStr.startsWith("http://")))
		{
			aURL = "http://" + pStr;
		}
		
		Uri aUri = Uri.parse(aURL);
		Intent intent = new Intent(Intent.ACTION_VIEW, aUri);
		startActivity(intent);
	}
	
	public void LaunchAppstore()
	{
		// The first URL targets the store app's own scheme and the second is a web fallback; both
		// carry this package's ID.
		String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
		String aURL1 = "market://details?id=" + appPackageName;
		String aURL2 = "http://play.google.com/store/apps/details?id=" + appPackageName;
		
		if (APPSTORE_AMAZON)
		{
			//Handle the Amazon store package name
			aURL1 = "amzn://apps/android?p=" + appPackageName;
			aURL2 = "http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName;
		}
		
		try 
		{
		    // If no activity handles the store scheme, the ActivityNotFoundException sends the web
		    // URL to a browser instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aURL1)));
		} 
		catch (android.content.ActivityNotFoundException anfe) 
		{
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aURL2)));
		}
	}
	
	public String GetReadableAppName()
	{
		ApplicationInfo applicationInformation = null;
	    PackageManager packageManager = getApplicationContext().getPackageManager();
	    try 
	    {
	        applicationInformation = packageManager.getApplicationInfo(getPackageName(), 0);
	    } 
	    catch (final PackageManager.NameNotFoundException e) {}
	    // A failed lookup leaves the info null and the method returns "(unknown)" instead of
	    // throwing.
	    final String applicationName = (String) (applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation) : "(unknown)");
	    
	    return applicationName;
	}
	
	public String GetPackageName()
	{
		return getPackageName();
	}
	
	public int GetPackageVersionCode()
	{
		PackageInfo pInfo = null;
	    try 
	    {
	        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	    } 
	    catch (PackageManager.NameNotFoundException e) {}
	    // Returns -1 when the package lookup fails; expansionFilesDelivered passes this value into
	    // the expansion file name.
	    int aVersion = (pInfo != null ? pInfo.versionCode : -1);
	    
	    return aVersion;
	}
	
	public void DumpKeyHash()
	{
	    try 
	    {
	        PackageInfo info = getPackageManager().getPackageInfo(
	                ICPACKAGENAME, 
	                PackageManager.GET_SIGNATURES);
	        // Each signing certificate is hashed with SHA and logged in Base64 under the tag "KEY
	        // HASH: "; lookup and algorithm failures are ignored and nothing is logged.
	        for (Signature signature : info.signatures) 
	        {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.e("KEY HASH: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	            }
	        	return;
	    }
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    }
	    catch (NoSuchAlgorithmException e) 
	    {
	    }
	    return;
	}
	
	boolean expansionFilesDelivered() 
	{
		int aVersionCode = 0;
		boolean aFound = false;
		// Builds the name of the main expansion file (true selects main rather than patch) from
		// this package's current version code.
		String fileName = Helpers.getExpansionAPKFileName(
				this,
		        true,
		        GetPackageVersionCode());
		
		String aFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		aFilePath += File.separator + "Android" + File.separator + "obb" + File.separator
				+ getPackageName() + File.separator;
		
		aFilePath += fileName;
		
		Log.i(LOGPREFIX, "Checking for the APK Expansion: " + aFilePath);
		
		FileInputStream aIn = null;
		
		try
		{
			// A missing file raises FileNotFoundException, an IOException, so the catch below
			// returns false.
			aIn = new FileInputStream(aFilePath);
			
			// Header layout as read here: four tag bytes, two bytes that mark byte order, then a
			// four-byte version code; all reads reuse this buffer from index 0.
			byte[]aBuf = new byte[16];
			
			//Read the file header
			aIn.read(aBuf, 0, 4);
			
			//Check if matches 'XPAK'
			if ((aBuf[0] == 'X') && (aBuf[1] == 'P') && (aBuf[2] == 'A') && (aBuf[3] == 'K'))
			{
				//Read the next two chars to validate endianness
				aIn.read(aBuf, 0, 2);
				
				// Only the markers "BB" and "LL" are accepted; any other pair returns false and
				// the finally block still closes the stream.
				boolean aLittleEndian = true;
				
				if ((aBuf[0] == 'B') && (aBuf[1] == 'B'))
				{
					aLittleEndian = false;
				}
				else if ((aBuf[0] == 'L') && (aBuf[1] == 'L'))
				{
					aLittleEndian = true;
				}
				else
				{
					///We won't support this type of endianness
					return false;
				}
				
				//Read the next 4 chars
				aIn.read(aBuf, 0, 4);
				
				if (aLittleEndian)
				{
					// Little-endian assembly: bytes 05 00 00 00 give 5, and bytes 10 27 00 00 give
					// 0x2710, which is 10000.
					aVersionCode = (aBuf[0] & 0xFF) | (aBuf[1] & 0xFF) << 8 | (aBuf[2] & 0xFF) << 16 | (aBuf[3] & 0xFF) << 24;
				}
				else
				{
					// Big-endian assembly reverses the order, so bytes 00 00 27 10 also give
					// 10000.
					aVersionCode = (aBuf[3] & 0xFF) | (aBuf[2] & 0xFF) << 8 | (aBuf[1] & 0xFF) << 16 | (aBuf[0] & 0xFF) << 24;
				}
				
				// The version code from the header, not the one in the file name, goes to the
				// library check; with false no size check is requested.
				aFound = Helpers.doesFileExist(this, fileName, aVersionCode, false);
				
				if (!aFound)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		catch (IOException io)
		{
			io.printStackTrace();
			// Any read failure is treated as the file not being delivered, which sends onCreate
			// into download mode.
			return false;
		}
		finally
		{
			// The stream is closed on every exit, including the early returns inside the try
			// block.
			if (aIn != null)
			{
				try {
					aIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i(LOGPREFIX, "APK Expansion Found: " + aFilePath);
		return true;
	}
	
    @Override
    public void onServiceConnected(Messenger m) 
    {
        // Wraps the service messenger in a proxy, then sends the client stub's messenger so the
        // service can push state and progress callbacks back.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
        Log.i(LOGPREFIX, "DownloaderService: onServiceConnected() Called.");
    }
   
    @Override
    public void onDownloadStateChanged(int newState) 
    {
       // Logs the readable text for each state; only STATE_COMPLETED changes the UI.
       Log.i(LOGPREFIX, getString(Helpers.getDownloaderStringResourceIDFromState(newState)));
       
       switch (newState) 
       {
           case IDownloaderClient.STATE_COMPLETED:
               mPB.setMax(100);
               mPB.setProgress(100);
               mProgressPercent.setText("100%");

               // Once the download completes, the activity finishes instead of starting the game
               // in place; the next launch finds the file and takes the game path.
               finish();
               return;
           default:
               break;
       }
   }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
        mAverageSpeed.setText(getString(R.string.kilobytes_per_second,
                Helpers.getSpeedString(progress.mCurrentSpeed)));
        mTimeRemaining.setText(getString(R.string.time_remaining,
                Helpers.getTimeRemaining(progress.mTimeRemaining)));

        // Totals are shifted right by 8 (divided by 256) so byte counts fit the int ProgressBar
        // range; 300,000,000 bytes becomes 1,171,875.
        mPB.setMax((int) (progress.mOverallTotal >> 8));
        mPB.setProgress((int) (progress.mOverallProgress >> 8));
        // Uses the unshifted byte counts: 150,000,000 done of 300,000,000 gives 15,000,000,000 /
        // 300,000,000 = 50, shown as "50%".
        mProgressPercent.setText(Long.toString(progress.mOverallProgress
                * 100 /
                progress.mOverallTotal) + "%");
        mProgressFraction.setText(Helpers.getDownloadProgressString
                (progress.mOverallProgress,
                        progress.mOverallTotal));
	}
    
    private void setButtonPausedState(boolean paused) 
    {
        mStatePaused = paused;
        int stringResourceID = paused ? R.string.text_button_resume :
            R.string.text_button_pause;
        // The label names the action the next click takes, so a paused download shows "resume".
        mPauseButton.setText(stringResourceID);
    }
    
    public void InitDownloadUI()
    {
        // Replaces the SDL view with the download layout; the fields below are only valid after
        // this runs.
        setContentView(R.layout.main);
    	
        mStatePaused = false;
        mPB = (ProgressBar) findViewById(R.id.progressBar);
        mProgressFraction = (TextView) findViewById(R.id.progressAsFraction);
        mProgressPercent = (TextView) findViewById(R.id.progressAsPercentage);
        mAverageSpeed = (TextView) findViewById(R.id.progressAverageSpeed);
        mTimeRemaining = (TextView) findViewById(R.id.progressTimeRemaining);
        mPauseButton = (Button) findViewById(R.id.pauseButton);
        
        // Views that are missing from the layout come back null; without the button, no click
        // handling is installed.
        if (mPauseButton != null)
        {
        	Log.i(LOGPREFIX, "Setting up OnClickListner()");
	        mPauseButton.setOnClickListener(
	                new View.OnClickListener() {
	                    @Override
	                    public void onClick(View view) 
	                    {
	                        // mRemoteService is set only in onServiceConnected, so a click before
	                        // the service connects does nothing.
	                        if (mRemoteService == null)
	                        {
	                            return;
	                        }
	                        // Sends the opposite of the current state to the service, then flips
	                        // the label without waiting for the service to confirm.
	                        if (mStatePaused) 
	                        {
	                            mRemoteService.requestContinueDownload();
	                        } 
	                        else 
	                        {
	                            mRemoteService.requestPauseDownload();
	                        }
	                        setButtonPausedState(!mStatePaused);
	                    }
	                });
        }
    }
    public boolean IsTablet()
    {
    	boolean bTabletSize = false;

    	Configuration aConfig = getResources().getConfiguration();
    	// LARGE and XLARGE size classes both count as tablet, since the test is greater than or
    	// equal on the masked size bits.
    	bTabletSize = (aConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    	
    	return bTabletSize;
    }
    
  //Facebook Specific Code
    private class SessionStatusCallback implements Session.StatusCallback 
    {
    	@Override
    	public void call(Session session, SessionState state, Exception exception) 
    	{
    		// Used by the UI helper and by FBInitSessionFromCache; it only logs when a session
    		// opens.
    		if (session.isOpened()) 
    		{
    			Log.i(LOGPREFIX, "Opened Facebook Session.");
    		}
    	}
    }
    
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) 
    {
        // Returns false on the first missing element; an empty subset returns true.
        for (String string : subset) 
        {
            if (!superset.contains(string)) 
            {
                return false;
            }
        }
        return true;
    }
    
    public void FBInitSessionFromCache()
    {
		Session aSession = Session.getActiveSession();
    	
		// Passing false to openActiveSession opens a session only from a cached token and never
		// shows login UI; an already open session is left alone.
		if ((aSession == null) 
				|| (SessionState.CLOSED.equals(aSession.getState())) 
				|| (SessionState.CLOSED_LOGIN_FAILED.equals(aSession.getState())))
		{
			Session.openActiveSession(this, false, new SessionStatusCallback());
		}
    }
    
    public void FBOpenSessionNew()
    {
		Session aSession = Session.getActiveSession();
    	
		if ((aSession == null) 
				|| (SessionState.CLOSED.equals(aSession.getState())) 
				|| (SessionState.CLOSED_LOGIN_FAILED.equals(aSession.getState())))
		{
			// Passing true allows login UI; after the session opens, the callback asks for publish
			// permission only if it was not granted.
			Session.openActiveSession(this, true, new Session.StatusCallback() 
			{

			    @Override
			    public void call(Session session, SessionState state, Exception exception) 
			    {
			        if (session.isOpened()) 
			        {
			        	List<String> aPerms = session.getPermissions();
			        	//Check if we need to autheticate
			        	if (!isSubsetOf(PERMISSIONS, aPerms))
			        	{
			        		FBRequestPostPermission();
			        	}
			        }
			        else
			        {
			        	Log.w(LOGPREFIX, "Failed to login to facebook.");
			        }
			    }
			});
		}
    }
    
    public void FBSessionClose()
    {
		Session aSession = Session.getActiveSession();

		aSession.close();
    }
    
    public boolean FBIsSessionOpen()
    {
		Session aSession = Session.getActiveSession();
		
		return aSession.isOpened();
    }
    
    public void FBRequestPostPermission()
    {
    	Session aSession = Session.getActiveSession();
    	
    	// Does nothing unless the session is already open; the result comes back through
    	// onActivityResult.
    	if (aSession.isOpened()) 			
    	{
        	Session.NewPermissionsRequest aPRequest = new Session.NewPermissionsRequest(this, 
        			"publish_actions");
        	aPRequest.setRequestCode(REAUTH_ACTIVITY_CODE);
        	// Tries single sign-on through the Facebook app first and falls back to a web login.
        	aPRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        	// The result comes back with REAUTH_ACTIVITY_CODE, which onActivityResult hands to
        	// mFBUIHelper.
        	aSession.requestNewPublishPermissions(aPRequest);
    	}
    }
    
    public void FBPostToFeedDirect(String pTitle, String pCaption, String pDes, String pMessage, String pURL, String pPicURL)
    {
		Session aSession = Session.getActiveSession();
    	
		if (aSession.isOpened()) 
		{
			// These keys become the fields of the /me/feed POST; "type" is always "link".
			Bundle aParam = new Bundle();
			
			aParam.putString("name", pTitle);
			aParam.putString("caption", pCaption);
			aParam.putString("description", pDes);
			aParam.putString("link", pURL);
			aParam.putString("message", pMessage);
			aParam.putString("picture", pPicURL);
			aParam.putString("type", "link");
			
			Request.Callback aCallback= new Request.Callback() 
			{
                public void onCompleted(Response response) 
                {
                    //A failed request carries no graph object
                    if (response.getGraphObject() != null)
                    {
                        // A successful post returns a graph object whose "id" holds the new post's
                        // ID, which is only logged.
                        JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
                        String postId;
                        try 
                        {
                            postId = innerJSONObject.getString("id");
                            Log.i(LOGPREFIX, "Posted to Facebook with ID: " + postId);
                        } 
                        catch (JSONException e) 
                        {
                            Log.w(LOGPREFIX, "JSON error "+ e.getMessage());
                        }
                    }
                    FacebookRequestError error = response.getError();
                    if (error != null) 
                    {
                    	Log.w(LOGPREFIX, error.toString());
                    }
                };
            };
			
			// RequestAsyncTask runs the POST off the UI thread and calls aCallback when it
			// completes; nothing is posted when the session is not open.
			Request aReq = new Request(aSession, "/me/feed", aParam, HttpMethod.POST, aCallback);
			RequestAsyncTask aTask = new RequestAsyncTask(aReq);
			
			aTask.execute();
		}
    }
    
    public void FBPostToFeedDialog(String pTitle, String pCaption, String pDes, String pURL, String pPicURL)
    {
    	String aLogData = "Title: " +pTitle + " Caption: " + pCaption + " Des: " + pDes + " URL: " + pURL + " Pic: " + pPicURL;
    	Log.i(LOGPREFIX, aLogData);
    	// Uses the native share dialog when the installed Facebook app supports it, otherwise the
    	// web feed dialog.
    	if (FacebookDialog.canPresentShareDialog(getApplicationContext(), 
    			FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) 
    	{
    		Log.i(LOGPREFIX, "Using Share Dialog");
    	    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						    	    		.setRequestCode(REQUEST_SHOW_FBDIALOG)
											.setName(pTitle)
						    	    		.setCaption(pCaption)
						    	    		.setDescription(pDes)
						    	    		.setPicture(pPicURL)
						    	    		.setLink(pURL)
						    	    		.build();
    	    // Registering the pending call lets mFBUIHelper match the result that arrives under
    	    // REQUEST_SHOW_FBDIALOG.
    	    mFBUIHelper.trackPendingDialogCall(shareDialog.present());
    	} 
    	else 
    	{
    		Log.i(LOGPREFIX, "Using Web Dialog");
    	    publishFeedDialog(pTitle, pCaption, pDes, pURL, pPicURL);
    	}
    }
    
    private void publishFeedDialog(String pTitle, String pCaption, String pDes, String pURL, String pPicURL) 
    {
		Session aSession = Session.getActiveSession();
    	
		if (!aSession.isOpened())
		{
		}
		
    	// The web dialog builder takes the same title, caption, description, link and picture as
    	// the share dialog path.
    	WebDialog aFeedDialog = (new WebDialog.FeedDialogBuilder(this)).setName(pTitle).setCaption(pCaption).setDescription(pDes)
    			.setLink(pURL).setPicture(pPicURL).build();
    	
    	aFeedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() 
    	{

    	    @Override
    	    public void onComplete(Bundle values,
    	        FacebookException error) {
    	        if (error == null) 
    	        {
    	        	Log.i(LOGPREFIX, "Finished showing facebook feed dialog.");
    	        } 
    	        else 
    	        {
    	        	Log.w(LOGPREFIX, error.getMessage());
    	        }
    	    }
    	});
    	
    	aFeedDialog.show();
    }
    
    //Google Play specific code
    private boolean TestForGooglePlay()
    {
        //Test for google play code
        int aErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any code other than SUCCESS returns false, and onCreate then builds no client.
        if (aErrorCode == ConnectionResult.SUCCESS)
        {
        	return true;
        }
        else
        {
        	// getErrorDialog can return null for codes that have no user fix, so the dialog is
        	// shown only when one exists.
        	Dialog aDialog = GooglePlayServicesUtil.getErrorDialog(aErrorCode, this, 1);
        	if (aDialog != null)
        	{
        		aDialog.show();
        	}
        	return false;
        }
    }
    
    /**
     * The activity registers itself for both connection callbacks, so onConnected,
     * onConnectionSuspended and onConnectionFailed all update the flags shared with onStart and
     * IsConnectedToGooglePlay.
     */
    private void CreateGooglePlayClient()
    {
    	// Create a GoogleApiClient instance
    	mGoogleApiClient = new GoogleApiClient.Builder(this)
    			.addApi(Games.API)
    			.addScope(Games.SCOPE_GAMES)
    			.addConnectionCallbacks(this)
    			.addOnConnectionFailedListener(this)
    			.build();
    }
    
    @Override
    public void onConnected(Bundle connectionHint) 
    {
    	// Sets the flag that lets onStart reconnect automatically on later starts.
    	Log.e(LOGPREFIX, "Successfully connected to google play");
    	mConnectedToGooglePlay = true;
    }

    @Override
    public void onConnectionSuspended(int cause) 
    {
    	mConnectedToGooglePlay = false;
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result) 
    {
    	Log.e(LOGPREFIX, "Failed to connect to google play");
    	mConnectedToGooglePlay = false;
    	
    	// Only one resolution runs at a time. The flag is cleared when
    	// REQUEST_RESOLVE_GOOGLEPLAY_ERROR comes back or the error dialog is dismissed.
    	if (!mResolvingGooglePlayError) 
    	{
    		// When a resolution exists, its activity runs and the result returns as
    		// REQUEST_RESOLVE_GOOGLEPLAY_ERROR; a failed send makes a fresh connect attempt.
    		if (result.hasResolution()) 
    		{
    			try 
    			{
    				mResolvingGooglePlayError = true;
    				result.startResolutionForResult(this, REQUEST_RESOLVE_GOOGLEPLAY_ERROR);
    			} 
    			catch (IntentSender.SendIntentException e) 
    			{
    				// There was an error with the resolution intent. Try again.
    				mGoogleApiClient.connect();
    			}
    		} 
    		else 
    		{
    			// When there is no resolution, an error dialog is shown instead, and its dismiss
    			// listener clears the flag.
    			Dialog aDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, REQUEST_RESOLVE_GOOGLEPLAY_ERROR);
    			if (aDialog != null)
    			{
    				aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    					@Override
    					public void onDismiss(DialogInterface dialog) {
    						mResolvingGooglePlayError = false;
    					}
    				});
    				aDialog.show();
    				// The flag is set only when a dialog is actually shown; with no dialog it
    				// stays false and a later failure tries again.
    				mResolvingGooglePlayError = true;
    			}
    		}
    	}
    }
    
    public void ConnectToGooglePlay()
    {
		// The public entry point for the first connection; does nothing on the Amazon build or
		// when Play services were unavailable.
		if ((!APPSTORE_AMAZON) && (mGoogleApiClient != null))
		{
			mGoogleApiClient.connect();
		}
    }
    
    public boolean IsConnectedToGooglePlay()
    {
    	// With a client, the client's live state decides; without one, the flag is returned, and
    	// it never becomes true without a client.
    	if (APPSTORE_AMAZON)
    	{
    		return false;
    	}
    	else if (mGoogleApiClient != null)
    	{
    		return mGoogleApiClient.isConnected();
    	}
    	return mConnectedToGooglePlay;
    }
    
    public void UpdateAchievement(String pId, int pSteps)
    {
    	if (IsConnectedToGooglePlay())
    	{
    		// Values of 100 or more unlock in one call; smaller values increment, so 25 adds 25
    		// steps and 100 unlocks.
    		if (pSteps >= 100)
    		{
    			//Singular achievement (one shot)
    			Games.Achievements.unlock(mGoogleApiClient, pId);
    		}
    		else
    		{
    			//Multi-step achievement
                Games.Achievements.incrementImmediate(mGoogleApiClient, pId, pSteps)
	            .setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() 
	            {
	                @Override
	                public void onResult(Achievements.UpdateAchievementResult result) 
	                    {
	                    // Status codes are only logged; a failed increment is not retried.
	                    switch (result.getStatus().getStatusCode()) 
	                    {
	                    	case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED:
	                    		Log.w(LOGPREFIX, "Achievement " + pId + " Unlocked.");
	                    		break;
	                        case GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN:
	                        	Log.w(LOGPREFIX, "Achievement Update Failed: Achievement Unknown");
	                            break;
	                        case GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
	                        	Log.w(LOGPREFIX, "Achievement Update Failed: Achievement Must be Unlocked in One Shot.");
	                        	break;
	                        case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCK_FAILURE:
	                        	Log.w(LOGPREFIX, "Achievement Unlock Failed.");
	                            break;
	                        default:
	                        	break;
	                    }
	                }
	            });
    		}
    	}
    }
    
    public void DisplayAchievements()
    {
    	if (IsConnectedToGooglePlay())
    	{
	        // The achievements screen returns through onActivityResult, where a reconnect request
	        // is handled.
	        startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
	                REQUEST_ACHIEVEMENT_DISPLAY);
    	}
    }
    
    public void SubmitScoreToLeaderboard(String pLeaderBoard, String pMetaData, long pScore)
    {
    	if (IsConnectedToGooglePlay())
    	{
    		// The score is submitted with no result callback, so failures go unreported; nothing
    		// is sent while disconnected.
    		Games.Leaderboards.submitScore(mGoogleApiClient, pLeaderBoard, pScore, pMetaData);
    	}
    }
    
    public void ShowLeaderBoards()
    {
    	if (IsConnectedToGooglePlay())
    	{
	        startActivityForResult(
	                Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),
	                REQUEST_LEADERBOARDS_DISPLAY);
    	}
    }
    
    public void ShareGooglePlus(String pText, String pURL)
    {
    	// The text and content URL go into a share intent sent under REQUEST_SHARE_GOOGLE.
    	Intent shareIntent = new PlusShare.Builder(this)
        .setType("text/plain")
        .setText(pText)
        .setContentUrl(Uri.parse(pURL))
        .getIntent();

    	startActivityForResult(shareIntent, REQUEST_SHARE_GOOGLE);
    }
    
    //ChartBoost access (Fullscreen ads)
    public void ChartBoostCreateAd()
    {
    	// Called once from onCreate on the game path; ChartboostAdInit supplies the app ID and
    	// signature separately.
    	Chartboost.onCreate(this);
    }
    
    public void ChartboostAdInit(String pAppID, String pAppSignature)
    {
    	Chartboost.startWithAppId(this, pAppID, pAppSignature);
    }
    
    public void ChartboostStrt()
    {
    	// ChartboostStrt and ChartboostStp only forward to ChartboostStart and ChartboostStop,
    	// which make the SDK lifecycle calls.
    	ChartboostStart();
    }
    
    public void ChartboostStp()
    {
    	ChartboostStop();
    }
    
    public void ChartboostStart()
    {
    	Chartboost.onStart(this);
    }
    
    public void ChartboostStop()
    {
    	Chartboost.onStop(this);
    }
    
    public void ChartboostDestroy()
    {
    	Chartboost.onDestroy(this);
    }
    
    /**
     * Returns true when the back press closed a showing ad; false lets the default activity
     * handling run.
     */
    public boolean ChartboostOnBackPressed()
    {
    	return Chartboost.onBackPressed();
    }
    
    public void ChartboostAllowAd(boolean pAllow)
    {
    	mChartboostAllowAd = pAllow;
    }
    
    public void ChartboostShowAd(int pAdType)
    {
    	if (mChartboostAllowAd)
    	{
    		// The int ad type becomes the location string, so type 3 shows the interstitial cached
    		// for "3".
    		Chartboost.showInterstitial(Integer.toString(pAdType));
    	}
    }
    
    public void ChartboostCacheAd(int pAdType)
    {
    	// Caching ignores mChartboostAllowAd, so ads can be preloaded while showing is turned off.
    	Chartboost.cacheInterstitial(Integer.toString(pAdType));
    }
    
    public void CacheMoreGamesPage()
    {
    	// The more-games page is always cached and shown under the "Default" location.
    	Chartboost.cacheMoreApps("Default");
    }
    public void ShowMoreGamesPage()
    {
    	if (mChartboostAllowAd)
    	{
    		Chartboost.showMoreApps("Default");
    	}
    }
}
