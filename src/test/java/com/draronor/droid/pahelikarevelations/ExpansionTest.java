/*
 * Tests, under Robolectric, how the game treats its main expansion file: which contents count as
 * delivered, what an absent file sets off, and how download progress and completion reach the
 * screen. writeExpansion puts a header and a four-byte number at the path StartGame.expansionFile
 * gives. The other test classes call it with a passing header so the game starts without a
 * download. Every check of messages reads Robolectric's captured log, so these tests depend on the
 * exact texts the game logs.
 */
package com.draronor.droid.pahelikarevelations;

import static com.draronor.droid.pahelikarevelations.StartGame.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest
{
	/** Writes the expansion file: the header, then the number in the given byte order. */
	static void writeExpansion(String pHeader, ByteOrder pOrder, int pNumber) throws Exception
	{
		// A new FileOutputStream truncates any earlier file, so each call replaces the whole
		// content, and closing it before returning lets the game read complete bytes.
		try (FileOutputStream aOut = new FileOutputStream(StartGame.expansionFile()))
		{
			aOut.write(pHeader.getBytes());
			// Four bytes for the number: 10 becomes 00 00 00 0A in big-endian order and 0A 00 00
			// 00 in little-endian order.
			aOut.write(ByteBuffer.allocate(4).order(pOrder).putInt(pNumber).array());
		}
	}

	/**
	 * Counts exact matches, unlike logged, which matches substrings; the download test must tell
	 * one report of a state from two.
	 */
	private static int count(String pText)
	{
		return (int) ShadowLog.getLogs().stream().filter(pItem -> pItem.msg.equals(pText)).count();
	}

	@Test
	public void fileCheckNeedsHeaderMarkerAndLength() throws Exception
	{
		writeExpansion("XPAKBB", ByteOrder.BIG_ENDIAN, 10);
		PahelikaRevelations aGame = StartGame.start(null).get();
		assertTrue(logged("APK Expansion Found"));
		assertTrue(aGame.expansionFilesDelivered());
		// The same activity is asked again after each rewrite, so its check is expected to read
		// the file afresh on every call.
		writeExpansion("XPAKLL", ByteOrder.LITTLE_ENDIAN, 10);
		assertTrue(aGame.expansionFilesDelivered());
		// A marker other than BB or LL, a changed header word, a number other than 10 and a
		// deleted file each make the check fail.
		writeExpansion("XPAKXX", ByteOrder.LITTLE_ENDIAN, 10);
		assertFalse(aGame.expansionFilesDelivered());
		writeExpansion("XPAZLL", ByteOrder.LITTLE_ENDIAN, 10);
		assertFalse(aGame.expansionFilesDelivered());
		writeExpansion("XPAKLL", ByteOrder.LITTLE_ENDIAN, 11);
		assertFalse(aGame.expansionFilesDelivered());
		StartGame.expansionFile().delete();
		assertFalse(aGame.expansionFilesDelivered());
	}

	@Test
	public void missingFileStartsTheDownloadAndTheButtonPausesAndResumes() throws Exception
	{
		PahelikaRevelations aGame = StartGame.start(null).get();
		// The expected status text is the downloader library's own string for the unlicensed
		// state, so the test follows whatever wording its resources hold.
		String aUnlicensed = aGame.getString(Helpers.getDownloaderStringResourceIDFromState(IDownloaderClient.STATE_FAILED_UNLICENSED));
		assertTrue(logged("APK Expansion not Found, starting Download service."));
		assertTrue(logged("Obb Downloader Client Returns LVL_CHECK_REQUIRED"));
		assertEquals(1, count(aUnlicensed));

		Button aButton = aGame.findViewById(R.id.pauseButton);
		aButton.performClick();
		// Runs the work the click posted to the main looper, so the button text and the log can be
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals("Resume", aButton.getText().toString());
		assertEquals(1, count(aGame.getString(Helpers.getDownloaderStringResourceIDFromState(IDownloaderClient.STATE_PAUSED_BY_REQUEST))));
		aButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Pause", aButton.getText().toString());
		// Resuming is expected to run the unlicensed check again, so its message now appears
		// twice.
		assertEquals(2, count(aUnlicensed));
	}

	@Test
	public void progressFillsTheScreenAndCompletionFinishes() throws Exception
	{
		PahelikaRevelations aGame = StartGame.start(null).get();
		// In the library's argument order: 600000000 in all, 150000000 done, 62000 time remaining
		// and a speed of 1.5.
		aGame.onDownloadProgress(new DownloadProgressInfo(600000000L, 150000000L, 62000, 1.5f));
		ProgressBar aBar = aGame.findViewById(R.id.progressBar);
		// The bar is expected to hold byte counts divided by 256 with the fraction dropped:
		// 600000000/256 = 2343750, and 150000000/256 = 585937.5 is kept as 585937; the percentage
		// is 150000000*100/600000000 = 25.
		assertEquals(2343750, aBar.getMax());
		assertEquals(585937, aBar.getProgress());
		assertEquals("25%", text(aGame, R.id.progressAsPercentage));
		assertEquals(aGame.getString(R.string.kilobytes_per_second, Helpers.getSpeedString(1.5f)), text(aGame, R.id.progressAverageSpeed));
		assertEquals(aGame.getString(R.string.time_remaining, Helpers.getTimeRemaining(62000)), text(aGame, R.id.progressTimeRemaining));
		assertEquals(Helpers.getDownloadProgressString(150000000L, 600000000L), text(aGame, R.id.progressAsFraction));

		// Completion is expected to fill the bar to its maximum, show 100% and finish the
		// activity.
		aGame.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
		assertEquals(aBar.getMax(), aBar.getProgress());
		assertEquals("100%", text(aGame, R.id.progressAsPercentage));
		assertTrue(aGame.isFinishing());
	}

	private static String text(PahelikaRevelations pGame, int pId)
	{
		return ((TextView) pGame.findViewById(pId)).getText().toString();
	}
}
