// Stand-in for BugSense's crash-report client, which no registry serves: it only logs that a
// session started and reports nothing.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	/**
	 * _apiKey is ignored here, while the BugSense client files the app's crash reports under it.
	 */
	public static void initAndStartSession(Context _context, String _apiKey) {
		Log.i("BugSense", "session started for " + _context.getPackageName());
	}
}
