package com.game.core;

import lua.LuaEngine;

public final class GameHelper {

    private GameHelper() {
    }

    /** Runs the Lua global function {@code name} with the status and the data. */
    public static void callLuaFunction(String name, int status, String data) {
        LuaEngine.callGlobal(name, status, data);
    }
}
