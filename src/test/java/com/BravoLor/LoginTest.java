package com.BravoLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.BravoLor.History.ReadXML;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.DvrStandIn;

/** Device and account login through the login service. */
public class LoginTest extends AppCase {

	private static AcLogin login(boolean account, String device, String user, String password) {
		// Several logins run in one test, so the last toast is cleared first; otherwise outcome
		// could report a toast left over from an earlier attempt.
		ShadowToast.reset();
		// setup() runs the activity through create, start and resume, so its views exist before
		// they are looked up.
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		((RadioButton) login.findViewById(account ? R.id.rbAccount : R.id.rbDevice)).setChecked(true);
		((EditText) login.findViewById(R.id.txtDevice)).setText(device);
		((EditText) login.findViewById(R.id.txtUserName)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		// The click only starts the login; its result arrives later, which is why outcome has to
		// wait for it.
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	/** What the login ends in: the activity it opens, else the toast it shows. */
	private static String outcome(AcLogin login) throws Exception {
		// Both conditions are polled because a refused login starts no activity and only shows a
		// toast.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		Intent next = shadowOf(login).peekNextStartedActivity();
		// peek leaves the intent in place, so a test can still take it with getNextStartedActivity
		// afterwards; the short class name reads like ".LivePreview".
		return next != null ? next.getComponent().getShortClassName() : ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void deviceLoginOpensTheLiveViewOfThatDeviceAndPlaysIt() throws Exception {
		// Stores a favorite record with serial "Shop"; the check after the back key expects it to
		// still be first in the file.
		save(FAVORITE, dvrRecord("Shop", "1234", "16"));
		AcLogin login = login(false, "1001", "admin", "1234");
		assertEquals(".LivePreview", outcome(login));
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals("127.0.0.1", intent.getStringExtra("Address"));
		assertEquals("15961", intent.getStringExtra("Port"));
		assertEquals("admin", intent.getStringExtra("UserName"));
		assertEquals("1234", intent.getStringExtra("Password"));
		assertEquals("1001", intent.getStringExtra("DeviceId"));
		assertEquals(StreamData.PRIVATE, intent.getStringExtra("Model"));

		LivePreview live = Robolectric.buildActivity(LivePreview.class, intent).setup().get();
		playing(live);
		assertTrue(AppHost.dvr.requests.contains("login user admin channel 0 flag 1 device 1"));
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Shop", ReadXML.ReadoutXML(new FileInputStream(FAVORITE)).get(0).getSn());
		close(live);

		// A fresh login screen is expected to be prefilled with the last successful login's
		// values.
		AcLogin again = Robolectric.buildActivity(AcLogin.class).setup().get();
		assertEquals("1001", text(again, R.id.txtDevice));
		assertEquals("admin", text(again, R.id.txtUserName));
		assertEquals("1234", text(again, R.id.txtPassword));
	}

	@Test
	public void accountLoginListsTheAccountsDevicesAndPlaysTheChosenChannel() throws Exception {
		AcLogin login = login(true, "", "owner", "secret");
		assertEquals(".LivePreview", outcome(login));
		LivePreview live = Robolectric.buildActivity(LivePreview.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// LivePreview opens the device list for a result, and the test builds Devicelist from that
		// very intent.
		Intent list = shadowOf(live).getNextStartedActivityForResult().intent;
		Devicelist devices = Robolectric.buildActivity(Devicelist.class, list).setup().get();
		ExpandableListView view = devices.findViewById(R.id.historylist);
		assertEquals(2, view.getExpandableListAdapter().getGroupCount());
		assertEquals("1001", view.getExpandableListAdapter().getGroup(0));
		assertEquals("1002", view.getExpandableListAdapter().getGroup(1));
		assertEquals("15962", StreamData.myHistoryRecList.get(1).getPt());
		view.expandGroup(0);
		// In the expanded list, flat position 0 is group 0's header and its children start at 1.
		// Position 1 + 1 = 2 is therefore child 1, and the request check below expects channel 1.
		view.performItemClick(null, 1 + 1, 1);
		// The result is handed back to LivePreview by hand, as the finished list would return it.
		shadowOf(live).receiveResult(list, Activity.RESULT_OK, null);
		waitFor(() -> live.GetPlayerState(0) == 1);
		assertTrue(AppHost.dvr.requests.contains("login user admin channel 1 flag 1 device 1"));
		close(live);
	}

	@Test
	public void loginRefusalsShowTheirToasts() throws Exception {
		// A device ID of a single space counts as missing, just as an empty one does.
		assertEquals("Enter the device ID", outcome(login(false, " ", "admin", "1234")));
		assertEquals("Enter the user name", outcome(login(false, "1001", "", "1234")));
		// An account login with no user name is refused even though no device ID is needed.
		assertEquals("Enter the user name", outcome(login(true, "", "", "secret")));
		assertEquals("Login failed", outcome(login(false, "4242", "admin", "1234")));
		assertEquals("Login failed", outcome(login(true, "", "owner", "wrong")));
		assertEquals("No devices", outcome(login(true, "", "empty", "secret")));
		AppHost.login.stop();
		Thread accept;
		try (ServerSocket service = new ServerSocket(AppHost.LOGIN_PORT, 50, InetAddress.getLoopbackAddress())) {
			// Listen returns the accept thread, which exits once the server socket closes; it is
			// joined after the try block.
			accept = DvrStandIn.Listen(service, socket -> {
				try (Socket connection = socket) {
					DataInputStream request = new DataInputStream(connection.getInputStream());
					byte[] header = new byte[16];
					request.readFully(header);
					// The 16-byte header holds the body length as its big-endian int at offset 8,
					// so the body can be read and discarded before answering.
					request.readFully(new byte[ByteBuffer.wrap(header).getInt(8)]);
					byte[] empty = "<DeviceList></DeviceList>".getBytes();
					// The answer uses the same header layout (0xC9, 0x412, body length, 1)
					// followed by an empty device list, so even a valid device login ends in "No
					// devices".
					connection.getOutputStream().write(ByteBuffer.allocate(16 + empty.length).putInt(0xC9).putInt(0x412)
							.putInt(empty.length).putInt(1).put(empty).array());
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
			assertEquals("No devices", outcome(login(false, "1001", "admin", "1234")));
		}
		// After the join nothing listens on LOGIN_PORT any more, so the next login cannot connect
		// and fails.
		accept.join();
		try {
			assertEquals("Login failed", outcome(login(false, "1001", "admin", "1234")));
		} finally {
			// Restarted in finally so that the later tests still have a login service, even if the
			// assertion fails.
			AppHost.login.start();
		}
	}

	@Test
	public void loginServiceFraming() {
		XmlClient client = new XmlClient("login.service.example");
		byte[] request = client.getDeviceRequest("a<b");
		// The header's ints are big-endian: byte 3 is the low byte of the first int, bytes 6 and 7
		// end the second, and byte 11 holds the body length.
		assertEquals(0xC9, request[3] & 0xff);
		assertEquals(0x04, request[6]);
		assertEquals(0x12, request[7]);
		String xml = new String(request, 16, request.length - 16);
		assertEquals(request.length - 16, request[11] & 0xff);
		// The "<" in the device ID is escaped as &lt; inside the XML body.
		assertTrue(xml.contains("<DeviceID>a&lt;b</DeviceID>"));
		// Account requests differ from device requests in byte 7: 0x14 instead of 0x12.
		assertEquals(0x14, client.getAccountRequest("u", "p")[7]);

		assertEquals(XmlClient.GET_DATA_FAIL, client.getXml("4242")); // the service knows no such device

		// The second Device has only an ID and the first a non-numeric WebPort; parsing still
		// yields both entries and unescapes &amp; in the password.
		List<DeviceInfo> devices = new ParseDeviceXml("<DeviceList><Device><DeviceID>7</DeviceID><WebPort>none</WebPort><DeviceIP>10.1.2.3</DeviceIP>"
				+ "<MobilePort>15961</MobilePort><UPNPMobilePort>0</UPNPMobilePort><UserName>u</UserName><Password>p&amp;q</Password>"
				+ "</Device><Device><DeviceID>8</DeviceID></Device></DeviceList>").GetList();
		assertEquals(2, devices.size());
		assertEquals("7", devices.get(0).Id);
		assertEquals("10.1.2.3", devices.get(0).Ip);
		assertEquals(15961, devices.get(0).MobilePort);
		assertEquals("p&q", devices.get(0).Password);
		assertEquals("8", devices.get(1).Id);
	}
}
