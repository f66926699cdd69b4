/*
 * Robolectric tests that start the app the way the host does, from the launcher activity named in
 * the manifest, and check the list screen and the displayer screen against the entries read back
 * from StatusDatabase. Before each test, the package's signature is set from the debug keystore's
 * certificate. The helpers chain together: launch builds the launcher activity and fills entries,
 * shown renders every adapter row, search types into the search box, and open taps a row and
 * builds the displayer from the intent that the tap started. Call launch before anything that
 * reads entries.
 */
package com.evvadex.apps.hindi.status.quotes.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the two screens, started from the launcher activity as the host starts it, on the
 * app's own data.db.
 */
@RunWith(RobolectricTestRunner.class)
public class HindiStatusAppTest {
	/**
	 * context is set before each test, and entries stays null until launch runs.
	 */
	private Context context = null;
	private List<String> entries = null;

	/**
	 * The package gets the debug keystore's certificate as its signature, as installing the APK
	 * signed with it would, before the first activity opens the database.
	 */
	@Before
	public void signWithDebugCertificate() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The keystore is read from "debug.keystore" relative to the working directory, so a
		// missing file fails every test during setup.
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("debug.keystore")) {
			keyStore.load(in, "android".toCharArray());
		}
		// This replaces the package's signatures with one entry holding the encoded certificate of
		// the alias androiddebugkey, and it has to happen before launch opens the database.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature(keyStore.getCertificate("androiddebugkey").getEncoded()) };
	}

	private HindiStatusMessageListActivity launch() throws Exception {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component, so the cast on the next line fails
		// if the launcher activity is not the list activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		HindiStatusMessageListActivity list = (HindiStatusMessageListActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		// Entries are read after setup, so they reflect the database as the activity left it.
		entries = StatusDatabase.getInstance(context).getEntries();
		return list;
	}

	private List<String> shown(HindiStatusMessageListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.hindi_sms_listview);
		List<String> texts = new ArrayList<String>();
		// A null convertView makes the adapter inflate each row fresh, so this reads all rows in
		// adapter order, including ones not on screen.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			texts.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.sms_list_text)).getText().toString());
		}
		return texts;
	}

	private void search(HindiStatusMessageListActivity list, String query) {
		((EditText) list.findViewById(R.id.search)).setText(query);
	}

	/** Taps the row at that position and opens the displayer with the intent that the tap started. */
	private HindiStatusMessageDisplayerActivity open(HindiStatusMessageListActivity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.hindi_sms_listview);
		// No row view is passed, and the position doubles as the item id.
		lv.performItemClick(null, position, position);
		// getNextStartedActivity consumes the intent, and it is null if the tap started nothing,
		// which fails the next line.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(HindiStatusMessageDisplayerActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(HindiStatusMessageDisplayerActivity.class, next).setup().get();
	}

	private String label(HindiStatusMessageDisplayerActivity displayer) {
		return ((TextView) displayer.findViewById(R.id.page)).getText().toString();
	}

	private int page(HindiStatusMessageDisplayerActivity displayer) {
		return ((ViewPager) displayer.findViewById(R.id.sms_pager)).getCurrentItem();
	}

	private void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void launcherListsEveryStatusOfTheData() throws Exception {
		HindiStatusMessageListActivity list = launch();
		// Twelve or more entries keep every index used below in range, such as index 2, index 3
		// and index 5 in the interstitial test.
		assertTrue(entries.size() >= 12);
		assertEquals(entries, shown(list));
	}

	@Test
	public void searchFiltersCaseInsensitivelyAndBlankShowsAll() throws Exception {
		HindiStatusMessageListActivity list = launch();
		String latin = null;
		for (String entry : entries) {
			// Keeps the last entry that differs from its lowercase form. If no entry has such
			// letters, latin stays null and the substring call below throws.
			if (!entry.equals(entry.toLowerCase())) {
				latin = entry;
			}
		}
		String query = latin.substring(0, 3);
		List<String> expected = new ArrayList<String>();
		for (String entry : entries) {
			if (entry.toLowerCase().contains(query.toLowerCase())) {
				expected.add(entry);
			}
		}
		// Makes sure the query actually narrows the list, so the filter is really tested.
		assertTrue(expected.size() < entries.size());
		// The padding and upper case mean the list must trim the query and ignore case.
		search(list, "  " + query.toUpperCase() + " ");
		assertEquals(expected, shown(list));
		search(list, " \t ");
		assertEquals(entries, shown(list));
		search(list, "no status holds this");
		assertTrue(shown(list).isEmpty());
	}

	@Test
	public void tappingAFilteredRowOpensThatStatus() throws Exception {
		HindiStatusMessageListActivity list = launch();
		String last = entries.get(entries.size() - 1);
		search(list, last);
		HindiStatusMessageDisplayerActivity displayer = open(list, 0);
		// Row 0 of the filtered list must map back to its unfiltered index, and the label is
		// one-based: with 12 entries this gives page 11 and "Status #12".
		assertEquals(entries.size() - 1, page(displayer));
		assertEquals("Status #" + entries.size(), label(displayer));
		// The page in view is the one that the pager has scrolled to once laid out
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) displayer.findViewById(R.id.sms_pager);
		String visible = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child whose left edge equals the pager's scroll offset is the page in view.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				visible = ((TextView) pager.getChildAt(i).findViewById(R.id.hindi_sms_text)).getText().toString();
			}
		}
		assertEquals(last, visible);
	}

	@Test
	public void nextAndPreviousMoveOnePageAndStopAtTheEnds() throws Exception {
		HindiStatusMessageListActivity list = launch();
		HindiStatusMessageDisplayerActivity displayer = open(list, 0);
		// Previous on the first page must leave it at page 0.
		click(displayer, R.id.previcon);
		assertEquals(0, page(displayer));
		assertEquals("Status #1", label(displayer));
		click(displayer, R.id.nexticon);
		assertEquals(1, page(displayer));
		assertEquals("Status #2", label(displayer));
		click(displayer, R.id.previcon);
		assertEquals("Status #1", label(displayer));

		// Opens a fresh displayer on the last entry, where next must not move.
		displayer = open(list, entries.size() - 1);
		click(displayer, R.id.nexticon);
		assertEquals(entries.size() - 1, page(displayer));
		assertEquals("Status #" + entries.size(), label(displayer));
	}

	@Test
	public void copyPutsTheCurrentStatusOnTheClipboard() throws Exception {
		HindiStatusMessageDisplayerActivity displayer = open(launch(), 2);
		click(displayer, R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(entries.get(2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text copied to clipboard.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheCurrentStatusThroughAChooser() throws Exception {
		HindiStatusMessageDisplayerActivity displayer = open(launch(), 3);
		click(displayer, R.id.shareicon);
		Intent chooser = shadowOf(displayer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Via... ", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(entries.get(3), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void infoShowsThePrivacyNote() throws Exception {
		HindiStatusMessageListActivity list = launch();
		click(list, R.id.pp_info);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void fifthPageChangeShowsAnInterstitial() throws Exception {
		// The jump to index 1 is the first change
		HindiStatusMessageDisplayerActivity displayer = open(launch(), 1);
		// With the initial jump, these three clicks make four page changes, and no interstitial is
		// logged yet. The fifth change, on the next click, must log exactly once under the
		// BaseAdActivity tag.
		for (int i = 0; i < 3; i++) {
			click(displayer, R.id.nexticon);
		}
		assertTrue(ShadowLog.getLogsForTag("BaseAdActivity").isEmpty());
		click(displayer, R.id.nexticon);
		assertEquals(1, ShadowLog.getLogsForTag("BaseAdActivity").size());
	}
}
