/*
 * Drives the launcher activity: its provider and playlist spinners, the race icons, the filter
 * toggle, the Go button and the options menu. start builds the activity and waits for the first
 * playlist adapter. choose waits until that adapter is replaced, and holdLoads from AppCase queues
 * the background loads so a test can run them in its own order. Choices written by Go and by the
 * 42 menu stay in the default shared preferences for later starts in the same test.
 */
package com.torrenor.SCIIreplays.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torrenor.SCIIreplays.AppCase;
import com.torrenor.SCIIreplays.R;
import com.torrenor.SCIIreplays.domain.Core;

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

public class IntroTest extends AppCase {

	private static Intro start() throws Exception {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// If no adapter appears within about ten seconds this returns anyway, and the failure
		// shows later as a wrong assertion or a null adapter.
		waitFor(() -> lists(intro).getAdapter() != null);
		return intro;
	}

	private static Spinner lists(Intro _intro) {
		return (Spinner) _intro.findViewById(R.id.spnLists);
	}

	private static Spinner providers(Intro _intro) {
		return (Spinner) _intro.findViewById(R.id.spnProvider);
	}

	private static List<Object> items(Spinner _spinner) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < _spinner.getAdapter().getCount(); i++) {
			items.add(_spinner.getAdapter().getItem(i));
		}
		return items;
	}

	/** Chooses a provider and waits until its lists are in spnLists. */
	private static void choose(Intro _intro, int _provider) throws Exception {
		// A provider change counts as done when spnLists holds a different adapter object, so this
		// relies on every load installing a new adapter.
		Object before = lists(_intro).getAdapter();
		providers(_intro).setSelection(_provider);
		waitFor(() -> lists(_intro).getAdapter() != before);
	}

	private static int drawableOf(Intro _intro, int _imageView) {
		// Drawables are compared by the resource ID that Robolectric recorded when each one was
		// created.
		return shadowOf(((ImageView) _intro.findViewById(_imageView)).getDrawable()).getCreatedFromResId();
	}

	/** Answers the 42 menu's question with the given button and lets Intro redraw. */
	private static void answer42(Intro _intro, int _button) {
		// The positive button switches the background to backroc and the negative one back to
		// intro; idling lets the redraw run before the caller checks.
		shadowOf(_intro).clickMenuItem(R.id.menu42);
		ShadowAlertDialog.getLatestAlertDialog().getButton(_button).performClick();
		shadowOf(_intro.getMainLooper()).idle();
	}

	private static int background(Intro _intro) {
		// The first child of android.R.id.content is the root of Intro's layout, which carries the
		// background.
		View root = ((ViewGroup) _intro.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(root.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsTheProvidersAndTheDefaultProvidersPlaylist() throws Exception {
		Intro intro = start();
		assertEquals(Arrays.asList((Object[]) Core.providerNames), items(providers(intro)));
		assertEquals(Arrays.asList("Epic replays"), items(lists(intro)));
		assertEquals(View.VISIBLE, lists(intro).getVisibility());
		// Building row 0 by hand starts its thumbnail load, and the image that arrives is expected
		// to be 32 pixels wide.
		ImageView thumb = (ImageView) lists(intro).getAdapter().getView(0, null, lists(intro)).findViewById(R.id.icon);
		waitFor(() -> thumb.getDrawable() != null);
		assertEquals(32, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		// Row 3 of the provider spinner must show that provider's icon resource.
		View row = providers(intro).getAdapter().getView(3, null, providers(intro));
		assertEquals(R.drawable.husky, shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aProviderLoadsBehindTheQuoteDialogAndLaterFromTheCache() throws Exception {
		Intro intro = start();
		providers(intro).setSelection(2);
		// Provider 2's lists were not loaded at start, so a progress dialog appears whose message
		// is one of the quotes.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog progress = ShadowDialog.getLatestDialog();
		List<String> quotes = Arrays.asList(intro.getResources().getStringArray(R.array.quotes));
		assertTrue(quotes.contains(shadowOf((android.app.ProgressDialog) progress).getMessage().toString()));
		waitFor(() -> lists(intro).getAdapter().getCount() == 7);
		assertEquals(Arrays.asList("ESWC 2012", "WCS Europe Season I", "WCS Europe Season II", "IEM 2012 Singapore",
				"IEM 2013 CeBIT", "IEM 2013 Katowice", "IEM 2013 Brasil"), items(lists(intro)));
		assertFalse(progress.isShowing());

		// Provider 0 was loaded at start, so one idle is enough to show its list, with no new
		// dialog.
		providers(intro).setSelection(0);
		shadowOf(intro.getMainLooper()).idle();
		assertEquals(Arrays.asList("Epic replays"), items(lists(intro)));
		assertFalse(progress.isShowing());
	}

	@Test
	public void aNewPickWhileAListLoadsShowsOnlyTheNewPick() throws Exception {
		Intro intro = start();
		// From here background tasks queue in loads instead of running, so the test decides when
		// each one finishes.
		List<Runnable> loads = holdLoads();
		providers(intro).setSelection(2);
		shadowOf(intro.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		providers(intro).setSelection(1);
		shadowOf(intro.getMainLooper()).idle();
		// Running only the first queued load, started for the earlier pick, must neither close the
		// dialog nor show its lists, since provider 1 is now chosen.
		loads.get(0).run();
		shadowOf(intro.getMainLooper()).idle();
		assertTrue(progress.isShowing());
		// Once the rest have run, only provider 1's list shows and the dialog closes.
		loads.forEach(Runnable::run);
		shadowOf(intro.getMainLooper()).idle();
		assertEquals(Arrays.asList("WhiteRa's channel"), items(lists(intro)));
		assertFalse(progress.isShowing());
	}

	@Test
	public void aRedrawOrLeavingWhileAListLoadsClosesItsDialogAndTheListShowsOnReturn() throws Exception {
		ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).setup();
		Intro intro = controller.get();
		waitFor(() -> lists(intro).getAdapter() != null);
		List<Runnable> loads = holdLoads();
		providers(intro).setSelection(1);
		shadowOf(intro.getMainLooper()).idle();
		Dialog first = ShadowDialog.getLatestDialog();
		// Answering the 42 dialog redraws Intro, which must close the progress dialog of the
		// pending load; a pause and resume must close the next latest dialog the same way.
		answer42(intro, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(first.isShowing());
		Dialog second = ShadowDialog.getLatestDialog();
		controller.pause().resume();
		shadowOf(intro.getMainLooper()).idle();
		assertFalse(second.isShowing());

		// The list loads while Intro is away, after its progress reached the dialog.
		ProgressDialog again = (ProgressDialog) ShadowDialog.getLatestDialog();
		loads.forEach(Runnable::run);
		// The main looper is stepped one task at a time, up to 20, until the dialog's progress is
		// above zero, so the pause comes right after that update.
		for (int i = 0; i < 20 && again.getProgress() == 0; i++) {
			shadowOf(intro.getMainLooper()).runOneTask();
		}
		controller.pause();
		shadowOf(intro.getMainLooper()).idle();
		controller.resume();
		shadowOf(intro.getMainLooper()).idle();
		// On return the loaded list is shown and the dialog left behind stays closed.
		assertEquals(Arrays.asList("WhiteRa's channel"), items(lists(intro)));
		assertFalse(again.isShowing());
	}

	@Test
	public void aRaceSwapsTheIconsAndKeepsTheProvidersListsOfThatRace() throws Exception {
		Intro intro = start();
		choose(intro, 3);
		// Choosing Terran limits provider 3 to its three Terran lists and swaps every race icon to
		// its selected or unselected drawable.
		intro.findViewById(R.id.iconTerran).performClick();
		waitFor(() -> lists(intro).getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("PvT", "TvT", "TvZ"), items(lists(intro)));
		assertEquals(R.drawable.terran, drawableOf(intro, R.id.iconTerran));
		assertEquals(R.drawable.races_unsel, drawableOf(intro, R.id.iconAll));
		assertEquals(R.drawable.protoss_unsel, drawableOf(intro, R.id.iconProtoss));

		choose(intro, 1);
		// Provider 1 has no Terran list, so spnLists gets an empty adapter rather than none.
		assertEquals(0, lists(intro).getAdapter().getCount());

		// Going back to all races shows provider 1's single list again and restores the icons.
		intro.findViewById(R.id.iconAll).performClick();
		waitFor(() -> lists(intro).getAdapter().getCount() == 1);
		assertEquals(R.drawable.races, drawableOf(intro, R.id.iconAll));
		assertEquals(R.drawable.terran_unsel, drawableOf(intro, R.id.iconTerran));
	}

	@Test
	public void theFilterHidesTheSpinnersAndGoSendsOnlyTheRace() throws Exception {
		Intro intro = start();
		// After the toggle both spinners are gone, and Go starts MainActivity with the race only,
		// ALL_RACES by default, and no list extra.
		intro.findViewById(R.id.tglProviders).performClick();
		assertEquals(View.GONE, lists(intro).getVisibility());
		assertEquals(View.GONE, providers(intro).getVisibility());
		intro.findViewById(R.id.btnGo).performClick();
		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(started.hasExtra(Intro.LIST));
		assertEquals(Core.ALL_RACES, started.getIntExtra(Intro.RACE, 0));
	}

	@Test
	public void goKeepsTheChosenListForTheNextStart() throws Exception {
		ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class).setup();
		Intro intro = controller.get();
		waitFor(() -> lists(intro).getAdapter() != null);
		choose(intro, 3);
		lists(intro).setSelection(1);
		intro.findViewById(R.id.btnGo).performClick();
		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(Core.Husky.husky_LadderAnxiety, started.getStringExtra(Intro.LIST));
		assertEquals(Core.ALL_RACES, started.getIntExtra(Intro.RACE, 0));
		// Once the activity is gone, the preferences hold provider 3 and list position 1 under
		// dfltProv and dfltList, and a new start selects them again.
		controller.pause().stop().destroy();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(3, prefs.getInt("dfltProv", -1));
		assertEquals(1, prefs.getInt("dfltList", -1));
		Intro again = start();
		assertEquals(3, providers(again).getSelectedItemPosition());
		// The saved list position can only take effect after provider 3's lists have loaded, so
		// the wait is for more than one entry.
		waitFor(() -> lists(again).getAdapter().getCount() > 1);
		assertEquals("Ladder anxiety", lists(again).getSelectedItem());
	}

	@Test
	public void withoutNetworkIntroAsksForItAndGoDoesNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Intro intro = start();
		// The first dialog shown must be the alert asking for a connection, and Go must then start
		// nothing.
		AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(alert.isShowing());
		assertEquals(intro.getString(R.string.internet_needed_message), shadowOf(alert).getMessage().toString());
		intro.findViewById(R.id.btnGo).performClick();
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void menu42SwitchesTheBackgroundAndKeepsIt() throws Exception {
		Intro intro = start();
		assertEquals(R.drawable.intro, background(intro));
		answer42(intro, AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.backroc, background(intro));

		// A second start in the same test keeps backroc; answering negative restores intro, which
		// a third start keeps.
		Intro again = start();
		assertEquals(R.drawable.backroc, background(again));
		answer42(again, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(R.drawable.intro, background(again));
		assertEquals(R.drawable.intro, background(start()));
	}

	@Test
	public void rateOpensTheMarketOnlyWhenAnAppTakesItAndEmailOffersAChooser() throws Exception {
		Intro intro = start();
		shadowOf(intro).clickMenuItem(R.id.rateApp);
		// No app resolves the market intent yet, so rating starts nothing.
		assertNull(shadowOf(intro).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + intro.getPackageName()));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// Registering a resolver for this exact market intent lets the next click start it.
		shadowOf(intro.getPackageManager()).addResolveInfoForIntent(market, store);
		shadowOf(intro).clickMenuItem(R.id.rateApp);
		assertEquals(market.getData(), shadowOf(intro).getNextStartedActivity().getData());

		shadowOf(intro).clickMenuItem(R.id.emailMe);
		Intent chooser = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(intro.getString(R.string.my_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(intro.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With checkActivities on, starting an activity that nothing resolves throws, so the email
		// action must fall back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(intro).clickMenuItem(R.id.emailMe);
		assertEquals(intro.getString(R.string.no_email_apps), ShadowToast.getTextOfLatestToast());
	}
}
