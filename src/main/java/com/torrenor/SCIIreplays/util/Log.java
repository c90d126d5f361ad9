/*
 * Logs an exception at error level; a null message is logged as the text "null".
 */
package com.torrenor.SCIIreplays.util;

/**
 * Logs the application's errors through android.util.Log.
 */
public class Log {

	public static void e(String _tag, Exception _e) {
		android.util.Log.e(_tag, String.valueOf(_e.getMessage()), _e);
	}
}
