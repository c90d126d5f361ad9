/*
 * Robolectric tests of the phone screens. They launch MainActivityV8, and in one test MainActivity
 * too, with a list or race extra and read the video list's adapter. They follow the intent that a
 * tap starts into VideoPlayerActivity and read the text the stubbed YouTube player writes on its
 * screen view. Each test builds its activities afresh, and the helpers keep no state between
 * calls. The loading test runs its held loads only after both screens are destroyed, and the
 * player test clears the screen before recovery so that the final text proves a new load.
 */
package com.torrenor.SCIIreplays.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.torrenor.SCIIreplays.AppCase;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.Video;
import com.torrenor.SCIIreplays.ui.widget.VideosListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityV8Test extends AppCase {

	private static MainActivityV8 launch(Intent _intent) {
		return Robolectric.buildActivity(MainActivityV8.class, _intent).setup().get();
	}

	private static Intent intent(Class<? extends Activity> _activity) {
		return new Intent(RuntimeEnvironment.getApplication(), _activity);
	}

	/**
	 * The adapter is looked up anew on each call, so it can still be null before a race's lists
	 * have loaded, hence the wait in the race test.
	 */
	private static ListAdapter videos(MainActivityV8 _main) {
		return ((VideosListView) _main.findViewById(R.id.videosListView)).getAdapter();
	}

	/**
	 * The cast holds because the stub player view is a TextView, and the stub player writes
	 * "Playing " plus the video id on it.
	 */
	private static String screen(VideoPlayerActivity _player) {
		return ((TextView) _player.findViewById(R.id.youtube_view)).getText().toString();
	}

	@Test
	public void aTapOnAVideoPlaysItOnTheWholeScreen() {
		MainActivityV8 main = launch(intent(MainActivityV8.class).putExtra(Intro.LIST, Core.Husky.husky_PvT));
		assertEquals(2, videos(main).getCount());
		// Index 1 is the second of the two videos, and the intent that the tap starts must carry
		// that video's id.
		videos(main).getView(1, null, null).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("v16b", started.getStringExtra(Video.VIDEO_ID));

		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
		assertEquals("Playing v16b", screen(player));
	}

	@Test
	public void withoutAListItLoadsEveryListOfTheRace() throws Exception {
		MainActivityV8 main = launch(intent(MainActivityV8.class).putExtra(Intro.RACE, Core.ZERG));
		waitFor(() -> videos(main) != null);
		assertEquals(12, videos(main).getCount());
	}

	@Test
	public void whileEveryListLoadsSearchWaitsAndLeavingClosesTheDialog() {
		// The loads are held so that both screens stay in their loading state; they run only after
		// both screens are gone.
		List<Runnable> loads = holdLoads();
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, MainActivityV8.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent(screen).putExtra(Intro.RACE, Core.ZERG)).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			shadowOf(controller.get()).clickMenuItem(R.id.search);
			// The same dialog is still the latest, so a search click opens nothing while the lists
			// load.
			assertSame(loading, ShadowDialog.getLatestDialog());
			controller.pause().stop().destroy();
			// Destroying the screen must dismiss its loading dialog, even though its loads have
			// not finished yet.
			assertFalse(loading.isShowing());
		}
		loads.forEach(Runnable::run);
		// Idling the main looper lets anything that the late loads posted run, now that the
		// screens are destroyed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePlayersFailuresShowTheReasonOrRecover() {
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
				intent(VideoPlayerActivity.class).putExtra(Video.VIDEO_ID, "v01a")).setup().get();
		player.onInitializationFailure(player.getYouTubePlayerProvider(), YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
		assertEquals(player.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());

		((TextView) player.findViewById(R.id.youtube_view)).setText("");
		player.onInitializationFailure(player.getYouTubePlayerProvider(), YouTubeInitializationResult.SERVICE_MISSING);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(player.getMainLooper()).idle();
		// A RESULT_OK for the request that the dialog's button started is what makes the player
		// initialize and play again.
		shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("Playing v01a", screen(player));
	}
}
