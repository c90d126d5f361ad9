/*
 * Loads playlists from the local feed through PlayList. The tests check the fields read, a list
 * that cannot be found or fetched, the player-name search and the JSON form.
 */
package com.torrenor.SCIIreplays.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrenor.SCIIreplays.AppCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayListTest extends AppCase {

	@Test
	public void loadReadsTheFeedsDocument() {
		PlayList list = new PlayList(Core.Mine.myPlayList);
		// load returns the number of videos read, 3 here; an unknown or unreachable list gives 0
		// and stays unloaded.
		assertEquals(3, list.load());
		assertTrue(list.isLoaded());
		assertEquals("Epics", list.author);
		Video first = list.getVideos().get(0);
		assertEquals("v00a", first.getVideoId());
		assertEquals("Epics", first.getAuthor());
		assertTrue(first.getUrl().endsWith("/watch/v00a"));
		assertTrue(first.getThumbUrl().endsWith("/thumb/v00a.png"));
	}

	@Test
	public void anUnknownOrUnreachableListStaysUnloaded() {
		PlayList unknown = new PlayList("PLnothing");
		assertEquals(0, unknown.load());
		assertFalse(unknown.isLoaded());
		assertFalse(unknown.parse());

		// Nothing is expected to listen on port 1 of the loopback address, so the connection
		// fails; the next test's @Before restores the prefix.
		PlayList.prefix = "http://127.0.0.1:1/";
		PlayList unreachable = new PlayList(Core.Mine.myPlayList);
		assertEquals(0, unreachable.load());
		assertFalse(unreachable.isLoaded());
	}

	@Test
	public void parsedVideosAreFoundByPlayerNameAndTheJsonHoldsTheList() {
		Core.getInstance(RuntimeEnvironment.getApplication());
		PlayList list = new PlayList(Core.Mine.myPlayList);
		list.load();
		assertTrue(list.parse());
		// The name is trimmed and case-folded, so " NIMBUS " finds one video, and two names
		// together find two videos.
		assertEquals(1, list.getVideos(" NIMBUS ").size());
		assertEquals(2, list.getVideos("nimbus", "obran").size());
		assertTrue(list.getVideos("nobody").isEmpty());

		JsonObject json = JsonParser.parseString(list.getJson()).getAsJsonObject();
		assertEquals(Core.Mine.myPlayList, json.get("id").getAsString());
		assertEquals("Epic replays", json.get("title").getAsString());
		assertEquals(3, json.getAsJsonArray("videos").size());
		// The JSON holds the list's ID, title and videos but no mStatus entry.
		assertNull(json.get("mStatus"));
	}
}
