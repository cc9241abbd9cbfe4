/*
 * Shows the phone's Wi-Fi status and, if needed, starts Wi-Fi and reconnects, without any visible
 * screen of its own. `onCreate` starts a `WifiThread`. After 100 ms the thread calls
 * `connectWifi`. `connectWifi` reads the connection state, uses `getWifiStatus` to set `wfStaText`
 * and `background`, and then either turns Wi-Fi on or re-enables saved networks and rescans. The
 * thread then opens `OneClickWifiSingle` with that text and colour and finishes this activity.
 * Tapping the view interrupts the thread, turns Wi-Fi off, shows a red toast and finishes.
 */
package dlax.oneclickwifi;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

public class OneClickWifi extends Activity {

	/**
	 * Minimum time in ms from thread start until the status activity opens.
	 */
	private final long PRODLEVA=777;
	
	private OneClickWifi mainActi;
	private Thread connectAndWait=null;
	private int wfStat;
	private WifiManager wf;
	private String wfStaText="";
	/**
	 * ARGB colour for the toast, chosen together with `wfStaText`.
	 */
	private int background=BLACK;
	
	private boolean wifiNetConnected=false;
	private boolean wifiNetIDLE=false;
	private boolean wifiNetConnecting=false;
	/**
	 * Set only in the `WIFI_STATE_ENABLED` branch of `getWifiStatus`, which `connectWifi` calls
	 * just before reading it.
	 */
	private boolean wifiKnownSSID=false;
	
	/**
	 * All four colours are opaque ARGB values, since the alpha byte is 0xff.
	 */
	final static int RED=0xff992922;
	final static int GREEN=0xff227733;
	final static int BLUE=0xff225599;
	final static int BLACK=0xff000000;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActi = this;
		connectAndWait=null;
		wfStaText="";
		background=BLACK;
		setContentView(R.layout.empty_view);
		findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener()
			{@Override public void onClick(View vv)
				{
				// Interrupting first means the worker's next `sleep` throws, so it exits without
				// opening `OneClickWifiSingle`.
				stopConnecting();
				wf.setWifiEnabled(false);
				wfStaText=getString(R.string.disabling);
				background=RED;
				OneClickWifiText.show(mainActi,wfStaText,background);
				finish();
				}});
		startConnecting();
	}
	
	@Override
	public void onBackPressed()
		{finish();}
	
	private void startConnecting()
	{
		try
		{
		// Each call makes a new thread, and any exception while starting it is dropped.
		connectAndWait=new WifiThread();
		connectAndWait.start();
		}
		catch(Exception ex)
        {}
	}
	private void stopConnecting()
	{
		if(connectAndWait!=null)
		{		
		try
		{ connectAndWait.interrupt();}
		catch(Exception ex) {}
		connectAndWait=null;}
	}

	class WifiThread extends Thread
	{
		@Override
		public void run()
		{
    		try
    		{
    			long startMili=System.currentTimeMillis();
    			// Short pause before the Wi-Fi state is read.
    			Thread.sleep(100);
    			mainActi.connectWifi();				
    			// Example: if `connectWifi` returns 300 ms after the start, `pp` is 477 and the
    			// thread sleeps that long; past 777 ms there is no sleep.
    			long pp;
    			// keep the screen up for at least PRODLEVA ms in total
    			if((pp=PRODLEVA-(System.currentTimeMillis()-startMili))>0)
    				Thread.sleep(pp);
    			// The extra keys "text" and "background" must match the ones `OneClickWifiSingle`
    			// reads.
    			Intent ii=new Intent(mainActi, OneClickWifiSingle.class);
    			ii.putExtra("text", wfStaText);
    			ii.putExtra("background", background);
    			startActivity(ii);
    			mainActi.finish();
    		}
    		catch(InterruptedException iEx) {}
		}
	}
	
	private void connectWifi() {
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		wifiNetConnected=wifiNetInfo.isConnected();
		// True only while connecting and not yet connected, so at most one of `wifiNetConnected`
		// and `wifiNetConnecting` is true.
		wifiNetConnecting=wifiNetInfo.isConnectedOrConnecting()&& !wifiNetConnected;
		wifiNetIDLE=wifiNetInfo.getDetailedState()==NetworkInfo.DetailedState.IDLE;
		
		wf = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		getWifiStatus();
		// For disabled or disabling, this requests enable and sets the state locally to
		// `ENABLING`. The block below, which needs `ENABLED`, is then skipped in the same call.
		if(wfStat==WifiManager.WIFI_STATE_DISABLED ||
				wfStat==WifiManager.WIFI_STATE_DISABLING)
		{
			wf.setWifiEnabled(true);
			wfStat=WifiManager.WIFI_STATE_ENABLING;
			wfStaText=getString(R.string.enabling);
			background=BLUE;
		}
		// When Wi-Fi is on but has no SSID, this re-enables saved networks, then reconnects and
		// scans.
		if(wfStat==WifiManager.WIFI_STATE_ENABLED && ! wifiKnownSSID)
		{
			enableDisabled();
			wf.reconnect();
			wf.startScan();
		}
	}
	
	/**
	 * Red by default, blue for enabling or enabled, green only when connected to a known SSID; the
	 * default branch covers unknown states.
	 */
	private void getWifiStatus() {
		background=RED;
		switch(wfStat=wf.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLING:
			wfStaText=getString(R.string.disabling);
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			wfStaText=getString(R.string.disabled);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			wfStaText=getString(R.string.enabling);
			background=BLUE;
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			WifiInfo wfInfo = wf.getConnectionInfo();
			// A null info object or an empty SSID both count as no known network.
			String ssid=wfInfo==null?null:wfInfo.getSSID();
			wifiKnownSSID=((ssid!=null)&&!ssid.equals(""));
			background=BLUE;
			// The first `else` belongs to the inner `if`: known SSID and connected gives green
			// "connected to", known SSID only gives "connecting to". With no SSID, it shows
			// "connecting" if idle or connecting, otherwise "scanning".
			if(wifiKnownSSID)
			if(wifiNetConnected) {
				wfStaText=getString(R.string.connected_to, ssid);
				background=GREEN;
			} else
				wfStaText=getString(R.string.connecting_to, ssid);
			else if(wifiNetIDLE || wifiNetConnecting)
				wfStaText=getString(R.string.connecting);
			else
				wfStaText=getString(R.string.scanning);
			break;
		default:
			wfStaText=getString(R.string.unknown);
			break;
		}
	}
	
    private void enableDisabled()
    {
    	List<WifiConfiguration> wfCons = wf.getConfiguredNetworks();
    	for (WifiConfiguration wfCon : wfCons)
    	if(wfCon.status==WifiConfiguration.Status.DISABLED)
    		wf.enableNetwork(wfCon.networkId, false);
    }
}
