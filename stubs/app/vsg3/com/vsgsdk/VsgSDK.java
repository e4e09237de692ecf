/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt): login and exit dialogs, an account button, billing that answers unpaid. */
package app.vsg3.com.vsgsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public final class VsgSDK {

    private static final String TAG = "VsgSDK";
    private static final VsgSDK INSTANCE = new VsgSDK();

    private int popPosition;
    private Activity activity;
    private VsgSDKCallback loginCallback;
    private VsgSDKCallback exitCallback;
    private VsgSDKSwitchAccountCallback switchAccountCallback;
    private VsgSDKLogoutCallback logoutCallback;
    private String account;
    private Button floatButton;

    public static VsgSDK getInstance() {
        return INSTANCE;
    }

    public void setPopPosition(int popPosition) {
        this.popPosition = popPosition;
    }

    public void onCreate(Activity activity, String version) {
        log("onCreate", activity, " version " + version);
        this.activity = activity;
        floatButton = null;
    }

    public void setLoginCallback(VsgSDKCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setSwitchAccountCallback(VsgSDKSwitchAccountCallback switchAccountCallback) {
        this.switchAccountCallback = switchAccountCallback;
    }

    public void setLogoutCallBack(VsgSDKLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setExitAppCallback(VsgSDKCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void login() {
        EditText field = new EditText(activity);
        field.setId(android.R.id.edit);
        new AlertDialog.Builder(activity).setTitle("Login").setView(field)
                .setPositiveButton("Login", (dialog, which) -> loginAs(field.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, which) -> loginCallback.onFailure(message("login cancelled")))
                .show();
    }

    private void loginAs(String typed) {
        if (typed.isEmpty()) {
            loginCallback.onFailure(message("empty account"));
            return;
        }
        account = typed;
        showFloatButton();
        loginCallback.onSuccess(new JSONObject(Map.of(
                "data", UUID.nameUUIDFromBytes(typed.getBytes(StandardCharsets.UTF_8)).toString(),
                "userId", String.valueOf(typed.hashCode() & 0x7fffffff), "account", typed, "username", typed)));
    }

    private void showFloatButton() {
        if (floatButton != null) {
            return;
        }
        floatButton = new Button(activity);
        floatButton.setText("Account");
        floatButton.setOnClickListener(v -> new AlertDialog.Builder(activity).setTitle(account)
                .setItems(new String[]{"Switch account", "Log out"}, (dialog, which) -> {
                    if (which == 0) {
                        switchAccountCallback.switchAccount();
                        return;
                    }
                    account = null;
                    ((ViewGroup) floatButton.getParent()).removeView(floatButton);
                    floatButton = null;
                    logoutCallback.logout();
                }).show());
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(-2, -2, popPosition));
    }

    public void exitApp() {
        new AlertDialog.Builder(activity).setTitle("Exit")
                .setPositiveButton("Exit", (dialog, which) -> exitCallback.onSuccess(new JSONObject()))
                .setNegativeButton("Cancel", (dialog, which) -> exitCallback.onFailure(new JSONObject()))
                .show();
    }

    public void achievement(VsgAchievementModel model) {
        Log.i(TAG, "achievement " + model);
    }

    public void pay(String info, VsgSDKCallback callback) {
        callback.onFailure(new JSONObject(Map.of("info", info, "reason", "billing is not available")));
    }

    private static JSONObject message(String text) {
        return new JSONObject(Map.of("message", text));
    }

    private static void log(String call, Object to, String more) {
        Log.d(TAG, call + " " + (to instanceof Activity ? to.getClass().getSimpleName() : to) + more);
    }

    public void onStart(Activity activity) {
        log("onStart", activity, "");
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity, "");
    }

    public void onResume(Activity activity) {
        log("onResume", activity, "");
        if (account != null) {
            showFloatButton();
        }
    }

    public void onPause(Activity activity) {
        log("onPause", activity, "");
    }

    public void onStop(Activity activity) {
        log("onStop", activity, "");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity, "");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent, "");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, " " + String.join(",", permissions));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, " " + resultCode + " " + data);
    }
}
