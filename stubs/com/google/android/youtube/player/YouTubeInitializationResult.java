// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: why a player could not be initialized.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
	/** The YouTube app is missing: the user can install it. */
	SERVICE_MISSING,
	DEVELOPER_KEY_INVALID;

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	/** Its button starts the recovery, whose result comes back to the activity under _requestCode. */
	public Dialog getErrorDialog(final Activity _activity, final int _requestCode) {
		// The message is the constant's bare name, and the button always opens the store page,
		// unlike the API's localized dialogs.
		return new AlertDialog.Builder(_activity).setMessage(name())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						Uri app = Uri.parse("market://details?id=com.google.android.youtube");
						_activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, app), _requestCode);
					}
				}).create();
	}
}
