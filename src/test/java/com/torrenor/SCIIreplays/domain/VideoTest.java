/*
 * Tests Video's title parsing without starting the app. parse lowercases the two names around "vs"
 * or "v" and sets a three-flag races array, which is read by reflection through AppCase.field. A
 * title without such a pair gives two nulls. The last test round-trips a video through its JSON.
 */
package com.torrenor.SCIIreplays.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenor.SCIIreplays.AppCase;

import org.junit.Test;

public class VideoTest {

	private static Video parsed(String _title) {
		Video video = new Video("id", "author", _title, "url", "thumb");
		video.parse();
		return video;
	}

	private static boolean[] races(Video _video) throws Exception {
		return AppCase.field(_video, "races");
	}

	@Test
	public void parseFindsBothPlayersAroundVsOrV() {
		assertArrayEquals(new String[] { "kestrel", "nimbus" }, parsed("Game 1: Kestrel vs Nimbus PvT").getPlayers());
		assertArrayEquals(new String[] { "obran", "sylph" }, parsed("Obran v Sylph ZvZ").getPlayers());
		assertArrayEquals(new String[] { null, null }, parsed("Protoss tutorial").getPlayers());
	}

	@Test
	public void parseMarksTheRacesOfTheMatchupAndTags() throws Exception {
		// The last case is the first title without " game 1" after the matchup, and all three
		// flags are expected to stay false.
		assertArrayEquals(new boolean[] { true, true, false }, races(parsed("Kestrel vs Nimbus PvT game 1")));
		assertArrayEquals(new boolean[] { true, false, false }, races(parsed("A vs B PvZ then TvT ")));
		assertArrayEquals(new boolean[] { true, false, true }, races(parsed("Grisk [Z] vs Pyrel [T] game")));
		assertArrayEquals(new boolean[] { false, false, false }, races(parsed("Kestrel vs Nimbus PvT")));
	}

	@Test
	public void jsonGivesBackAnEqualVideo() {
		// The two flags read back as watched set and favourite unset.
		Video video = new Video("v1", "Title vs Other", "url", "author", "thumb", true, false);
		Video back = Video.loadVideo(video.getJson());
		assertEquals(video.getVideoId(), back.getVideoId());
		assertEquals(video.getTitle(), back.getTitle());
		assertEquals(video.getUrl(), back.getUrl());
		assertEquals(video.getAuthor(), back.getAuthor());
		assertEquals(video.getThumbUrl(), back.getThumbUrl());
		assertTrue(back.isWatched() && !back.isFavourite());
	}
}
