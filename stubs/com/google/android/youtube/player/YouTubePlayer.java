// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: the player with the calls that the app makes.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void loadVideo(String _videoId);

	boolean isPlaying();

	void pause();

	void setFullscreen(boolean _fullscreen);

	void setOnFullscreenListener(OnFullscreenListener _listener);

	interface OnInitializedListener {
		void onInitializationSuccess(Provider _provider, YouTubePlayer _player, boolean _wasRestored);

		void onInitializationFailure(Provider _provider, YouTubeInitializationResult _result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean _fullscreen);
	}

	interface Provider {
		void initialize(String _developerKey, OnInitializedListener _listener);
	}
}
