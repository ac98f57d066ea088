/*
 * Stand-in for com.ixranor.android.task.ImageDownloader, part of a referral SDK whose sub-packages
 * and listeners are missing from the tree and served by no package registry (nor can its backend
 * be had). Plain stand-in written from the calls in Ixranor.java and ReferralReBroadcaster.java:
 * the trigger image fetcher, which here only reports that there is no SDK server.
 */
package com.ixranor.android.task;

import android.content.Context;

import com.ixranor.android.util.Logger;

import java.util.ArrayList;

/**
 * Would fetch the app and trigger images for DisplayActivity on its own thread. Their server can't
 * be had, so it only reports the URLs it was given.
 */
public class ImageDownloader extends Thread {

	private final ArrayList<String> urls;

	public ImageDownloader(Context context, ArrayList<String> urls) {
		this.urls = urls;
	}

	@Override
	public void run() {
		Logger.info("ImageDownloader", "no SDK server: not fetched " + urls);
	}
}
