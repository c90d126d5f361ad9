/*
 * Handles taps in the video list. When the layout holds a player fragment, it hands the video to
 * the host MainActivity and either initializes the player on the first tap or plays the video
 * directly after that. Otherwise it opens a separate player activity with the video id. The
 * firstTime flag links the two paths in time, and MainActivity resets it through restart.
 */
package com.torrenor.SCIIreplays.ui.phone.fragment;

import android.app.ListFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.phone.MainActivity;
import com.torrenor.SCIIreplays.ui.phone.VideoPlayerActivity;

public class VideosListFragment extends ListFragment {

	/**
	 * True until the first tap initializes the player, and set back to true by restart.
	 */
	private boolean firstTime = true;

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {

		final Video item = (Video) getListAdapter().getItem(position);
		
		final YouTubePlayerFragment fragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
		// The player sits in the layout only in the two-pane case, and only there is the host cast
		// to MainActivity.
		if (fragment != null && fragment.isInLayout()) {
			final MainActivity videoParent = (MainActivity) getActivity();
			// Records the video without activation so that the player is not initialized twice.
			videoParent.setVideo(item, false);
			if ( firstTime ) {
				// The success callback later shows the player and plays the recorded video.
				fragment.initialize("YOUR_YOUTUBE_API_KEY", videoParent);
				firstTime = false;
			} else {
				videoParent.play();
			}
		} else {
			// Without an embedded player, only the video id is passed on to the player activity.
			final Intent intent = new Intent(getActivity().getApplicationContext(), VideoPlayerActivity.class);
			intent.putExtra(Video.VIDEO_ID, item.getVideoId());
			startActivity(intent);
		}
	}

	public void restart() {
		firstTime = true;
	}

}
