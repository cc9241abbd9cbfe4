/*
 * Shows a short custom toast by inflating `toast_view` and setting the text and background colour
 * on its first child. A null text keeps the layout's own text. On any failure it shows the
 * exception as a long plain toast.
 */
package dlax.oneclickwifi;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class OneClickWifiText {
	public static void show(Activity context, String text, int background)
	{
		try{
        ViewGroup toastView = (ViewGroup)context.getLayoutInflater().inflate(R.layout.toast_view, null);
        // The layout's first child must be a `TextView`, or the cast throws and the fallback toast
        // is shown.
        TextView outText = (TextView)toastView.getChildAt(0);
        if(text!=null) outText.setText(text);
        outText.setBackgroundColor(background);
        Toast echo=new Toast(context);
        echo.setDuration(Toast.LENGTH_SHORT);
        echo.setView(toastView);
        echo.show();
		}
		catch(Exception ex){
			Toast.makeText(context, "ShowInfo.ShowInfo: "+ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
