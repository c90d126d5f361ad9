/*
 * Base class for app-level tests. One local playlist feed server runs for each test class. Before
 * each test the PlayList URL prefix is pointed at that server and Core's singleton is cleared.
 * Subclasses drive activities and use waitFor to let background loads finish, holdLoads to run
 * queued loads by hand, and field to read private state.
 */
package com.torrenor.SCIIreplays;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrenor.SCIIreplays.domain.Core;
import com.torrenor.SCIIreplays.domain.PlayList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import playlistfeed.PlaylistFeedServer;

/**
 * Runs each test as a fresh start of the app against the playlist feed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected static PlaylistFeedServer feed;

	@BeforeClass
	public static void startFeed() throws Exception {
		feed = PlaylistFeedServer.start();
	}

	@AfterClass
	public static void stopFeed() {
		feed.stop();
	}

	@Before
	public void newProcess() throws Exception {
		// This is reset before every test because a test may change the prefix, as PlayListTest
		// does when it points it at a closed port.
		PlayList.prefix = feed.prefix();
		forgetCore();
	}

	/** As a new process would: Core is built again from the next activity. */
	protected static void forgetCore() throws Exception {
		Field instance = Core.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until _done holds, while background loads go on. */
	protected static void waitFor(BooleanSupplier _done) throws InterruptedException {
		// The loop runs at most 400 rounds of 25 ms, about ten seconds. When time runs out it
		// returns without failing, so a condition that never holds only shows up in the caller's
		// later assertions.
		for (int i = 0; i < 400 && !_done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the background loads until the test runs them. */
	protected static List<Runnable> holdLoads() {
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		return loads;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object _owner, String _name) throws Exception {
		Field field = _owner.getClass().getDeclaredField(_name);
		field.setAccessible(true);
		return (T) field.get(_owner);
	}
}
