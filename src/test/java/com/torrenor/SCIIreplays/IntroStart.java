/*
 * Starts the launcher activity against the local feed, waits until the playlist spinner has an
 * adapter, and prints the entries and the selection of both spinners.
 */
package com.torrenor.SCIIreplays;

import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import com.torrenor.SCIIreplays.ui.phone.Intro;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the app's launcher activity against the playlist feed stand-in (started
 * by AppCase), printing what the screen shows once the loads finish. Not part of the test run.
 */
public class IntroStart extends AppCase {

	@Test
	public void start() throws Exception {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		Spinner providers = (Spinner) intro.findViewById(R.id.spnProvider);
		Spinner lists = (Spinner) intro.findViewById(R.id.spnLists);
		// waitFor gives up after about ten seconds without failing, so a feed that never answers
		// prints an empty playlist line.
		waitFor(() -> lists.getAdapter() != null);
		System.out.println("Providers: " + items(providers.getAdapter()) + ", chosen " + providers.getSelectedItem());
		System.out.println("Playlists: " + items(lists.getAdapter()) + ", chosen " + lists.getSelectedItem());
	}

	private static String items(SpinnerAdapter _adapter) {
		StringBuilder items = new StringBuilder();
		// A null adapter prints as nothing instead of throwing; entries are joined with " | ", so
		// two entries A and B print as "A | B".
		for (int i = 0; _adapter != null && i < _adapter.getCount(); i++) {
			items.append(i == 0 ? "" : " | ").append(_adapter.getItem(i));
		}
		return items.toString();
	}
}
