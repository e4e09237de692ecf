/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt): the first-launch agreement dialog. */
package app.vsg3.com.vsgsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgDialogCallback;

public class VsgProtectDialog {

    private final Activity activity;
    private final VsgDialogCallback callback;

    public VsgProtectDialog(Activity activity, VsgDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("User agreement")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    activity.getSharedPreferences(VsgApp.PREFS, Context.MODE_PRIVATE)
                            .edit().putBoolean(VsgApp.AGREED, true).apply();
                    VsgApp.isDialogShowed = false;
                    callback.onSuccess("right");
                })
                .setNegativeButton("Disagree", (dialog, which) -> callback.onFailure("left"))
                .show();
    }
}
