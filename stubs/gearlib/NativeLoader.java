/* Stand-in for the gear library's native loader (not rebuilt). */
package gearlib;

import android.content.Context;

public final class NativeLoader {

    static Context context;
    static String appKey;
    static String conf;
    static String target;

    public static void init(Context context, String appKey, String conf, String target) {
        NativeLoader.context = context;
        NativeLoader.appKey = appKey;
        NativeLoader.conf = conf;
        NativeLoader.target = target;
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
