/*
 * Shows one video on its own screen. onCreate inflates the layout and starts initializing the
 * player view, with this activity as the listener. On success the video ID from the launching
 * intent is loaded. On failure the base class takes over and retries through
 * getYouTubePlayerProvider, which finds the same view by ID.
 */
package com.torrenor.SCIIreplays.ui.phone;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.util.DeveloperKey;

/**
 * Plays the video given in the extra Video.VIDEO_ID on the whole screen.
 */
public class VideoPlayerActivity extends YouTubeFailureRecoveryActivity {

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.playerview);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(Provider _provider, YouTubePlayer _player, boolean _wasRestored) {
		// A player restored from saved state already holds its video, so only a fresh player is
		// given one.
		if (!_wasRestored) {
			_player.loadVideo(getIntent().getStringExtra(Video.VIDEO_ID));
		}
	}

	@Override
	protected Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

}
