/*
 * Unit tests of the game activity under Robolectric, judged by what reaches the Lua callbacks, the
 * SDK's log tag and its dialogs. Before each test, the activity's static isInit flag is reset by
 * reflection and the three Lua callbacks are re-registered to append "name status data" lines to a
 * list. Helpers press buttons on the newest AlertDialog and idle the main looper, launch the
 * activity and agree to the first dialog, and log in by typing into the dialog field. Log checks
 * match each message against a regex that begins with the given text.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import lua.LuaEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameSdkActivityTest {

    /** What the Lua game receives. */
    private final List<String> lua = new ArrayList<>();

    @Before
    public void freshStart() throws Exception {
        // isInit is static and so outlives a single test; forcing it false makes each test launch
        // as if for the first time.
        java.lang.reflect.Field isInit = GameSdkActivity.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Registering again replaces the previous test's functions, which appended to an older
        // list.
        for (String name : new String[]{"sdkBackLogin", "sdkBackSwitchAccount", "sdkBackPay"}) {
            LuaEngine.register(name, (status, data) -> lua.add(name + " " + status + " " + data));
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        idleMainLooper();
    }

    /**
     * start is a regex prefix: "onCreate" matches "onCreate GameSdkActivity version 1.0.0", but
     * dots and braces in start act as regex syntax.
     */
    private static boolean sdkLogged(String start) {
        return ShadowLog.getLogsForTag("VsgSDK").stream().anyMatch(log -> log.msg.matches(start + ".*"));
    }

    private static GameSdkActivity agreedLaunch() {
        GameSdkActivity activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
        click(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    private static void login(GameSdkActivity activity, String account) {
        activity.sdkLogin();
        ((EditText) dialog().findViewById(android.R.id.edit)).setText(account);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The first launch holds back the SDK onCreate until Agree. The second launch finds the
     * agreement stored: the newest dialog is still the old one, and onCreate is logged at once.
     */
    @Test
    public void firstLaunchAsksForAgreementAndLaterLaunchesStartAtOnce() {
        Robolectric.buildActivity(GameSdkActivity.class).setup();
        assertFalse(sdkLogged("onCreate"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sdkLogged("onCreate GameSdkActivity version 1.0.0"));

        AlertDialog agreement = dialog();
        ShadowLog.clear();
        Robolectric.buildActivity(GameSdkActivity.class).setup();
        assertEquals(agreement, dialog());
        assertTrue(sdkLogged("onCreate GameSdkActivity version 1.0.0"));
    }

    @Test
    public void loginReachesLuaAndAnEmptyAccountFails() {
        GameSdkActivity activity = agreedLaunch();
        login(activity, "alice");
        login(activity, "");
        assertEquals(1, lua.size());
        // Status 1, packageId "1" and a 36-character lowercase UUID token, with the typed account
        // inside the data.
        assertTrue(lua.get(0).matches("sdkBackLogin 1 \\{\"packageId\":\"1\",\"token\":\"[-0-9a-f]{36}\",.*\"account\":\"alice\".*"));
        assertTrue(ShadowLog.getLogsForTag("hy005cn").stream().anyMatch(log -> log.msg.startsWith("LoginFailure")));
    }

    /**
     * The floating account button is the last child of the content view. Item 0 on its menu
     * switches account and item 1 logs out, and both are expected to answer sdkBackSwitchAccount
     * with status 1 and empty data.
     */
    @Test
    public void floatingButtonSwitchesAccountAndLogsOut() {
        GameSdkActivity activity = agreedLaunch();
        login(activity, "bob");
        lua.clear();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int item = 0; item < 2; item++) {
            // After the switch in the first round, the button is still present, so the second
            // round finds it again.
            content.getChildAt(content.getChildCount() - 1).performClick();
            shadowOf(dialog()).clickOnItem(item);
        }
        assertEquals(List.of("sdkBackSwitchAccount 1 ", "sdkBackSwitchAccount 1 "), lua);
        // Logging out removes the button, leaving the content view empty.
        assertEquals(0, content.getChildCount());
    }

    /**
     * A dataType 1 report and text that is not JSON must both produce no report. A dataType 4
     * report must be logged with level 12, vipLev 3 and a numeric roleLevelMTime.
     */
    @Test
    public void roleDataIsReportedSkippedOrCaught() {
        GameSdkActivity activity = agreedLaunch();
        String role = "\"account\":\"a\",\"roleId\":\"r\",\"roleName\":\"n\",\"serverId\":\"s\",\"serverName\":\"o\",\"roleLev\":12";
        activity.submitExtraData("{\"dataType\":1," + role + "}");
        activity.submitExtraData("not json");
        assertFalse(sdkLogged("achievement"));
        activity.submitExtraData("{\"dataType\":4," + role + ",\"vipLev\":\"3\"}");
        assertTrue(sdkLogged("achievement .*dataType=4.*level=12, vipLev=3, roleLevelMTime=\\d+}"));
    }

    /**
     * Pay is expected to answer at once with status 0 and the order echoed back as info.
     */
    @Test
    public void payAnswersUnpaidWithTheOrder() {
        agreedLaunch().pay("order-7");
        assertTrue(lua.get(0).matches("sdkBackPay 0 \\{.*\"info\":\"order-7\".*"));
    }

    /**
     * Cancel closes the exit dialog; a back key release must then open a fresh dialog with the
     * same title.
     */
    @Test
    public void exitAndBackKeyShowTheExitDialog() {
        GameSdkActivity activity = agreedLaunch();
        activity.sdkexit();
        AlertDialog exit = dialog();
        assertEquals("Exit", shadowOf(exit).getTitle());
        click(AlertDialog.BUTTON_NEGATIVE);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotEquals(exit, dialog());
        assertEquals("Exit", shadowOf(dialog()).getTitle());
    }

    /**
     * A pause before agreement must not reach the SDK. After Agree, stop does reach it, and so
     * does an activity result: request 7 with RESULT_OK, which is -1.
     */
    @Test
    public void lifecycleAndResultsReachTheSdkOnceStarted() {
        ActivityController<GameSdkActivity> controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
        controller.pause();
        assertFalse(sdkLogged("onPause"));
        click(AlertDialog.BUTTON_POSITIVE);
        controller.stop();
        assertTrue(sdkLogged("onStop GameSdkActivity"));
        Intent pick = new Intent("com.game.test.PICK");
        controller.get().startActivityForResult(pick, 7);
        shadowOf(controller.get()).receiveResult(pick, -1, new Intent());
        assertTrue(sdkLogged("onActivityResult 7 -1"));
    }
}
