/*
 * Checks Core's provider catalogue and its playlist loading against the local feed. Lists are
 * chosen by provider index and by race, and index -1 means every provider. The loading tests
 * expect each fetched list to be cached, so later checks find it and a second getPlayList for the
 * same ID returns the same object.
 */
package com.torrenor.SCIIreplays.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torrenor.SCIIreplays.AppCase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreTest extends AppCase {

	private final Core core = Core.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void providersGiveTheirListsByRace() {
		assertArrayEquals(new String[] { Core.Husky.husky_PvT, Core.Husky.husky_TvT, Core.Husky.husky_TvZ },
				core.getAllPlayListsFrom(3, Core.TERRAN));
		assertArrayEquals(new String[] { Core.Husky.husky_PvT, Core.Husky.husky_TvT, Core.Husky.husky_TvZ,
				Core.HD.HD_terran_tutorials }, core.getAllPlayListsFrom(-1, Core.TERRAN));
		assertEquals(0, core.getAllPlayListsFrom(2, Core.ZERG).length);
		assertArrayEquals(core.getAllPlayListsFrom(2), core.getAllPlayListsFrom(2, Core.ALL_RACES));
		assertEquals(7, core.getAllPlayListsFrom(4).length);
		assertTrue(Arrays.asList(core.getAllPlayListsFrom(3)).contains(Core.Husky.husky_PvZ));
		assertEquals(Core.ESLtv.WCSEuropeSeasonII, core.getProviderDefault(2));
		assertEquals("Husky", core.getProviderName(3));
	}

	@Test
	public void getAllPlayListsLoadsAndCachesEveryListOfTheRace() {
		String[] terran = core.getAllPlayListsFrom(-1, Core.TERRAN);
		// Before the load none of the Terran lists is cached, and afterwards all of them are; an
		// array with an uncached ID fails, and an empty array passes.
		assertFalse(core.checkPlaylist(terran));
		List<String> all = core.getAllPlayLists(Core.TERRAN);
		assertEquals(Arrays.asList(terran), all);
		assertTrue(core.checkPlaylist(terran));
		assertEquals("Terran tutorials", core.getPlayList(Core.HD.HD_terran_tutorials, true).title);
		assertFalse(core.checkPlaylist(new String[] { Core.Husky.husky_PvT, Core.Husky.husky_ZvZ }));
		assertTrue(core.checkPlaylist(new String[0]));
	}

	@Test
	public void getPlayListFetchesEachIdOnceWithOrWithoutItsOwnTask() {
		PlayList byTask = core.getPlayList(Core.WhiteRa.whiteRaChannel, false);
		assertTrue(byTask.isLoaded());
		assertEquals("WhiteRa's channel", byTask.title);
		assertEquals(3, byTask.getVideos().size());
		assertSame(byTask, core.getPlayList(Core.WhiteRa.whiteRaChannel, true));
	}
}
