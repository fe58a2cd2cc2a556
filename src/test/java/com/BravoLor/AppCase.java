/*
 * Base of the app tests: the app runs under Robolectric with AppHost's services started, and every
 * test begins with no saved devices. freshDevice deletes History.xml and Favorite.xml and resets
 * the StreamData and CommonData statics the screens read. It also clears the DVR's request log, so
 * each test sees only its own requests. waitFor is how tests wait for background players; it idles
 * the main looper so that posted UI updates run between checks.
 */
package com.BravoLor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.BravoLor.History.Record;
import com.BravoLor.History.WriteXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AppHost;

/** The app on its host with the stand-ins running, each test from a device with no saved data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/**
	 * The app's private data folder, where it keeps saved devices and favourites.
	 */
	static final File HISTORY = new File("/data/data/com.BravoLor/History.xml");
	static final File FAVORITE = new File("/data/data/com.BravoLor/Favorite.xml");

	@Before
	public void freshDevice() throws Exception {
		AppHost.StartStandIns();
		HISTORY.delete();
		FAVORITE.delete();
		StreamData.myHistoryRecList = new ArrayList<Record>();
		StreamData.myFavoriteRecList = new ArrayList<Record>();
		StreamData.ADDRESS = "";
		StreamData.SHOWNAME = "";
		StreamData.MaxChannel = "32";
		CommonData.DeviceList = null;
		AppHost.dvr.requests.clear();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline uses nanoTime, which clock changes do not move, and a check runs about
		// every 20 ms.
		for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			// Idling runs the work posted to the main thread, such as picture updates, before each
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
		}
		throw new AssertionError("timed out");
	}

	static Record dvrRecord(String name, String password, String channels) {
		// The loopback address and AppHost.DVR_PORT make the record reach the DVR that AppHost
		// runs.
		return new Record(0, "127.0.0.1", String.valueOf(AppHost.DVR_PORT), name, "admin", password, channels, "0");
	}

	static void save(File file, Record... records) throws Exception {
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
		WriteXML.Writeback(new ArrayList<Record>(Arrays.asList(records)), writer);
		writer.close();
	}

	/** The live view from the start menu's address book button. */
	static LivePreview liveView() {
		// The same Model extra that AcStart's address book button sends.
		Intent intent = new Intent().putExtra("Model", StreamData.ADDRESSMODEL);
		return Robolectric.buildActivity(LivePreview.class, intent).setup().get();
	}

	static void playing(LivePreview live) throws Exception {
		live.findViewById(R.id.play).performClick();
		waitFor(() -> live.GetPlayerState(live.CurrentSelectPlayer) == 1);
	}

	static void close(LivePreview live) {
		// All four players are stopped before onDestroy, so no background player outlives the
		// test.
		for (int i = 0; i < 4; i++)
			live.mPlayerCore[i].Player_Stop();
		live.onDestroy();
	}

	static void touch(View view, int action) {
		// Time and position 0 are enough for listeners that only read the action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}
}
