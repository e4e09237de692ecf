/* Stand-in for the gear library's engine support (not rebuilt). */
package gearlib;

import android.util.Log;

public final class EngineSupport {

    private static boolean started;

    public static void init() {
        started = true;
        Log.d("EngineSupport", "engine support started");
    }
}
