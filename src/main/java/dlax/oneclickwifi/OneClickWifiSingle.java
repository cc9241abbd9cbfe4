package dlax.oneclickwifi;

import android.app.Activity;
import android.os.Bundle;

public class OneClickWifiSingle extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	String wfStaText = getIntent().getStringExtra("text");
    	int background   = getIntent().getIntExtra("background",0);
    	OneClickWifiText.show(this,wfStaText, background);
    	finish();
    }
}
