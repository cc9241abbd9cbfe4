/*
 * Checks the app through the launcher helpers. Each test sets the simulated WiFi state and
 * launches a home-screen entry. It then checks the WiFi state, the intent handed on, and the
 * latest toast's text and its background against OneClickWifi's colour constants.
 */
package dlax.oneclickwifi;

import static dlax.oneclickwifi.OneClickWifiLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class OneClickWifiTest {

	/**
	 * Looks only at the most recent toast, so any earlier toast goes unchecked.
	 */
	private void assertToast(String text, int background) {
		TextView outText=toastText(ShadowToast.getLatestToast());
		assertEquals(text, outText.getText().toString());
		assertEquals(background, ((ColorDrawable)outText.getBackground()).getColor());
	}

	@Test
	public void wifiOffIsTurnedOnAndHandedOnBlue() throws Exception {
		WifiManager wf=device(false, null);
		// handOn returns the intent the app started, which carries the toast text as its "text"
		// extra.
		Intent ii=handOn(launch("OneClickWifi"));
		assertTrue(wf.isWifiEnabled());
		assertEquals("Enabling WiFi", ii.getStringExtra("text"));
		assertToast("Enabling WiFi", OneClickWifi.BLUE);
	}

	@Test
	public void connectedIsShownGreenWithItsSsid() throws Exception {
		device(true, "Home");
		handOn(launch("OneClickWifi"));
		assertToast("Connected to \"Home\"", OneClickWifi.GREEN);
	}

	@Test
	public void tapTurnsWifiOffAndStopsTheHandOff() throws Exception {
		WifiManager wf=device(true, null);
		Activity acti=launch("OneClickWifi");
		Thread.sleep(300);
		acti.findViewById(R.id.empty_view).performClick();
		assertFalse(wf.isWifiEnabled());
		assertToast("Disabling WiFi", OneClickWifi.RED);
		assertTrue(acti.isFinishing());
		// Gives the app's own thread time to hand on, so a null next activity means the tap
		// stopped it.
		Thread.sleep(1000);
		assertNull(shadowOf(acti).getNextStartedActivity());
	}

	@Test
	public void offEntryTurnsWifiOffOrSaysItIsNotOn() throws Exception {
		WifiManager wf=device(true, null);
		launch("OneClickWifiOff");
		assertFalse(wf.isWifiEnabled());
		assertToast("Disabling WiFi", OneClickWifi.RED);
		// WiFi is already off from the first launch, so this second launch shows the other
		// message.
		launch("OneClickWifiOff");
		assertToast("WiFi not enabled", OneClickWifi.RED);
	}
}
