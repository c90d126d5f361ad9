/*
 * Shows a list of videos next to an embedded YouTube player fragment and controls playback from
 * that list. The list comes from the one playlist named in the launching intent or, when none is
 * named, from every playlist for the chosen race, loaded in a background task and then kept as a
 * single combined playlist for refreshes and searches. A tap in the list fragment stores the video
 * here and either initializes the player, whose success callback plays it, or plays it at once.
 * Each back press undoes one step, such as a search, fullscreen, playback or the visible player,
 * before the activity is left.
 */
package com.torrenor.SCIIreplays.ui.phone;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.bugsense.trace.BugSenseHandler;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.adapter.VideosAdapter;
import com.torrenor.SCIIreplays.ui.phone.fragment.VideosListFragment;
import com.torrenor.SCIIreplays.ui.tool.DialogHelper;
import com.torrenor.SCIIreplays.util.CommunicationTools;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends YouTubeFailureRecoveryActivity implements PlayListListener {

	/* Fragments and player */
	private YouTubePlayerFragment youtube_fragment;
	private VideosListFragment videosFragment;
	/**
	 * Stays null until the first successful initialization, and back handling reads null as
	 * meaning the player was never used.
	 */
	private YouTubePlayer videoPlayer;
	private ProgressDialog pd;

	private int selectedRace;
	private String playListId;

	/* Flags */
	private boolean searchPerformed;
	/**
	 * Kept in step by the player's fullscreen callback, so that a back press can leave fullscreen
	 * before doing anything else.
	 */
	private boolean fullScreen;
	private boolean videoPlayerVisible;

	/**
	 * Set by setVideo before any call to play, which loads the id of this video.
	 */
	private Video actualVideo;

	/* Model */
	private Core core;
	/**
	 * Null until a single playlist is read or the combined list is built, and searching is refused
	 * while it is null.
	 */
	private PlayList playlist;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BugSenseHandler.initAndStartSession(this, Intro.APIKEY);

		/* Request fullScreen */
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Assumes the intent carries extras, because a missing bundle fails here.
		final Bundle bundle = getIntent().getExtras();
		// A null id selects loading every list for selectedRace instead of a single playlist.
		playListId = bundle.getString(Intro.LIST, null);
		selectedRace = bundle.getInt(Intro.RACE, Core.ALL_RACES);

		searchPerformed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		/* Load fragments */
		videosFragment = (VideosListFragment) getFragmentManager().findFragmentById(R.id.videosListView);
		// Both fragments are looked up again on every resume, so the fields point at the instances
		// that are live now.
		tryGetVideoFragment();

		/* Restart back button logic */
		hidePlayer();

		core = Core.getInstance(this);
		if (playListId != null) {
			// Reloaded on each resume when a single playlist was requested, and the combined list
			// stays cached.
			playlist = core.getPlayList(playListId, false);
		}
		setVideosList();
	}

	/**
	 * Returns false only when the lookup or the cast throws.
	 */
	protected boolean tryGetVideoFragment() {
		try {
			youtube_fragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	private void hidePlayer() {
		if (tryGetVideoFragment()) {
			final FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(youtube_fragment);
			ft.commit();
		}
		videoPlayerVisible = false;
	}

	private void showPlayer() {
		if (tryGetVideoFragment()) {
			final FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.show(youtube_fragment);
			ft.commit();
		}
		videoPlayerVisible = true;
	}

	@Override
	public void onInitializationSuccess(final Provider provider, final YouTubePlayer player, final boolean wasRestored) {
		// A restored player keeps its own state, so only a new one is shown, wired up and started.
		if (!wasRestored) {
			showPlayer();
			videoPlayer = player;
			videoPlayer.setOnFullscreenListener(new OnFullscreenListener() {
				@Override
				public void onFullscreen(final boolean _isFullScreen) {
					fullScreen = _isFullScreen;
				}
			});
			// Starts actualVideo, which the list fragment set before it called initialize.
			play();
		}
	}

	@Override
	protected Provider getYouTubePlayerProvider() {
		// Gives the base class the same fragment that the layout holds.
		return (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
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

			// Merges the lists in the order core returns them; for example, lists of 3 and 5
			// videos give one list of 8. The dialog goes in as the parameter and comes back out,
			// so onPostExecute can close it on the UI thread.
			new AsyncTask<ProgressDialog, Integer, ProgressDialog>() {
				private final List<Video> videos = new ArrayList<Video>();

				@Override
				protected ProgressDialog doInBackground(final ProgressDialog... _params) {
					final List<String> lists = core.getAllPlayLists(selectedRace);
					for (final String id : lists) {
						final PlayList list = core.getPlayList(id, true);
						videos.addAll(list.getVideos());
					}
					return _params[0];
				}

				@Override
				protected void onPostExecute(final ProgressDialog _result) {
					setVideos(videos);
					// Caching the merged list means later refreshes and back presses do not reload
					// it.
					playlist = new PlayList(videos);
					_result.dismiss();
					super.onPostExecute(_result);
				}

			}.execute(pd);
		}
	}

	@Override
	public void setVideos(final List<Video> _list) {
		// Replaces the whole adapter, so a search result or the full list takes over the view
		// completely.
		final VideosAdapter videos = new VideosAdapter(this, _list, false);
		videosFragment.setListAdapter(videos);
	}

	/**
	 * Sets the video to be played, initializing the player fragment if requested
	 *
	 * @param _item
	 *            to be played
	 */
	public void setVideo(final Video _item, final boolean _activate) {
		actualVideo = _item;
		// Without activation the video is only recorded, and the caller then starts playback
		// itself.
		if (_activate) {
			if (youtube_fragment != null && youtube_fragment.isInLayout()) {
				youtube_fragment.initialize("YOUR_YOUTUBE_API_KEY", this);
			}
		}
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
			// Setting the flag lets the next back press restore the full list. While every list
			// still loads there is nothing to search yet.
			if (playlist != null) {
				DialogHelper.searchDialog(this, this, playlist).show();
				searchPerformed = true;
			}
			break;
		default:
			result = super.onOptionsItemSelected(_item);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Leaving a search comes first, and restoring the full list uses that press.
		if (searchPerformed) {
			setVideosList();
			searchPerformed = false;
		} else if (videoPlayer == null) {
			super.onBackPressed();
		} else if (!videoPlayer.isPlaying()) {
			// With a paused player, the first press hides it and the next press leaves the
			// activity.
			if (videoPlayerVisible) {
				hidePlayer();
				videoPlayerVisible = false;
			} else {
				super.onBackPressed();
			}
		} else if (fullScreen) {
			// While a video is playing in fullscreen, the press only drops back to windowed mode.
			videoPlayer.setFullscreen(false);
		} else {
			videoPlayer.pause();
			hidePlayer();
			// Resets the fragment so that its next tap initializes the player again instead of
			// calling play.
			videosFragment.restart();
		}
	}

	@Override
	protected void onPause() {
		if (playListId != null) {
			// Applies only to a single requested playlist, and the combined list gets no such
			// call.
			playlist.parse();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// A load still running must not leave its dialog on a closed window.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	public void play() {
		showPlayer();
		// With no player yet, this falls back to running the resume path again.
		if (videoPlayer == null) {
			onResume();
		} else {
			final String videoId = actualVideo.getVideoId();
			videoPlayer.loadVideo(videoId);
		}
	}

}
