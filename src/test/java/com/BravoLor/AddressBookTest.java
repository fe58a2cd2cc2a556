/*
 * Reaches the address book and Settings the way a user does: each helper builds the next activity
 * from the intent the previous one started. Adding, editing and deleting a device, and each
 * refusal, are checked against what History.xml holds afterwards. Choosing a channel is checked
 * against the live view's title and the DVR's logged login. Favourites are saved when the live
 * view is left with Back and read again by a second live view. About is also checked. AppCase
 * deletes both files before each test, so list positions depend only on what the test itself
 * saves.
 */
package com.BravoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.BravoLor.History.ReadXML;
import com.BravoLor.History.Record;

import java.io.FileInputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

/** Address book, device settings, favourites and About. */
public class AddressBookTest extends AppCase {

	/**
	 * One live view per test, made lazily and closed after the test.
	 */
	private LivePreview live;
	private Devicelist addressBook;

	@After
	public void closeLiveView() {
		if (live != null)
			close(live);
	}

	/** The address book as the live view opens it. */
	private Devicelist addressBook() {
		// All screens in a test hang off this one view, so closeLiveView stops every player the
		// test started.
		if (live == null)
			live = liveView();
		live.findViewById(R.id.settings).performClick();
		// This is the intent the settings button started while expecting a result.
		Intent list = shadowOf(live).getNextStartedActivityForResult().intent;
		// It is kept so the test can hand the list's intent back to the live view as its result.
		return addressBook = Robolectric.buildActivity(Devicelist.class, list).setup().get();
	}

	/** Settings as the address book opens them: Add, or the device's ButtonMore. */
	private Settings settings(int device) {
		Devicelist list = addressBook();
		// A negative index means Add. Otherwise it is the device's group index; for example,
		// settings(1) edits the second saved device.
		if (device < 0) {
			list.findViewById(R.id.AddDevice).performClick();
		} else {
			ExpandableListView view = list.findViewById(R.id.historylist);
			// The row view is built straight from the adapter, so its ButtonMore can be clicked
			// without laying out the list.
			view.getExpandableListAdapter().getGroupView(device, false, null, view).findViewById(R.id.ButtonMore).performClick();
		}
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	private static void fill(Settings settings, String name, String address, String port, String channels) {
		((EditText) settings.findViewById(R.id.descriptions)).setText(name);
		((EditText) settings.findViewById(R.id.address)).setText(address);
		((EditText) settings.findViewById(R.id.port)).setText(port);
		((EditText) settings.findViewById(R.id.userid)).setText("admin");
		((EditText) settings.findViewById(R.id.password)).setText("1234");
		((EditText) settings.findViewById(R.id.maxchannel)).setText(channels);
		// Back is the save action: the screen either finishes or shows an alert explaining the
		// refusal.
		settings.findViewById(R.id.back).performClick();
	}

	private static List<Record> history() throws Exception {
		// The file is read from disk, so the assertions see what was written, not the in-memory
		// list.
		return ReadXML.ReadoutXML(new FileInputStream(HISTORY));
	}

	private String refusal(String name, String address, String port, String channels) {
		Settings settings = settings(-1);
		fill(settings, name, address, port, channels);
		// getLatestAlertDialog is the newest dialog shown so far, which can be an earlier one when
		// nothing was refused. A finishing screen therefore overrides the message, and a "saved"
		// call has to follow at least one refusal.
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return settings.isFinishing() ? "saved" : message;
	}

	@Test
	public void settingsAddEditAndDeleteDevicesInHistoryXml() throws Exception {
		Settings add = settings(-1);
		fill(add, "Shop", "127.0.0.1", "15961", "8");
		assertTrue(add.isFinishing());
		fill(settings(-1), "Home", "10.0.0.9", "15961", "4");
		// New devices go to the front: Home, added second, is at index 0 and Shop at index 1.
		assertEquals("Home", history().get(0).getSn());
		assertEquals("Shop", history().get(1).getSn());

		Settings edit = settings(1);
		assertEquals("Shop", ((EditText) edit.findViewById(R.id.descriptions)).getText().toString());
		// Saving under an existing name updates that entry in place: Shop keeps index 1 and takes
		// the new port and channel count.
		fill(edit, "Shop", "127.0.0.1", "15962", "16");
		assertEquals("15962", history().get(1).getPt());
		assertEquals("16", history().get(1).getMC());

		// Deleting index 0, Home, leaves Shop alone at the front.
		settings(0).findViewById(R.id.delete).performClick();
		assertEquals(1, history().size());
		assertEquals("Shop", history().get(0).getSn());
	}

	@Test
	public void settingsRefuseIncompleteOrWrongDevices() throws Exception {
		// A name of only a space counts as empty.
		assertEquals("Enter the name", refusal(" ", "127.0.0.1", "15961", "4"));
		assertEquals("Enter the address", refusal("A", "", "15961", "4"));
		assertEquals("Enter the port", refusal("A", "127.0.0.1", "", "4"));
		assertEquals("Enter the number of channels", refusal("A", "127.0.0.1", "15961", ""));
		// The channel count must lie from 1 to 32: 33 and 0 are refused, and 32 is saved.
		assertEquals("At most 32 channels", refusal("A", "127.0.0.1", "15961", "33"));
		assertEquals("At least 1 channel", refusal("A", "127.0.0.1", "15961", "0"));
		assertEquals("saved", refusal("A", "127.0.0.1", "15961", "32"));
		// Names must be unique: a second A at another address is refused, so one record remains.
		assertEquals("A device with this name exists already", refusal("A", "127.0.0.2", "15961", "1"));
		assertEquals(1, history().size());

		Settings settings = settings(-1);
		assertTrue(HISTORY.delete() && HISTORY.mkdir()); // a folder where History.xml should be: nothing can be saved
		fill(settings, "B", "127.0.0.1", "15961", "1");
		// The failed save is reported by a toast that names the file. The folder is then removed
		// so later tests can write the file.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("History.xml"));
		assertTrue(HISTORY.delete());
	}

	@Test
	public void addressBookListsSavedDevicesAndPlaysTheChosenChannel() throws Exception {
		// Garage's port is the text none; Shop points at the DVR that AppHost runs.
		save(HISTORY, new Record(0, "127.0.0.1", "none", "Garage", "admin", "1234", "4", "0"), dvrRecord("Shop", "1234", "16"));
		Devicelist devices = addressBook();
		assertEquals(StreamData.ADDRESSMODEL, devices.getIntent().getStringExtra("Model"));
		ExpandableListView view = devices.findViewById(R.id.historylist);
		// Group 1 is Shop, the second record, with one child per channel, which is 16 here.
		assertEquals("Shop", view.getExpandableListAdapter().getGroup(1));
		assertEquals(16, view.getExpandableListAdapter().getChildrenCount(1));
		view.expandGroup(1);
		// Flat positions: 0 is Garage and 1 is Shop, so 2 is Shop's first channel and 2 + 3 is
		// child 3, which logs in as channel 3.
		view.performItemClick(null, 2 + 3, 3);
		assertTrue(devices.isFinishing());
		// Choosing a device moves it to the front of History.xml.
		assertEquals("Shop", history().get(0).getSn());

		// Handing the list's intent back as RESULT_OK is what makes the live view play the chosen
		// device.
		shadowOf(live).receiveResult(devices.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> live.GetPlayerState(0) == 1);
		assertEquals("Shop", ((TextView) live.findViewById(R.id.maintitlebar)).getText().toString());
		assertTrue(AppHost.dvr.requests.contains("login user admin channel 3 flag 1 device 1"));

		view = addressBook().findViewById(R.id.historylist); // Garage, whose port is no number
		view.expandGroup(1);
		// Shop now comes first, so group 1 is Garage and flat position 2 is its channel 0.
		view.performItemClick(null, 2, 0);
		shadowOf(live).receiveResult(addressBook.getIntent(), Activity.RESULT_OK, null);
		// A port that is not a number gives the same dialog as a device that cannot be reached.
		assertEquals("Cannot connect to the device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void favouritesAreSavedOnBackAndRestoredAtTheNextStart() throws Exception {
		save(HISTORY, dvrRecord("Shop", "1234", "16"));
		ExpandableListView view = addressBook().findViewById(R.id.historylist);
		view.expandGroup(0);
		// With group 0 expanded, position 1 + 9 is child 9, the tenth channel.
		view.performItemClick(null, 1 + 9, 9);
		shadowOf(live).receiveResult(addressBook.getIntent(), Activity.RESULT_OK, null);
		// Back on the live view is what writes Favorite.xml.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		List<Record> favourites = ReadXML.ReadoutXML(new FileInputStream(FAVORITE));
		assertEquals("Shop", favourites.get(0).getSn());
		assertEquals("9", favourites.get(0).getCurrentC());
		// Clearing the in-memory list makes the second view load its favourites from the file.
		StreamData.myFavoriteRecList.clear();
		LivePreview again = liveView();
		assertEquals("Shop", again.CurrentRecord[0].ShowName);
		assertEquals(9, again.Player_Chanel[0]);
		assertEquals("Shop", ((TextView) again.findViewById(R.id.maintitlebar)).getText().toString());
		// Buttons are numbered from 1, so channel index 9 shows as 10 on the second button of the
		// page that starts at 9.
		assertEquals("10", ((TextView) again.findViewById(R.id.ch12)).getText().toString());
		// Selecting the empty second view clears the title, which follows the selected view's
		// device.
		touch(again.mImageView[1], MotionEvent.ACTION_DOWN);
		assertEquals("", ((TextView) again.findViewById(R.id.maintitlebar)).getText().toString());
		// This second view is not held in live, so the @After method would not close it.
		close(again);
	}

	@Test
	public void aboutShowsTheVersionAndThePageAndBackClosesIt() {
		live = liveView();
		live.findViewById(R.id.about).performClick();
		Intent intent = shadowOf(live).getNextStartedActivity();
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals("About v1.0", ((TextView) about.findViewById(R.id.AboutTitleView)).getText().toString());
		String page = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<h3>BravoLor</h3>"));
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}
}
