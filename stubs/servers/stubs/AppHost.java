// The start: Robolectric stands in for the Android device that hosts the app. It makes the app's data
// folder as a device has it, starts the login service and DVR stand-ins on loopback, launches the
// launcher activity Main_view, lets its splash hand over and prints what the start menu shows.
// Run by the README's start command (mvn test -Dtest=AppHost).
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BravoLor.Main_view;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	public static final int DVR_PORT = 15961;
	public static final int LOGIN_PORT = 15888;
	public static DvrStandIn dvr;
	public static LoginStandIn login;

	/** The data folder and the stand-ins, once per run. */
	public static synchronized void StartStandIns() throws Exception {
		new File("/data/data/com.BravoLor").mkdirs();
		if (dvr != null)
			return;
		dvr = new DvrStandIn(DVR_PORT, "admin", "1234", 16, new File("stubs/data/sample.h264")).start();
		login = new LoginStandIn(LOGIN_PORT, new File("stubs/data/login-service.xml")).start();
	}

	@Test
	public void start() throws Exception {
		StartStandIns();
		Main_view splash = Robolectric.buildActivity(Main_view.class).setup().get();
		System.out.println("splash shows: " + Texts(splash.getWindow().getDecorView()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("after 1 s: " + next.getComponent().getShortClassName() + " opens, splash finishing: " + splash.isFinishing());
		View menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next)
				.setup().get().getWindow().getDecorView();
		System.out.println("start menu shows: " + Texts(menu));
	}

	private static String Texts(View view) {
		if (view instanceof TextView)
			return "[" + ((TextView) view).getText() + "] ";
		StringBuilder texts = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.append(Texts(((ViewGroup) view).getChildAt(i)));
		return texts.toString();
	}
}
