/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt): its Application, which knows if the user agreed. */
package app.vsg3.com.vsgsdk.bean;

import android.app.Application;
import android.content.Context;

public class VsgApp extends Application {

    public static final String PREFS = "vsg_sdk";
    public static final String AGREED = "agreed";

    /** True until the user has agreed to the first-launch dialog on this device. */
    public static boolean isDialogShowed = true;

    @Override
    public void onCreate() {
        super.onCreate();
        isDialogShowed = !getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(AGREED, false);
    }
}
