/*
 * Turns Wi-Fi off if it is on and shows a red toast saying either "disabling" or "not enabled".
 * Any exception is shown as a plain toast, and the activity always finishes without a screen.
 */
package dlax.oneclickwifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

public class OneClickWifiOff extends Activity {
	private WifiManager wf;

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try
    	{
    		wf = (WifiManager)getSystemService(Context.WIFI_SERVICE);
    		if(wf.isWifiEnabled()){
    			wf.setWifiEnabled(false);
    			OneClickWifiText.show(this,getString(R.string.disabling),OneClickWifi.RED);
    		}
    		else
                OneClickWifiText.show(this,getString(R.string.notenabled),OneClickWifi.RED);
        }
    	catch(Exception ex)
        {
    		Toast.makeText(this, ex.toString(),Toast.LENGTH_SHORT).show();
    	}
        finish();
    }
}
