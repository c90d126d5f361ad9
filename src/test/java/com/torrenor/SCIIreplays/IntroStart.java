package com.torrenor.SCIIreplays;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.ui.phone.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playlistfeed.PlaylistFeedServer;

/**
 * The README's start: the app's launcher activity against the playlist feed stand-in, printing
 * what the screen shows once the loads finish. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroStart {

	@Test
	public void start() throws Exception {
		PlaylistFeedServer feed = PlaylistFeedServer.start();
		PlayList.prefix = feed.prefix();
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		Spinner providers = (Spinner) intro.findViewById(R.id.spnProvider);
		Spinner lists = (Spinner) intro.findViewById(R.id.spnLists);
		for (int i = 0; i < 200 && lists.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("Providers: " + items(providers.getAdapter()) + ", chosen " + providers.getSelectedItem());
		System.out.println("Playlists: " + items(lists.getAdapter()) + ", chosen " + lists.getSelectedItem());
		feed.stop();
	}

	private static String items(SpinnerAdapter _adapter) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; _adapter != null && i < _adapter.getCount(); i++) {
			items.append(i == 0 ? "" : " | ").append(_adapter.getItem(i));
		}
		return items.toString();
	}
}
