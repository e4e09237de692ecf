/* Stand-in for the gear library's speed panel (not rebuilt): a plain dialog with the gear's state. */
package gearlib;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class SpeedPanelDialog extends Dialog {

    public SpeedPanelDialog(Activity activity, int state) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText("Gear state: " + state);
        setContentView(text);
    }
}
