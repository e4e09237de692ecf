/*
 * Runs one scripted session of the game activity under Robolectric and prints what the Lua
 * callbacks and the speed broadcasts receive. It first queries the gear authority, registers
 * printing Lua callbacks and builds the activity. It then answers the first dialog and logs in,
 * reports role data and pays. Afterwards it steps through local speed broadcasts, printing the
 * newest global broadcast after each, opens the speed panel, and ends on the exit dialog. Every
 * click goes through one helper that idles the main looper, so work posted by the click has run
 * before the next step.
 */
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.GameSdkActivity;

import lua.LuaEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The README's start: Robolectric hosts the app from its manifest, and this plays the Lua game. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Presses a button on the newest dialog Robolectric has recorded; that dialog must be an
     * AlertDialog, or the cast throws.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs whatever the click posted to the main thread, such as a callback that opens the
        // next dialog.
        idleMainLooper();
    }

    @Test
    public void play() {
        // Sends android.util.Log output to standard out, so the library logs appear between the
        // printed lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Only the call matters; the returned cursor is dropped.
        app.getContentResolver().query(Uri.parse("content://com.game.test.gear"), null, null, null, null);
        // LuaEngine.register replaces any function with the same name, so each of these three
        // callbacks prints its status and data instead of being logged as a missing global.
        for (String name : new String[]{"sdkBackLogin", "sdkBackSwitchAccount", "sdkBackPay"}) {
            LuaEngine.register(name, (status, data) -> System.out.println("Lua " + name + "(" + status + ", " + data + ")"));
        }
        // setup() creates, starts, resumes and shows the activity before the first dialog is
        // answered.
        GameSdkActivity game = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
        // Boolean.getBoolean is false when the property is absent, so the default run agrees;
        // running with -Dstart.disagree=true presses the negative button instead.
        click(Boolean.getBoolean("start.disagree") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);

        // Opens the login dialog; the account goes into its field with id android.R.id.edit, and
        // the positive click submits it.
        game.sdkLogin();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("player1");
        click(AlertDialog.BUTTON_POSITIVE);
        // dataType 4 with roleLev 12 and vipLev "2" is the kind of report the unit tests expect
        // the SDK to log; other data types are expected to be skipped.
        game.submitExtraData("{\"dataType\":4,\"account\":\"player1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"roleLev\":12,\"vipLev\":\"2\"}");
        game.pay("order-1001");

        // Sets the speed maximum to 10 before the actions below, each of which carries speed 2.0.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.mitevex.android.speedconfig").putExtra("speedmax", 10));
        for (String action : new String[]{"speedset", "speedstop", "speedstart", "speedreset"}) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.mitevex.android." + action).putExtra("speed", 2.0f));
            idleMainLooper();
            // The newest intent the application sent globally is printed, which is the gear's
            // answer if it gave one; an empty list would throw here.
            Intent changed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            System.out.println(action + " -> " + changed.getAction() + " " + changed.getExtras());
        }
        // Unlike the speed actions, the panel request goes out as a global broadcast.
        app.sendBroadcast(new Intent("com.mitevex.android.speedpanel"));
        idleMainLooper();
        // Prints the title of the newest dialog, expected to be the speed panel.
        System.out.println("speedpanel -> " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        game.sdkexit();
        // Confirms the exit dialog that sdkexit opened.
        click(AlertDialog.BUTTON_POSITIVE);
    }
}
