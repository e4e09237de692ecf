package com.game.core;

import android.app.Activity;

/** The game's activity: the calls that the Lua game makes to the SDK side. */
public abstract class GameActivity extends Activity {

    public abstract void sdkLogin();

    public abstract void sdkexit();

    public abstract void submitExtraData(String initObj);

    public abstract void pay(String info);
}
