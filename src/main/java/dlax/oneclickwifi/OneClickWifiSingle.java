/*
 * Shows the toast from the "text" and "background" extras, with a colour of 0 when absent, then
 * finishes at once.
 */
package dlax.oneclickwifi;

import android.app.Activity;
import android.os.Bundle;

public class OneClickWifiSingle extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	OneClickWifiText.show(this,getIntent().getStringExtra("text"), getIntent().getIntExtra("background",0));
    	finish();
    }
}
