/*
 * Base class for activities that host a player. Subclasses pass themselves as the initialization
 * listener and name their player view through getYouTubePlayerProvider. A recoverable failure
 * shows the library's dialog under request code 1, and its result comes back through
 * onActivityResult, which initializes the same provider again. Any other failure only shows a long
 * toast with the error's text.
 */
package com.torrenor.SCIIreplays.ui.phone;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.util.DeveloperKey;

/**
 * Recovers from a failed player initialization: a user-recoverable error shows its dialog and,
 * once the user returns from it, the player is initialized again.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider _provider, YouTubeInitializationResult _errorReason) {
		if (_errorReason.isUserRecoverableError()) {
			_errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			String errorMessage = getString(R.string.error_player, _errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		// Every result for this request code retries, whatever the result code, so a cancelled
		// dialog also leads to a new initialization.
		if (_requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization if user performed a recovery action
			getYouTubePlayerProvider().initialize(DeveloperKey.DEVELOPER_KEY, this);
		}
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

}
