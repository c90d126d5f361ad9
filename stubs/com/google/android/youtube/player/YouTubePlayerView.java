// Stand-in for the YouTube Android Player API, which no registry serves and which needs the
// YouTube app on a device: a view whose screen is a ScreenPlayer's.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This view is a TextView so that its text can be read, while the API's player view is a
 * ViewGroup.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	@Override
	public void initialize(String _developerKey, YouTubePlayer.OnInitializedListener _listener) {
		ScreenPlayer.initialize(this, this, _developerKey, _listener);
	}
}
