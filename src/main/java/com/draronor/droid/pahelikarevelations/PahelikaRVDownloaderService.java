package com.draronor.droid.pahelikarevelations;

import com.google.android.vending.expansion.downloader.DownloaderService;

// The expansion downloader service the manifest declares; it holds no licence key.
public class PahelikaRVDownloaderService extends DownloaderService
{
}
