/*
 * Drives the app under Robolectric the way a phone would. device() sets the simulated WiFi state,
 * and launch() finds the package's home-screen activity and starts it through start(). handOn()
 * waits for that activity to finish and starts the intent it left behind, and toastText() reads a
 * toast's text view. The start test takes the wifi, ssid, app and tap system properties and runs
 * these steps in that order. It then prints each shown toast with its background colour, and
 * whether WiFi is enabled; OneClickWifiTest imports the same static helpers.
 */
package dlax.oneclickwifi;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

// Not a test: does the phone's part: sets the device's WiFi, starts a home-screen entry and prints what the user sees.
@RunWith(RobolectricTestRunner.class)
public class OneClickWifiLauncher {
	/**
	 * Connection info and a connected WiFi network are set only when WiFi is on and an SSID is
	 * given, so device(true, null) enables WiFi without setting either.
	 */
	static WifiManager device(boolean wifiOn, String ssid) {
		Application app=RuntimeEnvironment.getApplication();
		WifiManager wf=(WifiManager)app.getSystemService(Context.WIFI_SERVICE);
		wf.setWifiEnabled(wifiOn);
		if(wifiOn && ssid!=null) {
			WifiInfo wfInfo=ShadowWifiInfo.newInstance();
			shadowOf(wfInfo).setSSID(ssid);
			shadowOf(wf).setConnectionInfo(wfInfo);
			shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		return wf;
	}

	static Activity launch(String name) throws ClassNotFoundException {
		// a phone has its framework loaded before the tap; so that the app's timing holds, load it first
		Robolectric.buildActivity(Activity.class).setup();
		Intent main=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("dlax.oneclickwifi");
		// The match needs "." before the name, so "OneClickWifi" matches ".OneClickWifi" but not
		// ".OneClickWifiOff".
		for(ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			if(ri.activityInfo.name.endsWith("."+name))
				return start(main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
		// Reached when no launcher activity of the package ends with that name.
		throw new ClassNotFoundException("no home-screen entry "+name);
	}

	static Activity start(Intent ii) throws ClassNotFoundException {
		// The intent must name a component, because the activity class is loaded from its class
		// name; setup() then takes the activity through create, start and resume.
		return Robolectric.buildActivity(Class.forName(ii.getComponent().getClassName()).asSubclass(Activity.class), ii).setup().get();
	}

	// waits for the app's own thread to finish the activity, then starts what it handed on to
	static Intent handOn(Activity acti) throws Exception {
		// Polls at most 100 times 50 ms, about five seconds, and goes on even if the activity
		// never finishes.
		for(int i=0;!acti.isFinishing() && i<100;i++)
			Thread.sleep(50);
		// Null when the activity started nothing; then nothing is started and null is returned.
		Intent ii=shadowOf(acti).getNextStartedActivity();
		if(ii!=null)
			start(ii);
		return ii;
	}

	static TextView toastText(Toast echo) {
		// Expects the toast's view to be a ViewGroup whose first child is the TextView.
		return (TextView)((ViewGroup)echo.getView()).getChildAt(0);
	}

	@Test
	public void start() throws Exception {
		// WiFi is on only for the exact value "on"; with no ssid property the SSID is null.
		WifiManager wf=device("on".equals(System.getProperty("wifi")), System.getProperty("ssid"));
		Activity acti=launch(System.getProperty("app", "OneClickWifi"));
		// True only when the tap property is "true", ignoring case; the pause before the click
		// matches the tap test.
		if(Boolean.getBoolean("tap")) {
			Thread.sleep(300);
			acti.findViewById(R.id.empty_view).performClick();
		}
		handOn(acti);
		for(Toast echo : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			System.out.printf("toast: %s #%08x%n", toastText(echo).getText(), ((ColorDrawable)toastText(echo).getBackground()).getColor());
		System.out.println("wifi enabled: "+wf.isWifiEnabled());
	}
}
