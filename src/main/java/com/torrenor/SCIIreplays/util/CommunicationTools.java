/*
 * Hands work to other apps through intents: composing an email through an app chooser, and opening
 * this app's market listing. If no app can take the chooser, email falls back to a short toast.
 * Rating does nothing when no activity can handle the market URI.
 */
package com.torrenor.SCIIreplays.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.torrenor.SCIIreplays.R;

public class CommunicationTools {

	/**
	 * The email message MIME type makes the chooser offer mail apps.
	 */
	private final static String	MESSAGE_MAIL	= "message/rfc822";

	public static void sendEmail(Context _context, String[] _emailTo,
			String[] _emailCC, String _subject, String _body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType(MESSAGE_MAIL);
		i.putExtra(Intent.EXTRA_EMAIL, _emailTo);
		i.putExtra(Intent.EXTRA_CC, _emailCC);
		i.putExtra(Intent.EXTRA_SUBJECT, _subject);
		i.putExtra(Intent.EXTRA_TEXT, _body);
		Resources res = _context.getResources();
		try {
			_context.startActivity(Intent.createChooser(i, res.getString(R.string.choose_mail_app)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(_context, res.getString(R.string.no_email_apps), Toast.LENGTH_SHORT).show();
		}
	}

	public static void rateApp(Activity _context, PackageManager _packageManager) {
		Uri uri = Uri.parse("market://details?id=" + _context.getPackageName());
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Checking first means startActivity runs only when a handler exists, since starting an
		// intent with no handler throws.
		if (_packageManager.queryIntentActivities(rateAppIntent, 0).size() > 0) {
			_context.startActivity(rateAppIntent);
		}
	}
}
