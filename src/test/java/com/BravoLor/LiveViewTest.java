/*
 * Each test starts a fresh live view over three favourites. Shop has the right password, Back door
 * a wrong one, and Gone uses a port the tests expect no connection on. Tests press the view's
 * controls and wait with waitFor for the players' threads. They then check the status bar, the
 * shown bitmaps, the requests the DVR logged, and the dialogs and toasts. A picture is judged by
 * one sample colour with a tolerance rather than by exact pixels.
 */
package com.BravoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Player.Source.TSourceFrame;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;

/** The live view against the DVR stand-in: play, channels, PTZ, snapshot, one or four views. */
public class LiveViewTest extends AppCase {
	private LivePreview live;

	@Before
	public void favouriteDevices() throws Exception {
		save(FAVORITE, dvrRecord("Shop", "1234", "16"), dvrRecord("Back door", "wrong", "16"),
				new com.BravoLor.History.Record(0, "127.0.0.1", "15969", "Gone", "admin", "1234", "4", "0"));
		live = liveView();
	}

	@After
	public void closeLiveView() {
		close(live);
	}

	private String status() {
		return ((TextView) live.findViewById(R.id.statusbar)).getText().toString();
	}

	private Bitmap picture(int view) {
		// Null until a bitmap is shown, since the view may hold another drawable or none.
		return live.mImageView[view].getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) live.mImageView[view].getDrawable()).getBitmap() : null;
	}

	private static void assertSampleColour(int pixel) {
		// A tolerance of 12 per channel absorbs the loss from RGB565 (5 or 6 bits per colour) and
		// from JPEG.
		assertEquals(0x30, Color.red(pixel), 12);
		assertEquals(0x60, Color.green(pixel), 12);
		assertEquals(0xC0, Color.blue(pixel), 12);
	}

	private String lastRequest() {
		return AppHost.dvr.requests.get(AppHost.dvr.requests.size() - 1);
	}

	@Test
	public void playShowsTheDvrsPictureAndStopStops() throws Exception {
		live.findViewById(R.id.play).performClick();
		waitFor(() -> status().equals("Playing"));
		// Channel 0 with flag 1 is the live login of the first favourite.
		assertEquals("login user admin channel 0 flag 1 device 1", lastRequest());
		waitFor(() -> picture(0) != null);
		// 64 x 48 is the size of the picture the DVR sends.
		assertEquals(64, picture(0).getWidth());
		assertEquals(48, picture(0).getHeight());
		assertSampleColour(picture(0).getPixel(32, 24));

		// Pause stops the player: the status reads Stopped and play is shown again.
		live.findViewById(R.id.pause).performClick();
		waitFor(() -> status().equals("Stopped"));
		assertEquals(View.VISIBLE, live.findViewById(R.id.play).getVisibility());

		playing(live);
		live.findViewById(R.id.btnBack).performClick();
		assertTrue(live.isFinishing());
		// onDestroy is called by hand, after which the player reads state 2, stopped.
		live.onDestroy();
		assertEquals(2, live.GetPlayerState(0));
	}

	@Test
	public void wrongPasswordAndUnreachableDvrShowTheirDialogs() throws Exception {
		// Touching a view selects it, so play starts Back door, the second favourite.
		touch(live.mImageView[1], MotionEvent.ACTION_DOWN);
		live.findViewById(R.id.play).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the dialog, the player settles in state 2 rather than an error state.
		waitFor(() -> live.GetPlayerState(1) == 2);
		// The dialog is reset so the next wait sees only the new one.
		ShadowAlertDialog.reset();

		touch(live.mImageView[2], MotionEvent.ACTION_DOWN);
		live.findViewById(R.id.play).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Cannot connect to the device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		waitFor(() -> live.GetPlayerState(2) == 2);
	}

	@Test
	public void channelButtonsRestartTheViewOnTheirChannelAndGroupsPageByEight() throws Exception {
		playing(live);
		// Touching ch13, the third channel button, restarts the playing view with a login on
		// channel index 2.
		touch(live.findViewById(R.id.ch13), MotionEvent.ACTION_DOWN);
		waitFor(() -> live.GetPlayerState(0) == 1 && lastRequest().startsWith("login"));
		assertEquals("login user admin channel 2 flag 1 device 1", lastRequest());

		TextView first = live.findViewById(R.id.ch11);
		// group moves to the next page of eight, where the first button reads 9. ch20 goes back to
		// page 1, and group1 opens page 9 again.
		live.findViewById(R.id.group).performClick();
		assertEquals("9", first.getText().toString());
		live.findViewById(R.id.ch20).performClick();
		assertEquals("1", first.getText().toString());
		live.findViewById(R.id.group1).performClick();
		assertEquals("9", first.getText().toString());
		touch(live.findViewById(R.id.ch18), MotionEvent.ACTION_DOWN);
		// ch18, the eighth button of the page starting at 9, is channel 16, which logs in as index
		// 15.
		waitFor(() -> lastRequest().equals("login user admin channel 15 flag 1 device 1"));
	}

	@Test
	public void ptzButtonsSendTheirCodeWhilePressedAndStopOnRelease() throws Exception {
		View panel = live.findViewById(R.id.framePtz);
		// ch19 toggles the PTZ panel.
		live.findViewById(R.id.ch19).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		touch(live.findViewById(R.id.ch1), MotionEvent.ACTION_DOWN);
		// With nothing playing, pressing a direction sends nothing.
		assertTrue(AppHost.dvr.requests.isEmpty());

		playing(live);
		int[] buttons = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8, R.id.ch9, R.id.ch10 };
		// The code each button sends while held, in button order; releasing any button sends 0.
		int[] codes = { 9, 10, 11, 12, 6, 5, 7, 8, 13, 14 };
		for (int i = 0; i < buttons.length; i++) {
			touch(live.findViewById(buttons[i]), MotionEvent.ACTION_DOWN);
			String press = "ptz " + codes[i] + " channel 0";
			waitFor(() -> lastRequest().equals(press));
			touch(live.findViewById(buttons[i]), MotionEvent.ACTION_UP);
			waitFor(() -> lastRequest().equals("ptz 0 channel 0"));
		}
		live.findViewById(R.id.ch19).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void snapshotSavesTheNextPictureAsAJpeg() throws Exception {
		live.findViewById(R.id.snap).performClick();
		assertEquals("Nothing is playing", ShadowToast.getTextOfLatestToast());
		playing(live);
		// A removed card is refused before any snapshot is requested.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		live.findViewById(R.id.snap).performClick();
		assertEquals("No SD card", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File blocked = new File(album.getParentFile(), "blocked");
		assertTrue(blocked.createNewFile()); // a file where the folder should be: nothing can be saved there
		live.mPlayerCore[0].SetAlbumPath(blocked.getPath());
		live.mPlayerCore[0].SetVideoPath(blocked.getPath());
		// Recording is switched on too, so both the picture and the video file fail to open under
		// the blocked path.
		live.mPlayerCore[0].SetSnapVideo(true);
		live.findViewById(R.id.snap).performClick();
		// Both flags fall back to false: the snapshot flag once the attempt is made, and recording
		// after its IOException.
		waitFor(() -> !live.mPlayerCore[0].IsSnapPicture && !live.mPlayerCore[0].IsSnapVideo);
		Bitmap shown = picture(0);
		// A new bitmap after the failures shows that decoding went on.
		waitFor(() -> picture(0) != shown);
		// A null album path means the public Pictures folder again.
		live.mPlayerCore[0].SetAlbumPath(null);

		live.findViewById(R.id.snap).performClick();
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !live.mPlayerCore[0].IsSnapPicture);
		File[] pictures = album.listFiles();
		// Exactly one file, since the failed attempt left nothing in the album.
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().endsWith(".jpg"));
		Bitmap saved = BitmapFactory.decodeFile(pictures[0].getPath());
		assertEquals(64, saved.getWidth());
		assertSampleColour(saved.getPixel(32, 24));
	}

	@Test
	public void doubleTapOnAPlayingViewShowsItAloneThenFourViews() throws Exception {
		playing(live);
		// Two quick touches count as a double tap and show that view alone; two more bring back
		// all four.
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		for (int i = 1; i < 4; i++)
			assertEquals(View.GONE, live.mImageView[i].getVisibility());
		assertEquals(View.VISIBLE, live.mImageView[0].getVisibility());
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(live.mImageView[0], MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 4; i++)
			assertEquals(View.VISIBLE, live.mImageView[i].getVisibility());
	}

	@Test
	public void aFrameTheDecoderCannotDecodeIsPassedOver() throws Exception {
		playing(live);
		waitFor(() -> picture(0) != null);
		TSourceFrame garbage = new TSourceFrame();
		garbage.iData = new byte[] { 0x12, 0x34, 0x56, 0x78, (byte) 0x9a };
		garbage.iLen = garbage.iData.length;
		// Queued straight into the core, behind the DVR's frames.
		live.mPlayerCore[0].mPacket.enQueue(garbage);
		waitFor(() -> live.mPlayerCore[0].mPacket.isEmpty());
		Bitmap passed = picture(0);
		// A later picture with the right colour, and a state that is not negative, show that a bad
		// frame neither stops decoding nor counts as an error.
		waitFor(() -> picture(0) != passed);
		assertSampleColour(picture(0).getPixel(32, 24));
		assertFalse(live.GetPlayerState(0) < 0);
	}
}
