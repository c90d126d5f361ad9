// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: a player that shows on its screen which video it plays, keeps its
// playing state and tells its fullscreen listener.
package com.google.android.youtube.player;

import android.widget.TextView;

class ScreenPlayer implements YouTubePlayer {

	private final TextView screen;
	private String videoId;
	private boolean playing;
	private OnFullscreenListener fullscreenListener;

	private ScreenPlayer(TextView _screen) {
		screen = _screen;
	}

	/** A null or empty key fails, as an invalid key does; any other key gives a new player. */
	static void initialize(Provider _provider, TextView _screen, String _key, OnInitializedListener _listener) {
		if (_key == null || _key.isEmpty()) {
			_listener.onInitializationFailure(_provider, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
		} else {
			// wasRestored is always false here, while the YouTube API passes true when the player
			// comes back from saved state.
			_listener.onInitializationSuccess(_provider, new ScreenPlayer(_screen), false);
		}
	}

	@Override
	public void loadVideo(String _videoId) {
		videoId = _videoId;
		playing = true;
		screen.setText("Playing " + videoId);
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	@Override
	public void pause() {
		playing = false;
		screen.setText("Paused " + videoId);
	}

	@Override
	public void setFullscreen(boolean _fullscreen) {
		if (fullscreenListener != null) {
			fullscreenListener.onFullscreen(_fullscreen);
		}
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener _listener) {
		fullscreenListener = _listener;
	}
}
