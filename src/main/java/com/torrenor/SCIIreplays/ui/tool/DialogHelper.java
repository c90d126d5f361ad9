/*
 * Builds a cancelable search dialog whose submitted query becomes a list of player names. On
 * submit, the play list is parsed, the videos matching those names go to the listener, and a short
 * toast appears if none match. The dialog closes after every submit, whether or not parsing
 * succeeded.
 */
package com.torrenor.SCIIreplays.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.widget.SearchView;
import android.widget.Toast;

import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.phone.PlayListListener;

import java.util.List;

public class DialogHelper {

	public static Dialog searchDialog(final Context _context, final PlayListListener _whereTo, final PlayList _playList) {
		final Dialog dialog = new Dialog(_context);
		dialog.setContentView(R.layout.dialog_search);
		dialog.setTitle(R.string.search_players);
		dialog.setCancelable(true);

		final SearchView search = (SearchView) dialog.findViewById(R.id.searchView);
		SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String _query) {
				CharSequence query = search.getQuery();

				// Splitting on single spaces means two spaces in a row produce an empty name
				// between them.
				String[] names = query.toString().split(" ");

				// only update the videos when the play list could be parsed
				if (_playList.parse()) {
					List<Video> videos = _playList.getVideos(names);
					_whereTo.setVideos(videos);
					if (videos.size() == 0) {
						Toast.makeText(_context, R.string.no_player, Toast.LENGTH_SHORT).show();

					}
				}
				dialog.dismiss();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String _newText) {
				// Returning false leaves typing to the view's default handling, so only a submit
				// starts a search.
				return false;
			}
		};
		search.setOnQueryTextListener(queryListener);
		dialog.setCancelable(true);

		return dialog;

	}

}
