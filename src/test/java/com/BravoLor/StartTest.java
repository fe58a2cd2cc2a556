/*
 * Checks the first two screens. The splash Main_view starts AcStart and finishes exactly one
 * second after it opens. The start menu places its address-book button below the title bar and
 * opens LivePreview or AcLogin from its buttons. The main looper's clock is advanced with idleFor,
 * so the delay is tested without really sleeping.
 */
package com.BravoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppCase {

	@Test
	public void splashOpensTheStartMenuAfterOneSecond() {
		Main_view splash = Robolectric.buildActivity(Main_view.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals("BravoLor", ((TextView) content.getChildAt(0)).getText().toString());
		// At 900 ms the splash must still be running; the next 100 ms reach the one-second mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(AcStart.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startMenuOpensTheAddressBookLiveViewAndTheLogin() {
		AcStart menu = Robolectric.buildActivity(AcStart.class).setup().get();
		View address = menu.findViewById(R.id.btnAddress);
		// The action bar container has no constant in the app's R class, so it is looked up by
		// name in the android package.
		View title = menu.findViewById(menu.getResources().getIdentifier("action_bar_container", "id", "android"));
		int[] addressAt = new int[2], titleAt = new int[2];
		address.getLocationOnScreen(addressAt);
		title.getLocationOnScreen(titleAt);
		assertTrue("Address book lies below the title bar", addressAt[1] >= titleAt[1] + title.getHeight());
		address.performClick();
		Intent live = shadowOf(menu).getNextStartedActivity();
		assertEquals(LivePreview.class.getName(), live.getComponent().getClassName());
		// The address book opens the live view in ADDRESSMODEL mode rather than going through a
		// login.
		assertEquals(StreamData.ADDRESSMODEL, live.getStringExtra("Model"));
		menu.findViewById(R.id.btnDevice).performClick();
		assertEquals(AcLogin.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
