/*
 * Tests the gear content provider as fetched from the resolver under Robolectric: its startup, its
 * answers to local speed broadcasts, the speed panel and the request counter. Before each test, it
 * takes the live provider object for the authority and sends speedreset. After each test, it
 * unregisters the provider's speed receiver from LocalBroadcastManager. Answers are read as the
 * newest intent the application sent globally, which Robolectric records in order.
 */
package com.mitevex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.sdk.GameSdkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GearProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GearProvider gear;

    @Before
    public void startGear() {
        // getLocalContentProvider hands back the provider object in this process;
        // try-with-resources closes only the client.
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("com.game.test.gear")) {
            gear = (GearProvider) client.getLocalContentProvider();
        }
        // Reset first, so state and request counts left by a previous test do not leak in.
        send(action("speedreset"));
    }

    @After
    public void stopGear() {
        // The local broadcast manager is per application, so without this the receiver would still
        // answer the broadcasts of later tests.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(gear.speedReceiver);
    }

    private static Intent action(String action) {
        return new Intent("com.mitevex.android." + action);
    }

    /** Sends a local broadcast; answers the count of global ones. */
    private int send(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        idleMainLooper();
        // The count lets a test check how many global answers a step produced.
        return shadowOf(app).getBroadcastIntents().size();
    }

    /**
     * The -1 defaults make a missing extra fail the equality checks instead of passing silently.
     */
    private void assertChange(int state, float gearvalue, int speed) {
        List<Intent> changes = shadowOf(app).getBroadcastIntents();
        Intent last = changes.get(changes.size() - 1);
        assertEquals("com.mitevex.android.speedchanged", last.getAction());
        assertEquals(state, last.getIntExtra("state", -1));
        assertEquals(gearvalue, last.getFloatExtra("gearvalue", -1), 0.001f);
        assertEquals(speed, last.getIntExtra("speed", -1));
    }

    @Test
    public void gearStartsFromConfigWithEngineSupport() {
        assertTrue(gear.isInit());
        assertEquals(8f, gear.gearMax, 0f);
        assertTrue(ShadowLog.getLogsForTag("EngineSupport").size() > 0);
    }

    @Test
    public void speedBroadcastsAreAnsweredWithTheGearState() {
        // Trace: with speedmax 10 and gearmax 6, speed 3.0 is expected to give state 1, gearvalue
        // 3.4 and speed 5. An int speed of 1 with speedvc 1 is expected to give state 0, gearvalue
        // 1 and speed 1.
        int sent = send(action("speedconfig").putExtra("speedmax", 10).putExtra("gearmax", 6));
        send(action("speedset").putExtra("speed", 3.0f));
        assertChange(1, 3.4f, 5);
        send(action("speedset").putExtra("speedvc", 1).putExtra("speed", 1));
        assertChange(0, 1f, 1);
        send(action("speedstart"));
        assertChange(1, 1f, 1);
        // The two speedset actions, speedstart and speedstop each add exactly one global answer,
        // hence sent + 4.
        assertEquals(sent + 4, send(action("speedstop")));
        assertChange(0, 1f, 1);

        // An action outside the gear's prefix, handed straight to the receiver, must send nothing.
        gear.speedReceiver.onReceive(app, new Intent("com.other.speedstart"));
        assertEquals(sent + 4, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void panelBroadcastShowsThePanelOverTheResumedActivity() {
        // Two launches check that the panel is owned by whichever activity is resumed at the time
        // of the broadcast, not the first one.
        for (int launch = 0; launch < 2; launch++) {
            GameSdkActivity activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
            app.sendBroadcast(action("speedpanel"));
            idleMainLooper();
            assertTrue(gear.dialog.isShowing());
            assertEquals(activity, gear.dialog.getOwnerActivity());
            activity.finish();
        }
        assertEquals("加速器", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    /**
     * The counter is expected to number requests from 1 upward and start again at 1 after
     * speedreset.
     */
    @Test
    public void requestsReachTheCoreAndResetClearsThem() {
        assertEquals(1, GearProvider.request("first", "{}"));
        assertEquals(2, GearProvider.request("second", "{}"));
        send(action("speedreset"));
        assertEquals(1, GearProvider.request("third", "{}"));
    }
}
