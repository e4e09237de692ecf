/* Stand-in for the Lua game engine (a host, not rebuilt): Lua global functions by name, called by name. */
package lua;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LuaEngine {

    public interface LuaFunction {
        void call(int status, String data);
    }

    private static final Map<String, LuaFunction> globals = new ConcurrentHashMap<>();

    public static void register(String name, LuaFunction function) {
        globals.put(name, function);
    }

    public static void callGlobal(String name, int status, String data) {
        LuaFunction function = globals.get(name);
        if (function == null) {
            Log.e("LuaEngine", "no Lua global function " + name);
            return;
        }
        function.call(status, data);
    }
}
