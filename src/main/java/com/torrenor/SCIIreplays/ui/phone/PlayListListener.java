package com.torrenor.SCIIreplays.ui.phone;

import com.torrenor.SCIIreplays.domain.Video;

import java.util.List;

/**
 * Interface that allows listening to a playlist that is being set.
 *
 */

public interface PlayListListener {

	/**
	 * Called with the videos to show; implementations replace the list adapter each time.
	 */
	public void setVideos(List<Video> _list);

}
