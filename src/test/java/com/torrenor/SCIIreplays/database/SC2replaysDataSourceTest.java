/*
 * Tests the database data source through Robolectric's application context, opening it before and
 * closing it after each test. The first test stores replays and a playlist. It checks that a
 * second newPlayList with the same ID returns the stored list unchanged, that a video named twice
 * is kept once, and that unknown IDs give null. The second test checks that a replay is stored
 * once, with later inserts returning the stored row.
 */
package com.torrenor.SCIIreplays.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrenor.SCIIreplays.domain.PlayList;
import com.torrenor.SCIIreplays.domain.Video;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SC2replaysDataSourceTest {

	private final SC2replaysDataSource dao = new SC2replaysDataSource(RuntimeEnvironment.getApplication());
	private final Video first = new Video("v1", "author", "A vs B PvT", "url1", "thumb1");
	private final Video second = new Video("v2", null, "C vs D ZvZ", "url2", null);

	@Before
	public void open() {
		dao.open();
	}

	@After
	public void close() {
		dao.close();
	}

	@Test
	public void aStoredPlayListComesBackWithItsVideosAndIsNotOverwritten() {
		dao.newReplay(first);
		dao.newReplay(second);
		assertFalse(dao.checkPlayList("PL1"));
		// The list names first twice but reads back with two videos, so the repeat is dropped; the
		// later call with other values changes nothing.
		dao.newPlayList("PL1", "title", "channel", null, Arrays.asList(first, second, first));
		PlayList again = dao.newPlayList("PL1", "other", "other", "other", Arrays.asList(second));

		assertTrue(dao.checkPlayList("PL1"));
		assertEquals("title", again.title);
		PlayList stored = dao.getPlayList("PL1");
		assertEquals("channel", stored.author);
		assertNull(stored.thumb);
		assertTrue(stored.isLoaded());
		List<Video> videos = stored.getVideos();
		assertEquals(2, videos.size());
		assertEquals("C vs D ZvZ", videos.get(1).getTitle());
		assertEquals(1, dao.getAllPlayLists().size());
		assertNull(dao.getPlayList("PL2"));
	}

	@Test
	public void aReplayIsStoredOnceAndALinkWithoutOneGivesNull() {
		// The first insert returns null; the second returns the row already stored, with its
		// original title.
		assertNull(dao.newReplay("v1", "A vs B PvT", "author", "thumb1", "url1"));
		Video kept = dao.newReplay("v1", "changed", "changed", "changed", "changed");
		assertEquals("A vs B PvT", kept.getTitle());
		assertTrue(dao.checkVideo("v1"));
		assertFalse(dao.checkVideo("v2"));
		Video stored = dao.getReplay("v1");
		assertEquals("url1", stored.getUrl());
		assertEquals("thumb1", stored.getThumbUrl());
		assertFalse(stored.isWatched() || stored.isFavourite());
		assertEquals(1, dao.getAllVideos().size());

		// second was never stored as a replay in this test, so its place in the stored list reads
		// back as null.
		dao.newPlayList("PL1", "title", null, null, Arrays.asList(first, second));
		assertEquals(Arrays.asList(dao.getReplay("v1").getTitle(), null),
				Arrays.asList(dao.getPlayList("PL1").getVideos().get(0).getTitle(), dao.getPlayList("PL1").getVideos().get(1)));
	}
}
