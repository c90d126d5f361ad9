/*
 * Shows the same video list as the phone activity, but in a plain list view with no embedded
 * player. The list comes from the one playlist named in the intent or, when none is named, from
 * every playlist for the chosen race, loaded in a background task behind a progress dialog and
 * then cached as one combined playlist. Searching swaps in a filtered list through the
 * PlayListListener callback, and a back press afterwards restores the full list.
 */
package com.torrenor.SCIIreplays.ui.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.bugsense.trace.BugSenseHandler;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.adapter.VideosAdapter;
import com.torrenor.SCIIreplays.ui.tool.DialogHelper;
import com.torrenor.SCIIreplays.ui.widget.VideosListView;
import com.torrenor.SCIIreplays.util.CommunicationTools;

import java.util.ArrayList;
import java.util.List;

public class MainActivityV8 extends Activity implements PlayListListener {

	/* Views */
	private VideosListView listView;
	/**
	 * Kept as a field so that onDestroy can close it if loading is still running.
	 */
	private ProgressDialog pd;

	private int selectedRace;
	private String playListId;

	/* Flags */
	private boolean searchPerformed;

	/* Model */
	private Core core;
	private PlayList playlist;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BugSenseHandler.initAndStartSession(this, Intro.APIKEY);

		/* Request fullScreen */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_v8);

		final Bundle bundle = getIntent().getExtras();
		// Null selects the all-playlists path in setVideosList.
		playListId = bundle.getString(Intro.LIST, null);
		// Falls back to all races when the extra is missing.
		selectedRace = bundle.getInt(Intro.RACE, Core.ALL_RACES);
		// Fetched once at creation, because both the resume path and the background loader use it.
		core = Core.getInstance(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();

		/* Load playlist and list view */
		if (playListId != null) {
			// Re-read on each resume while the combined list, once built, stays in the field.
			playlist = core.getPlayList(playListId, false);
		}
		
		// Looked up on every resume before setVideos uses it, because setVideos writes to this
		// view.
		listView = (VideosListView) findViewById(R.id.videosListView);
		
		// Each resume starts outside a search, because the full list is set again just below.
		searchPerformed = false;
		
		setVideosList();
	}

	@Override
	public void onBackPressed() {
		// Only an active search is undone here, and every other press closes the activity.
		if (searchPerformed) {
			setVideosList();
			searchPerformed = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Fetches and adds videos to the list
	 */
	public void setVideosList() {
		if (playlist != null) {
			setVideos(playlist.getVideos());
		} else {
			pd = new ProgressDialog(this);
			pd.setMessage("Loading all playlists... please be patient, this will happen only once!");
			pd.show();

			new AsyncTask<ProgressDialog, Integer, ProgressDialog>() {
				private final List<Video> videos = new ArrayList<Video>();

				@Override
				protected ProgressDialog doInBackground(final ProgressDialog... _params) {
					// Fetches each list in order and appends its videos, so lists of 2 and 4
					// videos make one list of 6.
					final List<String> lists = core.getAllPlayLists(selectedRace);
					for (final String id : lists) {
						final PlayList list = core.getPlayList(id, true);
						videos.addAll(list.getVideos());
					}
					// Handing the dialog back lets onPostExecute dismiss it on the UI thread.
					return _params[0];
				}

				@Override
				protected void onPostExecute(final ProgressDialog _result) {
					setVideos(videos);
					// Stores the merged list so that later refreshes skip the reload and search
					// has data to work on.
					playlist = new PlayList(videos);
					_result.dismiss();
					super.onPostExecute(_result);
				}

			}.execute(pd);
		}
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on a closed window.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void setVideos(final List<Video> _list) {
		// The adapter is rebuilt on every call, so a search result fully replaces the shown list.
		final VideosAdapter videos = new VideosAdapter(this, _list, true);
		listView.setAdapter(videos);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem _item) {
		boolean result = true;
		final Resources res = getResources();
		switch (_item.getItemId()) {
		case R.id.rateApp:
			/* Rate app */
			CommunicationTools.rateApp(this, getPackageManager());
			break;
		case R.id.emailMe:
			/* Send email */
			final String[] email = new String[] {
				res.getString(R.string.my_email)
			};
			final String[] cc = new String[] {};
			CommunicationTools.sendEmail(this, email, cc, res.getString(R.string.email_subject), res.getString(R.string.email_body));
			break;
		case R.id.search:
			// While every list still loads there is nothing to search yet.
			if (playlist != null) {
				DialogHelper.searchDialog(this, this, playlist).show();
				// Marks a search so that the next back press reloads the full list.
				searchPerformed = true;
			}
			break;
		default:
			result = super.onOptionsItemSelected(_item);
		}
		return result;
	}

}
