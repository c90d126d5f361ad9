/*
 * Launches MainActivity with an intent built the way Intro's Go button builds it: an optional list
 * ID and a race. The helpers read the titles in the list fragment's adapter, find the player
 * fragment and read its view's text, compared as "Playing id" or "Paused id". tap clicks a row and
 * idles the main looper. The tests cover a single list, every list of a race merged, player
 * search, a stored list read back after the feed stops, the embedded player with the back key,
 * recovery from a player failure and the menus of both main screens.
 */
package com.torrenor.SCIIreplays.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.torrenor.SCIIreplays.AppCase;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.database.SC2replaysDataSource;
import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.phone.fragment.VideosListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import playlistfeed.PlaylistFeedServer;

public class MainActivityTest extends AppCase {

	private static final String EPICS = Core.Mine.myPlayList;

	private static ActivityController<MainActivity> launch(String _list, int _race) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		if (_list != null) {
			intent.putExtra(Intro.LIST, _list);
		}
		intent.putExtra(Intro.RACE, _race);
		// setup runs create, start and resume, so the activity is on screen when it is returned.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static VideosListFragment list(Activity _main) {
		return (VideosListFragment) _main.getFragmentManager().findFragmentById(R.id.videosListView);
	}

	private static List<String> titles(Activity _main) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list(_main).getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((Video) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private static Fragment player(Activity _main) {
		return _main.getFragmentManager().findFragmentById(R.id.youtube_fragment);
	}

	private static String screen(Activity _main) {
		return ((TextView) player(_main).getView()).getText().toString();
	}

	private static void tap(Activity _main, int _position) {
		// The row's position is passed as its ID too.
		list(_main).getListView().performItemClick(null, _position, _position);
		shadowOf(_main.getMainLooper()).idle();
	}

	@Test
	public void showsTheChosenPlaylistsVideos() {
		MainActivity main = launch(EPICS, Core.ALL_RACES).get();
		assertEquals(Arrays.asList("Kestrel vs Nimbus PvT game 1", "Quillon vs Obran ZvP game 2",
				"Ardent vs Zephyr TvT game 3"), titles(main));
		// Nothing plays yet, so the player fragment starts hidden.
		assertTrue(player(main).isHidden());
	}

	@Test
	public void withoutAListItLoadsEveryListOfTheRaceMerged() throws Exception {
		MainActivity main = launch(null, Core.TERRAN).get();
		// Without a list extra a loading dialog appears; the eight videos of every Terran list
		// arrive as one list, and the dialog closes.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !titles(main).isEmpty());
		assertEquals(8, titles(main).size());
		assertEquals("Vexel vs Grisk PvT game 1", titles(main).get(0));
		assertEquals("Pyrel vs Drazen TvP game 2", titles(main).get(7));
		assertFalse(loading.isShowing());
	}

	@Test
	public void searchShowsThePlayersVideosAndBackTheWholeList() {
		MainActivity main = launch(EPICS, Core.ALL_RACES).get();
		// Extra spaces and mixed case still find one video for each name; an unknown name empties
		// the list and shows the no_player toast.
		search(main, "kestrel  ZEPHYR");
		assertEquals(Arrays.asList("Kestrel vs Nimbus PvT game 1", "Ardent vs Zephyr TvT game 3"), titles(main));

		search(main, "nobody");
		assertTrue(titles(main).isEmpty());
		assertEquals(main.getString(R.string.no_player), ShadowToast.getTextOfLatestToast());

		// The first back restores the whole list instead of leaving the activity.
		main.onBackPressed();
		assertEquals(3, titles(main).size());
		assertFalse(main.isFinishing());
	}

	private static void search(MainActivity _main, String _query) {
		shadowOf(_main).clickMenuItem(R.id.search);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SearchView) dialog.findViewById(R.id.searchView)).setQuery(_query, true);
		// Submitting the query must already have closed the search dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leavingStoresTheListWhichALaterStartReadsWithoutTheFeed() throws Exception {
		// Leaving the activity stores the list in the database. With the feed then stopped and
		// Core cleared, a new launch must show the same three videos from storage.
		launch(EPICS, Core.ALL_RACES).pause().stop().destroy();
		SC2replaysDataSource dao = new SC2replaysDataSource(RuntimeEnvironment.getApplication());
		dao.open();
		assertTrue(dao.checkPlayList(EPICS));
		dao.close();

		feed.stop();
		try {
			forgetCore();
			MainActivity main = launch(EPICS, Core.ALL_RACES).get();
			assertEquals(3, titles(main).size());
			assertEquals("Quillon vs Obran ZvP game 2", titles(main).get(1));
		} finally {
			// A new server is started even when an assertion fails, so AppCase's stopFeed has one
			// to stop after the class.
			feed = PlaylistFeedServer.start();
		}
	}

	@Test
	public void aTapPlaysInTheEmbeddedPlayerAndBackStepsOutOfIt() throws Exception {
		MainActivity main = launch(EPICS, Core.ALL_RACES).get();
		tap(main, 0);
		assertEquals("Playing v00a", screen(main));
		assertFalse(player(main).isHidden());
		YouTubePlayer first = field(main, "videoPlayer");
		tap(main, 1);
		assertEquals("Playing v00b", screen(main));
		// Playing a second video reuses the same player object.
		assertSame(first, field(main, "videoPlayer"));

		// In full screen, back only leaves full screen and playback goes on.
		first.setFullscreen(true);
		main.onBackPressed();
		assertFalse(field(main, "fullScreen"));
		assertTrue(first.isPlaying());

		// The next back pauses the video and hides the player; a later tap then gets a new player
		// object.
		main.onBackPressed();
		shadowOf(main.getMainLooper()).idle();
		assertEquals("Paused v00b", screen(main));
		assertTrue(player(main).isHidden());

		tap(main, 2);
		assertEquals("Playing v00c", screen(main));
		YouTubePlayer second = field(main, "videoPlayer");
		assertNotSame(first, second);

		// With the video already paused, back only hides the player, and the following back
		// finishes the activity.
		second.pause();
		main.onBackPressed();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(player(main).isHidden());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRecoverablePlayerFailureInitializesAgainOnReturn() {
		MainActivity main = launch(EPICS, Core.ALL_RACES).get();
		// The video is set first, so once the retry succeeds the screen shows it playing.
		main.setVideo(new Video("v00c", "Epics", "Ardent vs Zephyr TvT game 3", "", ""), false);
		main.onInitializationFailure(main.getYouTubePlayerProvider(), YouTubeInitializationResult.SERVICE_MISSING);
		// SERVICE_MISSING is a user-recoverable error, so a dialog appears. Its positive button
		// starts the recovery activity for a result, and delivering that result initializes the
		// player again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		Intent recovery = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(recovery, Activity.RESULT_OK, null);
		shadowOf(main.getMainLooper()).idle();
		assertEquals("Playing v00c", screen(main));
	}

	@Test
	public void theMenusOfBothMainScreensRateAndEmail() {
		// MainActivityV8 gets only the list extra. Both screens must start nothing for rate when
		// no app takes the market intent, and must put the email body into the chooser's mail.
		Intent v8 = new Intent(RuntimeEnvironment.getApplication(), MainActivityV8.class).putExtra(Intro.LIST, EPICS);
		for (Activity main : new Activity[] { launch(EPICS, Core.ALL_RACES).get(),
				Robolectric.buildActivity(MainActivityV8.class, v8).setup().get() }) {
			shadowOf(main).clickMenuItem(R.id.rateApp);
			assertEquals(null, shadowOf(main).getNextStartedActivity());
			shadowOf(main).clickMenuItem(R.id.emailMe);
			Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(main.getString(R.string.email_body), mail.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
